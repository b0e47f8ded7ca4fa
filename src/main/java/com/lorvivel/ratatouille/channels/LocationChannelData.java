/*
 * A position fix holding latitude, longitude, accuracy and timestamp, converted to and from a flat
 * JSON object. The keys are looked up by name, so the different field order in the constructors
 * does not matter.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationChannelData implements IRatatouilleChannelData {
    private double latitude;
    private double longitude;
    private double accuracy;
    private long timestamp;

    public LocationChannelData(double latitude, double longitude, double accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    /**
     * All four keys are required; a missing key throws JSONException.
     */
    public LocationChannelData(JSONObject data) throws JSONException {
        longitude = data.getDouble("longitude");
        latitude = data.getDouble("latitude");
        accuracy = data.getDouble("accuracy");
        timestamp = data.getLong("timestamp");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // A NaN or infinite double throws JSONException. For example, a NaN accuracy leaves
            // only longitude and latitude in the returned object, because the catch swallows the
            // error.
            retval.put("longitude", longitude);
            retval.put("latitude", latitude);
            retval.put("accuracy", accuracy);
            retval.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
