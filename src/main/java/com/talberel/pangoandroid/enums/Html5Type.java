package com.talberel.pangoandroid.enums;

/**
 * The kind of a web page the app opens. The upper-case constants are the main screens' (their
 * ordinal goes in the navigation arguments); the others are the older web screen's.
 */
public enum Html5Type {
    HIDDEN_WEB_ITEM,
    DRAWER_ITEM,
    FAST_PARK,
    PERSONAL_REMINDER,
    DrawerItem,
    WebItem,
    HtmlExternal,
    FastPark
}
