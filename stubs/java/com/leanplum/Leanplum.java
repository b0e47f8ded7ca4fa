// Stand-in for the Leanplum SDK, which no registry serves: only what the app calls.
package com.leanplum;

import android.util.Log;

/** Leanplum's analytics entry point: the events the app tracks go to the log. */
public class Leanplum {

    private static final String TAG = "Leanplum";

    private Leanplum() {
    }

    /** Tracks an event by its name. */
    public static void track(String event) {
        Log.i(TAG, "track " + event);
    }
}
