package com.lorvivel.wtf;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The body of an anonymous sign-in: the app's credentials, the push token and the device.
 */
public class AnonymousAuthRequest {

    public final String timeZone, appUid, appSecret, pushToken, deviceId, installationId;
    public final DeviceInfo deviceInfo;
    public String externalId;
    public HashMap<String, String> userMetaData;

    public AnonymousAuthRequest(String timeZone, String appUid, String appSecret, String pushToken, String deviceId,
                                String installationId, DeviceInfo deviceInfo) {
        this.timeZone = timeZone;
        this.appUid = appUid;
        this.appSecret = appSecret;
        this.pushToken = pushToken;
        this.deviceId = deviceId;
        this.installationId = installationId;
        this.deviceInfo = deviceInfo;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tz", timeZone);
        json.put("appUid", appUid);
        json.put("appSecret", appSecret);
        json.put("pushToken", pushToken);
        json.put("deviceId", deviceId);
        json.put("installationId", installationId);
        json.put("device", deviceInfo == null ? null : deviceInfo.toJson());
        json.put("externalId", externalId);
        json.put("metadata", userMetaData == null ? null : new JSONObject(userMetaData));
        return json;
    }
}
