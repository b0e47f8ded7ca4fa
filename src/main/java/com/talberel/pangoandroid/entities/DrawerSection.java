/*
 * A drawer entry that carries only a section title. Every other IDrawerItem value is a fixed
 * placeholder: a null app link, empty strings, -1 for the icon and link id, and false for both
 * flags.
 */
package com.talberel.pangoandroid.entities;

/**
 * a POJO class that holds information about the page title and the section of this page
 */
public class DrawerSection implements IDrawerItem{
    private String mTitle;

    public DrawerSection(String title){
        this.mTitle = title;
    }

    @Override
    public AppLink getAppLink() {
        return null;
    }

    /**
     * Ignores the link it is given, so getAppLink keeps returning null.
     */
    @Override
    public void setAppLink(AppLink link) {

    }

    @Override
    public String getIconSelectedUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getIcon() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getLinkId() {
        return -1;
    }

    @Override
    public boolean isShowError() {
        return false;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }

    @Override
    public boolean isShowBanner() {
        return false;
    }
}
