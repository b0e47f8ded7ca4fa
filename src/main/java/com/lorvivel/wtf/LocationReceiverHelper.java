package com.lorvivel.wtf;

import android.content.Context;
import android.location.Location;

import com.lorvivel.android.database.LocationsLoggingTableHandler;
import com.lorvivel.android.object.LocationRecord;
import com.lorvivel.android.utils.AppInitializer;
import com.lorvivel.android.utils.LocationReporter;
import com.lorvivel.android.utils.LocationStore;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.TimeUtils;

/**
 * Handles a location fix that reached a job or a service with the action it came with: the fix is stored, logged
 * with what asked for it, reported when accurate to 50 m, and kept as the last location.
 */
public class LocationReceiverHelper {

    public static void handleLocation(Context context, String action, Location location) {
        if (location == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        AppInitializer.init(appContext);
        if (!TimeUtils.isValidTime(location.getTime())) {
            location.setTime(TimeUtils.elapsedToWallTime(location.getElapsedRealtimeNanos()));
        }
        LocationStore.getInstance(appContext).save(location);
        LocationsLoggingTableHandler.getInstance().log(appContext, location, sourceOf(action));
        Logger.logWithContext(appContext, Logger.Level.DEBUG, Logger.Category.SERVICE, Logger.Type.LOCATION, "LocationReceiverHelper",
                "handleLocation()", "location update: lng = " + location.getLongitude() + " lat = " + location.getLatitude()
                        + " accuracy " + location.getAccuracy() + " action = " + action);
        if (location.getAccuracy() <= 50.0F) {
            LocationReporter.getInstance().report(appContext, location.getLatitude(), location.getLongitude());
        }
        appContext.getSharedPreferences("LOCATION_PREFS_NAME", Context.MODE_PRIVATE).edit()
                .putString("KEY_LOCATION", LocationRecord.fromLocation(location).toJson().toString()).commit();
    }

    static LocationsLoggingTableHandler.LocationSource sourceOf(String action) {
        if (action == null) {
            return LocationsLoggingTableHandler.LocationSource.none;
        }
        if (action.contains("IMMEDIATE")) {
            return LocationsLoggingTableHandler.LocationSource.onDemand;
        }
        if (action.endsWith("OTHER_APPS")) {
            return LocationsLoggingTableHandler.LocationSource.otherApps;
        }
        return LocationsLoggingTableHandler.LocationSource.continuous;
    }
}
