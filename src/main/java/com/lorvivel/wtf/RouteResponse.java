package com.lorvivel.wtf;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * The route discovery's answer: the base address of the API for this app.
 */
public class RouteResponse extends BaseResponseData<JSONObject> {

    public final String apiUrl;

    public RouteResponse(JSONObject json) {
        super(json);
        apiUrl = json.optString("api", "");
    }
}
