package com.talberel.pangoandroid.entities;

/** A promotion banner of a screen: its texts and images, where it is, its link (the app link id) and the code and coupon that apply it. */
public class PromotionBanner {

    /** The banner's background. */
    public enum Background { Gray, Orange, Blue, BigImage }

    private String promotionId;
    private PromotionScreenId mId;
    private String name;
    private String shortDescription;
    private String longDescription;
    private String image;
    private String bigImage;
    private String newImage;
    private boolean isNew;
    private Background background;
    private String address;
    private String phone;
    private String latitude;
    private String longitude;
    private String distance;
    private String discountAmount;
    private String dateTime;
    private String linkId;
    private String promotionCode;
    private String couponId;
    private String SMSText;

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setmId(PromotionScreenId mId) {
        this.mId = mId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setNewImage(String newImage) {
        this.newImage = newImage;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setOutLink(String linkId) {
        this.linkId = linkId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setSMSText(String SMSText) {
        this.SMSText = SMSText;
    }
}
