package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.EventLogger;

/**
 * The log of the location fixes the SDK received, with what asked for each, in the SDK's locations_log table.
 */
public class LocationsLoggingTableHandler {

    /** What asked for a location fix. */
    public enum LocationSource {
        none, onDemand, otherApps, continuous
    }

    private static final LocationsLoggingTableHandler sInstance = new LocationsLoggingTableHandler();

    public static LocationsLoggingTableHandler getInstance() {
        return sInstance;
    }

    public void log(Context context, Location location, LocationSource source) {
        ContentValues values = new ContentValues();
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("accuracy", location.getAccuracy());
        values.put("source", source.name());
        values.put("time", location.getTime());
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        EventLogger.insert(context, "locations_log", values);
    }
}
