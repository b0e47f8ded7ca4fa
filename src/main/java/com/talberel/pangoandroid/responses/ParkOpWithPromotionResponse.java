/*
 * Models a reply split into three lists. tblAnswer and tblAnswer2 each hold rows with the same
 * eighteen string fields, and tblPromotion holds promotion entries. getAnswer and getAnswerExtend
 * return just the first row of their list, while getPromotions returns the whole list. Each of the
 * three returns null when its list is null or empty. Every value is kept as a String, so numeric,
 * date or flag fields need parsing by the caller.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

//response of api  parking operation with promotions
public class ParkOpWithPromotionResponse {

    /**
     * Holds the primary answer rows; getAnswer reads only index 0.
     */
    public ArrayList<tblAnswer> tblAnswer;
    /**
     * A second row list with the same shape as tblAnswer, read through getAnswerExtend. The two
     * row types are distinct classes, so a row of one cannot be stored in the other's list.
     */
    public ArrayList<tblAnswer2> tblAnswer2;
    /**
     * Holds the promotion entries; unlike the answer lists, getPromotions hands them all out
     * together.
     */
    public ArrayList<tblPromotion> tblPromotion;


    /**
     * Gives the first primary row or null. A caller testing the answer code must null-check the
     * row first, since a null or empty list produces no row at all.
     */
    public tblAnswer getAnswer() {
        return tblAnswer != null && !tblAnswer.isEmpty() ? tblAnswer.get(0) : null;
    }
    /**
     * Mirrors getAnswer for tblAnswer2. It can return null even when getAnswer returns a row,
     * because each list is checked on its own.
     */
    public tblAnswer2 getAnswerExtend() {
        return tblAnswer2 != null && !tblAnswer2.isEmpty() ? tblAnswer2.get(0) : null;
    }

    /**
     * Returns the field's own list, not a copy, so changes a caller makes show up in this
     * response. An empty list is turned into null, so callers must null-check before iterating.
     */
    public ArrayList<tblPromotion> getPromotions() {
        return tblPromotion != null && !tblPromotion.isEmpty() ? tblPromotion : null;
    }

    /**
     * One row of the primary answer. It is a non-static inner class, so creating one by hand needs
     * an enclosing ParkOpWithPromotionResponse instance.
     */
    public class tblAnswer {
        /**
         * Holds the answer code as text, so it must be compared as a String or parsed first; no
         * numeric type is enforced.
         */
        public String p_OutIntAnswer;
        /**
         * Although its name says Int, this is stored as a String. Parsing it with Integer.parseInt
         * throws NumberFormatException on null or non-digit text.
         */
        public String p_OutIntActiveTransactionId;
        public String p_OutIntActiveDriverId;
        public String p_OutIntActiveCarId;
        public String p_OutStrActiveCar;
        public String p_OutIntActiveParkingCity;
        public String p_OutIntActiveParkingZone;
        /**
         * The start time, end time and order date are raw strings; nothing here checks or converts
         * their format.
         */
        public String p_OutActiveParkingStartingTime;
        public String p_OutActiveParkingEndingTime;
        public String p_OutDateOrderActiveParking;
        /**
         * The tariff and amount are text, so they must be parsed before any arithmetic. Adding the
         * strings "12.50" and "3.00" with + concatenates them into "12.503.00" instead of giving
         * 15.50.
         */
        public String p_OutTaarifActiveParking;
        public String p_OutAmountActiveParking;
        /**
         * Named as a bit flag but typed String, so the caller decides which text counts as set.
         */
        public String p_OutBitTerminatingParking;
        public String p_OutIntAccountId;
        public String p_OutMinutesNumberActiveParking;
        /**
         * Holds the phone number as text, so leading zeros and symbols are kept unchanged.
         */
        public String p_OutStrPhoneNumber;
        /**
         * Its capital P differs from the lower-case p of the other fields, and the setter below
         * relies on that case difference.
         */
        public String P_PaidResidentTariff;
        public String p_OutIntZaztiRecordID;

        /**
         * The getters and setters below copy values straight to and from the public fields with no
         * checks or conversion, so direct field access gives the same result.
         */
        public String getP_OutIntAnswer() {
            return p_OutIntAnswer;
        }

        public void setP_OutIntAnswer(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }

        public String getP_OutIntActiveTransactionId() {
            return p_OutIntActiveTransactionId;
        }

        public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
            this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
        }

        public String getP_OutIntActiveDriverId() {
            return p_OutIntActiveDriverId;
        }

        public void setP_OutIntActiveDriverId(String p_OutIntActiveDriverId) {
            this.p_OutIntActiveDriverId = p_OutIntActiveDriverId;
        }

        public String getP_OutIntActiveCarId() {
            return p_OutIntActiveCarId;
        }

        public void setP_OutIntActiveCarId(String p_OutIntActiveCarId) {
            this.p_OutIntActiveCarId = p_OutIntActiveCarId;
        }

        public String getP_OutStrActiveCar() {
            return p_OutStrActiveCar;
        }

        public void setP_OutStrActiveCar(String p_OutStrActiveCar) {
            this.p_OutStrActiveCar = p_OutStrActiveCar;
        }

        public String getP_OutIntActiveParkingCity() {
            return p_OutIntActiveParkingCity;
        }

        public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
            this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
        }

        public String getP_OutIntActiveParkingZone() {
            return p_OutIntActiveParkingZone;
        }

        public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
            this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
        }

        public String getP_OutActiveParkingStartingTime() {
            return p_OutActiveParkingStartingTime;
        }

        public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
            this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
        }

        public String getP_OutActiveParkingEndingTime() {
            return p_OutActiveParkingEndingTime;
        }

        public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
            this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
        }

        public String getP_OutDateOrderActiveParking() {
            return p_OutDateOrderActiveParking;
        }

        public void setP_OutDateOrderActiveParking(String p_OutDateOrderActiveParking) {
            this.p_OutDateOrderActiveParking = p_OutDateOrderActiveParking;
        }

        public String getP_OutTaarifActiveParking() {
            return p_OutTaarifActiveParking;
        }

        public void setP_OutTaarifActiveParking(String p_OutTaarifActiveParking) {
            this.p_OutTaarifActiveParking = p_OutTaarifActiveParking;
        }

        public String getP_OutAmountActiveParking() {
            return p_OutAmountActiveParking;
        }

        public void setP_OutAmountActiveParking(String p_OutAmountActiveParking) {
            this.p_OutAmountActiveParking = p_OutAmountActiveParking;
        }

        public String getP_OutBitTerminatingParking() {
            return p_OutBitTerminatingParking;
        }

        public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
            this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
        }

        public String getP_OutIntAccountId() {
            return p_OutIntAccountId;
        }

        public void setP_OutIntAccountId(String p_OutIntAccountId) {
            this.p_OutIntAccountId = p_OutIntAccountId;
        }

        public String getP_OutMinutesNumberActiveParking() {
            return p_OutMinutesNumberActiveParking;
        }

        public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
            this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
        }

        public String getP_OutStrPhoneNumber() {
            return p_OutStrPhoneNumber;
        }

        public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {
            this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
        }

        public String getP_PaidResidentTariff() {
            return P_PaidResidentTariff;
        }

        public void setP_PaidResidentTariff(String p_PaidResidentTariff) {
            // Assigns without this, since the lower-case parameter p_PaidResidentTariff does not
            // shadow the field P_PaidResidentTariff.
            P_PaidResidentTariff = p_PaidResidentTariff;
        }

        public String getP_OutIntZaztiRecordID() {
            return p_OutIntZaztiRecordID;
        }

        public void setP_OutIntZaztiRecordID(String p_OutIntZaztiRecordID) {
            this.p_OutIntZaztiRecordID = p_OutIntZaztiRecordID;
        }
    }
    /**
     * A second row type with the same eighteen fields and accessors as tblAnswer. The two classes
     * are separate, so code handling both must be written or changed for each.
     */
    public class tblAnswer2 {
        /**
         * Field names mirror tblAnswer one for one; a field added to one class is not present in
         * the other unless it is added there too.
         */
        public String p_OutIntAnswer;
        public String p_OutIntActiveTransactionId;
        public String p_OutIntActiveDriverId;
        public String p_OutIntActiveCarId;
        public String p_OutStrActiveCar;
        public String p_OutIntActiveParkingCity;
        public String p_OutIntActiveParkingZone;
        public String p_OutActiveParkingStartingTime;
        public String p_OutActiveParkingEndingTime;
        public String p_OutDateOrderActiveParking;
        public String p_OutTaarifActiveParking;
        public String p_OutAmountActiveParking;
        public String p_OutBitTerminatingParking;
        public String p_OutIntAccountId;
        public String p_OutMinutesNumberActiveParking;
        public String p_OutStrPhoneNumber;
        /**
         * Capitalised like its twin in tblAnswer, with the same setter pattern below.
         */
        public String P_PaidResidentTariff;
        public String p_OutIntZaztiRecordID;


        /**
         * These accessors match those of tblAnswer and likewise pass values through unchanged.
         */
        public String getP_OutIntAnswer() {
            return p_OutIntAnswer;
        }

        public void setP_OutIntAnswer(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }

        public String getP_OutIntActiveTransactionId() {
            return p_OutIntActiveTransactionId;
        }

        public void setP_OutIntActiveTransactionId(String p_OutIntActiveTransactionId) {
            this.p_OutIntActiveTransactionId = p_OutIntActiveTransactionId;
        }

        public String getP_OutIntActiveDriverId() {
            return p_OutIntActiveDriverId;
        }

        public void setP_OutIntActiveDriverId(String p_OutIntActiveDriverId) {
            this.p_OutIntActiveDriverId = p_OutIntActiveDriverId;
        }

        public String getP_OutIntActiveCarId() {
            return p_OutIntActiveCarId;
        }

        public void setP_OutIntActiveCarId(String p_OutIntActiveCarId) {
            this.p_OutIntActiveCarId = p_OutIntActiveCarId;
        }

        public String getP_OutStrActiveCar() {
            return p_OutStrActiveCar;
        }

        public void setP_OutStrActiveCar(String p_OutStrActiveCar) {
            this.p_OutStrActiveCar = p_OutStrActiveCar;
        }

        public String getP_OutIntActiveParkingCity() {
            return p_OutIntActiveParkingCity;
        }

        public void setP_OutIntActiveParkingCity(String p_OutIntActiveParkingCity) {
            this.p_OutIntActiveParkingCity = p_OutIntActiveParkingCity;
        }

        public String getP_OutIntActiveParkingZone() {
            return p_OutIntActiveParkingZone;
        }

        public void setP_OutIntActiveParkingZone(String p_OutIntActiveParkingZone) {
            this.p_OutIntActiveParkingZone = p_OutIntActiveParkingZone;
        }

        public String getP_OutActiveParkingStartingTime() {
            return p_OutActiveParkingStartingTime;
        }

        public void setP_OutActiveParkingStartingTime(String p_OutActiveParkingStartingTime) {
            this.p_OutActiveParkingStartingTime = p_OutActiveParkingStartingTime;
        }

        public String getP_OutActiveParkingEndingTime() {
            return p_OutActiveParkingEndingTime;
        }

        public void setP_OutActiveParkingEndingTime(String p_OutActiveParkingEndingTime) {
            this.p_OutActiveParkingEndingTime = p_OutActiveParkingEndingTime;
        }

        public String getP_OutDateOrderActiveParking() {
            return p_OutDateOrderActiveParking;
        }

        public void setP_OutDateOrderActiveParking(String p_OutDateOrderActiveParking) {
            this.p_OutDateOrderActiveParking = p_OutDateOrderActiveParking;
        }

        public String getP_OutTaarifActiveParking() {
            return p_OutTaarifActiveParking;
        }

        public void setP_OutTaarifActiveParking(String p_OutTaarifActiveParking) {
            this.p_OutTaarifActiveParking = p_OutTaarifActiveParking;
        }

        public String getP_OutAmountActiveParking() {
            return p_OutAmountActiveParking;
        }

        public void setP_OutAmountActiveParking(String p_OutAmountActiveParking) {
            this.p_OutAmountActiveParking = p_OutAmountActiveParking;
        }

        public String getP_OutBitTerminatingParking() {
            return p_OutBitTerminatingParking;
        }

        public void setP_OutBitTerminatingParking(String p_OutBitTerminatingParking) {
            this.p_OutBitTerminatingParking = p_OutBitTerminatingParking;
        }

        public String getP_OutIntAccountId() {
            return p_OutIntAccountId;
        }

        public void setP_OutIntAccountId(String p_OutIntAccountId) {
            this.p_OutIntAccountId = p_OutIntAccountId;
        }

        public String getP_OutMinutesNumberActiveParking() {
            return p_OutMinutesNumberActiveParking;
        }

        public void setP_OutMinutesNumberActiveParking(String p_OutMinutesNumberActiveParking) {
            this.p_OutMinutesNumberActiveParking = p_OutMinutesNumberActiveParking;
        }

        public String getP_OutStrPhoneNumber() {
            return p_OutStrPhoneNumber;
        }

        public void setP_OutStrPhoneNumber(String p_OutStrPhoneNumber) {
            this.p_OutStrPhoneNumber = p_OutStrPhoneNumber;
        }

        public String getP_PaidResidentTariff() {
            return P_PaidResidentTariff;
        }

        public void setP_PaidResidentTariff(String p_PaidResidentTariff) {
            // As in tblAnswer, the parameter and field differ only in case, which lets this
            // assignment drop this.
            P_PaidResidentTariff = p_PaidResidentTariff;
        }

        public String getP_OutIntZaztiRecordID() {
            return p_OutIntZaztiRecordID;
        }

        public void setP_OutIntZaztiRecordID(String p_OutIntZaztiRecordID) {
            this.p_OutIntZaztiRecordID = p_OutIntZaztiRecordID;
        }
    }
    /**
     * One promotion entry. All twenty-one fields are strings, including the coordinates, distance,
     * discount amount and expiry time.
     */
    public class tblPromotion {
        /**
         * Field names mix capitalised and lower-case forms. Each getter and setter below is tied
         * to one field by name, so renaming a field means updating its pair.
         */
        public String Promotion_id;
        public String Name;
        /**
         * The link and image fields hold whatever text arrives; nothing here checks that they are
         * well-formed addresses.
         */
        public String link;
        public String Coupon_id;
        public String Short_description;
        public String Long_description;
        public String SMS_text;
        public String Discount_amount;
        /**
         * Distance, Longitude and Latitude are text, so arithmetic on them requires parsing.
         * Double.parseDouble throws on null or non-numeric text.
         */
        public String Distance;
        public String Longitude;
        public String Latitude;
        public String Phone;
        public String address;
        public String image;
        public String Big_image;
        /**
         * The expiry time stays as text; comparing it with the current time needs parsing in a
         * format this class does not fix.
         */
        public String Expiration_date_time;
        /**
         * The promotion code and coupon fields are plain strings with no validation here.
         */
        public String Promotion_code;
        public String p_OutStrBackground;
        public String coupon_powered_by_image;
        /**
         * This is a String, not a boolean, so it needs a text comparison rather than a truth test.
         */
        public String p_OutIsNew;
        public String p_OutStrNewImage;

        /**
         * The accessors below return and assign fields directly. Setters whose parameter differs
         * from the field only in case skip this, while those with identical names need this to
         * reach the field.
         */
        public String getPromotion_id() {
            return Promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            Promotion_id = promotion_id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            // this is required here because the parameter link shadows the field of the same name.
            this.link = link;
        }

        public String getCoupon_id() {
            return Coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            Coupon_id = coupon_id;
        }

        public String getShort_description() {
            return Short_description;
        }

        public void setShort_description(String short_description) {
            Short_description = short_description;
        }

        public String getLong_description() {
            return Long_description;
        }

        public void setLong_description(String long_description) {
            Long_description = long_description;
        }


        public String getSMS_text() {
            return SMS_text;
        }

        public void setSMS_text(String sMS_text) {
            // The parameter sMS_text differs from the field SMS_text only in case, so the bare
            // name on the left refers to the field.
            SMS_text = sMS_text;
        }

        public String getDiscount_amount() {
            return Discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            Discount_amount = discount_amount;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            // The parameter image shadows the field, hence this.
            this.image = image;
        }

        public String getBig_image() {
            return Big_image;
        }

        public void setBig_image(String big_image) {
            Big_image = big_image;
        }

        public String getExpiration_date_time() {
            return Expiration_date_time;
        }

        public void setExpiration_date_time(String expiration_date_time) {
            Expiration_date_time = expiration_date_time;
        }

        public String getPromotion_code() {
            return Promotion_code;
        }

        public void setPromotion_code(String promotion_code) {
            Promotion_code = promotion_code;
        }

        public String getP_OutStrBackground() {
            return p_OutStrBackground;
        }

        public void setP_OutStrBackground(String p_OutStrBackground) {
            this.p_OutStrBackground = p_OutStrBackground;
        }

        public String getCoupon_powered_by_image() {
            return coupon_powered_by_image;
        }

        public void setCoupon_powered_by_image(String coupon_powered_by_image) {
            this.coupon_powered_by_image = coupon_powered_by_image;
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

        /**
         * Like the other setters, this stores whatever string arrives, including null.
         */
        public void setP_OutStrNewImage(String p_OutStrNewImage) {
            this.p_OutStrNewImage = p_OutStrNewImage;
        }
    }
}
