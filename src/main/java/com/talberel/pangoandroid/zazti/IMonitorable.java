/*
 * A zazti monitor: it starts and stops watching, and tells what triggered it.
 */
package com.talberel.pangoandroid.zazti;

import com.google.gson.JsonObject;

public interface IMonitorable {

    /** Starts watching; false when it cannot. */
    boolean startMonitoring();

    void stopMonitoring();

    /** What triggered the monitor, for the server's log. */
    JsonObject getTriggeringCause();
}
