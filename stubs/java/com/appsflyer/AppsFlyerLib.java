// Stand-in for the AppsFlyer SDK, which no registry serves: only what the app calls.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** AppsFlyer's attribution entry point: the events the app tracks go to the log. */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Tracks an event by its name, with its values (may be null). */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + (eventValues == null ? "" : " " + eventValues));
    }
}
