package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the pay service's business list (ErrorCode 0 and its List) into gas stations; null on an error. */
public class GasStationsParser extends BaseParser {

	public static List<GasStation> parseGasStations(RestResult restResult) {
		try {
			JSONObject data = parseJSONResponse(restResult);
			if (data.getInt("ErrorCode") != 0) {
				PangoLogger.i("GasStationsParser", "server result code: " + data.getInt("ErrorCode"));
				return null;
			}
			JSONArray list = data.getJSONArray("List");
			List<GasStation> stations = new ArrayList<GasStation>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				GasStation station = new GasStation(json.getString("ID"), json.getDouble("Lat"), json.getDouble("Lon"));
				station.setName(json.optString("Name"));
				station.setAddress(json.optString("Address"));
				station.setCity(json.optString("City"));
				station.setCategory(json.optString("Category"));
				station.setIsOpen(json.optBoolean("IsOpen", true));
				station.setHasWaiter(json.optString("HasWaiter"));
				stations.add(station);
			}
			return stations;
		} catch (JSONException e) {
			PangoLogger.e("Unable to parse the gas stations: " + e.getMessage());
			return null;
		}
	}
}
