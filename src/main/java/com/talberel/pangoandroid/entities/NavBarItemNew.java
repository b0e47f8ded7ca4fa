/*
 * Pairs a nav bar entry from the icons menu response with the MenuItemRule that applies to it, so
 * callers can pass both together. Setters let either half be replaced later.
 */
package com.talberel.pangoandroid.entities;

import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;

public class NavBarItemNew {

    /**
     * Neither field is checked for null. A holder built with null keeps that null until a setter
     * replaces it.
     */
    private GetIconsMenuResponse.NavBarItem mNavBarItem;
    private MenuItemRule mMenuItemRule;

    public NavBarItemNew(GetIconsMenuResponse.NavBarItem navBarItem, MenuItemRule menuItemRule) {
        mNavBarItem = navBarItem;
        mMenuItemRule = menuItemRule;
    }

    public MenuItemRule getMenuItemRule() {
        return mMenuItemRule;
    }

    public GetIconsMenuResponse.NavBarItem getNavBarItem() {
        return mNavBarItem;
    }

    public void setMenuItemRule(MenuItemRule menuItemRule) {
        this.mMenuItemRule = menuItemRule;
    }

    public void setNavBarItem(GetIconsMenuResponse.NavBarItem navBarItem) {
        mNavBarItem = navBarItem;
    }
}
