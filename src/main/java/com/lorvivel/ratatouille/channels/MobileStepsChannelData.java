/*
 * Step count over the span from "from" to "to", stamped with a timestamp and converted to and from
 * a flat JSON object. Only timestamp is final; the other fields are package-private and can be
 * changed within the package.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileStepsChannelData implements IRatatouilleChannelData {
    long from;
    long to;
    int numOfSteps;
    final long timestamp;

    public MobileStepsChannelData(final long from, final long to, final int numOfSteps, final long timestamp) {
        this.from = from;
        this.to = to;
        this.numOfSteps = numOfSteps;
        this.timestamp = timestamp;
    }

    /**
     * All four keys are required; a missing key or a non-numeric value throws JSONException.
     */
    public MobileStepsChannelData(JSONObject data) throws JSONException {
        from = data.getLong("from");
        to = data.getLong("to");
        numOfSteps = data.getInt("numOfSteps");
        timestamp = data.getLong("timestamp");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // Only primitive values are put, so the output always carries all four keys.
            retval.put("from", from);
            retval.put("to", to);
            retval.put("numOfSteps", numOfSteps);
            retval.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
