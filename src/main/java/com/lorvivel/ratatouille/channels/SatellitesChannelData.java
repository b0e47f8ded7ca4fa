/*
 * Satellite count with a timestamp, converted to and from a flat two-key JSON object.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class SatellitesChannelData implements IRatatouilleChannelData {
    private int numOfSatellites;
    private long timestamp;

    public SatellitesChannelData(int numOfSatellites, long timestamp) {
        this.numOfSatellites = numOfSatellites;
        this.timestamp = timestamp;
    }

    /**
     * Both keys are required; a missing key throws JSONException.
     */
    public SatellitesChannelData(JSONObject data) throws JSONException {
        numOfSatellites = data.getInt("numOfSatellites");
        timestamp = data.getLong("timestamp");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // Only primitives are put, so both keys always appear.
            retval.put("numOfSatellites", numOfSatellites);
            retval.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
