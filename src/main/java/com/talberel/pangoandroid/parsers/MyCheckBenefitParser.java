package com.talberel.pangoandroid.parsers;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one benefit of the pay service: ErrorCode 0 is Success with its Benefit, 17 a user not logged in, any other
 * code a failure with the service's text (as the service's other answers); null when the answer can't be read.
 */
public class MyCheckBenefitParser extends BaseParser {

	public static GasBenefit parseGasBenefit(RestResult restResult) {
		try {
			JSONObject data = parseJSONResponse(restResult);
			GasBenefit benefit = new GasBenefit();
			int errorCode = data.getInt("ErrorCode");
			if (errorCode != 0) {
				PangoLogger.i("MyCheckBenefitParser", "server result code: " + errorCode + " "
						+ data.optString("ReturnString"));
				benefit.setResponseType(errorCode == 17 ? MyCheck.MyCheckResponseType.User_not_logged_in
						: MyCheck.MyCheckResponseType.Fail);
				benefit.setErrorMsg(data.optString("ReturnString"));
				return benefit;
			}
			benefit.setResponseType(MyCheck.MyCheckResponseType.Success);
			JSONObject json = data.getJSONObject("Benefit");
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
