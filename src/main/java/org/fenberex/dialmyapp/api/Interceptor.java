package org.fenberex.dialmyapp.api;

import android.content.Intent;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a dialled number to an Intent of the host application instead of the company menu. The
 * country code, when set, limits it to SIMs of that country.
 */
public class Interceptor {
    private final Intent intent;
    private final String countryCode;

    public Interceptor(Intent intent, String countryCode) {
        this.intent = intent;
        this.countryCode = countryCode;
    }

    /**
     * @return the Intent to start, as a new task (it is started from a broadcast)
     */
    public Intent getIntent() {
        return new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("intent", intent.toUri(Intent.URI_INTENT_SCHEME));
            if (countryCode != null)
                json.put("country", countryCode);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Interceptor fromString(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        try {
            Intent intent = Intent.parseUri(json.getString("intent"), Intent.URI_INTENT_SCHEME);
            return new Interceptor(intent, json.has("country") ? json.getString("country") : null);
        } catch (URISyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
