package com.lorvivel.android.utils;

import android.content.Context;
import android.os.Bundle;

import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.SettingsManager;

/**
 * Readies the SDK in a process that a receiver or a job started, and keeps the state of the location input.
 */
public class ContextUtils {

    /**
     * Makes sure the SDK's database is open when the SDK uses it: the content provider is asked to open it, up
     * to the given number of times.
     */
    public static void prepare(Context context, int attempts) {
        Logger.getInstance(context);
        if (!SettingsManager.getInstance(context).isDbEnabled()) {
            return;
        }
        for (int i = 0; i < attempts; i++) {
            try {
                Bundle result = context.getContentResolver().call(EventLogger.getContentUri(context), "INIT_DB", null, null);
                if (result != null && result.getBoolean("INIT_DB", false)) {
                    return;
                }
            } catch (RuntimeException e) {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.DATABASE, "ContextUtils", "prepare()", e);
            }
        }
    }

    /** 0 no location input, 1 requested, 2 fixes arriving. */
    public static void setLocationState(Context context, int state) {
        SettingsManager.getInstance(context).prefs.edit().putInt("KEY_LOCATION_STATE", state).apply();
    }
}
