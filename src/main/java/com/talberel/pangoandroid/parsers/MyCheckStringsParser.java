/*
 * Turns a server reply of static text into a MyCheckPrefs. On code 0 it reads FacebookText from
 * the nested Pango object and, when present, the Name of one category. Other codes map to
 * User_not_logged_in or Fail as in the other JSON parsers.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCheckStringsParser extends BaseParser {

	public static MyCheckPrefs parseStaticInfo(RestResult r) {
		MyCheckPrefs ans = new MyCheckPrefs();
		JSONObject data = null;
		int errorCode = -1;
		try {
			data = parseJSONResponse(r);
			errorCode = data.getInt("ErrorCode");
			if (errorCode == 0) {
				ans.setResponseType(MyCheck.MyCheckResponseType.Success);

				// Pango is required. If it is missing, the catch ends parsing with the response
				// type already set to Success and no texts filled in.
				JSONObject pango = data.getJSONObject("Pango");
				ans.setFacebookTxt(pango.getString("FacebookText"));

				JSONArray categories = data.getJSONArray("Categories");
				// The entry at index 3 exists only when there are more than 3 categories. For
				// example, with 3 categories the name is skipped, and with 5 the fourth entry is
				// read.
				if (categories.length() > 3) {
					JSONObject gasCategory = (JSONObject) categories.get(3);
					ans.setGasCategoryName(gasCategory.getString("Name"));
				}
			} else if (errorCode == 17) {
				ans.setResponseType(MyCheck.MyCheckResponseType.User_not_logged_in);
			} else {
				ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
				PangoLogger.i("MyCheckStringsParser", " server result code: " + String.valueOf(errorCode)+ " " + data.getString("ReturnString"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Codes other than 0 take their error message from ReturnString, except -22, which gets
		// the fixed "Communication Error" text.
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

}
