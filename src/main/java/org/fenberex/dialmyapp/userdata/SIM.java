package org.fenberex.dialmyapp.userdata;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.Subsystem;

/**
 * The SIM card: its country and operator.
 */
public class SIM extends Subsystem {
    protected TelephonyManager telephonyManager;

    public SIM(Context context) {
        super(context, "SIM");
    }

    public String getCountryIso() {
        String iso = telephonyManager.getSimCountryIso();
        return iso == null ? null : iso.toUpperCase();
    }

    public String getOperator() {
        return telephonyManager.getSimOperator();
    }

    public String getOperatorName() {
        return telephonyManager.getSimOperatorName();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("country", getCountryIso());
            json.put("operator", getOperator());
            json.put("operatorName", getOperatorName());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
