package org.fenberex.dialmyapp.api;

import android.content.Context;
import android.preference.PreferenceManager;

import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * The API server's host (host[:port], no scheme), a setting in the default shared preferences.
 * While it is not set, the library asks no server.
 */
public final class RestClientConfiguration {
    public static final String API_SERVER_HOST = "DMA_API_SERVER_HOST";
    public static final String DEFAULT_API_SERVER_HOST = "";

    private RestClientConfiguration() {
    }

    public static String getAPIServerHost(Context context) {
        return getAPIServerHost(new PreferencesHolder(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())));
    }

    public static String getAPIServerHost(PreferencesHolder preferences) {
        return preferences.getString(API_SERVER_HOST, DEFAULT_API_SERVER_HOST);
    }

    public static void setAPIServerHost(Context context, String host) {
        new PreferencesHolder(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())).putString(API_SERVER_HOST, host);
    }
}
