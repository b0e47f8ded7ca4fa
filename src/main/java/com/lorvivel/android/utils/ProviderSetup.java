package com.lorvivel.android.utils;

import android.app.Activity;

import com.lorvivel.wtf.DatabaseInitializer;
import com.lorvivel.wtf.EventLogger;

/**
 * Opens the SDK's database behind its content provider, for a screen that starts before the SDK did.
 */
public class ProviderSetup {

    public static void showProviderSetup(Activity activity) {
        DatabaseInitializer.initialize(activity);
        activity.getContentResolver().call(EventLogger.getContentUri(activity), "INIT_DB", null, null);
    }
}
