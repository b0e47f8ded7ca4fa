/*
 * Watches for a parked car being driven away. It registers two circular geofences around the car
 * and, when the device leaves one, samples activity recognition for a limited time to decide
 * whether the user is in a vehicle. startMonitoring loads settings from ParamsProvider and
 * connects a GoogleApiClient, and geofences are added once that connection succeeds. Events arrive
 * through the onEvent overloads: a geofence exit starts sampling and an alarm, each
 * ActivityRecognitionEvent adds an in-vehicle confidence and may call fireListener, and the alarm
 * event ends sampling and may send an exit report. The fence number that fired is kept in
 * mLastGeoFenceFiredNum and mirrored in DataManager, and it selects the sampling settings, the
 * recognition logics and the report behaviour.
 */
package com.talberel.pangoandroid.zazti.movementrecognition;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.managers.NetworkManager;
import com.talberel.pangoandroid.zazti.IZaztiable;
import com.talberel.pangoandroid.zazti.ZaztiConnectionEvent;
import com.talberel.pangoandroid.zazti.ZaztiMonitor;
import com.talberel.pangoandroid.zazti.ZaztiParams;
import com.talberel.pangoandroid.zazti.ZaztiTriggeringEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements ResultCallback<Status> so that the results of adding and removing geofences, which
 * pass this object as the callback, are handled by onResult.
 */
public class MovementRecognitionMonitor extends ZaztiMonitor implements ResultCallback<Status> {

    public static final String TAG = MovementRecognitionMonitor.class.getSimpleName();
    /**
     * Fences are numbered 1..NUM_OF_GEOFENCES in request ids and in mLastGeoFenceFiredNum. The
     * per-fence arrays are indexed from 0, so index 0 is the inner fence (number 1) and index 1 is
     * the outer fence (number 2).
     */
    private static final int NUM_OF_GEOFENCES = 2;
    /**
     * Upper bound for the exit report counter persisted in DataManager; handleUnDetectedZaztiEvent
     * sends only while that counter is below this value.
     */
    private static final int MAX_EXIT_GEOFENCE_REPORTS = 5;
    /**
     * Number of activity recognition events since the last requestActivityUpdates. It is reset to
     * 0 there, so the first event of a window gets key 1 in mActivityConfidences and
     * mMeasurementTimes.
     */
    private static int mDetectionCounter;
    /**
     * Activities below this confidence are not logged one by one, but they are still recorded and
     * still counted.
     */
    private static final int MIN_CONFIDENCE_FOR_LOG = 30;
    /**
     * Base radius in meters for each fence. The location accuracy is added when fences are built,
     * and getTriggeringCause reports the base value.
     */
    private static int[] mZaztiTriggerDistances;
    private int[] mDetectionIntervalsInSec;
    private int[] mDetectionMeasurementsNumbers;
    private ZaztiParams mZaztiParams;
    private GoogleApiClient mGoogleApiClient;


    private List<RecognitionLogic> mRecognitionLogicsInternal;
    private List<RecognitionLogic> mRecognitionLogicsExternal;

    /**
     * Holds 1 or 2, taken from the fired fence id. onEvent reloads it from DataManager on every
     * event, so the value persisted by handleGeoFenceEvent is what later samples use.
     */
    private int mLastGeoFenceFiredNum; // assumption: only one GeoFence can be fired at one time.
    /**
     * Server flag that enables the exit report sent when a sampling window on the outer fence ends
     * without detection.
     */
    private boolean mIsUnDetectedZaztiLog;
    /**
     * Logic that last made checkForDriving return true. getTriggeringCause reports it only when it
     * is non-null.
     */
    private RecognitionLogic mFiredRecognitionLogic;
    /**
     * Keyed by detection counter. Each value maps an activity name to its confidence as a string,
     * and LinkedHashMap keeps the measurements in arrival order for the JSON report.
     */
    private Map<Integer, Map<String, String>> mActivityConfidences; // for debug purpose only
    /**
     * Holds one entry per event of the current window, 0 when IN_VEHICLE was absent. Every logic
     * counts matches over the whole list.
     */
    private List<Integer> mIsDrivingConfidences; // in order to make a recognition decision according to the CORRECT logic
    private Map<Integer, String> mMeasurementTimes;  // for debug purpose only

    /**
     * Only stores the parameters and allocates the debug maps. The geofence and sampling settings
     * are loaded later, in startMonitoring.
     */
    public MovementRecognitionMonitor(ZaztiParams zaztiParams, boolean verbose, IZaztiable listener) {
        super(verbose, listener);
        mZaztiParams = zaztiParams;
        mActivityConfidences = new LinkedHashMap<>();
        mIsDrivingConfidences = new ArrayList<>();
        mMeasurementTimes = new LinkedHashMap<>();
    }

    /**
     * Loads all tunables with their defaults: 100 m inner and 1000 m outer radius, a 20 s sampling
     * interval and 10 samples per fence. It must run before any geofence or activity request,
     * because those read the arrays allocated here.
     */
    private void setMonitorParams() {

        // Reallocated on every call, so each startMonitoring picks up the current server values.
        mZaztiTriggerDistances = new int[NUM_OF_GEOFENCES];
        mDetectionIntervalsInSec = new int[NUM_OF_GEOFENCES]; // assumption: == geoFences' number, for each GF defined interval and measurements' number
        mDetectionMeasurementsNumbers = new int[NUM_OF_GEOFENCES];

        mRecognitionLogicsInternal = new ArrayList<>();
        mRecognitionLogicsExternal = new ArrayList<>();

        mZaztiTriggerDistances[0] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_RadiusGeofencingInternalMeter", 100);
        mZaztiTriggerDistances[1] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_RadiusGeofencingExternalMeter", 1000);

        mDetectionIntervalsInSec[0] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_IntervalSamplingActivityRecognitionInternalSec", 20);
        mDetectionIntervalsInSec[1] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_IntervalSamplingActivityRecognitionExternalSec", 20);

        mDetectionMeasurementsNumbers[0] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_NumberSamplingActivityRecognitionInternal", 10);
        mDetectionMeasurementsNumbers[1] = ParamsProvider.getInstance().
                getParamInt("ZaztiAutomati_Android_NumberSamplingActivityRecognitionExternal", 10);

        // Fills each list from a JSON parameter. A malformed value falls back to built-in logics
        // instead of leaving the list empty.
        setRecognitionLogics(mRecognitionLogicsInternal, "ZaztiAutomati_Android_LogicRecognitionInternal_Json");
        setRecognitionLogics(mRecognitionLogicsExternal, "ZaztiAutomati_Android_LogicRecognitionExternal_Json");

        mIsUnDetectedZaztiLog = ParamsProvider.getInstance().getParamBoolean("ZaztiAutomati_Android_LogExitExternalGeoFence", false);

        logMonitorParams();
    }

    @Override
    public boolean startMonitoring() {
        // Settings are loaded before connecting, because onConnected builds fences from
        // mZaztiTriggerDistances.
        setMonitorParams();

        getUsableGoogleApiClient(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                PangoLogger.logZaztiAction(TAG, "Connected to GoogleApiClient");
                // Without a stored car location no fences are registered, so no exit event and no
                // sampling will follow from this start.
                if (mZaztiParams.getCarLocation() != null) {
                    GeoFenceHandler(mZaztiParams.getCarId(), mZaztiParams.getCarLocation(), mZaztiParams.getParkingDurationTime());
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                PangoLogger.logZaztiAction(TAG, "Connection suspended");
            }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                PangoLogger.logZaztiAction(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
                // A connection failure is reported asynchronously on the bus; the return value of
                // startMonitoring does not reflect it.
                postZaztiConnectionEvent(ZaztiConnectionEvent.ZaztiConnectionStatus.GOOGLE_CLIENT_CONNECTION_FAILED);
            }
        });


        // Returns true as soon as the connection is requested; the outcome is reported later
        // through postZaztiConnectionEvent.
        return true;
    }


    @Override
    public String getTriggeringSource() {
        return "Movement recognition";
    }

    /**
     * Bus event carrying one activity recognition result: the detected activities and a time
     * string stored with the measurement.
     */
    public static class ActivityRecognitionEvent extends ZaztiTriggeringEvent {

        private ArrayList<DetectedActivity> mDetectedActivities;
        private String mTime;

        public ActivityRecognitionEvent(ArrayList<DetectedActivity> detectedActivities, String time) {
            mDetectedActivities = detectedActivities;
            mTime = time;
        }

        public ArrayList<DetectedActivity> getDetectedActivities() {
            return mDetectedActivities;
        }

        public String getTime() {
            return mTime;
        }
    }

    /**
     * Detection rule: at least mMeasurements samples in the current window with an in-vehicle
     * confidence of mMinConfidence or more. The samples need not be consecutive, so (2,80) fires
     * on the second sample of 80 or higher.
     */
    private class RecognitionLogic {

        private int mMeasurements;
        private int mMinConfidence;

        public RecognitionLogic(int measurements, int minConfidence) {
            mMeasurements = measurements;
            mMinConfidence = minConfidence;
        }

        public int getMeasurements() {
            return mMeasurements;
        }

        public int getMinConfidence() {
            return mMinConfidence;
        }
    }

    @Override
    public void stopMonitoring() {
        // Fences and activity updates are removed before disconnecting, because those calls go
        // through mGoogleApiClient. The bus is unregistered last.
        super.stopMonitoring();
        removeGeoFenceAndActivityRecognitionAndCheckToStop(mZaztiParams.getCarId());
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mBus.unregister(this);
    }

    /**
     * Builds a new client on each call and replaces the field. The callbacks passed in apply only
     * to this connection attempt.
     */
    private synchronized void getUsableGoogleApiClient(GoogleApiClient.ConnectionCallbacks connectionCallback, GoogleApiClient.OnConnectionFailedListener connectionFailedCallback) {
        mGoogleApiClient = new GoogleApiClient.Builder(App.getContext()).addApi(ActivityRecognition.API).addApi(LocationServices.API)
                .addConnectionCallbacks(connectionCallback).addOnConnectionFailedListener(connectionFailedCallback).build();
        mGoogleApiClient.connect();
    }

    /**
     * Dispatches events by type. If the client is not connected, it reconnects and replays the
     * same event from onConnected; if the connection fails, the event is only logged and dropped.
     */
    public void onEvent(ZaztiTriggeringEvent zaztiTriggeringEvent) {
        // Reads the persisted fence number so that sampling and logic selection use the fence that
        // last fired.
        mLastGeoFenceFiredNum = DataManager.INSTANCE.getLatestGeoFenceTypeInt();

        if (!mGoogleApiClient.isConnected()) {
            PangoLogger.logZaztiAction(TAG, "googleApiClient not connected. try reconnect");

            getUsableGoogleApiClient(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    PangoLogger.logZaztiAction(TAG, "Connected to GoogleApiClient");
                    // Re-entering onEvent repeats the fence lookup and the connection check before
                    // dispatching.
                    onEvent(zaztiTriggeringEvent);
                }

                @Override
                public void onConnectionSuspended(int i) {
                }
            }, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    PangoLogger.logZaztiAction(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode() + ". Not handling zazti triggering event");
                }
            });
        } else {
            // Event types other than these two are ignored.
            if (zaztiTriggeringEvent instanceof ZaztiGeoFenceEvent) {
                ZaztiGeoFenceEvent gfe = (ZaztiGeoFenceEvent) zaztiTriggeringEvent;
                handleGeoFenceEvent(gfe);

            } else if (zaztiTriggeringEvent instanceof ActivityRecognitionEvent) {
                ActivityRecognitionEvent are = (ActivityRecognitionEvent) zaztiTriggeringEvent;
                handleActivityRecognitionEvent(are);
            }
        }
    }

    @Override
    public void onResult(@NonNull Status status) {
        if (status.isSuccess()) {
            postZaztiConnectionEvent(ZaztiConnectionEvent.ZaztiConnectionStatus.SUCCESS);
        } else {
            String errorMessage = GeofenceErrorMessages.getErrorString(status.getStatusCode());
            PangoLogger.e(TAG, errorMessage);
            PangoLogger.logZaztiAction(TAG, errorMessage);
            postZaztiConnectionEvent(ZaztiConnectionEvent.ZaztiConnectionStatus.GEO_FENCE_ERROR);
        }
    }

    /**
     * Writes one log entry with all loaded settings. Internal logics come before the comma and
     * external ones after, for example "(2,80)(3,60), (2,80)(3,60)".
     */
    private void logMonitorParams() {
        StringBuilder paramsToLog = new StringBuilder();
        paramsToLog.append("movement recognition monitor params are: \n UnDetectedZaztiLog: ").append(mIsUnDetectedZaztiLog).append("\n ZaztiTriggerDistances: ").append(mZaztiTriggerDistances[0]).append(", ").append(mZaztiTriggerDistances[1])
                .append("\n DetectionIntervalsInSec: ").append(mDetectionIntervalsInSec[0]).append(", ").append(mDetectionIntervalsInSec[1])
                .append("\n DetectionMeasurementsNumbers: ").append(mDetectionMeasurementsNumbers[0]).append(", ").append(mDetectionMeasurementsNumbers[1]);

        paramsToLog.append("\n RecognitionLogics: ");
        for (RecognitionLogic recognitionLogic : mRecognitionLogicsInternal) {
            paramsToLog.append("(").append(recognitionLogic.getMeasurements()).append(",").append(recognitionLogic.getMinConfidence()).append(")");
        }
        paramsToLog.append(", ");
        for (RecognitionLogic recognitionLogic : mRecognitionLogicsExternal) {
            paramsToLog.append("(").append(recognitionLogic.getMeasurements()).append(",").append(recognitionLogic.getMinConfidence()).append(")");
        }

        PangoLogger.logZaztiAction(TAG, paramsToLog.toString());
    }

    /**
     * Request id is the car id and the fence number joined by an underscore, so car 57 and fence 2
     * give "57_2". extractGeoNumFromGeoId reads the number back.
     */
    private static String getGeoFenceRequestId(int carId, int geoFenceNum) {
        return String.valueOf(carId) + "_" + String.valueOf(geoFenceNum);
    }

    /**
     * Tears down the current car: removes both fence ids, stops activity updates and its alarm,
     * and clears the started flag in DataManager.
     */
    private void removeGeoFenceAndActivityRecognitionAndCheckToStop(int carId) {
        PangoLogger.logZaztiAction(TAG, "start removing geoFences for carId = " + carId);
        try {
            List<String> geoFencesToRemove = new ArrayList<>();
            // Starts at 1 to match the ids built in createGeoFences with i + 1.
            for (int geoFenceNumIterator = 1; geoFenceNumIterator <= NUM_OF_GEOFENCES; geoFenceNumIterator++) {
                geoFencesToRemove.add(getGeoFenceRequestId(carId, geoFenceNumIterator));
            }
            LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, geoFencesToRemove).setResultCallback(this);
            // Logged right after the asynchronous call is issued; the actual result arrives later
            // in onResult.
            PangoLogger.logZaztiAction(TAG, "removed INNER & OUTER geoFences for carId = " + carId);
        } catch (SecurityException e) {

        }

        // Runs even when removing the fences throws SecurityException, so sampling and the started
        // flag are still cleared.
        removeActivityUpdates();
        PangoLogger.logZaztiAction(TAG, "stopping Zazti service, no parking cars.");
        DataManager.INSTANCE.setZaztiStartedBoolean(false);
    }

    /**
     * Parses a JSON array of logics into the given list. Any exception (missing parameter,
     * non-array JSON or a bad entry) appends the defaults (2,80) and (3,60). Entries parsed before
     * the failure stay in the list ahead of the defaults.
     */
    private void setRecognitionLogics(List<RecognitionLogic> recognitionLogics, String requestString) {
        try {
            String logicsExternal = ParamsProvider.getInstance().getParam(requestString);
            // Expected form is an array of objects such as
            // [{"measures":2,"min_conf":80},{"measures":3,"min_conf":60}].
            JsonArray logicsJsonArray = (JsonArray) new JsonParser().parse(logicsExternal);
            for (int i = 0; i < logicsJsonArray.size(); i++) {
                JsonObject logicsJsonObject = logicsJsonArray.get(i).getAsJsonObject();
                recognitionLogics.add(parseLogicsJson(logicsJsonObject));
            }
        } catch (Exception e) {
            PangoLogger.logZaztiAction(TAG, requestString + " from server is wrong");
            recognitionLogics.add(new RecognitionLogic(2, 80));
            recognitionLogics.add(new RecognitionLogic(3, 60));
        }
    }

    private RecognitionLogic parseLogicsJson(JsonObject logicsJsonObject) {
        // Uses the element's JSON text: a number 2 gives "2" and parses, while a quoted "2" gives
        // "\"2\"" and throws. That exception sends the caller into its fallback.
        int logicMeasurements = Integer.parseInt(logicsJsonObject.get("measures").toString());
        int logicMinConfidence = Integer.parseInt(logicsJsonObject.get("min_conf").toString());
        return new RecognitionLogic(logicMeasurements, logicMinConfidence);
    }

    /**
     * Records one sample and decides on detection. It bumps the counter, stores the time and
     * activity confidences under it, takes the IN_VEHICLE confidence (0 if absent), and calls
     * fireListener when checkForDriving finds a matching logic.
     */
    private void handleActivityRecognitionEvent(ActivityRecognitionEvent event) {
        PangoLogger.logZaztiAction(TAG, "handleActivityRecognitionEvent");
        mDetectionCounter++;
        PangoLogger.logZAZTIBattery(App.getContext());
        PangoLogger.logZaztiAction(TAG, "ActivityRecognitionEvent - " + mDetectionCounter + "#");
        Map<String, String> detectionActivities = new LinkedHashMap<>();
        // Inserted before checkForDriving runs, because that method looks this map up by
        // mDetectionCounter and adds IN_VEHICLE to it.
        mActivityConfidences.put(mDetectionCounter, detectionActivities);
        mMeasurementTimes.put(mDetectionCounter, event.getTime());

        // handle detected activities
        ArrayList<DetectedActivity> detectedActivities = event.getDetectedActivities();

        PangoLogger.logZaztiAction(TAG, "activities detected");
        DetectedActivity inVehicleDetectedActivity = null;
        // If IN_VEHICLE appears more than once, the last occurrence is used.
        for (DetectedActivity da : detectedActivities) {
            String activityString = getActivityString(da.getType());

            // logging
            if (da.getConfidence() >= MIN_CONFIDENCE_FOR_LOG) {
                PangoLogger.logZaztiAction(TAG, activityString + " " + da.getConfidence() + " percent");
            }

            if (da.getType() == DetectedActivity.IN_VEHICLE) {
                inVehicleDetectedActivity = da;
            } else {
                // Non-vehicle activities are kept only in verbose mode. IN_VEHICLE is always
                // added, by checkForDriving.
                if (isVerbose()) {
                    detectionActivities.put(activityString, da.getConfidence() + "");
                }
            }
        }

        int isDrivingConfidence;
        if (inVehicleDetectedActivity == null) {
            PangoLogger.logZaztiAction(TAG, "inVehicle not detected");
            // A sample without IN_VEHICLE is still stored as 0, so it can only satisfy a logic
            // whose minimum confidence is 0.
            isDrivingConfidence = 0;
        } else {
            isDrivingConfidence = inVehicleDetectedActivity.getConfidence();
            PangoLogger.logZaztiAction(TAG, "is the user in a car? " + isDrivingConfidence + " percent");

        }
        if (checkForDriving(isDrivingConfidence)) {
            PangoLogger.logZaztiAction(TAG, "startZaztiScenario() - DRIVING DETECTED");
            // Notifies the listener through the base class for every sample on which a logic
            // matches.
            fireListener();
        } else {
            PangoLogger.logZaztiAction(TAG, "not starting Zazti scenario cause no recognition logic was fired");
        }

        PangoLogger.logZaztiAction(TAG, "mLastGeoFenceFiredNum = " + mLastGeoFenceFiredNum);
    }

    /**
     * Appends the sample, picks the logic list by fence (1 gives internal, any other value gives
     * external) and tries the logics in list order; the first match wins. Example with confidences
     * [85, 70, 90] and logics (2,80),(3,60): (2,80) counts 85 and 90, so 2 ≥ 2 and it returns
     * true. With [85, 70], (2,80) counts 1 and (3,60) counts 2, so it returns false.
     */
    private boolean checkForDriving(int isDrivingConfidence) {
        mIsDrivingConfidences.add(isDrivingConfidence);
        Map<String, String> detectionActivities = mActivityConfidences.get(mDetectionCounter); // for debugging only
        detectionActivities.put(getActivityString(DetectedActivity.IN_VEHICLE), isDrivingConfidence + ""); //adding IN_VEHICLE to sub json

        List<RecognitionLogic> recognitionLogics;

        switch (mLastGeoFenceFiredNum) {
            case 1: // inner geo fence => use internal recognition logic
                recognitionLogics = mRecognitionLogicsInternal;
                break;
            default: // outer geo fence => use external recognition logic
                recognitionLogics = mRecognitionLogicsExternal;
                break;
        }

        for (RecognitionLogic recognitionLogic : recognitionLogics) {
            PangoLogger.logZaztiAction(TAG, "checking recognitionLogic: measurements = " + recognitionLogic.getMeasurements() + ", minConfidence = " + recognitionLogic.getMinConfidence());

            int minConfidence = recognitionLogic.getMinConfidence();
            int goodMeasurementsCounter = 0;

            // Counts over every sample since the last requestActivityUpdates, not over a sliding
            // window.
            for (int measurementConfidence : mIsDrivingConfidences) {
                if (measurementConfidence >= minConfidence) {
                    goodMeasurementsCounter++;
                }
            }
            PangoLogger.logZaztiAction(TAG, goodMeasurementsCounter + " good measurements from " + recognitionLogic.getMeasurements() + " required");

            if (goodMeasurementsCounter >= recognitionLogic.getMeasurements()) {
                mFiredRecognitionLogic = recognitionLogic;
                return true;
            }
        }
        return false;
    }

    /**
     * Only EXIT transitions start sampling. ENTER transitions, including initial triggers at
     * registration, are only logged.
     */
    private void handleGeoFenceEvent(ZaztiGeoFenceEvent gfe) {

        PangoLogger.logZaztiAction(TAG, "handleGeoFenceEvent: " + gfe.getTransitionTypeCode());

        if (gfe.getTransitionTypeCode() == Geofence.GEOFENCE_TRANSITION_EXIT) {
            // The fence number is persisted so that later onEvent calls, which reload it from
            // DataManager, keep using this fence.
            mLastGeoFenceFiredNum = extractGeoNumFromGeoId(gfe.getGeoFenceId());
            DataManager.INSTANCE.setLatestGeoFenceTypeInt(mLastGeoFenceFiredNum);
            handleExitFromParkingGeoFence();
        }
    }

    /**
     * Public entry point that starts a sampling window. mLastGeoFenceFiredNum must already hold 1
     * or 2, because requestActivityUpdates indexes the settings arrays with it minus 1.
     */
    public void handleExitFromParkingGeoFence() {
        PangoLogger.logZaztiAction(TAG, "handleExitFromParkingGeofence for geoFenceNum = " + mLastGeoFenceFiredNum);
        requestActivityUpdates();
    }

    /**
     * Turns three geofence status codes into log text; any other code is reported as unknown.
     */
    private static class GeofenceErrorMessages {
        public static String getErrorString(int errorCode) {
            switch (errorCode) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    return "geofence not available";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    return "geofence not available - TOO_MANY_GEOFENCES";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    return "too many pending intents - TOO_MANY_PENDING_INTENTS";
                default:
                    return "unknown geofence error";
            }
        }
    }

    /**
     * Opens a sampling window. It clears the counter and all measurement state, asks for updates
     * at the fence's interval, and sets an alarm for interval × samples. Example for fence 2 with
     * 20 s and 10 samples: 20000 ms interval, 200000 ms window, alarm at now + 200 s.
     */
    public void requestActivityUpdates() {

        PangoLogger.logZaztiAction(TAG, "requestActivityUpdates");

        mDetectionCounter = 0; // starting to count how many measurements so far from the activity recognition
        mActivityConfidences.clear();
        mIsDrivingConfidences.clear();
        mMeasurementTimes.clear();

        // Converts seconds to milliseconds; the array index is the fence number minus 1.
        long detectionIntervals = mDetectionIntervalsInSec[mLastGeoFenceFiredNum - 1] * 1000; // from sec to millisec.
        long detectionMeasurements = mDetectionMeasurementsNumbers[mLastGeoFenceFiredNum - 1];
        long timeForActivityUpdates = detectionIntervals * detectionMeasurements;

        PangoLogger.logZaztiAction(TAG, "requesting activity updates for " + (timeForActivityUpdates / 1000) + " sec"); // divide by 1000 to get sec

        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                mGoogleApiClient,
                detectionIntervals, // in millisec
                getActivityDetectionPendingIntent()
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                PangoLogger.logZaztiAction(TAG, "requestActivityUpdates() - success? " + status.isSuccess());

                // Persists whether updates are active, so a failed request leaves the flag false.
                setZaztiActivityUpdatesStatus(status.isSuccess());

                PangoLogger.logZaztiAction(TAG, "shared preferences - activity updates? " + getZaztiActivityUpdatesStatus());
            }
        });

        // The alarm is set right away and does not wait for the request result.
        handleActivityUpdatesAlarm(true, timeForActivityUpdates);

    }

    /**
     * The same intent and request code 3921 are used both to set and to cancel, so cancel matches
     * the alarm set earlier. Setting again with an equal PendingIntent replaces the earlier alarm,
     * and RTC_WAKEUP wakes the device when it fires.
     */
    private void handleActivityUpdatesAlarm(boolean startAlarm, long timeForActivityUpdates) {
        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent stopActivityUpdatesIntent = new Intent(App.getContext(), StopActivityUpdatesAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 3921, stopActivityUpdatesIntent, 0);

        if (startAlarm) {
            PangoLogger.logZaztiAction(TAG, "setting activity updates alarm");
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeForActivityUpdates, pendingIntent); // set alarm for when time passed, cancel activity updates
        } else {
            PangoLogger.logZaztiAction(TAG, "canceling activity updates alarm");
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * End of the sampling window, delivered through the bus. It stops updates and its alarm, then
     * may send the exit report.
     */
    public void onEvent(ActivityAlarmEvent alarmEvent) {
        PangoLogger.i(TAG, "EventBus - ActivityAlarmEvent");
        removeActivityUpdates();
        handleUnDetectedZaztiEvent();
    }

    @Override
    public JsonObject getTriggeringCause() {
        // Extends the base cause with geoNum such as "2(1000)" (the base radius without accuracy),
        // the fired logic such as "2,80", and the measurements.
        JsonObject json = super.getTriggeringCause();
        json.addProperty("geoNum", mLastGeoFenceFiredNum + "(" + mZaztiTriggerDistances[mLastGeoFenceFiredNum - 1] + ")");
        if (mFiredRecognitionLogic != null) {
            json.addProperty("recognitionLogic", mFiredRecognitionLogic.getMeasurements() + "," + mFiredRecognitionLogic.getMinConfidence());
        }

        addMeasurementsKeyToZaztiRecognitionString(json);

        return json;
    }

    /**
     * In verbose mode, adds an array with one object per sample holding its time and activity
     * confidences. Otherwise it adds only the in-vehicle list as text, for example "[0, 45, 85]".
     */
    private void addMeasurementsKeyToZaztiRecognitionString(JsonObject json) {
        if (isVerbose()) {
            // measurements
            JsonArray measurementsJsonArray = new JsonArray();

            Set<Integer> detectionsKeySet = mActivityConfidences.keySet();

            for (Integer detection : detectionsKeySet) {
                JsonObject measurementJsonObject = new JsonObject();
                measurementJsonObject.addProperty("time", mMeasurementTimes.get(detection));
                Map<String, String> activitiesKeySet = mActivityConfidences.get(detection);
                Set<String> activities = activitiesKeySet.keySet();
                for (String activity : activities) {
                    String confidence = activitiesKeySet.get(activity);
                    measurementJsonObject.addProperty(activity, confidence);
                }
                measurementsJsonArray.add(measurementJsonObject);
            }

            json.add("measurements", measurementsJsonArray);

        } else {
            json.addProperty("measurements", mIsDrivingConfidences.toString());
        }
    }

    /**
     * Reuses the triggering cause as the report body, marks it as an outer-fence exit and drops
     * the recognitionLogic key.
     */
    private String getExitFromGeofenceString() {
        JsonObject zaztiRecognitionStringForServer = getTriggeringCause();
        zaztiRecognitionStringForServer.addProperty("action", "Exit from Ext. Geofence");
        zaztiRecognitionStringForServer.remove("recognitionLogic");
        return zaztiRecognitionStringForServer.toString();
    }

    /**
     * Sends the exit report only when the server flag is on, the window came from fence 2, and the
     * persisted counter is below MAX_EXIT_GEOFENCE_REPORTS. The counter is incremented after each
     * send.
     */
    private void handleUnDetectedZaztiEvent() {
        if (mIsUnDetectedZaztiLog) {
            if (mLastGeoFenceFiredNum == 2) {
                if (DataManager.INSTANCE != null) {

                    if (DataManager.INSTANCE.getZaztiExitGeofenceReportsCounter() < MAX_EXIT_GEOFENCE_REPORTS) {
                        PangoLogger.logZaztiAction(TAG, "handling UnDetectedZaztiEvent for fired geoFence num " + mLastGeoFenceFiredNum);

                        NetworkManager.INSTANCE.sendZaztiLogExitExternalGeoFence(mZaztiParams.getCarNum(), mZaztiParams.getAccountId(), mZaztiParams.getTransactionId(), getExitFromGeofenceString());
                        DataManager.INSTANCE.incrementZaztiExitGeofenceReportsCounter();
                    } else {
                        PangoLogger.logZaztiAction(TAG, "NOT handling UnDetectedZaztiEvent cause we reported already too many times");
                    }
                } else {
                    PangoLogger.logZaztiAction(TAG, "NOT handling UnDetectedZaztiEvent - DataManager.INSTANCE = null");

                }
            } else {
                PangoLogger.logZaztiAction(TAG, "NOT handling UnDetectedZaztiEvent for fired geoFence num " + mLastGeoFenceFiredNum);
            }
        } else {
            PangoLogger.logZaztiAction(TAG, "NOT handling UnDetectedZaztiEvent cause there is no requirement from server");
        }
    }

    /**
     * Stops updates using a PendingIntent built exactly as in the request, so the two match. The
     * status stores the negation of success, so the flag stays true if removal failed. The alarm
     * is cancelled as well.
     */
    public void removeActivityUpdates() {
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
                mGoogleApiClient,
                getActivityDetectionPendingIntent()
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                PangoLogger.logZaztiAction(TAG, "removeActivityUpdates() - success? " + status.isSuccess());

                setZaztiActivityUpdatesStatus(!status.isSuccess());

                PangoLogger.logZaztiAction(TAG, "shared preferences - activity updates? " + getZaztiActivityUpdatesStatus());
            }
        });

        handleActivityUpdatesAlarm(false, 0);
    }

    /**
     * Static accessors over the persisted activity updates flag in DataManager.
     */
    public static boolean getZaztiActivityUpdatesStatus() {
        return DataManager.INSTANCE.getZaztiActivityUpdatesStatus();
    }

    public static void setZaztiActivityUpdatesStatus(boolean status) {
        DataManager.INSTANCE.setZaztiActivityUpdatesStatus(status);
    }

    /**
     * A fixed request code 6820 with the same target means every call yields a matching
     * PendingIntent, which is what lets removeActivityUpdates cancel the request made in
     * requestActivityUpdates.
     */
    public static PendingIntent getActivityDetectionPendingIntent() {
        Intent intent = new Intent(App.getContext(), DetectedActivitiesIntentService.class);
        return PendingIntent.getService(App.getContext(), 6820, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Maps a DetectedActivity type to its localized name. Types not listed use a formatted string
     * that includes the numeric type.
     */
    private static String getActivityString(int detectedActivityType) {
        Resources resources = App.getContext().getResources();
        switch (detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                return resources.getString(R.string.on_bicycle);
            case DetectedActivity.ON_FOOT:
                return resources.getString(R.string.on_foot);
            case DetectedActivity.RUNNING:
                return resources.getString(R.string.running);
            case DetectedActivity.IN_VEHICLE:
                return resources.getString(R.string.in_vehicle);
            case DetectedActivity.STILL:
                return resources.getString(R.string.still);
            case DetectedActivity.TILTING:
                return resources.getString(R.string.tilting);
            case DetectedActivity.WALKING:
                return resources.getString(R.string.walking);
            case DetectedActivity.UNKNOWN:
                return resources.getString(R.string.unknown);
            default:
                return resources.getString(R.string.unidentifiable_activity, detectedActivityType);
        }
    }

    //region GeoFence
    private void GeoFenceHandler(int carId, Location location, long parkingDurationTime) {

        // Registers both fences for the car. The request result goes to onResult, a
        // SecurityException posts GEO_FENCE_ERROR, and a disconnected client only logs and skips.
        PangoLogger.logZaztiAction(TAG, "GeoFenceHandler");

        if (mGoogleApiClient.isConnected()) {

            try {
                LocationServices.GeofencingApi.addGeofences(
                        mGoogleApiClient,
                        getGeoFencingRequest(carId, location, parkingDurationTime),
                        getGeoFencePendingIntent(carId)
                ).setResultCallback(this);
            } catch (SecurityException e) {
                PangoLogger.logZaztiAction(TAG, "GeoFenceHandler - missing location permission: " + e.getMessage());
                postZaztiConnectionEvent(ZaztiConnectionEvent.ZaztiConnectionStatus.GEO_FENCE_ERROR);
            }

        } else {
            PangoLogger.logZaztiAction(TAG, "GeoFenceHandler - mGoogleApiClient.isConnected() == false");
        }
    }

    /**
     * Fixed request code 8205 with FLAG_UPDATE_CURRENT means a later call replaces the CAR_ID
     * extra of the existing PendingIntent, so transitions carry the latest car id.
     */
    public static PendingIntent getGeoFencePendingIntent(int carId) {
        Intent intent = new Intent(App.getContext(), GeoFenceTransitionsReceiver.class);
        intent.putExtra("CAR_ID", carId); // assumption: one parking car at a time.
        return PendingIntent.getBroadcast(App.getContext(), 8205, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Initial ENTER and EXIT triggers make the fences report at registration time if the device is
     * already inside or outside them.
     */
    private GeofencingRequest getGeoFencingRequest(int carId, Location location, long parkingDurationTime) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(createGeoFences(carId, location, parkingDurationTime));
        return builder.build();
    }

    /**
     * Builds fences 1 and 2 around the car, each with radius = base distance + location accuracy.
     * With an accuracy of 15 m and default settings the radii are 115 m and 1015 m.
     */
    private ArrayList<Geofence> createGeoFences(int carId, Location location, long parkingDurationTime) {
        ArrayList<Geofence> geofenceList = new ArrayList<>();

        //String.format converts to 2 digit string with leading zero for single digit(H, m , s).
        String parkingEndTimeStr =
                String.format("%02dH, %02dm, %02ds",
                        TimeUnit.MILLISECONDS.toHours(parkingDurationTime),
                        TimeUnit.MILLISECONDS.toMinutes(parkingDurationTime)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(parkingDurationTime)),
                        TimeUnit.MILLISECONDS.toSeconds(parkingDurationTime)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(parkingDurationTime))
                );

        // parkingEndTimeStr splits the duration into hours, minutes and seconds: 3725000 ms gives
        // 1 h, 62 − 60 = 2 m and 3725 − 3720 = 5 s, so "01H, 02m, 05s".
        PangoLogger.logZaztiAction(TAG, "creating a geoFence from user location accuracy(" + location.getAccuracy() + ") (" + location.getLatitude()
                + "," + location.getLongitude() + ") with Inner radius(meter) = " + (mZaztiTriggerDistances[0] + location.getAccuracy())
                + ") with Outer radius(meter) = " + (mZaztiTriggerDistances[1] + location.getAccuracy())
                + ", Parking/GeoFence ends in: " + parkingEndTimeStr);

        // Array index i becomes fence number i + 1 in the request id, giving "carId_1" for the
        // inner fence and "carId_2" for the outer one.
        for (int i = 0; i < NUM_OF_GEOFENCES; i++) {
            geofenceList.add(getGeoFenceObject(
                    getGeoFenceRequestId(carId, i + 1),
                    location,
                    parkingDurationTime,
                    mZaztiTriggerDistances[i] + location.getAccuracy())
            );
        }
        return geofenceList;
    }

    /**
     * Each fence expires after the parking duration and reports both enter and exit transitions.
     */
    private Geofence getGeoFenceObject(String geoFenceRequestId, Location location, long parkingDurationTime, float zaztiTriggerDistance) {
        PangoLogger.logZaztiAction(TAG, "Build GeoFence object id:" + geoFenceRequestId);
        return new Geofence.Builder()
                .setRequestId(geoFenceRequestId)
                        /*Circular region around location of the car.*/
                .setCircularRegion(location.getLatitude(), location.getLongitude(), zaztiTriggerDistance)
                .setExpirationDuration(parkingDurationTime)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * Returns the number after the first underscore, so "57_2" gives 2. A non-numeric suffix
     * throws NumberFormatException.
     */
    private static int extractGeoNumFromGeoId(String geoFenceId) {
        return Integer.valueOf(geoFenceId.substring(geoFenceId.indexOf("_") + 1));
    }

    /**
     * Posts the connection status on the shared bus for subscribers of ZaztiConnectionEvent.
     */
    private void postZaztiConnectionEvent(ZaztiConnectionEvent.ZaztiConnectionStatus connectionStatus) {
        ZaztiConnectionEvent errorEvent = new ZaztiConnectionEvent(connectionStatus);
        mBus.post(errorEvent);
    }
    //endregion
}
