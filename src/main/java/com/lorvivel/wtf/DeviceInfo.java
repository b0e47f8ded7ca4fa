package com.lorvivel.wtf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device as the server knows it (a node of the user's).
 */
public class DeviceInfo {

    public String deviceId;
    public String nodeType;
    public String category;
    public String vendor;
    public int osType;
    public int connectionType;
    public String model;
    public String hardwareId;
    public String ipAddress;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", deviceId);
        json.put("nodeType", nodeType);
        json.put("category", category);
        json.put("vendor", vendor);
        json.put("osType", osType);
        json.put("connectionType", connectionType);
        json.put("model", model);
        json.put("hardwareId", hardwareId);
        json.put("ipAddress", ipAddress);
        return json;
    }
}
