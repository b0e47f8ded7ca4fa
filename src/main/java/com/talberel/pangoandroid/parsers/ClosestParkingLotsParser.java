package com.talberel.pangoandroid.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.network.responses.GetClosestParkingLotsResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the parking lots closest to a place from the answer's tblParkingLots (inside Results when given so). */
public class ClosestParkingLotsParser extends BaseParser {

	public static List<ParkingLot> parseClosestParkingLots(RestResult restResult) {
		try {
			JSONObject json = parseJSONResponse(restResult);
			if (json.has("Results")) {
				json = json.getJSONObject("Results");
			}
			GetClosestParkingLotsResponse response = new Gson().fromJson(json.toString(), GetClosestParkingLotsResponse.class);
			if (response.getParkingLots() != null) {
				return response.getParkingLots();
			}
		} catch (JSONException | JsonParseException e) {
			PangoLogger.e("Unable to parse the closest parking lots: " + e.getMessage());
		}
		return new ArrayList<ParkingLot>();
	}
}
