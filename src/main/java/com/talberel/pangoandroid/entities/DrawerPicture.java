/*
 * A drawer entry that shows a picture from a URL instead of a title, so getTitle always returns an
 * empty string. Like DrawerItem, it sets its icon URLs, app link, link id, banner flag and error
 * flag from the constructor, and only the app link can change later. getPictureUrl is the one
 * getter beyond IDrawerItem.
 */
package com.talberel.pangoandroid.entities;

/**
 * a POJO class for an img holder and a url
 */

public class DrawerPicture implements IDrawerItem {

    /**
     * Starts at -1, which getIcon returns; no method in this class changes it.
     */
    int mIcon = -1;
    private String mPictureUrl;
    String mDescription;
    private String mIconUrl;
    private AppLink mAppLink;
    private String mIconSelectedUrl;
    private int mLinkId;


    int mPicture;
    private boolean mShowBanner;

    private String mLinkUrl;
    private String mErrorMsg;
    private boolean mShowError;

    /**
     * Takes the same parameters as DrawerItem except that the first is the picture URL rather than
     * a title.
     */
    public DrawerPicture(String pictureUrl, String iconUrl, String iconSelectedUrl, AppLink appLink, int linkId, String url, boolean showBanner, boolean showError, String errorMsg) {
        this.mPictureUrl = pictureUrl;
        this.mIconUrl = iconUrl;
        this.mAppLink = appLink;
        this.mIconSelectedUrl = iconSelectedUrl;
        this.mLinkId = linkId;
        this.mShowBanner = showBanner;
        this.mShowError = showError;
        this.mErrorMsg = errorMsg;
        this.mLinkUrl = url;
    }

    @Override
    public AppLink getAppLink() {
        return mAppLink;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public int getIcon() {
        return mIcon;
    }

    @Override
    public String getIconSelectedUrl() {
        return mIconSelectedUrl;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public int getLinkId() {
        return mLinkId;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    @Override
    public String getTitle() {
        // Picture entries have no title, so this returns "" rather than null.
        return "";
    }

    @Override
    public boolean isShowBanner() {
        return mShowBanner;
    }

    @Override
    public boolean isShowError() {
        return mShowError;
    }

    @Override
    public void setAppLink(AppLink link) {

        this.mAppLink = link;
    }

}
