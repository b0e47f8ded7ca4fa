package com.lorvivel.android.utils;

import android.os.SystemClock;

/**
 * Checks and conversions of the times the device gives.
 */
public class TimeUtils {

    /** 2010-01-01: a wall time before it comes from a clock that was not set. */
    static final long EARLIEST_VALID_TIME = 1262304000000L;

    public static boolean isValidTime(long timeMillis) {
        return timeMillis >= EARLIEST_VALID_TIME && timeMillis <= System.currentTimeMillis() + 86400000L;
    }

    /** The wall time of a moment given in elapsed real time (nanoseconds since boot). */
    public static long elapsedToWallTime(long elapsedRealtimeNanos) {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos) / 1000000L;
    }
}
