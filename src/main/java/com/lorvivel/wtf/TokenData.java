package com.lorvivel.wtf;

import org.json.JSONObject;

/**
 * Tokens as the server hands them out: the access token (or, from an upgrade, the SDK token), the refresh
 * token, when the access token expires, and the user they belong to.
 */
public class TokenData {

    public String accessToken;
    public String sdkToken;
    public String refreshToken;
    public long expiresAt;
    public String userId;

    public static TokenData fromJson(JSONObject json, long now) {
        TokenData data = new TokenData();
        data.accessToken = json.optString("accessToken", null);
        data.sdkToken = json.optString("sdkToken", null);
        data.refreshToken = json.optString("refreshToken", null);
        data.expiresAt = now + json.optLong("expiresIn", 0L) * 1000L;
        data.userId = json.optString("userId", null);
        return data;
    }
}
