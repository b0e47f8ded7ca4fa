package com.talberel.pangoandroid.entities;

/** How the parking zone was chosen: not yet, by itself (one zone only), by the user, or several to pick from. */
public enum ZoneSelectionMethodEnum {
    NONE,
    AUTOMATICALLY,
    MANUALLY,
    MULTIPLE
}
