package com.talberel.pangoandroid.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.network.responses.GetEditableCarsAndDriversResponse;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

/** Reads the account's editable drivers and cars (no avatars: the older screens show none). */
public class EditableDriversAndCarsParser extends BaseParser {

	public static EditableDriversAndCars parseDriversAndCars(RestResult restResult) {
		try {
			GetEditableCarsAndDriversResponse response = new Gson().fromJson(restResult.getResult(),
					GetEditableCarsAndDriversResponse.class);
			if (response != null) {
				return new EditableDriversAndCars(response, null, new Utils(), null);
			}
		} catch (JsonParseException e) {
			PangoLogger.e("Unable to parse the editable drivers and cars: " + e.getMessage());
		}
		return null;
	}
}
