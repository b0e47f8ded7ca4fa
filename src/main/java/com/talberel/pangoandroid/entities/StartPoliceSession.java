/*
 * Start-session reply: adds the sessionKey and stopTrackingID strings to the inherited error-code
 * check; either stays null when the reply omits it.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class StartPoliceSession extends PoliceErrorResponse {
    @SerializedName("sessionKey")
    private String mSessionKey;
    @SerializedName("stopTrackingID")
    private String mStopTrackingID;

    public StartPoliceSession() {
    }

    public String getSessionKey() {
        return this.mSessionKey;
    }

    public String getStopTrackingID() {
        return this.mStopTrackingID;
    }
}
