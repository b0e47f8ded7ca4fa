/*
 * Runs a foreground Android service that reports the device's location to a police server in a
 * loop of requests. A start intent reads the account extras, takes a partial wake lock, shows an
 * ongoing notification and asks the server for a session key and a stop-tracking id. When that
 * succeeds, the service connects the fused location client and sends a first report with no token.
 * Each report's response carries a token, and the next report is scheduled with that token after
 * the tracking interval, until the server returns the stop-tracking id. Failures are either
 * retried on a fixed delay up to a limit or end the service, and start, stop, location and GPS
 * changes are posted on the default EventBus.
 */
package com.talberel.pangoandroid.police;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.data.PangoParamsValidator;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.NetworkManager;
import com.talberel.pangoandroid.managers.PoliceGpsStatusChanges;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PoliceService extends Service implements PoliceLocationListener {

    // ******************* static: **************************

    private static EventBus mBus;
    public static final String TAG = PoliceService.class.getSimpleName();

    /**
     * Values of mCurrentState. onStartCommand compares against them so that a repeated start or
     * terminate intent is ignored, while a start that follows a terminate, or the reverse, still
     * goes through.
     */
    public static final int REPORT_IDLE = 0;
    public static final int REPORT_START_REQUESTED = 1;
    public static final int REPORT_STOP_REQUESTED = 2;


    /**
     * location report action sent with the stop tracking token
     */
    public static final int POLICE_SEND_LOCATION_ACTION_STOP = 0;
    /**
     * location report action sent with the first report of a session (no token yet)
     */
    public static final int POLICE_SEND_LOCATION_ACTION_START = 1;
    /**
     * location report action sent with every following report
     */
    public static final int POLICE_SEND_LOCATION_ACTION_CONTINUE = 2;

    /**
     * how many times to try the server again on a fail event before giving up
     */
    public static final int SERVER_ERROR_TRIES = 5;

    /**
     * when server failed, how many milliseconds to wait before calling again
     */
    public static final int SERVER_ERROR_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * action that comes with the police service start initiation action
     */
    public static final String POLICE_SERVICE_START = "POLICE_SERVICE_START";
    /**
     * action that comes with the police service termination action
     */
    public static final String POLICE_SERVICE_TERMINATE = "POLICE_SERVICE_TERMINATE";

    /**
     * an action that user presses when choosing to open pango in foreground again
     */
    public static final String POLICE_SERVICE_MAIN_ACTION = "POLICE_SERVICE_MAIN_ACTION";

    /**
     * Request type codes passed to handlePoliceError and handleGlobalError; both codes currently
     * lead to the same retry path.
     */
    public static final int POLICE_REQUEST_START_SESSION = 1;
    public static final int POLICE_REQUEST_SEND_LOCATION = 2;

    /**
     * Id of the ongoing notification passed to startForeground.
     */
    public static final int POLICE_SERVICE_NOTIFICATION_ID = 100;

    /**
     * Intent extra keys read in initService with Bundle.getInt, so an absent key yields 0.
     */
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String ACCOUNT_DEFAULT_DRIVER_ID = "ACCOUNT_DEFAULT_DRIVER_ID";

    // ******************* instance: **************************

    /**
     * singleton of object
     */
    private static PoliceService mInstance = null;

    /**
     * Partial wake lock that keeps the CPU running while reports are sent with the screen off; it
     * is acquired in initService and released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * whether {@link PoliceService} is live or not
     */
    public static boolean isInstanceCreated() {
        // True from onCreate until onDestroy clears the static instance.
        return mInstance != null;
    }


    /**
     * Null until the start-session response arrives; while it is null, sendPoliceTracking sends
     * nothing and schedules nothing, so the report loop stops.
     */
    private String mSessionKey;
    /**
     * Server-given token meaning "stop". getAction maps it to the STOP action, and a response
     * echoing it ends the service.
     */
    private String mStopTrackingId;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set only just before connecting after a session start, so onConnected registers for location
     * updates only when a session asked for them.
     */
    private boolean mRequestedConnection;
    private String mLastToken;
    /**
     * Last non-null fix; it stays null until the first fix and is sent to the server as is.
     */
    private Location mLocation;
    private String mLocationDate;
    /**
     * Delay between reports in milliseconds, and also the location update interval.
     */
    private long mTrackingInterval;
    private Handler mSendPoliceTrackingHandler;
    private int mAccountId;
    private int mAccountDefaultDriverId;
    private PoliceGpsStatusChanges mGpsStatusChanges;
    private int mCurrentState;
    /**
     * Set once a start-session response arrives without a pending stop; userStoppedReport sends
     * the stop token only after this is true.
     */
    private boolean mIsSessionStartedSuccessfully;


    /**
     * Handler object to make intervals between server calls in case an error encountered
     */
    Handler mTryAgainHandler;
    /**
     * retries the request through {@link #serverFailListener}
     */
    Runnable mTryAgainRunnable;
    /**
     * implements {@link IServerFail}. implements what needs action on server fail
     */
    IServerFail serverFailListener;
    /**
     * amount of times server encountered a problem
     */
    private int mServerErrorCounter = 0;


    /**
     * for internal use only
     */
    private interface IServerFail {
        /**
         * Run by mTryAgainRunnable after the retry delay.
         */
        void onTryAgain();

        /**
         * Run once the retry limit is reached.
         */
        void onFinallyFailed();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * retries are posted on that thread.
     */
    public PoliceService() {
        mTryAgainHandler = new Handler();
        mTryAgainRunnable = new Runnable() {
            public void run() {
                serverFailListener.onTryAgain();
            }
        };
        serverFailListener = new IServerFail() {
            @Override
            public void onTryAgain() {
                PangoLogger.logPoliceAction(TAG, "onTryAgain");
                // A retry always re-sends the start-session request, whichever request failed.
                startPoliceSession();
            }

            @Override
            public void onFinallyFailed() {
                PangoLogger.logPoliceAction(TAG, "onFinallyFailed.. end police session");

                endService();
            }
        };
        mRequestedConnection = false;
        mCurrentState = REPORT_IDLE;
    }


    @Override
    public void onCreate() {
        PangoLogger.logPoliceAction(TAG, "PoliceService - onCreate");
        super.onCreate();
        // sendPoliceTracking checks this static reference, so once onDestroy clears it, late
        // callbacks stop sending reports.
        mInstance = this;
        mBus = EventBus.getDefault();
        mSendPoliceTrackingHandler = new Handler();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; acquired in initService.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Pango");

        getParamsFromServer();
        createGoggleApiClient();
        mGpsStatusChanges = new PoliceGpsStatusChanges(this);
        // Listens for location provider changes; it is unregistered in onDestroy.
        registerReceiver(mGpsStatusChanges, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    /**
     * get params of tracking interval from server
     */
    private void getParamsFromServer() {
        // The server parameter is in seconds as a float, with a default of 3; for example 2.5
        // becomes 2500 ms, and the cast drops any fraction of a millisecond.
        mTrackingInterval = (long) (1000 * ParamsProvider.getInstance().getParamFloat("policeTrackingTimeDuration", 3));
        PangoLogger.logPoliceAction(TAG, "tracking interval = " + mTrackingInterval);
    }

    /**
     * create google api client to get GPS location
     */
    private void createGoggleApiClient() {
        PangoLogger.logPoliceAction(TAG, "creating google api client");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // A connection that no session requested is ignored, and the flag is
                        // cleared afterwards so a later reconnect does not register updates again.
                        if (mRequestedConnection) {
                            PangoLogger.logPoliceAction(TAG, "connected to google play");
                            requestUpdates(mTrackingInterval);
                        } else {
                            PangoLogger.logPoliceAction(TAG, "connected to google play without a request. ignoring.");
                        }
                        mRequestedConnection = false;
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        PangoLogger.logPoliceAction(TAG, "connection suspendend. i = " + i);
                        // Losing the location client ends reporting entirely rather than waiting
                        // to reconnect.
                        endService();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        PangoLogger.logPoliceAction(TAG, "connection failed " + result.getErrorCode());
                        mRequestedConnection = false;
                        endService();
                    }
                })
                .build();
    }

    /**
     * main function here - responds to service start requests and stop requests from UI
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an intent with no action, is only logged.
        if (intent != null) {
            PangoLogger.logPoliceAction(TAG, "onStartCommand - received start foreground intent");
            String action = intent.getAction();
            if (action != null) {
                if (intent.getAction().equals(POLICE_SERVICE_START)) {
                    // Setting the state before initService means a second start intent that
                    // arrives while a session is running does nothing.
                    if (mCurrentState != REPORT_START_REQUESTED) {
                        mCurrentState = REPORT_START_REQUESTED;
                        initService(intent);
                    }
                } else if (intent.getAction().equals(POLICE_SERVICE_TERMINATE)) {
                    // If a session has not started yet, userStoppedReport ignores the request, but
                    // the state set here lets the pending start response send the stop instead.
                    if (mCurrentState != REPORT_STOP_REQUESTED) {
                        mCurrentState = REPORT_STOP_REQUESTED;
                        userStoppedReport();
                    }
                }
            } else {
                PangoLogger.logPoliceAction(TAG, "onStartCommand - action is NULL");
            }
        } else {
            PangoLogger.logPoliceAction(TAG, "onStartCommand - intent is NULL");
        }
        // The system will not recreate the service after killing it, so reporting resumes only on
        // a new start intent.
        return START_NOT_STICKY;
    }

    /**
     * initiate service - read account extras, hold the wake lock, go foreground and start a police session
     */
    private void initService(Intent intent) {
        // Without extras, the previous account ids are kept, which are 0 on the first start.
        Bundle extrasBundle = intent.getExtras();
        if (extrasBundle != null) {
            mAccountId = extrasBundle.getInt(ACCOUNT_ID);
            mAccountDefaultDriverId = extrasBundle.getInt(ACCOUNT_DEFAULT_DRIVER_ID);
        }
        // Wake locks are reference counted by default, and onDestroy releases only once, so the
        // lock is acquired at most once here.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // The service goes foreground before the network request is made.
        startServiceOnForeground();
        startPoliceSession();
    }

    /**
     * send start session request to server
     */
    private void startPoliceSession() {
        try {
            NetworkManager.INSTANCE.startPoliceSession(0, mAccountId, mAccountDefaultDriverId, new IPoliceStartSessionRequestListener() {
                @Override
                public void onPoliceStartSessionResponse(String sessionKey, String stopTrackingId) {
                    PangoLogger.logPoliceAction(TAG, "onPoliceStartSessionResponse. sessionKey = " + sessionKey + ", stopTrackingId = " + stopTrackingId);
                    mSessionKey = sessionKey;
                    mStopTrackingId = stopTrackingId;
                    // A stop arrived while the start request was in flight. The new server session
                    // is closed with its stop token, and no location client is started; passing
                    // false lets the response end the service when the server echoes the stop id.
                    if (mCurrentState == REPORT_STOP_REQUESTED) {
                        PangoLogger.logPoliceAction(TAG, "stop was requested before session started. sending police stop tracking ID");
                        sendPoliceTracking(mStopTrackingId, false);
                        return;
                    }
                    mRequestedConnection = true;
                    // start google api if not already
                    if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }
                    // From here on, user stop requests are honoured directly by userStoppedReport.
                    mIsSessionStartedSuccessfully = true;
                    mBus.post(new PoliceEvent.PoliceStartedReportEvent());

                    // A null token makes getAction choose START for this first report.
                    sendPoliceTracking(null);
                }

                @Override
                public void onPoliceError(PoliceErrorResponse.PoliceError err) {
                    handlePoliceError(POLICE_REQUEST_START_SESSION, err);
                }

                @Override
                public void onError(CommError err, Object data) {
                    PangoLogger.logPoliceAction(TAG, "startPoliceSession - onError");
                    handleGlobalError(POLICE_REQUEST_START_SESSION);
                }
            });
        } catch (PangoParamsValidator.ParamsValidationException e) {
            PangoLogger.logPoliceAction(TAG, "startPoliceSession - ParamsValidationException : " + e.getMessage());
            // Invalid request parameters are not retried; the service stops.
            endService();
        }
    }


    /**
     * called when location changed from google api, even if location not received from google api (location will be NULL)
     */
    @Override
    public void onLocationChanged(Location location) {
        PangoLogger.logPoliceAction(TAG, "onLocationChanged");
        // A null location leaves the previous fix in place, but the event is still posted with
        // null.
        onGetLocation(location);
        PoliceEvent event = new PoliceEvent.PoliceLocationChangedEvent(location);
        mBus.post(event);

    }

    @Override
    public void onGpsStatusChanged(boolean on) {
        PangoLogger.logPoliceAction(TAG, "onGpsStatusChanged");
        PoliceEvent event = new PoliceEvent.PoliceGpsStatusChangedEvent(on);
        mBus.post(event);
    }


    /**
     * set interval to recieve GPS updates
     */
    private void requestUpdates(long intervalMs) {
        // Interval and fastest interval are set to the same value, so updates arrive no more often
        // than the report interval.
        LocationRequest locationRequest = new LocationRequest();
        PangoLogger.logPoliceAction(TAG, "setting location update rate to: " + intervalMs + " milliseconds");
        locationRequest.setInterval(intervalMs);
        locationRequest.setFastestInterval(intervalMs);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // If the client is not connected, nothing is registered and no error is raised.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    /**
     * called from onLocationChanged
     */
    private void onGetLocation(Location location) {
        if (location != null) {
            mLocation = location;
            setLocationDate();
        }
    }

    /**
     * called from onStartCommand if action = {@link #POLICE_SERVICE_TERMINATE}
     */
    private void userStoppedReport() {
        // A stop before the first successful session start is dropped here; onStartCommand's state
        // covers that case through the start response instead.
        if(mIsSessionStartedSuccessfully) {
            PangoLogger.logPoliceAction(TAG, "user stopped report. sending police stop tracking ID");
            sendPoliceTracking(mStopTrackingId, false);
        } else {
            PangoLogger.logPoliceAction(TAG, "user stopped report but session not yet started - ignore this request");
        }
    }

    /**
     * set last date to use when sending police tracking request to server
     */
    private void setLocationDate() {
        // US locale keeps the digits ASCII, and the default time zone gives device local time. The
        // stamp is when the fix was received here, not the fix's own time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        mLocationDate = sdf.format(new Date()) + "";
    }

    /**
     * Normal reports go through here, so their responses drive the next report.
     */
    private void sendPoliceTracking(String token) {
        sendPoliceTracking(token, false);
    }


    /**
     * send police tracking request to server
     *
     * @param token
     * @param stopPoliceSession - whether this request stops a previous session, in which case its result is ignored
     */
    private void sendPoliceTracking(String token, final boolean stopPoliceSession) {
        // The instance is null after onDestroy, so responses that arrive after destruction do not
        // restart the loop.
        if (mInstance != null) {
            int action = getAction(token);
            PangoLogger.logPoliceAction(TAG, "sendPoliceTracking. action = " + action);
            // With no fix yet, the report still carries the current time as its date.
            if (mLocationDate == null) {
                setLocationDate();
            }
            try {
                if (mSessionKey == null) {
                    PangoLogger.logPoliceAction(TAG, "sendPoliceTracking. mSessionKey = null");

                } else {
                    NetworkManager.INSTANCE.sendReportToPolice(0, mAccountId, mAccountDefaultDriverId, mSessionKey, token, mLocation, mLocationDate, action, new IPoliceSendLocationRequestListener() {
                        @Override
                        public void onPoliceSendLocationResponse(String token, long requestTime) {
                            // Responses to a stop sent while restarting a session are ignored, so
                            // they neither end the service nor schedule another report.
                            if (!stopPoliceSession) {
                                PangoLogger.logPoliceAction(TAG, "onPoliceSendLocationResponse. token = " + token + ", duration = " + requestTime + " ms");
                                mLastToken = token;
                                // Only a successful location response resets the retry counter.
                                mServerErrorCounter = 0;
                                if (mLastToken.equals(mStopTrackingId)) {
                                    PangoLogger.logPoliceAction(TAG, "token is equal to stopTrackingToken. End police session!");
                                    endService();
                                } else {
                                    // The request's own duration is subtracted so reports stay
                                    // about one interval apart. With a 3000 ms interval, a 1200 ms
                                    // request schedules the next one in 1800 ms, and a 3500 ms
                                    // request schedules it at once.
                                    long startInMilliseconds = requestTime < mTrackingInterval ? mTrackingInterval - requestTime : 0;
                                    // The runnable captures this token, so the next report sends
                                    // the token of this response.
                                    mSendPoliceTrackingHandler.postDelayed(new SendPoliceTrackingRunnable(mLastToken), startInMilliseconds);
                                }
                            } else {
                                PangoLogger.logPoliceAction(TAG, "previous police session has terminated");
                            }
                        }

                        @Override
                        public void onPoliceError(PoliceErrorResponse.PoliceError err) {
                            if (!stopPoliceSession) {
                                handlePoliceError(POLICE_REQUEST_SEND_LOCATION, err);
                            }
                        }

                        @Override
                        public void onError(CommError err, Object data) {
                            PangoLogger.logPoliceAction(TAG, "sendReportToPolice - onError");
                            if (!stopPoliceSession) {
                                handleGlobalError(POLICE_REQUEST_SEND_LOCATION);
                            }
                        }
                    });
                }

            } catch (PangoParamsValidator.ParamsValidationException e) {
                PangoLogger.logPoliceAction(TAG, "sendPoliceTracking - ParamsValidationException : " + e.getMessage());
                endService();
            }

        } else {
            PangoLogger.logPoliceAction(TAG, "stop sending police tracking.. mInstance is NULL");
        }
    }

    private void handlePoliceError(int requestType, PoliceErrorResponse.PoliceError err) {
        PangoLogger.logPoliceAction(TAG, "got PoliceError: " + err.getValue());
        // Parameter and runtime errors are retried. A bad session key or empty token starts a new
        // session directly. A bad token first stops the old session and then starts a new one. Any
        // other error ends the service.
        switch (err) {
            case IllegalParams:
            case PangoRuntimeException:
                handleGlobalError(requestType);
                break;
            case IllegalSessionKeyOrEmptyToken:
                restartSession(false);
                break;
            case IllegalToken:
                restartSession(true);
                break;
            default:
                endService();
        }
    }

    /**
     * Both request types take the same retry path, which always restarts the session.
     */
    private void handleGlobalError(int requestType) {
        if (requestType == POLICE_REQUEST_SEND_LOCATION) {
            tryAgainOnError(serverFailListener);
        } else if (requestType == POLICE_REQUEST_START_SESSION) {
            tryAgainOnError(serverFailListener);
        }
    }

    /**
     * try to make the request again with Server. try only for a limited amount of times
     *
     * @param listener - listener that needs to implement what happens when server fail:
     */
    private void tryAgainOnError(IServerFail listener) {
        PangoLogger.logPoliceAction(TAG, "tryAgainOnError()");
        // The counter is incremented before the check. With a limit of 5, failures 1 to 4 each
        // schedule a retry after 10 s, and the 5th resets the counter and gives up.
        mServerErrorCounter++;
        if (mServerErrorCounter < SERVER_ERROR_TRIES) {
            PangoLogger.logPoliceAction(TAG, "tryAgainOnError() - mServerErrorCounter < SERVER_ERROR_TRIES == true. postDelayed mTryAgainRunnable");
            mTryAgainHandler.postDelayed(mTryAgainRunnable, SERVER_ERROR_INTERVAL_IN_MILLISECONDS);
        } else {
            PangoLogger.logPoliceAction(TAG, "request failed many times.. not trying anymore");
            mServerErrorCounter = 0;
            listener.onFinallyFailed();
        }
    }

    /**
     * start a new police session
     *
     * @param stopPreviousSession - if true, first send police tracking with stop tracking id on previous session,
     *                            and then start a new session
     */
    private void restartSession(boolean stopPreviousSession) {
        PangoLogger.logPoliceAction(TAG, "restart police session." + (stopPreviousSession ? " stopping previous session" : ""));
        if (stopPreviousSession) {
            // The stop is sent with stopPoliceSession true, so its outcome is ignored, and the new
            // session starts without waiting for it.
            sendPoliceTracking(mStopTrackingId, true);
        }

        startPoliceSession();
    }

    private void endService() {
        // Listeners are told reporting stopped before stopSelf; the cleanup itself happens in
        // onDestroy.
        PoliceEvent event = new PoliceEvent.PoliceStoppedReportEvent();
        mBus.post(event);
        stopSelf();
    }

    /**
     * get action to pass to server to identify what type of location request is this
     */
    private int getAction(String token) {
        // For example, a null token gives START (1), a token equal to the stop id gives STOP (0),
        // and any other token gives CONTINUE (2).
        int action;
        if (token == null) {
            action = POLICE_SEND_LOCATION_ACTION_START;

        } else if (token.equals(mStopTrackingId)) {
            action = POLICE_SEND_LOCATION_ACTION_STOP;

        } else {
            action = POLICE_SEND_LOCATION_ACTION_CONTINUE;

        }
        return action;
    }


    /**
     * Posted on mSendPoliceTrackingHandler to send the next report with the token captured when it
     * was scheduled.
     */
    public class SendPoliceTrackingRunnable implements Runnable {
        private String mToken;

        public SendPoliceTrackingRunnable(String token) {
            mToken = token;
        }

        @Override
        public void run() {
            sendPoliceTracking(mToken);
        }
    }


    /**
     * set notification to show that this app is running in foreground
     */
    private void startServiceOnForeground() {

        // Tapping the notification reopens MainActivity in a fresh task with the main action set.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(POLICE_SERVICE_MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        final Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.pango_panicbutton_small);

        String notificationTitle = StringsProvider.getInstance().getServerString("PoliceAndroidBarText");

        // The chronometer shows the time elapsed since the notification was posted, and setOngoing
        // stops the user from swiping it away.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentText(notificationTitle).setUsesChronometer(true).setTicker(notificationTitle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();

        // Going foreground marks the service as user-visible work, which makes the system less
        // likely to kill it while reports are sent.
        startForeground(POLICE_SERVICE_NOTIFICATION_ID, notification);
    }


    @Override
    public void onDestroy() {
        PangoLogger.logPoliceAction(TAG, "PoliceService - onDestroy");
        // Cleared first so that network callbacks still in flight cannot schedule new reports.
        mInstance = null;
        if (mTryAgainHandler != null) {
            // Drops pending retries and scheduled reports so nothing runs after destruction.
            mTryAgainHandler.removeCallbacksAndMessages(null);
        }
        if (mSendPoliceTrackingHandler != null) {
            mSendPoliceTrackingHandler.removeCallbacksAndMessages(null);
        }

        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // Updates are removed while still connected, and only then is the client
                // disconnected.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mGpsStatusChanges);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Marks reporting as off in the shared data manager.
        DataManager.INSTANCE.setReportingToPolice(false);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PangoLogger.logPoliceAction(TAG, "PoliceService - onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        DataManager.INSTANCE.setReportingToPolice(false);
        // Sends the stop token if a session is running. The send is asynchronous, and the thread
        // then blocks for one second before stopSelf.
        userStoppedReport();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            PangoLogger.logPoliceAction(TAG, "InterruptedException while calling thread sleep");

        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
}
