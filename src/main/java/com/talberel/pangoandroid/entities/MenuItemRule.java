package com.talberel.pangoandroid.entities;

/** The account's rule for one menu entry (an item, a section or a navigation bar item): its code, visibility and error message. */
public class MenuItemRule {

    public enum MenuItemType { Item, Section, NavBarItem }

    private final MenuItemType itemType;
    private int itemCode;
    private MenuItemVisibility visibility;
    private String errorMsg;

    public MenuItemRule(MenuItemType itemType) {
        this.itemType = itemType;
    }

    public MenuItemType getItemType() {
        return itemType;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public MenuItemVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(MenuItemVisibility visibility) {
        this.visibility = visibility;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
