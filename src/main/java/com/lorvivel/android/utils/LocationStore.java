package com.lorvivel.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.EventLogger;

/**
 * Keeps the location fixes the collection sends at the next data sync, in the SDK's locations table.
 */
public class LocationStore {

    private static LocationStore sInstance;

    private final Context context;

    private LocationStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationStore getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new LocationStore(context);
        }
        return sInstance;
    }

    public void save(Location location) {
        ContentValues values = new ContentValues();
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("accuracy", location.getAccuracy());
        values.put("altitude", location.getAltitude());
        values.put("bearing", location.getBearing());
        values.put("speed", location.getSpeed());
        values.put("provider", location.getProvider());
        values.put("time", location.getTime());
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        EventLogger.insert(context, "locations", values);
    }
}
