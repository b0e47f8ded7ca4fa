package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * Asks for a sync of the collected data with the server: the request (its source and whether it is
 * urgent) is kept in the settings for the sync to take up.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class SyncScheduler {

    public static void requestSync(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        SettingsManager.getInstance(context).prefs.edit()
                .putString("KEY_SYNC_SOURCE", source.name())
                .putBoolean("KEY_SYNC_IMMEDIATE", immediate)
                .putLong("KEY_SYNC_REQUESTED_AT", LorvivelTimeStampUtil.getInstance().getTime(context))
                .apply();
    }

    public static void schedule(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        requestSync(context, immediate, source, callback);
    }

    public static void scheduleSync(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        requestSync(context, immediate, source, callback);
    }
}
