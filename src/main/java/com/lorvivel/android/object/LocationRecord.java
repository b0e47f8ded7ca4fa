package com.lorvivel.android.object;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location fix as the SDK keeps the last one: position, accuracy, provider and time.
 */
public class LocationRecord {

    public double latitude;
    public double longitude;
    public float accuracy;
    public String provider;
    public long time;

    public static LocationRecord fromLocation(Location location) {
        LocationRecord record = new LocationRecord();
        record.latitude = location.getLatitude();
        record.longitude = location.getLongitude();
        record.accuracy = location.getAccuracy();
        record.provider = location.getProvider();
        record.time = location.getTime();
        return record;
    }

    public static LocationRecord fromJson(JSONObject json) throws JSONException {
        LocationRecord record = new LocationRecord();
        record.latitude = json.getDouble("latitude");
        record.longitude = json.getDouble("longitude");
        record.accuracy = (float) json.optDouble("accuracy", 0);
        record.provider = json.optString("provider", null);
        record.time = json.optLong("time");
        return record;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude).put("longitude", longitude).put("accuracy", (double) accuracy)
                    .put("provider", provider).put("time", time);
        } catch (JSONException ignored) {
            // plain values
        }
        return json;
    }
}
