/*
 * Holds city code rows, returns them from getCityCode, and offers a factory for empty rows.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class LocationCityCodeGetResponse {
	 
	/**
	 * Creates a row bound to this response, since item is an inner, non-static class. The new row
	 * is not added to the list.
	 */
	public item getItemInstance() {
		return new item();
	}

	public ArrayList<item> item;

	/**
	 * Returns null for an empty list, and otherwise the held list itself.
	 */
	public ArrayList<item> getCityCode() {

		ArrayList<item> retVal = null;
		if (!item.isEmpty()) {

			retVal = item;
		}
		return retVal;
	}
	
	public class item {

		
		public String city_id;
		public String city_pango_id;
		public String pango_name;
		public String google_name;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_pango_id() {
			return city_pango_id;
		}

		public void setCity_pango_id(String city_pango_id) {
			this.city_pango_id = city_pango_id;
		}

		public String getPango_name() {
			return pango_name;
		}

		public void setPango_name(String pango_name) {
			this.pango_name = pango_name;
		}

		public String getGoogle_name() {
			return google_name;
		}

		public void setGoogle_name(String google_name) {
			this.google_name = google_name;
		}

	}

}
