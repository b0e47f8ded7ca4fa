package com.lorvivel.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows whether the host app is in the foreground (some activity of it started).
 */
public class ForegroundWatchdog implements Application.ActivityLifecycleCallbacks {

    private int started;

    public static ForegroundWatchdog create(Context context) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) {
            throw new IllegalStateException("The context has no Application");
        }
        ForegroundWatchdog watchdog = new ForegroundWatchdog();
        ((Application) appContext).registerActivityLifecycleCallbacks(watchdog);
        return watchdog;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
