/*
 * Charger state holding a charging flag and two integer readings, converted to and from a flat
 * JSON object with the same key names. The fields are package-private, so other classes in this
 * package can change them after construction.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargerChannelData implements IRatatouilleChannelData {
    boolean isCharging;
    int chargingType;
    int voltage;

    public ChargerChannelData(boolean isCharging, int chargingType, int voltage) {
        this.isCharging = isCharging;
        this.chargingType = chargingType;
        this.voltage = voltage;
    }

    /**
     * All three keys are required; a missing or non-numeric value throws JSONException.
     */
    public ChargerChannelData(JSONObject data) throws JSONException {
        isCharging = data.getBoolean("isCharging");
        chargingType = data.getInt("chargingType");
        voltage = data.getInt("voltage");
    }

    public boolean isCharging() {
        return isCharging;
    }

    public int getChargingType() {
        return chargingType;
    }

    public int getVoltage() {
        return voltage;
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // Only primitive values are put, so these keys are always present in the output.
            retval.put("isCharging", isCharging);
            retval.put("chargingType", chargingType);
            retval.put("voltage", voltage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
