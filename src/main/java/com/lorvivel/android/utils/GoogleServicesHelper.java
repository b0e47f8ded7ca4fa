package com.lorvivel.android.utils;

import android.content.Context;

import com.lorvivel.wtf.SettingsManager;

/**
 * Google Play services as the collection uses them.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class GoogleServicesHelper {

    /** Notes that the SDK signed in, so the collection may use Play services from now on. */
    public static void onSdkAuthenticated(Context context) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("KEY_GMS_COLLECTION_ALLOWED", true).apply();
    }
}
