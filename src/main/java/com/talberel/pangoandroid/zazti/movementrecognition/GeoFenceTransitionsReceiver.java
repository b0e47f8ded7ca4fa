package com.talberel.pangoandroid.zazti.movementrecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.talberel.pangoandroid.services.ZaztiService;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLogger;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensor;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Play services' geofence transitions of the parked car's geofence (ZaztiLocationSensorLogic).
 * Leaving it means the car may be driven away: the zazti service enables its activity recognition.
 */
public class GeoFenceTransitionsReceiver extends BroadcastReceiver {

    private static final String TAG = GeoFenceTransitionsReceiver.class.getSimpleName();

    @Inject
    ZaztiLogger zaztiLogger;

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidInjection.inject(this, context);
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            zaztiLogger.log(TAG, "geofence error: " + event.getErrorCode());
            return;
        }
        zaztiLogger.log(TAG, "geofence transition: " + event.getGeofenceTransition());
        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Intent service = new Intent(context, ZaztiService.class)
                    .setAction(ZaztiService.Actions.ACTION_ENABLE_SENSOR)
                    .putExtra(ZaztiService.Extras.EXTRA_ZAZTI_SENSOR, ZaztiSensor.ActivityRecognition.INSTANCE)
                    .putExtra(ZaztiService.Extras.EXTRA_SHOULD_ENABLED_SENSOR, true);
            ContextCompat.startForegroundService(context, service);
        }
    }
}
