/*
 * Turns a server reply for a benefits list into a MyCheckBenefits object. parseBenefitsResult
 * reads the status from ErrorCode and picks the response type from it. Only on code 0 does it walk
 * the List array, through parseBenefitsList and parseGasBenefit. On any other code it copies the
 * ReturnString text into the error message.
 */
package com.talberel.pangoandroid.parsers;

import android.util.Log;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckBenefits;
import com.talberel.pangoandroid.events.RestResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCheckBenefitsListParser extends BaseParser {

	/**
	 * errorCode starts at -1 and data at null. If ErrorCode cannot be read, the later error block
	 * still runs while data is non-null. Example: a reply with no ErrorCode key keeps -1, so its
	 * ReturnString becomes the error message.
	 */
	public static MyCheckBenefits parseBenefitsResult(RestResult r) {
		MyCheckBenefits ans = new MyCheckBenefits();
		ArrayList<GasBenefit> benefitsList = new ArrayList<GasBenefit>();
		JSONObject data = null;
		int errorCode = -1;
		try {
			data = parseJSONResponse(r);
			errorCode = data.getInt("ErrorCode");
			// The raw reply text is logged before the branch, so failed replies are logged here
			// too.
			Log.i("success", r.getResult());
			// Code 0 means success, 17 maps to User_not_logged_in, and any other value maps to
			// Fail.
			if (errorCode == 0) {
				ans.setResponseType(MyCheck.MyCheckResponseType.Success);
				JSONArray arr = data.getJSONArray("List");
				benefitsList = parseBenefitsList(arr);
				ans.setBenefitsList(benefitsList);
			} else if (errorCode == 17) {
				ans.setResponseType(MyCheck.MyCheckResponseType.User_not_logged_in);
			} else {
				ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
				PangoLogger.i("MyCheckCodeParser", " server result code: " + String.valueOf(errorCode)+ " " + data.getString("ReturnString"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This runs after the try block, so it also covers replies whose parsing stopped part-way.
		// It is skipped only for code 0, or when no JSON object was produced.
		if (errorCode != 0 && data != null) {
			try {
				if (errorCode != -22) {
					ans.setErrorMsg(data.getString("ReturnString"));
				} else {
					ans.setErrorMsg("Communication Error");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ans;
	}

	/**
	 * Elements are read in array order, so the list keeps the server's order. A JSONException from
	 * an element that is not an object ends the whole list and is caught in parseBenefitsResult.
	 */
	private static ArrayList<GasBenefit> parseBenefitsList(JSONArray ja)
			throws JSONException {
		ArrayList<GasBenefit> benefitsList = new ArrayList<GasBenefit>();
		benefitsList.clear();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jobj = ja.getJSONObject(i);
			GasBenefit gb = parseGasBenefit(jobj);
			benefitsList.add(gb);
		}
		return benefitsList;
	}

	/**
	 * A single catch covers every field. Setters that ran before a failure keep their values and
	 * later ones are skipped, so a partly filled benefit is still returned and added.
	 */
	private static GasBenefit parseGasBenefit(JSONObject jobj) {
		GasBenefit gasBenefit = new GasBenefit();
		try {
			gasBenefit.setBenefitBusinessId(jobj.getInt("BID"));
			gasBenefit.setBenefitName(jobj.getString("Name"));
			gasBenefit.setBenefitId(jobj.getInt("ID"));
			// The logo value is a relative path, so a fixed base address is put in front of it.
			gasBenefit.setBenefitLogo("https://www.mycheck.co.il/" + jobj.getString("Logo"));
			gasBenefit.setBenefitType(jobj.getInt("Type"));
			gasBenefit.setBenefitBusinessCategoryId(jobj.getInt("Category"));
			gasBenefit.setBenefitChainName(jobj.getString("Chain"));
			gasBenefit.setBenefitBusinessName(jobj.getString("Business"));
			gasBenefit.setBenefitTitle(jobj.getString("Title"));
			// The subtitle, remarks, description, AUTH and barcode fields come from the nested
			// Benefit object, not from the top-level entry.
			JSONObject jo = jobj.getJSONObject("Benefit");
			gasBenefit.setBenefitSubtitle(jo.getString("SUBTITLE"));
			gasBenefit.setBenefitRemarks(jo.getString("REMARKS"));
			gasBenefit.setBenefitDescription(jo.getString("Description"));
			gasBenefit.setBenefitAuth(jo.getString("AUTH"));
			gasBenefit.setBenefitBarcode(jo.getString("barCoImg"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return gasBenefit;
	}
}
