// Stand-in for Fabric's Crashlytics kit, which no registry serves: only what the app calls.
// It hands its lines and exceptions on to the app's crash log (FirebaseCrashlytics), kept in memory.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.fabric.sdk.android.Fabric;

/** The crash-report kit that Fabric.with starts. */
public class Crashlytics extends Fabric.Kit {

    private static Crashlytics sInstance;

    /** The kit's core, which keeps the key/value pairs sent with a report. */
    public final Core core = new Core();

    public Crashlytics() {
        sInstance = this;
    }

    public static Crashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new Crashlytics();
        }
        return sInstance;
    }

    public static void log(String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static class Core {
        public void setString(String key, String value) {
            FirebaseCrashlytics.getInstance().log(key + "=" + value);
        }
    }
}
