/*
 * Holds a promotion query result as two lists of row objects, an answer table and a promotion
 * table, and offers shortcuts that read only the first row of each. getTableAnswer yields the
 * first answer row's result string, and getTablePromotion yields the first promotion row or null.
 * Every field is a public String, even ones whose names suggest numbers, dates or links, so any
 * conversion happens in the code that reads them. Both row classes are non-static inner classes,
 * so creating one with new needs an enclosing PromotionResponse instance.
 */
package com.talberel.pangoandroid.network.responses;

import java.util.ArrayList;

public class PromotionResponse {

    /**
     * The field shares its name with the nested class tblAnswer; Java reads the name as the list
     * in expressions and as the class in type positions, so renaming one without the other changes
     * which is meant.
     */
    public ArrayList<tblAnswer> tblAnswer;
    /**
     * Uses the same field-and-class naming as tblAnswer; the shortcut below reads only index 0,
     * and later rows are reachable only through the list itself.
     */
    public ArrayList<tblPromotion> tblPromotion;

    /**
     * Reads row 0 directly, so the list must be non-null and hold at least one row. A null list
     * throws NullPointerException and an empty one throws IndexOutOfBoundsException, and the
     * returned string is null if the row's field was never set.
     */
    public String getTableAnswer(){
        return tblAnswer.get(0).getP_OutIntAnswer();
    }


    /**
     * An empty list gives null rather than an exception, so callers must null-check the result.
     * The list itself is not null-checked, so a missing table throws NullPointerException here.
     * With three rows it returns the first and ignores the other two.
     */
    public tblPromotion getTablePromotion() {
        if (!tblPromotion.isEmpty()) {
            return tblPromotion.get(0);
        } else {
            return null;
        }
    }

    /**
     * One row of the answer table, carrying only the result code as text.
     */
    public class tblAnswer {

        public String p_OutIntAnswer;

        public String getP_OutIntAnswer() {
            return p_OutIntAnswer;
        }

        public void setP_OutIntAnswer(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }

    }


    /**
     * One promotion record. The accessors are plain pass-throughs with no validation, trimming or
     * conversion, so a setter stores whatever string it is given, null included.
     */
    public class tblPromotion {

        public String p_OutIntScreenId;
        public String p_OutStrPromotionId;
        public String p_OutStrName;
        public String p_OutLink;
        public String p_OutStrCouponId;
        public String p_OutStrShortDescription;
        public String p_OutStrLongDescription;
        public String p_OutStrSMSText;
        /**
         * Amount and distance are kept as text; callers that parse them to numbers must handle
         * null and non-numeric values.
         */
        public String p_OutDecDiscountAmount;
        public String p_OutDecDistance;
        /**
         * Coordinates are strings too, so a caller building a position must parse both and cope
         * with either being null.
         */
        public String p_OutStrLongitude;
        public String p_OutStrLatitude;
        public String p_OutStrPhone;
        public String p_OutStrAddress;
        public String p_OutStrImage;
        public String p_OutStrBigImage;
        /**
         * The expiration value is an unparsed string, and no date format is enforced here.
         */
        public String p_OutDateExpirationDateTime;
        public String p_OutStrPromotionCode;
        public String p_OutStrBackground;
        public String p_OutIsNew;
        public String p_OutStrNewImage;


        public String getP_OutIntScreenId() {
            return p_OutIntScreenId;
        }

        public void setP_OutIntScreenId(String p_OutIntScreenId) {
            this.p_OutIntScreenId = p_OutIntScreenId;
        }

        public String getP_OutStrPromotionId() {
            return p_OutStrPromotionId;
        }

        public void setP_OutStrPromotionId(String p_OutStrPromotionId) {
            this.p_OutStrPromotionId = p_OutStrPromotionId;
        }

        public String getP_OutStrName() {
            return p_OutStrName;
        }

        public void setP_OutStrName(String p_OutStrName) {
            this.p_OutStrName = p_OutStrName;
        }

        public String getP_OutLink() {
            return p_OutLink;
        }

        public void setP_OutLink(String p_OutLink) {
            this.p_OutLink = p_OutLink;
        }

        public String getP_OutStrCouponId() {
            return p_OutStrCouponId;
        }

        public void setP_OutStrCouponId(String p_OutStrCouponId) {
            this.p_OutStrCouponId = p_OutStrCouponId;
        }

        public String getP_OutStrShortDescription() {
            return p_OutStrShortDescription;
        }

        public void setP_OutStrShortDescription(String p_OutStrShortDescription) {
            this.p_OutStrShortDescription = p_OutStrShortDescription;
        }

        public String getP_OutStrLongDescription() {
            return p_OutStrLongDescription;
        }

        public void setP_OutStrLongDescription(String p_OutStrLongDescription) {
            this.p_OutStrLongDescription = p_OutStrLongDescription;
        }

        public String getP_OutStrSMSText() {
            return p_OutStrSMSText;
        }

        public void setP_OutStrSMSText(String p_OutStrSMSText) {
            this.p_OutStrSMSText = p_OutStrSMSText;
        }

        public String getP_OutDecDiscountAmount() {
            return p_OutDecDiscountAmount;
        }

        public void setP_OutDecDiscountAmount(String p_OutDecDiscountAmount) {
            this.p_OutDecDiscountAmount = p_OutDecDiscountAmount;
        }

        public String getP_OutDecDistance() {
            return p_OutDecDistance;
        }

        public void setP_OutDecDistance(String p_OutDecDistance) {
            this.p_OutDecDistance = p_OutDecDistance;
        }

        public String getP_OutStrLongitude() {
            return p_OutStrLongitude;
        }

        public void setP_OutStrLongitude(String p_OutStrLongitude) {
            this.p_OutStrLongitude = p_OutStrLongitude;
        }

        public String getP_OutStrLatitude() {
            return p_OutStrLatitude;
        }

        public void setP_OutStrLatitude(String p_OutStrLatitude) {
            this.p_OutStrLatitude = p_OutStrLatitude;
        }

        public String getP_OutStrPhone() {
            return p_OutStrPhone;
        }

        public void setP_OutStrPhone(String p_OutStrPhone) {
            this.p_OutStrPhone = p_OutStrPhone;
        }

        public String getP_OutStrAddress() {
            return p_OutStrAddress;
        }

        public void setP_OutStrAddress(String p_OutStrAddress) {
            this.p_OutStrAddress = p_OutStrAddress;
        }

        public String getP_OutStrImage() {
            return p_OutStrImage;
        }

        public void setP_OutStrImage(String p_OutStrImage) {
            this.p_OutStrImage = p_OutStrImage;
        }

        public String getP_OutStrBigImage() {
            return p_OutStrBigImage;
        }

        public void setP_OutStrBigImage(String p_OutStrBigImage) {
            this.p_OutStrBigImage = p_OutStrBigImage;
        }

        public String getP_OutDateExpirationDateTime() {
            return p_OutDateExpirationDateTime;
        }

        public void setP_OutDateExpirationDateTime(String p_OutDateExpirationDateTime) {
            this.p_OutDateExpirationDateTime = p_OutDateExpirationDateTime;
        }

        public String getP_OutStrPromotionCode() {
            return p_OutStrPromotionCode;
        }

        public void setP_OutStrPromotionCode(String p_OutStrPromotionCode) {
            this.p_OutStrPromotionCode = p_OutStrPromotionCode;
        }

        public String getP_OutStrBackground() {
            return p_OutStrBackground;
        }

        public void setP_OutStrBackground(String p_OutStrBackground) {
            this.p_OutStrBackground = p_OutStrBackground;
        }

        public String getP_OutIsNew() {
            return p_OutIsNew;
        }

        public void setP_OutIsNew(String p_OutIsNew) {
            this.p_OutIsNew = p_OutIsNew;
        }

        public String getP_OutStrNewImage() {
            return p_OutStrNewImage;
        }

        public void setP_OutStrNewImage(String p_OutStrNewImage) {
            this.p_OutStrNewImage = p_OutStrNewImage;
        }


    }
}
