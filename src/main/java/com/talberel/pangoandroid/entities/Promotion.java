package com.talberel.pangoandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A promotion sent with a parking action's answer: its texts, images, link, coupon and the code to apply it. */
public class Promotion implements Parcelable, Serializable {

    /** The server's promotion types, by their codes. */
    public enum PromotionType {
        @SerializedName("1")
        PangoExtraBlue,
        @SerializedName("2")
        PangoExtraOrange,
        @SerializedName("3")
        PangoExtraPicture,
        @SerializedName("4")
        PangoExtraGreen,
        @SerializedName("5")
        Coupon
    }

    @SerializedName("p_OutStrPromotionId")
    private String promotionId;
    @SerializedName("p_OutIntPromotionType")
    private PromotionType promotionType;
    @SerializedName("p_OutStrName")
    private String name;
    @SerializedName("p_OutStrShortDescription")
    private String shortDescription;
    @SerializedName("p_OutStrLongDescription")
    private String longDescription;
    @SerializedName("p_OutStrImage")
    private String image;
    @SerializedName("p_OutStrBigImage")
    private String bigImage;
    @SerializedName("p_OutStrRibbonImage")
    private String ribbonImageUrl;
    @SerializedName("p_OutIsNew")
    private boolean showNewRibbon;
    @SerializedName("p_OutLink")
    private String link;
    @SerializedName("p_OutIntLinkId")
    private String linkId;
    @SerializedName("p_OutStrPromotionCode")
    private String promotionCode;
    @SerializedName("p_OutStrCouponId")
    private String couponId;
    @SerializedName("p_OutStrSMSText")
    private String SMSText;
    @SerializedName("p_OutDecDistance")
    private String distance;
    @SerializedName("p_OutDecDiscountAmount")
    private String discountAmount;
    @SerializedName("p_OutStrPoweredByImage")
    private String poweredByImage;

    /** The image of the promotion's provider, under the parking dialogs' promotions. */
    public String getPoweredByImage() {
        return poweredByImage;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public PromotionType getPromotionType() {
        return promotionType;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getImage() {
        return image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getRibbonImageUrl() {
        return ribbonImageUrl;
    }

    public boolean isShowNewRibbon() {
        return showNewRibbon;
    }

    public String getLink() {
        return link;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getSMSText() {
        return SMSText;
    }

    public String getDistance() {
        return distance;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return (Promotion) source.readSerializable();
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
