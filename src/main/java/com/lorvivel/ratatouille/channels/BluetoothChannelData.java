/*
 * Bluetooth connection snapshot holding a connected flag, a timestamp and mac, converted to and
 * from a flat JSON object.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothChannelData implements IRatatouilleChannelData{
    private boolean isConnected;
    private long timestamp;
    private String mac;

    public BluetoothChannelData(boolean isConnected, long timestamp, String mac) {
        this.isConnected = isConnected;
        this.timestamp = timestamp;
        this.mac = mac;
    }

    /**
     * All three keys are required; a missing key throws JSONException.
     */
    public BluetoothChannelData(JSONObject data) throws JSONException {
        this.isConnected = data.getBoolean("isConnected");
        this.timestamp = data.getLong("timestamp");
        this.mac = data.getString("mac");
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            retval.put("isConnected", isConnected);
            retval.put("timestamp", timestamp);
            // A null mac removes the key from the output, so the JSON constructor would then fail
            // on it.
            retval.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
