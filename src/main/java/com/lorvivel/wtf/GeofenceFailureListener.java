package com.lorvivel.wtf;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.lorvivel.android.utils.Logger;

/**
 * Hears that Play services could not set a place's geofences.
 */
public class GeofenceFailureListener implements OnFailureListener {

    private final GeofenceHolder holder;

    public GeofenceFailureListener(GeofenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.logExceptionWithContext(holder.context, Logger.Level.ERROR, Logger.Category.GEOFENCE, "GeofenceHolder", "addGeofences()", e);
    }
}
