/*
 * Turns a server reply for a code request into a MyCheckCode. It maps ErrorCode to a response
 * type. On success the code comes from ReturnString, and on failure that same field becomes the
 * error message.
 */
package com.talberel.pangoandroid.parsers;

import android.util.Log;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckCode;
import com.talberel.pangoandroid.events.RestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCheckCodeParser extends BaseParser {

	public static MyCheckCode parseGetCodeResult(RestResult r) {
		MyCheckCode ans = new MyCheckCode();
		JSONObject data = null;
		int errorCode = -1;
		try {
			data = parseJSONResponse(r);
			errorCode = data.getInt("ErrorCode");
			Log.i("success", r.getResult());
			if (errorCode == 0) {
				ans.setResponseType(MyCheck.MyCheckResponseType.Success);
				// On success ReturnString carries the code itself, not a status message.
				ans.setCode(data.getString("ReturnString"));
			} else if (errorCode == 17) {
				ans.setResponseType(MyCheck.MyCheckResponseType.User_not_logged_in);
			} else {
				ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
				PangoLogger.i("MyCheckCodeParser", " server result code: " + String.valueOf(errorCode)+ " " + data.getString("ReturnString"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If ErrorCode could not be read, errorCode stays at -1, so ReturnString is still tried as
		// the error message.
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
