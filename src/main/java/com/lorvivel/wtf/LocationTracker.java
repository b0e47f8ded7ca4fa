package com.lorvivel.wtf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.lorvivel.android.utils.ContextUtils;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.core.data.collectors.receivers.GoogleLocationReceiver;
import com.lorvivel.networkproxy.sync.SyncSource;

/**
 * Asks Play services' fused location for fixes, delivered to GoogleLocationReceiver: continuous updates every
 * 15 minutes while the collection runs, or one fix at once, whose action says what asked for it.
 */
public class LocationTracker implements ProviderCallback {

    static final String ACTION_LOCATION_UPDATE = "com.lorvivel.android.receiver.LorvivelGoogleApiClientReceiver.LOCATION_UPDATE";
    static final long INTERVAL_MILLIS = 900000L;

    public final Context context;

    public LocationTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void fetch() {
        requestUpdate(true, SyncSource.NotDefined);
    }

    @SuppressLint("MissingPermission")
    public void startUpdates() {
        if (!canRequest()) {
            return;
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, INTERVAL_MILLIS).build();
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, pendingIntent(ACTION_LOCATION_UPDATE))
                .addOnFailureListener(e -> Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.DATA, "LocationTracker", "startUpdates()", e));
        ContextUtils.setLocationState(context, 1);
    }

    public void stopUpdates() {
        if (PlayServicesChecker.isAvailable(context)) {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(pendingIntent(ACTION_LOCATION_UPDATE));
        }
        ContextUtils.setLocationState(context, 0);
    }

    /** One fix at once; a sync follows it when a sync source is given. */
    @SuppressLint("MissingPermission")
    public void requestUpdate(boolean immediate, SyncSource source) {
        if (!canRequest()) {
            return;
        }
        String action;
        if (source == SyncSource.AppGoesToTheForeground) {
            action = "com.lorvivel.android.receiver.ACTION_IMMEDIATE_LOCATION_APP_FOREGROUND_WITH_SYNC";
        } else if (source == SyncSource.SilentPush) {
            action = "com.lorvivel.android.receiver.ACTION_IMMEDIATE_LOCATION_SILENT_PUSH_WITH_SYNC";
        } else if (source != null && source != SyncSource.NotDefined) {
            action = "com.lorvivel.android.receiver.ACTION_IMMEDIATE_LOCATION_DEFAULT_WITH_SYNC";
        } else {
            action = "com.lorvivel.android.receiver.LorvivelGoogleApiClientReceiver.IMMEDIATE_LOCATION_UPDATE";
        }
        LocationRequest request = new LocationRequest.Builder(immediate ? Priority.PRIORITY_HIGH_ACCURACY
                : Priority.PRIORITY_BALANCED_POWER_ACCURACY, 0L).setMaxUpdates(1).build();
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, pendingIntent(action))
                .addOnFailureListener(e -> Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.DATA, "LocationTracker", "requestUpdate()", e));
    }

    private boolean canRequest() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || !PlayServicesChecker.isAvailable(context)) {
            Logger.logWithContext(context, Logger.Level.WARNING, Logger.Category.DATA, Logger.Type.LOCATION, "LocationTracker",
                    "canRequest()", "no location permission or no Play services");
            return false;
        }
        return true;
    }

    private PendingIntent pendingIntent(String action) {
        Intent intent = new Intent(context, GoogleLocationReceiver.class).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Play services adds the LocationResult, so the intent stays mutable
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, flags);
    }
}
