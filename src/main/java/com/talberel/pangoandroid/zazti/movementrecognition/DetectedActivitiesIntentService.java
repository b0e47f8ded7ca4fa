/*
 * Pulls the activity recognition result out of an intent on the IntentService worker thread. If
 * the result has any probable activities, it rebroadcasts them to DetectedActivitiesReceiver under
 * the "detected_activities" extra. Intents with no result are only logged.
 */
package com.talberel.pangoandroid.zazti.movementrecognition;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.talberel.pangoandroid.PangoLogger;

import java.util.ArrayList;

/**
 * Receives activity recognition results and forwards the probable
 * activities to the DetectedActivitiesReceiver.
 */

public class DetectedActivitiesIntentService extends IntentService {

    public static final String TAG = DetectedActivitiesIntentService.class.getSimpleName();

    public DetectedActivitiesIntentService() {
        // The system needs this no-argument constructor to create the service; the name passed on
        // is ignored, because the other constructor always uses the class name.
        this("");
    }

    public DetectedActivitiesIntentService(String name) {
        super(DetectedActivitiesIntentService.class.getName());
        // With redelivery on, the system restarts the service with the last intent if it is killed
        // before onHandleIntent returns.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PangoLogger.logZaztiAction(TAG, "onHandleIntent");

        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // The raw cast only works if the returned List is an ArrayList at runtime.
            ArrayList<DetectedActivity> detectedActivities = (ArrayList) result.getProbableActivities();
            // An empty list is dropped, so the receiver never gets a broadcast without activities.
            if (detectedActivities.size() > 0) {
                sendBroadcast(detectedActivities);
            }
        } else {
            PangoLogger.logZaztiAction(TAG, "no result for activity recognition");
        }
    }

    private void sendBroadcast(ArrayList<DetectedActivity> detectedActivities) {
        // The explicit component sends the broadcast only to DetectedActivitiesReceiver.
        Intent intent = new Intent(this, DetectedActivitiesReceiver.class);
        intent.putExtra("detected_activities", detectedActivities);
        sendBroadcast(intent);
    }
}
