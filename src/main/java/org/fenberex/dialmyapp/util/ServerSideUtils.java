package org.fenberex.dialmyapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reports that the server expects.
 */
public final class ServerSideUtils {
    private ServerSideUtils() {
    }

    /**
     * @return the report that the user deleted the contact of a company profile
     */
    public static JSONObject getJSONObjectForContactDeleted(String profileName) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "contact_deleted");
            json.put("profile", profileName);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
