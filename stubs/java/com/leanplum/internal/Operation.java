// Stand-in for the Leanplum SDK, which no registry serves: only what the app calls.
package com.leanplum.internal;

import android.os.Handler;
import android.os.Looper;

/** Leanplum's helper that runs work on the main thread. */
public class Operation {

    private Operation() {
    }

    /** Runs the work on the main thread: now when called there, else posted to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
