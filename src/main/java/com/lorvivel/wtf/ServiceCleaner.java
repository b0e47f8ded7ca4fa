package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;

import com.lorvivel.core.data.foreground.ForegroundService;

/**
 * Stops the SDK's services when they must not run (no session, or the user logged out elsewhere).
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
        WorkScheduler.getInstance(context).cancelKeepAlive();
    }

    /**
     * When the keep-alive check found none of the SDK's services running: without a session everything is
     * stopped; with one, the data service the process thinks is running is not, so it is started again.
     */
    public static void run(Context context) {
        if (!SettingsManager.getInstance(context).isServiceEnabled()) {
            cleanup(context);
            return;
        }
        DataServiceWrapper.DataService dataService = DataServiceHolder.getInstance(context).dataService;
        dataService.stop();
        dataService.start();
    }
}
