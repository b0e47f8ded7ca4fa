/*
 * Holds the token parsed from a police send-location response, alongside the error data inherited
 * from its parent response type.
 */
package com.talberel.pangoandroid.police;

import com.google.gson.annotations.SerializedName;

public class PoliceSendLocation extends PoliceErrorResponse{
	@SerializedName("token")
	private String mToken;

	/**
	 * @return the token
	 */
	public String getToken() {
		return mToken;
	}
}
