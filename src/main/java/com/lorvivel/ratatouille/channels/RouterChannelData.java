/*
 * One access point holding mac, networkName, a connected flag, a signal strength and a timestamp.
 * It converts to and from a flat JSON object and also serves as the element type of
 * VisibleAccessPointsChannelData.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterChannelData implements IRatatouilleChannelData{
    private String mac;
    private String networkName;
    private boolean isConnected;
    private int signalStrength;
    private long timestamp;

    public RouterChannelData(String mac, String networkName, boolean isConnected, int signalStrength, long timestamp) {
        this.mac = mac;
        this.networkName = networkName;
        this.isConnected = isConnected;
        this.signalStrength = signalStrength;
        this.timestamp = timestamp;
    }

    /**
     * All five keys are required. Within a VisibleAccessPointsChannelData parse, one missing key
     * throws JSONException and aborts the whole list.
     */
    public RouterChannelData(JSONObject data) throws JSONException {
        this.mac = data.getString("mac");
        this.networkName = data.getString("networkName");
        this.isConnected = data.getBoolean("isConnected");
        this.signalStrength = data.getInt("signalStrength");
        this.timestamp = data.getLong("timestamp");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // A null mac or networkName removes that key from the output, so the JSON constructor
            // cannot read the object back.
            retval.put("mac", mac);
            retval.put("networkName", networkName);
            retval.put("isConnected", isConnected);
            retval.put("signalStrength", signalStrength);
            retval.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
