/*
 * Turns a server reply for a bill into an Order. parseBill checks ErrorCode; on code 0 it builds
 * the order with parseOrder, which reads the Total object and hands the Items array to
 * parseOrderItemsList and parseOrderItem. A JSON failure always marks the result Fail, and a
 * failure while reading a successful reply is reported as "Communication Error".
 */
package com.talberel.pangoandroid.parsers;

import android.util.Log;

import com.MyCheck.objects.Order;
import com.MyCheck.objects.OrderItem;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.events.RestResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCheckBillParser extends BaseParser {

	/**
	 * On code 0, ans is replaced by the Order that parseOrder builds. If parseOrder throws, ans is
	 * still the empty Order created here.
	 */
	public static Order parseBill(RestResult r) {
		Order ans = new Order();
		JSONObject data = null;
		int errorCode = -1;
		try {
			data = parseJSONResponse(r);
			errorCode = data.getInt("ErrorCode");
			Log.i("success", r.getResult());
			if (errorCode == 0) {
				ans = parseOrder(data);
				ans.setResponseType(MyCheck.MyCheckResponseType.Success);
			} else if (errorCode == 17) {
				ans.setResponseType(MyCheck.MyCheckResponseType.User_not_logged_in);
			} else {
				ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
				PangoLogger.i("MyCheckGeneralParser", " server result code: " + String.valueOf(errorCode)+ " " + data.getString("ReturnString"));
			}
		} catch (JSONException e) {
			// Example: ErrorCode is 0 but Items is missing. errorCode is then rewritten to -22, so
			// the block below sets "Communication Error" and does not read ReturnString.
			e.printStackTrace();
			ans.setResponseType(MyCheck.MyCheckResponseType.Fail);
			if (errorCode == 0) {
				errorCode = -22;
			}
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
		return ans;
	}


	/**
	 * Every key is required. The first missing key throws and stops the build, which parseBill
	 * then turns into a Fail result.
	 */
	private static Order parseOrder(JSONObject json) throws JSONException {
		
		Order bill = new Order();
		
		bill.setCategory(json.getString("BizCategory"));
		bill.setBizName(json.getString("BizName"));
		bill.setOrderID(json.getString("OrderID"));
		bill.setOrderTime(json.getString("Time"));
		bill.setDate(json.getString("Date"));
		
		// The money fields come from the nested Total object, while ClientCode and CallWaiter are
		// read from the top level.
		JSONObject ob = json.getJSONObject("Total");
		bill.setSubTotal(ob.getString("Price"));
		bill.setPaid(ob.getString("Paid"));
		bill.setPrice(ob.getString("Price"));
		bill.setService(ob.getString("Service"));
		bill.setBalance(ob.getString("Balance"));
		bill.setTableCode(json.getString("ClientCode"));
		bill.setYouPayed(ob.getString("User"));
		// CallWaiter is read as an int and stored as text, so 1 becomes "1".
		bill.setHasWaiter(String.valueOf(json.getInt("CallWaiter")));
		// Only the value 1 allows a tip; 0 or any other integer stores false.
		if (json.getInt("AllowTip") == 1) {
			bill.setAllowTip(true);
		} else {
			bill.setAllowTip(false);
		}
		
		JSONArray orderItemsJson = json.getJSONArray("Items");		
		ArrayList<OrderItem>  orderItems = parseOrderItemsList(orderItemsJson);
		bill.setItems(orderItems);
		return bill;
	}
	
	/**
	 * Items keep the server's order. An empty array gives an empty list rather than null.
	 */
	private static ArrayList<OrderItem> parseOrderItemsList(JSONArray jsonItems) throws JSONException {
		ArrayList<OrderItem>  orderItems = new ArrayList<OrderItem>();
		
		for (int i=0; i < jsonItems.length(); i++) {
			JSONObject json = jsonItems.getJSONObject(i);
			OrderItem orderItem = parseOrderItem(json);
			orderItems.add(orderItem);
		}	
		return orderItems;
	}
	
	/**
	 * Quantity and Price are read as doubles, so whole numbers such as 2 become 2.0.
	 */
	private static OrderItem parseOrderItem(JSONObject json) throws JSONException {
		OrderItem orderItem = new OrderItem();
		orderItem.setName(json.getString("Name"));
		orderItem.setQuantity(json.getDouble("Quantity"));
	    orderItem.setCost(json.getDouble("Price"));
	    return orderItem;
	}
}
