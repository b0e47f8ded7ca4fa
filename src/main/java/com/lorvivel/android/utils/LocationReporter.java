package com.lorvivel.android.utils;

import android.content.Context;
import android.location.Location;

import com.lorvivel.gms.BasePriority;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.LocationTracker;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SyncScheduler;

/**
 * Reports accurate location fixes to the server: when the user moved at least 100 m from the position
 * reported last, the position is kept as the reported one and a data sync sends it.
 */
public class LocationReporter {

    static final float MIN_DISTANCE_METERS = 100f;

    private static final LocationReporter sInstance = new LocationReporter();

    public static LocationReporter getInstance() {
        return sInstance;
    }

    public void report(Context context, double latitude, double longitude) {
        SettingsManager settings = SettingsManager.getInstance(context);
        if (settings.prefs.contains("KEY_REPORTED_LAT")) {
            float[] distance = new float[1];
            Location.distanceBetween(Double.longBitsToDouble(settings.prefs.getLong("KEY_REPORTED_LAT", 0L)),
                    Double.longBitsToDouble(settings.prefs.getLong("KEY_REPORTED_LON", 0L)), latitude, longitude, distance);
            if (distance[0] < MIN_DISTANCE_METERS) {
                return;
            }
        }
        settings.prefs.edit().putLong("KEY_REPORTED_LAT", Double.doubleToRawLongBits(latitude))
                .putLong("KEY_REPORTED_LON", Double.doubleToRawLongBits(longitude)).apply();
        SyncScheduler.requestSync(context, false, SyncSource.LocationUpdate, null);
    }

    /**
     * Starts reporting once the user allowed the location: one fix at once (the most accurate one for
     * PRIORITY_HIGH_ACCURACY), then the collection's updates.
     */
    public void start(Context context, BasePriority.PriorityLevel level) {
        LocationTracker tracker = new LocationTracker(context);
        tracker.requestUpdate(level == BasePriority.PriorityLevel.PRIORITY_HIGH_ACCURACY, SyncSource.NotDefined);
        tracker.startUpdates();
    }

    public void startReporting(Context context, BasePriority.PriorityLevel level) {
        start(context, level);
    }
}
