/*
 * Holds the session key and stop-tracking id parsed from a police start-session response, together
 * with the error data inherited from its parent response type.
 */
package com.talberel.pangoandroid.police;

import com.google.gson.annotations.SerializedName;

public class StartPoliceSession extends PoliceErrorResponse{
	@SerializedName("sessionKey")
	private String mSessionKey;
	@SerializedName("stopTrackingID")
	private String mStopTrackingID;
	
	/**
	 * @return the sessionKey
	 */
	public String getSessionKey() {
		return mSessionKey;
	}
	
	/**
	 * @return the stopTrackingID
	 */
	public String getStopTrackingID() {
		return mStopTrackingID;
	}
}
