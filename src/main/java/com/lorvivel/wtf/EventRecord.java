package com.lorvivel.wtf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event that happened to the user: its code, name and time (in seconds).
 */
public class EventRecord {

    private String code;
    private String name;
    private long timestamp;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("code", code).put("eventName", name).put("timestamp", timestamp);
    }
}
