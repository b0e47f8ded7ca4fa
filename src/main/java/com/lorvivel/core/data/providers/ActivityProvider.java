package com.lorvivel.core.data.providers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.core.data.collectors.receivers.GoogleARReceiver;
import com.lorvivel.core.data.collectors.receivers.TransAwarenessReceiver;
import com.lorvivel.wtf.PlayServicesChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The ACTIVITY data source: Play services' activity recognition (to GoogleARReceiver) and activity transitions
 * (to TransAwarenessReceiver, ACTION_TRANSIT) while the collection runs.
 */
public class ActivityProvider extends DataProvider {

    static final long INTERVAL_MILLIS = 180000L;
    static final int[] TRANSIT_TYPES = {DetectedActivity.STILL, DetectedActivity.WALKING, DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE, DetectedActivity.IN_VEHICLE};

    public ActivityProvider(Context context) {
        super(context, DataType.ACTIVITY);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        super.start();
        if (!PlayServicesChecker.isAvailable(context) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED)) {
            Logger.logWithContext(context, Logger.Level.WARNING, Logger.Category.DATA, Logger.Type.AR, "ActivityProvider", "start()",
                    "no activity recognition permission or no Play services");
            return;
        }
        List<ActivityTransition> transitions = new ArrayList<>();
        for (int type : TRANSIT_TYPES) {
            transitions.add(new ActivityTransition.Builder().setActivityType(type)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
            transitions.add(new ActivityTransition.Builder().setActivityType(type)
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        }
        ActivityRecognition.getClient(context).requestActivityUpdates(INTERVAL_MILLIS, recognitionIntent());
        ActivityRecognition.getClient(context).requestActivityTransitionUpdates(new ActivityTransitionRequest(transitions), transitIntent());
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stop() {
        super.stop();
        if (PlayServicesChecker.isAvailable(context)) {
            ActivityRecognition.getClient(context).removeActivityUpdates(recognitionIntent());
            ActivityRecognition.getClient(context).removeActivityTransitionUpdates(transitIntent());
        }
    }

    private PendingIntent recognitionIntent() {
        return PendingIntent.getBroadcast(context, 1, new Intent(context, GoogleARReceiver.class), mutable());
    }

    private PendingIntent transitIntent() {
        Intent intent = new Intent(context, TransAwarenessReceiver.class).setAction("com.lorvivel.core.data.collectors.receivers.ACTION_TRANSIT");
        return PendingIntent.getBroadcast(context, 2, intent, mutable());
    }

    /** Play services adds its result to the intent, so it stays mutable. */
    private static int mutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
