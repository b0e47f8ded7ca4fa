package com.lorvivel.wtf;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * The answer to a sign-in: the code of the push the server sends to confirm the push token, and the
 * user's tokens.
 */
public class AuthResponse extends BaseResponseData<JSONObject> {

    public final String requestId;
    public final String accessToken;
    public final TokenData tokenData;

    public AuthResponse(JSONObject json) {
        super(json);
        requestId = json.optString("requestId", null);
        accessToken = json.optString("accessToken", null);
        tokenData = TokenData.fromJson(json, System.currentTimeMillis());
    }
}
