package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;

import com.lorvivel.core.data.foreground.ForegroundService;

/**
 * Stops the SDK's services when they must not run (no session, or the user logged out elsewhere).
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class ServiceCleaner {

    public static void clean(Context context) {
        if (!SettingsManager.getInstance(context).hasActiveSession()) {
            cleanup(context);
        }
    }

    public static void cleanup(Context context) {
        DataServiceHolder.getInstance(context).dataService.stop();
        context.stopService(new Intent(context, ForegroundService.class));
    }
}
