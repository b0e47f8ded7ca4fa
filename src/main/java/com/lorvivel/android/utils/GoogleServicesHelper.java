package com.lorvivel.android.utils;

import android.content.Context;

import com.lorvivel.wtf.DataCollectionController;
import com.lorvivel.wtf.DataServiceHolder;
import com.lorvivel.wtf.SettingsManager;

/**
 * Google Play services as the collection uses them.
 */
public class GoogleServicesHelper {

    /** Notes that the SDK signed in, so the collection may use Play services from now on. */
    public static void onSdkAuthenticated(Context context) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("KEY_GMS_COLLECTION_ALLOWED", true).apply();
    }

    /** Play services was replaced: the collection asks it for its input again. */
    public static void refresh(Context context) {
        if (DataCollectionController.isCollectionEnabled(context)) {
            DataServiceHolder.getInstance(context.getApplicationContext()).dataService.restart();
        }
    }
}
