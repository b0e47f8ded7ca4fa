/*
 * Send-location reply: adds the token field to the inherited Results and error-code check.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class PoliceSendLocation extends PoliceErrorResponse {
    @SerializedName("token")
    private String mToken;

    public PoliceSendLocation() {
    }

    public String getToken() {
        return this.mToken;
    }
}
