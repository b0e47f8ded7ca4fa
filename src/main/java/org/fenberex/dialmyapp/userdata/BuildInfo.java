package org.fenberex.dialmyapp.userdata;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's build, as reported to the server.
 */
public class BuildInfo {
    public static final BuildInfo instance = new BuildInfo();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
