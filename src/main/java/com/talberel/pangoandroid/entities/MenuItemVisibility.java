package com.talberel.pangoandroid.entities;

/** How a menu item is shown, by the server's visibility code (0 hidden, 1 shown, 2 shown with an error). */
public enum MenuItemVisibility {
    Hide,
    Show,
    ShowWithError;

    /** The visibility of a server code; an unknown code shows the item. */
    public static MenuItemVisibility getVisibilityTypeForCode(int code) {
        return code >= 0 && code < values().length ? values()[code] : Show;
    }
}
