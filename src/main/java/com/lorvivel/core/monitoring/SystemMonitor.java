package com.lorvivel.core.monitoring;

import android.content.Context;
import android.util.Log;

import com.lorvivel.android.utils.Logger;

/**
 * A report on one run of a collector (activity recognition, ongoing location): what it did, since when, and how it
 * ended, written to the SDK's log.
 */
public class SystemMonitor {

    public enum ActionType {
        AR, LOCATION_ONGOING
    }

    public enum Info {
        COMPLETE, NOT_LOGGED_IN
    }

    public MonitorAction monitorAction;
    public ActionType actionType;
    public long timestamp;
    public String error;
    public int errorCode;
    public Info info;

    /** A run that could not be done; kept in the report (there is no context to log it with). */
    public void reportError(String error, int errorCode, Info info) {
        this.error = error;
        this.errorCode = errorCode;
        this.info = info;
        Log.w("SystemMonitor", this.toString());
    }

    public void report(Context context, Info info) {
        this.info = info;
        Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.SYSTEM, Logger.Type.MONITORING, "SystemMonitor", "report()", toString());
    }

    @Override
    public String toString() {
        return monitorAction + " " + actionType + " since " + timestamp + ": " + info + (error == null ? "" : " (" + errorCode + " " + error + ")");
    }
}
