package com.talberel.pangoandroid.network.responses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of a car wash list reply: a wash array of rows with name, address, phone, rating and
 * coordinates, all kept as Strings. The coordinate getters parse on demand and turn any failure
 * into zero.
 */
public class CarWashListResponse 
{

	public class wash implements Serializable
	{   
		private static final long serialVersionUID = 2482771585995690867L;
		
		public String address;
		public String comments;
		public String id;
		public String latitude;
		public String longitude;
		public String name;
		public String pango_id;
		public String phone_number;
		public String rate;
		
		
		
		/**
		 * Parses on each call; null or malformed text, e.g. "32,1" with a comma, makes parseFloat
		 * throw, and 0.0 is returned. A zero coordinate may therefore mean unreadable, and the
		 * boxed Float is never null.
		 */
		public Float getLatitude()
		{
			float retVal= 0.0f;
			try
			{
				retVal= Float.parseFloat(latitude);
			}
			catch (Exception ignored)
			{ }
			
			return retVal;
		}
		
		/**
		 * Same rule as getLatitude: any parse failure yields 0.0.
		 */
		public Float getLongitude()
		{
			float retVal= 0.0f;
			try
			{
				retVal= Float.parseFloat(longitude);
			}
			catch (Exception ignored)
			{ }
			
			return retVal;
		}
		
		
		public String getAddress() {
			return address;
		}
		public String getComments() {
			return comments;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getPango_id() {
			return pango_id;
		}
		public String getPhone_number() {
			return phone_number;
		}
		public String getRate() {
			return rate;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPango_id(String pango_id) {
			this.pango_id = pango_id;
		}
		public void setPhone_number(String phone_number) {
			this.phone_number = phone_number;
		}
		public void setRate(String rate) {
			this.rate = rate;
		}
		
	}
	 

	/**
	 * The field shares its name with the row class; Gson fills it from the JSON key wash, and it
	 * stays null if that key is absent.
	 */
	public ArrayList<wash> wash;
	public ArrayList<wash> getCarWashes()
	{ return this.wash; }



	public void setWash(ArrayList<wash> carWashes)
	{ this.wash = carWashes; }
	
	
	
	
}
