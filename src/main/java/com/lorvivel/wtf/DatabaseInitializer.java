package com.lorvivel.wtf;

import android.content.Context;

/**
 * Switches the SDK's database on; the content provider opens it on "INIT_DB".
 */
public class DatabaseInitializer {

    public static void initialize(Context context) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("DB_ENABLED", true).commit();
    }
}
