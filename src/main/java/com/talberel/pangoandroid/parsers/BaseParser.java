package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.data.XmlParser;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

/** What the older parsers share: reading a REST result as XML tables or as a JSON object. */
public class BaseParser {

	/** The result's XML tables read into a new type; null when the result has no body. */
	protected static Object parseXMLResponse(RestResult restResult, Class<?> type) {
		if (restResult == null || restResult.getResult() == null) {
			return null;
		}
		return new XmlParser().parse(restResult.getResult(), type);
	}

	protected static JSONObject parseJSONResponse(RestResult restResult) throws JSONException {
		if (restResult == null || restResult.getResult() == null) {
			throw new JSONException("empty result");
		}
		return new JSONObject(restResult.getResult());
	}
}
