package com.talberel.pangoandroid.entities;

/** An entry of the side menu: a link item, a section title or a picture. */
public interface IDrawerItem {

    AppLink getAppLink();

    void setAppLink(AppLink link);

    String getTitle();

    int getIcon();

    String getIconUrl();

    String getIconSelectedUrl();

    int getLinkId();

    boolean isShowBanner();

    boolean isShowError();

    String getErrorMsg();
}
