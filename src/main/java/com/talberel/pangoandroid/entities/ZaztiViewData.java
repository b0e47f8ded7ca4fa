/*
 * Bundles the text, an int icon value and an active flag for one view entry, fixed at construction
 * and read only through getters.
 */
package com.talberel.pangoandroid.entities;

public class ZaztiViewData {

    private String mViewText;
    private int mIcon;
    private boolean mIsActive;

    public ZaztiViewData(String viewText, int icon, boolean isActive){
        this.mViewText = viewText;
        this.mIcon = icon;
        this.mIsActive = isActive;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean getIsActive() {
        return mIsActive;
    }

    public String getViewText() {
        return mViewText;
    }
}
