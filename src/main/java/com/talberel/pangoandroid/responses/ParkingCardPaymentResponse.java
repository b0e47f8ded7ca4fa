package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class ParkingCardPaymentResponse {
	public ArrayList<tblAnswer> tblAnswer;
	public ArrayList<tblPromotion> tblPromotion;
	
	public class tblAnswer
	{
		
		
		public String p_OutIntAnswer;
		public String p_OutStrAnswerDetails;
		public String p_OutIntTransactionID;
		public String getAnswerCode()
		{
		    String retVal = null;
		        
		    if(tblAnswer != null && !tblAnswer.isEmpty())
		    {
		        retVal = tblAnswer.get(0).p_OutIntAnswer;
		    }
		    return retVal;
		}
		public String getAnswerString()
		{
		    String retVal = null;
		        
		    if(tblAnswer != null && !tblAnswer.isEmpty())
		    {
		        retVal = tblAnswer.get(0).p_OutStrAnswerDetails;
		    }
		    return retVal;
		}
		
		public String getTransactionID()
        {
            String retVal = null;
                
            if(tblAnswer != null && !tblAnswer.isEmpty())
            {
                retVal = tblAnswer.get(0).p_OutIntTransactionID;
            }
            return retVal;
        }
		
		
		/**
		 * @return the p_OutIntAnswer
		 */
		public String getP_OutIntAnswer() {
			return p_OutIntAnswer;
		}
		/**
		 * @param p_OutIntAnswer the p_OutIntAnswer to set
		 */
		public void setP_OutIntAnswer(String p_OutIntAnswer) {
			this.p_OutIntAnswer = p_OutIntAnswer;
		}
		/**
		 * @return the p_OutStrAnswerDetails
		 */
		public String getP_OutStrAnswerDetails() {
			return p_OutStrAnswerDetails;
		}
		/**
		 * @param p_OutStrAnswerDetails the p_OutStrAnswerDetails to set
		 */
		public void setP_OutStrAnswerDetails(String p_OutStrAnswerDetails) {
			this.p_OutStrAnswerDetails = p_OutStrAnswerDetails;
		}
		/**
		 * @return the p_OutIntTransactionID
		 */
		public String getP_OutIntTransactionID() {
			return p_OutIntTransactionID;
		}
		/**
		 * @param p_OutIntTransactionID the p_OutIntTransactionID to set
		 */
		public void setP_OutIntTransactionID(String p_OutIntTransactionID) {
			this.p_OutIntTransactionID = p_OutIntTransactionID;
		}
		
		
	}
	
	
	
	public tblAnswer getTableAnswer()
	{
		return  (tblAnswer != null && !tblAnswer.isEmpty()) ? tblAnswer.get(0) : null;
		
	}
	
	public ArrayList<tblPromotion> getPromotions()
	{
		return (tblPromotion != null && !tblPromotion.isEmpty()) ? tblPromotion : null;
		
	}
	
	public class tblPromotion
	{
		public String Promotion_id;
		public String Name;
		public String link;
		public String Coupon_id;
		public String Short_description;
		public String Long_description;
		public String SMS_text;
		public String Discount_amount;
		public String Distance;
		public String Longitude;
		public String Latitude;
		public String Phone;
		public String address;
		public String image;
		public String Big_image;
		public String Expiration_date_time;
		public String Promotion_code;
		
		public String p_OutStrBackground;
		public String coupon_powered_by_image;
		
		public String p_OutIsNew;
		public String p_OutStrNewImage;
		
		/**
		 * @return the promotion_id
		 */
		public String getPromotion_id() {
			return Promotion_id;
		}
		/**
		 * @param promotion_id the promotion_id to set
		 */
		public void setPromotion_id(String promotion_id) {
			Promotion_id = promotion_id;
		}
		/**
		 * @return the name
		 */
		public String getName() {
			return Name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			Name = name;
		}
		/**
		 * @return the link
		 */
		public String getLink() {
			return link;
		}
		/**
		 * @param link the link to set
		 */
		public void setLink(String link) {
			this.link = link;
		}
		/**
		 * @return the coupon_id
		 */
		public String getCoupon_id() {
			return Coupon_id;
		}
		/**
		 * @param coupon_id the coupon_id to set
		 */
		public void setCoupon_id(String coupon_id) {
			Coupon_id = coupon_id;
		}
		/**
		 * @return the short_description
		 */
		public String getShort_description() {
			return Short_description;
		}
		/**
		 * @param short_description the short_description to set
		 */
		public void setShort_description(String short_description) {
			Short_description = short_description;
		}
		/**
		 * @return the long_description
		 */
		public String getLong_description() {
			return Long_description;
		}
		/**
		 * @param long_description the long_description to set
		 */
		public void setLong_description(String long_description) {
			Long_description = long_description;
		}
		/**
		 * @return the sMS_text
		 */
		public String getSMS_text() {
			return SMS_text;
		}
		/**
		 * @param sMS_text the sMS_text to set
		 */
		public void setSMS_text(String sMS_text) {
			SMS_text = sMS_text;
		}
		/**
		 * @return the discount_amount
		 */
		public String getDiscount_amount() {
			return Discount_amount;
		}
		/**
		 * @param discount_amount the discount_amount to set
		 */
		public void setDiscount_amount(String discount_amount) {
			Discount_amount = discount_amount;
		}
		/**
		 * @return the distance
		 */
		public String getDistance() {
			return Distance;
		}
		/**
		 * @param distance the distance to set
		 */
		public void setDistance(String distance) {
			Distance = distance;
		}
		/**
		 * @return the longitude
		 */
		public String getLongitude() {
			return Longitude;
		}
		/**
		 * @param longitude the longitude to set
		 */
		public void setLongitude(String longitude) {
			Longitude = longitude;
		}
		/**
		 * @return the latitude
		 */
		public String getLatitude() {
			return Latitude;
		}
		/**
		 * @param latitude the latitude to set
		 */
		public void setLatitude(String latitude) {
			Latitude = latitude;
		}
		/**
		 * @return the phone
		 */
		public String getPhone() {
			return Phone;
		}
		/**
		 * @param phone the phone to set
		 */
		public void setPhone(String phone) {
			Phone = phone;
		}
		/**
		 * @return the address
		 */
		public String getAddress() {
			return address;
		}
		/**
		 * @param address the address to set
		 */
		public void setAddress(String address) {
			this.address = address;
		}
		/**
		 * @return the image
		 */
		public String getImage() {
			return image;
		}
		/**
		 * @param image the image to set
		 */
		public void setImage(String image) {
			this.image = image;
		}
		/**
		 * @return the big_image
		 */
		public String getBig_image() {
			return Big_image;
		}
		/**
		 * @param big_image the big_image to set
		 */
		public void setBig_image(String big_image) {
			Big_image = big_image;
		}
		/**
		 * @return the expiration_date_time
		 */
		public String getExpiration_date_time() {
			return Expiration_date_time;
		}
		/**
		 * @param expiration_date_time the expiration_date_time to set
		 */
		public void setExpiration_date_time(String expiration_date_time) {
			Expiration_date_time = expiration_date_time;
		}
		/**
		 * @return the promotion_code
		 */
		public String getPromotion_code() {
			return Promotion_code;
		}
		/**
		 * @param promotion_code the promotion_code to set
		 */
		public void setPromotion_code(String promotion_code) {
			Promotion_code = promotion_code;
		}
		/**
		 * @return the p_OutStrBackground
		 */
		public String getP_OutStrBackground() {
			return p_OutStrBackground;
		}
		/**
		 * @param p_OutStrBackground the p_OutStrBackground to set
		 */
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
		public void setP_OutStrNewImage(String p_OutStrNewImage) {
			this.p_OutStrNewImage = p_OutStrNewImage;
		}

	}
}
