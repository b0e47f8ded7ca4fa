package com.lorvivel.wtf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.lorvivel.core.data.collectors.receivers.GoogleFenceReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofences set around one saved place (its node), the Play services client that sets them, and the
 * PendingIntent their transitions reach GoogleFenceReceiver by.
 */
public class GeofenceHolder {

    public final Context context;
    public final String nodeId;
    public final List<Geofence> geofences = new ArrayList<>();
    public final GeofencingClient geofencingClient;

    public GeofenceHolder(Context context, String nodeId) {
        this.context = context.getApplicationContext();
        this.nodeId = nodeId;
        this.geofencingClient = LocationServices.getGeofencingClient(this.context);
    }

    public PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, GoogleFenceReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Play services fills in the transition, so the intent stays mutable
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, nodeId == null ? 0 : nodeId.hashCode(), intent, flags);
    }
}
