package com.lorvivel.wtf;

import org.json.JSONObject;

/**
 * A saved moment of the user: its keys, type (1 home, 2 work), category ("location", ...), node and place.
 */
public class Moment {

    public String key;
    public String secondaryKey;
    public int type;
    public String category;
    public String nodeId;
    private Double latitude;
    private Double longitude;

    public static Moment fromJson(JSONObject json) {
        Moment moment = new Moment();
        moment.key = json.optString("key", null);
        moment.secondaryKey = json.optString("secondaryKey", null);
        moment.type = json.optInt("type");
        moment.category = json.optString("category", "");
        moment.nodeId = json.optString("nodeId", null);
        moment.latitude = json.has("latitude") ? json.optDouble("latitude") : null;
        moment.longitude = json.has("longitude") ? json.optDouble("longitude") : null;
        return moment;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
