package com.lorvivel.android.utils;

import android.content.Context;

/**
 * The SDK's screens the user saw, written to the SDK's log.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker sInstance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return sInstance;
    }

    public void trackScreen(Context context, String screenName) {
        Logger.logWithContext(context, Logger.Level.INFO, Logger.Category.ENGAGEMENT, Logger.Type.DEFAULT, "AnalyticsTracker", "trackScreen()", screenName);
    }
}
