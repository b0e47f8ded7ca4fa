package com.talberel.pangoandroid.network.responses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of a car wash price list: a wash_price array of rows holding car description, price,
 * image links and a type, all as Strings. getTypeInt is the only getter that parses.
 */
public class CarWashPricesResponse
{  
	public class wash_price implements Serializable
	{  
		private static final long	serialVersionUID	= 907071406688567073L;
		public String car_desc;
		public String id;
		public String image;
		public String image_name;
		public String price;
		public String small_image;
		public String type;
		public String getCar_desc() {
			return car_desc;
		}
		public String getId() {
			return id;
		}
		public String getImage() {
			return image;
		}
		public String getImage_name() {
			return image_name;
		}
		public String getPrice() {
			return price;
		}
		public String getSmall_image() {
			return small_image;
		}
		public String getType() {
			return type;
		}
		/**
		 * Parses type on each call, e.g. "3" gives 3. A null or non-numeric value gives 0, which
		 * cannot be told apart from a real 0.
		 */
		public int getTypeInt()
		{
			int retVal= 0;

			try
			{
				retVal= Integer.parseInt(type);
			}
			catch (Exception ignored)
			{ }

			return retVal;
		}
		public void setCar_desc(String car_desc) {
			this.car_desc = car_desc;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public void setImage_name(String image_name) {
			this.image_name = image_name;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setSmall_image(String small_image) {
			this.small_image = small_image;
		}

	}
	 

	/**
	 * This stays null when the reply has no wash_price key, and getWashPrices then returns null.
	 */
	public ArrayList<wash_price> wash_price;

	
	public ArrayList<wash_price> getWashPrices()
	{
		return wash_price;
	}
	
	public void setWash_price(ArrayList<wash_price> wash_prices)
	{
		this.wash_price= wash_prices;
	}

}
