package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the travel time, in seconds, of the first route of a Google distance matrix answer. */
public class GoogleETAParser extends BaseParser {

	public static int getETAFromResult(RestResult restResult) throws JSONException {
		JSONObject element = parseJSONResponse(restResult).getJSONArray("rows").getJSONObject(0)
				.getJSONArray("elements").getJSONObject(0);
		if (!"OK".equals(element.optString("status", "OK"))) {
			throw new JSONException("no route: " + element.optString("status"));
		}
		return element.getJSONObject("duration").getInt("value");
	}
}
