/*
 * A timestamped list of access points, each an instance of RouterChannelData. It serialises to
 * "visibleAccessPoints" as an array of objects plus "timestamp", and parses back in the same
 * order.
 */
package com.lorvivel.ratatouille.channels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisibleAccessPointsChannelData implements IRatatouilleChannelData {
    /**
     * Both constructors overwrite this initial empty list.
     */
    private ArrayList<RouterChannelData> visibleAccessPoints = new ArrayList<>();
    private long timestamp;

    /**
     * The list is stored as given, not copied. A null list makes toJson throw
     * NullPointerException.
     */
    public VisibleAccessPointsChannelData(ArrayList<RouterChannelData> visibleAccessPoints, long timestamp) {
        this.visibleAccessPoints = visibleAccessPoints;
        this.timestamp = timestamp;
    }

    /**
     * "timestamp" is required, while a missing "visibleAccessPoints" yields an empty list. Any
     * malformed entry throws JSONException for the whole object.
     */
    public VisibleAccessPointsChannelData(JSONObject data) throws JSONException {
        timestamp = data.getLong("timestamp");
        visibleAccessPoints =  new ArrayList<>();
        if(data.has("visibleAccessPoints")) {
            JSONArray visibleAccessPointsArray = data.getJSONArray("visibleAccessPoints");
            for(int i=0; i<visibleAccessPointsArray.length(); i++) {
                visibleAccessPoints.add(new RouterChannelData(visibleAccessPointsArray.getJSONObject(i)));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // The array is always written, empty when there are no access points, and it keeps the
            // list's order.
            JSONArray visibleAccessPointsArray = new JSONArray();
            for(RouterChannelData currAccessPoint : visibleAccessPoints) {
                visibleAccessPointsArray.put(currAccessPoint.toJson());
            }

            retval.put("visibleAccessPoints", visibleAccessPointsArray);
            retval.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }

    public ArrayList<RouterChannelData> getVisibleAccessPoints() {
        return visibleAccessPoints;
    }
}
