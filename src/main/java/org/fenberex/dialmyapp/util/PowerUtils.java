package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Wake locks.
 */
public class PowerUtils {
    private static final PowerUtils instance = new PowerUtils();

    public static PowerUtils getInstance() {
        return instance;
    }

    /**
     * @param levelAndFlags PowerManager wake lock level and flags
     * @return the acquired lock
     */
    public PowerManager.WakeLock acquireWakeLock(Context context, int levelAndFlags, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = powerManager.newWakeLock(levelAndFlags, tag);
        lock.setReferenceCounted(false);
        lock.acquire();
        return lock;
    }

    private static final long WAKE_TIMEOUT = 5000;

    /**
     * Wakes the device for an event: the lock is held until WAKE_TIMEOUT ms after the event, or,
     * unless hold is set, released at once (enough to turn the screen on).
     *
     * @param eventUptime SystemClock.uptimeMillis() of the event
     */
    public PowerManager.WakeLock acquireWakeLock(Context context, int levelAndFlags, String tag, long eventUptime, boolean hold) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = powerManager.newWakeLock(levelAndFlags, tag == null ? "DMA" : tag);
        lock.setReferenceCounted(false);
        long left = WAKE_TIMEOUT - (SystemClock.uptimeMillis() - eventUptime);
        if (left > 0)
            lock.acquire(left);
        if (!hold && lock.isHeld())
            lock.release();
        return lock;
    }
}
