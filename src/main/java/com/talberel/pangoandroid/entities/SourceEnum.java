package com.talberel.pangoandroid.entities;

/** Where an app link was opened from; its name goes to the web screen and the analytics. */
public enum SourceEnum {
    NONE,
    SIDE_MENU,
    ICON_MENU,
    BANNER,
    PROMO,
    DEEP_LINK,
    SWITCH,
    OTHER_UI_CLICK
}
