package com.lorvivel.android.database;

import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.SettingsManager;

/**
 * Keeps scans apart: a scan may run when the last one of its kind ran at least the given time ago, and the
 * time of the scan allowed is kept under its key.
 */
public class LastScanTracker {

    public static boolean shouldScan(Context context, String key, long minIntervalMillis) {
        SettingsManager settings = SettingsManager.getInstance(context);
        long now = LorvivelTimeStampUtil.getInstance().getTime(context);
        long last = settings.prefs.getLong(key, 0L);
        if (last > 0 && now - last < minIntervalMillis) {
            return false;
        }
        settings.prefs.edit().putLong(key, now).apply();
        return true;
    }
}
