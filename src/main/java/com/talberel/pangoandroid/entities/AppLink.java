package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link of the app as the server lists it: a web page or a native screen (by its universal link
 * name), how its page is shown (close button, sticky, popup, promotion) and the screens to go to on
 * success, failure and close.
 */
public class AppLink implements Serializable {

    @SerializedName("LinkId")
    private int linkId;
    @SerializedName("LinkType")
    private int linkType;
    @SerializedName("LinkURL")
    private String linkURL;
    @SerializedName("Description")
    private String description;
    @SerializedName("UniversalLinkName")
    private String universalLinkName;
    @SerializedName("CloseButtonVisible")
    private boolean closeButtonVisible;
    @SerializedName("Sticky")
    private boolean sticky;
    @SerializedName("OnSuccess")
    private int onSuccessGoTo;
    @SerializedName("OnFailure")
    private int onFailureGoTo;
    @SerializedName("OnClose")
    private int onCloseGoTo;
    @SerializedName("IsPromo")
    private boolean promo;
    @SerializedName("IsPopup")
    private boolean popup;
    @SerializedName("IsNative")
    private boolean isNative;
    @SerializedName("CampaignName")
    private String campaignName;
    @SerializedName("Source")
    private String source;

    public AppLink() {
    }

    /** A copy of another link. */
    public AppLink(AppLink other) {
        this.linkId = other.linkId;
        this.linkType = other.linkType;
        this.linkURL = other.linkURL;
        this.description = other.description;
        this.universalLinkName = other.universalLinkName;
        this.closeButtonVisible = other.closeButtonVisible;
        this.sticky = other.sticky;
        this.onSuccessGoTo = other.onSuccessGoTo;
        this.onFailureGoTo = other.onFailureGoTo;
        this.onCloseGoTo = other.onCloseGoTo;
        this.promo = other.promo;
        this.popup = other.popup;
        this.isNative = other.isNative;
        this.campaignName = other.campaignName;
        this.source = other.source;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUniversalLinkName() {
        return universalLinkName;
    }

    public void setUniversalLinkName(String universalLinkName) {
        this.universalLinkName = universalLinkName;
    }

    public boolean isCloseButtonVisible() {
        return closeButtonVisible;
    }

    public void setCloseButtonVisible(boolean closeButtonVisible) {
        this.closeButtonVisible = closeButtonVisible;
    }

    public boolean isSticky() {
        return sticky;
    }

    public int getOnSuccessGoTo() {
        return onSuccessGoTo;
    }

    public int getOnFailureGoTo() {
        return onFailureGoTo;
    }

    public int getOnCloseGoTo() {
        return onCloseGoTo;
    }

    public void setOnSuccessGoTo(int onSuccessGoTo) {
        this.onSuccessGoTo = onSuccessGoTo;
    }

    public void setOnFailureGoTo(int onFailureGoTo) {
        this.onFailureGoTo = onFailureGoTo;
    }

    public void setOnCloseGoTo(int onCloseGoTo) {
        this.onCloseGoTo = onCloseGoTo;
    }

    public boolean isPromo() {
        return promo;
    }

    public boolean isPopup() {
        return popup;
    }

    public boolean isNative() {
        return isNative;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getSource() {
        return source;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }
}
