package com.lorvivel.android.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The steps of the SDK's sign-in screens, written to the SDK's log.
 */
public class Analytics {

    private static final Analytics sInstance = new Analytics();

    public static Analytics getInstance() {
        return sInstance;
    }

    public void trackEvent(Context context, String category, String action, String label) {
        write(context, "trackEvent()", category + " / " + action + " / " + label);
    }

    public void trackEvent(Context context, String action, String label) {
        write(context, "trackEvent()", action + " / " + label);
    }

    public void track(Context context, String title, String version) {
        write(context, "track()", title + " / " + version);
    }

    private static void write(Context context, String method, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Logger.logWithContext(context, Logger.Level.INFO, Logger.Category.ENGAGEMENT, Logger.Type.DEFAULT, "Analytics", method, text);
        }
    }
}
