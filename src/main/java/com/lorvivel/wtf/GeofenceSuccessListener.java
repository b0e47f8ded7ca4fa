package com.lorvivel.wtf;

import com.google.android.gms.tasks.OnSuccessListener;
import com.lorvivel.android.utils.Logger;

/**
 * Hears that Play services set a place's geofences.
 */
public class GeofenceSuccessListener implements OnSuccessListener<Void> {

    private final GeofenceHolder holder;

    public GeofenceSuccessListener(GeofenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Void result) {
        Logger.logWithContext(holder.context, Logger.Level.DEBUG, Logger.Category.GEOFENCE, Logger.Type.LOCATION,
                "GeofenceHolder", "addGeofences()", holder.geofences.size() + " geofences set for " + holder.nodeId);
    }
}
