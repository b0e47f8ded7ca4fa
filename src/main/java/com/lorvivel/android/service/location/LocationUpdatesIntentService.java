/*
 * Handles location-change intents on a background worker. It reads the Location extra, replaces an
 * invalid timestamp using the fix's elapsed realtime, saves the fix through LocationStore, logs
 * it, and records it in the locations logging table with its source. Fixes accurate to 50 meters
 * or better are also passed to LocationReporter. Every accepted fix is then cached as JSON in
 * private shared preferences, which the static loadLastLocation reads back without a service
 * instance.
 */
package com.lorvivel.android.service.location;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.lorvivel.android.database.LocationsLoggingTableHandler;
import com.lorvivel.android.object.LocationRecord;
import com.lorvivel.android.utils.AppInitializer;
import com.lorvivel.android.utils.LocationReporter;
import com.lorvivel.android.utils.LocationStore;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.TimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdatesIntentService extends IntentService
{
    public LocationUpdatesIntentService()
    {
        super(LocationUpdatesIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        handleLocationUpdate(intent, getApplicationContext());
    }

    /**
     * Handle location update broadcast
     */
    public void handleLocationUpdate(Intent intent, Context context)
    {
        Logger logger = Logger.getInstance(context);

        // Initialization runs on every call, before the intent is inspected, even when the intent
        // turns out to carry no location.
        AppInitializer.init(context);

        // Intents with no extras, or without the location extra, are ignored without any log; the
        // extra key reuses the action-name string.
        if (intent != null && intent.getExtras() != null
                && intent.hasExtra("com.lorvivel.android.location.ACTION_LOCATION_CHANGE"))
        {
            // The extra is cast to Location, so a different object stored under this key would
            // throw ClassCastException.
            Location location = (android.location.Location) intent.getExtras()
                    .get("com.lorvivel.android.location.ACTION_LOCATION_CHANGE");

            if (location != null)
            {
                Calendar.getInstance().getTimeInMillis();
                long locationTime = location.getTime();

                logger.log(
                        Logger.Level.DEBUG,
                        Logger.Category.SERVICE,
                        Logger.Type.LOCATION,
                        "LocationUpdatesIntentService",
                        "handleLocationUpdate()",
                        null
                );

                // verify accurate location timestamp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !TimeUtils.isValidTime(locationTime))
                {
                    // re-set the timestamp from the elapsed realtime of the fix.
                    location.setTime(TimeUtils.elapsedToWallTime(location.getElapsedRealtimeNanos()));
                }

                //persist new location record
                LocationStore.getInstance(getApplicationContext()).save(location);

                //log latest record and push it to locationReporter
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // May be null when the sender omits it; the value is only concatenated into the
                // log text, where it then appears as "null".
                String clientSource = intent.getExtras().getString("com.lorvivel.android.location.ACTION_LOCATION_CHANGE_SOURCE");

                String logInfo = "location update: lng = "
                        + longitude
                        + " lat = "
                        + latitude
                        + " accuracy " + location.getAccuracy()
                        + " time = " + location.getTime()
                        + " source = " + clientSource;

                logger.log(
                        Logger.Level.DEBUG,
                        Logger.Category.SERVICE,
                        Logger.Type.LOCATION,
                        "LocationUpdatesIntentService",
                        "handleLocationUpdate()",
                        logInfo);

                // getSerializableExtra returns null when the extra is missing, so the fallback
                // below means log() always receives a source.
                LocationsLoggingTableHandler.LocationSource locationSource = (LocationsLoggingTableHandler.LocationSource)
                        intent.getSerializableExtra("LOCATION_UPDATE_SOURCE");

                if (locationSource == null)
                {
                    locationSource = LocationsLoggingTableHandler.LocationSource.none;
                }

                // Every fix is logged here whatever its accuracy; only the reporting step below is
                // filtered.
                LocationsLoggingTableHandler.getInstance().log(context, location, locationSource);

                // Accuracy is a radius in meters: 35.0 passes and 72.5 is skipped, yet both are
                // still stored, logged and cached.
                if (location.getAccuracy() <= 50.0F)
                {
                    /* report only locations accurate to 50 meters or better. */
                    reportLocation(context, location.getLatitude(), location.getLongitude());
                }

                // Caching runs after reporting and uses the possibly corrected timestamp, so
                // loadLastLocation returns the newest fix even if it was not reported.
                saveLastLocation(context, LocationRecord.fromLocation(location));
            }
        }
    }

    /**
     * return last cached location.
     *
     * @return the location if exists in preferences, {@code null}, otherwise.
     */
    public static LocationRecord loadLastLocation(Context context)
    {
        // Stays null when nothing has been cached, or when the stored JSON fails to parse, because
        // parse errors are only printed.
        LocationRecord rec = null;

        SharedPreferences sp = context.getSharedPreferences(
                "LOCATION_PREFS_NAME", Context.MODE_PRIVATE);

        try
        {
            // Preference file and key must match those written by saveLastLocation.
            String jsonStr = sp.getString("KEY_LOCATION", null);

            if (jsonStr != null)
            {
                rec = LocationRecord.fromJson(new JSONObject(jsonStr));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return rec;
    }

    /**
     * we save last cached location in preferences for later use.
     */
    protected void saveLastLocation(Context context, LocationRecord location)
    {
        SharedPreferences sp = context.getSharedPreferences(
                "LOCATION_PREFS_NAME", Context.MODE_PRIVATE);

        // commit() writes synchronously and blocks; onHandleIntent already runs off the main
        // thread.
        sp.edit().putString("KEY_LOCATION", location.toJson().toString()).commit();
    }

    /**
     * report the location to the location reporter
     */
    public void reportLocation(Context context,
                               double latitude, double longitude)
    {
        // Coordinates go to the shared LocationReporter instance, with the context passed through
        // for it to use.
        LocationReporter locationReporter = LocationReporter.getInstance();
        locationReporter.report(context, latitude, longitude);
    }
}
