/*
 * Request envelope that adds a serialized "actionToken" string beside the command and typed
 * payload that BaseRequest already holds.
 */
package com.talberel.pangoandroid.network.requests;

import com.google.gson.annotations.SerializedName;

public class FuellingBaseRequest<T extends BasePayload> extends BaseRequest<T>{

    @SerializedName("actionToken")
    private String mActionToken;

    public FuellingBaseRequest(String command, String actionToken, T params) {
        super(command, params);
        mActionToken = actionToken;
    }



}
