package com.talberel.pangoandroid.zazti.movementrecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Gets the probable activities that DetectedActivitiesIntentService sends (under "detected_activities")
 * and posts them, with the time they came, to the movement recognition monitor.
 */
public class DetectedActivitiesReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        ArrayList<DetectedActivity> activities = (ArrayList<DetectedActivity>) intent.getSerializableExtra("detected_activities");
        if (activities != null) {
            String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            EventBus.getDefault().post(new MovementRecognitionMonitor.ActivityRecognitionEvent(activities, time));
        }
    }
}
