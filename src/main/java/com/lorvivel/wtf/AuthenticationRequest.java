package com.lorvivel.wtf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a sign-in request: either a phone number to sign in with (with the device, its time zone and
 * the app asking), or an app to authorize for the signed-in user (with the hash key of its signature).
 */
public class AuthenticationRequest {

    public String deviceId, phone, timeZone;
    public String appId, appSecret, hashKey, platform;
    public JSONArray permissions;
    public DeviceInfo deviceInfo;

    public AuthenticationRequest(String appId, String appSecret, String hashKey, String platform, JSONArray permissions) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.hashKey = hashKey;
        this.platform = platform;
        this.permissions = permissions;
    }

    public AuthenticationRequest(String deviceId, String phone, String timeZone, String appId, String appSecret,
                                 JSONArray permissions, DeviceInfo deviceInfo) {
        this.deviceId = deviceId;
        this.phone = phone;
        this.timeZone = timeZone;
        this.appId = appId;
        this.appSecret = appSecret;
        this.permissions = permissions;
        this.deviceInfo = deviceInfo;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", deviceId);
        json.put("phone", phone);
        json.put("tz", timeZone);
        json.put("appId", appId);
        json.put("appSecret", appSecret);
        json.put("hashKey", hashKey);
        json.put("platform", platform);
        json.put("permissions", permissions);
        json.put("device", deviceInfo == null ? null : deviceInfo.toJson());
        return json;
    }
}
