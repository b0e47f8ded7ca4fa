// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// A logger of one class; the level is a letter (d, i, w, e, s) and lines go to android.util.Log.
package com.soltefen.mobile.logging;

import android.util.Log;

public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void log(char level, String message) {
        log(level, message, null);
    }

    public void log(char level, String message, Throwable throwable) {
        int priority;
        switch (level) {
            case 'd': priority = Log.DEBUG; break;
            case 'i': priority = Log.INFO; break;
            case 'w': priority = Log.WARN; break;
            default: priority = Log.ERROR; break;
        }
        Log.println(priority, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
