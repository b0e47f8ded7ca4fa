package com.talberel.pangoandroid.parsers;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one benefit of the pay service (ErrorCode 0 and its Benefit); null on an error. */
public class MyCheckBenefitParser extends BaseParser {

	public static GasBenefit parseGasBenefit(RestResult restResult) {
		try {
			JSONObject data = parseJSONResponse(restResult);
			if (data.getInt("ErrorCode") != 0) {
				PangoLogger.i("MyCheckBenefitParser", "server result code: " + data.getInt("ErrorCode") + " "
						+ data.optString("ReturnString"));
				return null;
			}
			JSONObject json = data.getJSONObject("Benefit");
			GasBenefit benefit = new GasBenefit();
			benefit.setBenefitId(json.getInt("ID"));
			benefit.setBenefitBusinessId(json.optInt("BID"));
			benefit.setBenefitName(json.optString("Name"));
			benefit.setBenefitType(json.optInt("Type"));
			benefit.setBenefitTitle(json.optString("Title"));
			benefit.setBenefitDescription(json.optString("Description"));
			benefit.setBenefitAuth(json.optString("AUTH"));
			benefit.setBenefitBarcode(json.optString("barCoImg"));
			return benefit;
		} catch (JSONException e) {
			PangoLogger.e("Unable to parse the benefit: " + e.getMessage());
			return null;
		}
	}
}
