/*
 * Turns a server reply for past orders into a MyCheckGasHistory. The public parseGasHistory maps
 * ErrorCode to a response type, and only on code 0 does it call the private overload. That
 * overload walks the Orders array through parsePreviousOrder. The result always gets a history
 * list, which is empty unless the reply succeeded.
 */
package com.talberel.pangoandroid.parsers;

import android.util.Log;

import com.MyCheck.objects.PreviousOrder;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckGasHistory;
import com.talberel.pangoandroid.events.RestResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCheckGasHistoryParser extends BaseParser {

	/**
	 * previousOrders starts as an empty list and is attached at the end on every path, so callers
	 * get an empty list rather than null on failure.
	 */
	public static MyCheckGasHistory parseGasHistory(RestResult r) {
		MyCheckGasHistory ans = new MyCheckGasHistory();
		ArrayList<PreviousOrder> previousOrders = new ArrayList<PreviousOrder>();
		JSONObject data = null;
		int errorCode = -1;
		try {
			data = parseJSONResponse(r);
			errorCode = data.getInt("ErrorCode");
			Log.i("success", r.getResult());
			if (errorCode == 0) {
				// This call goes to the private JSONObject overload, not back into this method.
				previousOrders = parseGasHistory(data);
				ans.setResponseType(MyCheck.MyCheckResponseType.Success);
			} else if (errorCode == 17) {
				ans.setResponseType(MyCheck.MyCheckResponseType.User_not_logged_in);
			} else {
				ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
				PangoLogger.i("MyCheckGeneralParser", " server result code: " + String.valueOf(errorCode)+ " " + data.getString("ReturnString"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
		// This is set after the error block, so even Fail and User_not_logged_in results carry a
		// list.
		ans.setGasHistory(previousOrders);
		return ans;
	}

	/**
	 * A missing or non-array Orders key is caught here and gives an empty list, so it never
	 * reaches the caller's catch.
	 */
	private static ArrayList<PreviousOrder> parseGasHistory(JSONObject data) {

		ArrayList<PreviousOrder> previousOrders = new ArrayList<PreviousOrder>();
		try {
			JSONArray arr = data.getJSONArray("Orders");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jobj = arr.getJSONObject(i);
				// The per-order try drops only the order that fails and keeps going. For example,
				// with three orders where the second lacks Date, the list holds the first and
				// third.
				try {
					previousOrders.add(parsePreviousOrder(jobj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return previousOrders;
	}

	private static PreviousOrder parsePreviousOrder(JSONObject json) throws JSONException {
		PreviousOrder previousOrder = new PreviousOrder();
		previousOrder.setOrderId(json.getInt("OrderID"));
		previousOrder.setDate(json.getString("Date"));
		previousOrder.setTime(json.getString("Time"));
		JSONObject jo = json.getJSONObject("Business");
		previousOrder.setBusinessName(jo.getString("Name"));
		previousOrder.setBusinessAddress(jo.getString("Address"));
		previousOrder.setBusinessId(jo.getString("Id"));
		// Payment is read as a double and narrowed to float, so values can lose precision past
		// about seven significant digits.
		Double temp = json.getDouble("Payment");
		previousOrder.setPayment(temp.floatValue());
		return previousOrder;
	}

}
