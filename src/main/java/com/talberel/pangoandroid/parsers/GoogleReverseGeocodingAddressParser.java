/*
 * Extracts a readable address from reverse-geocoding JSON by taking formatted_address from the
 * first entry of the results array. It returns an empty string when that array is empty or any
 * step throws, including on null input.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleReverseGeocodingAddressParser {

	public static String getAddress(String result) {
		String address = "";
		try {
			JSONObject json = new JSONObject(result.trim());
			JSONArray resultArr = json.getJSONArray("results");
			if(resultArr.length()>0 ){
				JSONObject firstResult = resultArr.getJSONObject(0);
				address = firstResult.getString("formatted_address");
				PangoLogger.e("parseGoogleReverseGeocodingAddress street = " + address);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return address;
	}
}
