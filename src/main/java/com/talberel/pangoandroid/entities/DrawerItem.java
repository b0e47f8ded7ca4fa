/*
 * A titled navigation-drawer entry implementing IDrawerItem. Its title, icon URLs, app link, link
 * id, banner flag and error flag with message are fixed by the constructor, and the app link is
 * the only value that can be replaced afterwards. getIcon returns the package-visible icon field,
 * which starts at -1.
 */
package com.talberel.pangoandroid.entities;

public class DrawerItem implements IDrawerItem {
    String title;

    private String mIconUrl;
    private String mIconSelectedUrl;
    private AppLink mAppLink;
    private int mLinkId;

    String mDescription;
    boolean mShowBanner;

    private boolean mShowError;
    private String mErrorMsg;
    private String mLinkUrl;

    /**
     * Takes the same parameter list as DrawerPicture except that the first argument here is the
     * title.
     */
    public DrawerItem(String title, String iconUrl, String iconSelectedUrl, AppLink appLink, int linkId, String url, boolean showBanner, boolean showError, String errorMsg) {
        this.title = title;
        this.mIconUrl = iconUrl;
        this.mIconSelectedUrl = iconSelectedUrl;
        this.mAppLink = appLink;
        this.mLinkId = linkId;
        this.mShowBanner = showBanner;
        this.mShowError = showError;
        this.mErrorMsg = errorMsg;
        this.mLinkUrl = url;
    }
    /**
     * Starts at -1, which getIcon returns; no method in this class changes it.
     */
    int icon = -1;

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
        return icon;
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

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isShowBanner() {
        return mShowBanner;
    }

    @Override
    public boolean isShowError() {
        return mShowError;
    }

    /**
     * The only mutator, which lets the link be swapped after construction.
     */
    @Override
    public void setAppLink(AppLink link) {
        this.mAppLink = link;
    }

}
