/*
 * Runs a foreground Android service that opens a police reporting session through DataManager and
 * then keeps sending the device's latest location, each send carrying the token returned by the
 * previous response. A start intent stores the account ids, takes a partial wake lock, shows an
 * ongoing notification and starts the session. The session response connects the Google API
 * client, whose onConnected callback requests fused location updates, and sends the first report.
 * Location fixes update mLocation and mLocationDate, which later sends read, and are reposted on
 * the EventBus along with GPS provider changes. Errors restart the session, retry after a fixed
 * delay up to a limit, or end the service. Delayed sends and retries all go through one Handler,
 * which onDestroy clears before releasing the location updates, the receiver and the wake lock.
 */
package com.talberel.pangoandroid.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.data.PangoParamsValidator;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PoliceErrorResponse;
import com.talberel.pangoandroid.events.PoliceEvent;
import com.talberel.pangoandroid.police.IPoliceSendLocationRequestListener;
import com.talberel.pangoandroid.police.IPoliceStartSessionRequestListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PoliceService extends Service implements PoliceLocationListener {
    /**
     * Static fields are assigned in onCreate, so they point at the most recently created service.
     */
    private static PangoApp mApp;
    public static final String TAG = "PoliceService";
    public static final String POLICE_SERVICE_MAIN_ACTION = "POLICE_SERVICE_MAIN_ACTION";
    public static final String POLICE_SERVICE_START = "POLICE_SERVICE_START";
    public static final int POLICE_SERVICE_NOTIFICATION_ID = 100;
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String ACCOUNT_DEFAULT_DRIVER_ID = "ACCOUNT_DEFAULT_DRIVER_ID";
    public static final String POLICE_SERVICE_TERMINATE = "POLICE_SERVICE_TERMINATE";
    /**
     * Retry policy used by tryAgainOnError: a failed request is retried after 10 seconds, and the
     * fifth consecutive failure ends the service instead of retrying.
     */
    public static final int SERVER_ERROR_INTERVAL_IN_MILLISECONDS = 10000;
    public static final int SERVER_ERROR_TRIES = 5;
    /**
     * Request type passed to handleGlobalError, which uses it to choose whether a retry restarts
     * the session or only calls startPoliceSession again.
     */
    public final static int POLICE_REQUEST_START_SESSION = 1;
    public final static int POLICE_REQUEST_SEND_LOCATION = 2;
    /**
     * Action code sent with every report, chosen by getAction from the token: null gives START,
     * the stop-tracking id gives STOP, and any other token gives CONTINUE.
     */
    public static final int POLICE_SEND_LOCATION_ACTION_STOP = 0;
    public static final int POLICE_SEND_LOCATION_ACTION_START = 1;
    public static final int POLICE_SEND_LOCATION_ACTION_CONTINUE = 2;
    /**
     * Set in onCreate and cleared in onDestroy; sendPoliceTracking checks it, so a Handler task or
     * callback that runs after destruction sends nothing.
     */
    private static PoliceService mInstance = null;
    private int mAccountId;
    private int mAccountDefaultDriverId;
    /**
     * Counts consecutive failures; reset by a successful location response and after retries run
     * out, but not by a successful session start.
     */
    private int mServerErrorCounter = 0;
    private static EventBus mBus;
    private String mSessionKey;
    /**
     * Stays null until the first session response, which userStoppedReport uses to tell whether a
     * session exists yet.
     */
    private String mStopTrackingId;
    /**
     * Can still be null when the first report goes out, because location updates are only
     * requested after the API client connects.
     */
    private Location mLocation;
    private String mLocationDate;
    /**
     * Milliseconds between reports, also used as the location update interval.
     */
    private long mTrackingInterval;
    private static DataManager mDataManager;
    private Handler mSendPoliceTrackingHandler;
    private String mLastToken;
    /**
     * Set only by the session response, so onConnected requests updates only for a connection the
     * session asked for.
     */
    private boolean mRequestedConnection = false;
    private PowerManager.WakeLock mWakeLock;
    private GoogleApiClient mGoogleApiClient;
    private PoliceGpsStatusChanges mGpsStatusChanges;

    @Override
    public void onCreate() {
        PangoLogger.logPOLICEaction(TAG, "PoliceService - onCreate");
        super.onCreate();
        // The instance and the shared helpers are set before the receiver is registered, because
        // the receiver's callback posts on mBus.
        mInstance = this;
        mApp = (PangoApp) getApplication();
        mDataManager = mApp.getDataManager(this);
        mBus = EventBus.getDefault();
        mSendPoliceTrackingHandler = new Handler();
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Pango");
        getParamsFromServer();
        createGoggleApiClient();
        mGpsStatusChanges = new PoliceGpsStatusChanges(this, this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mGpsStatusChanges, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    private void getParamsFromServer(){
        // The server value is in seconds, with 3.0 passed as the fallback; for example 2.5 becomes
        // 2500 ms and 3.0 becomes 3000 ms.
        mTrackingInterval = (long) ( 1000.0F * StringsProvider.getServerFloat("PoliceTrackingTimeInterval", 3.0F ) );
        PangoLogger.logPOLICEaction(TAG, "tracking interval = " + mTrackingInterval);
    }

    private void createGoggleApiClient(){
        PangoLogger.logPOLICEaction(TAG, "creating google api client");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // The flag is cleared after either branch, so a later reconnect does not
                        // request updates again unless a new session response sets it.
                        if (mRequestedConnection) {
                            PangoLogger.logPOLICEaction(TAG, "connected to google play");
                            requestUpdates(mTrackingInterval);
                        } else {
                            PangoLogger.logPOLICEaction(TAG, "connected to google play without a request. ignoring.");
                        }
                        mRequestedConnection = false;
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        PangoLogger.logPOLICEaction(TAG, "connection suspendend. i = " + i );
                        // A suspended connection ends the whole service rather than waiting for
                        // the client to reconnect.
                        endService();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        PangoLogger.logPOLICEaction(TAG, "connection failed " + connectionResult.getErrorCode());
                        mRequestedConnection = false;
                        endService();
                    }
                })
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        // A null intent or action is only logged. START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        if (intent != null) {
            PangoLogger.logPOLICEaction(TAG, "onStartCommand - received start foreground intent");
            String action = intent.getAction();
            if ( action != null ) {
                if (intent.getAction().equals(POLICE_SERVICE_START)) {
                    initService(intent);
                } else if (intent.getAction().equals(POLICE_SERVICE_TERMINATE)) {
                    userStoppedReport();
                }
            }else{
                PangoLogger.logPOLICEaction(TAG, "onStartCommand - action is NULL");
            }
        }else{
            PangoLogger.logPOLICEaction(TAG, "onStartCommand - intent is NULL");
        }
        return START_NOT_STICKY;
    }

    private void userStoppedReport(){
        // Before a session response there is no stop id to send, so the service ends at once.
        if (mStopTrackingId == null) {
            PangoLogger.logPOLICEaction(TAG, "user stopped report before police session started. end police session");
            endService();
            return;
        }
        PangoLogger.logPOLICEaction(TAG, "user stopped report. sending police stop tracking ID");
        // Sends the stop id as the token, so getAction yields STOP; when the server echoes the
        // stop id back, the response callback calls endService.
        sendPoliceTracking(mStopTrackingId, false);
    }

    private void initService(Intent intent) {
        // Without extras the ids keep their previous values, which are 0 on a fresh instance.
        Bundle extrasBundle = intent.getExtras();
        if (extrasBundle != null) {
            mAccountId = extrasBundle.getInt(ACCOUNT_ID);
            mAccountDefaultDriverId = extrasBundle.getInt(ACCOUNT_DEFAULT_DRIVER_ID);
        }
        // Checking isHeld keeps repeated start intents from acquiring the lock more than once,
        // since the single release in onDestroy only balances one acquire of a reference-counted
        // lock.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        startServiceOnForeground();
        startPoliceSession();
    }

    private void startPoliceSession(){
        try {
            mDataManager.startPoliceSession(0, mAccountId, mAccountDefaultDriverId, new IPoliceStartSessionRequestListener() {
                @Override
                public void onPoliceStartSessionResponse(String sessionKey, String stopTrackingId) {
                    PangoLogger.logPOLICEaction(TAG, "onPoliceStartSessionResponse. sessionKey = " + sessionKey + ", stopTrackingId = " + stopTrackingId);
                    mSessionKey = sessionKey;
                    mStopTrackingId = stopTrackingId;
                    // The flag must be set before connect so that onConnected sees it. If the
                    // client is already connected, connect is not called and updates are not
                    // requested again here.
                    mRequestedConnection = true;
                    if ( mGoogleApiClient != null && !mGoogleApiClient.isConnected() ){
                        mGoogleApiClient.connect();
                    }
                    // A null token makes this first report a START action.
                    sendPoliceTracking(null);
                }

                @Override
                public void onPoliceError(PoliceErrorResponse.PoliceError err) {
                    handlePoliceError(POLICE_REQUEST_START_SESSION, err);
                }

                @Override
                public void onError(CommError err, Object data) {
                    PangoLogger.logPOLICEaction(TAG, "startPoliceSession - onError");
                    // Communication failures go through the retry counter and retry by calling
                    // startPoliceSession again.
                    handleGlobalError(POLICE_REQUEST_START_SESSION);
                }
            });
        } catch (PangoParamsValidator.ParamsValidationException e) {
            PangoLogger.logPOLICEaction(TAG, "startPoliceSession - ParamsValidationException : " + e.getMessage());
            endService();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        PangoLogger.logPOLICEaction(TAG, "onLocationChanged");
        // The fix is stored for the next scheduled send before listeners on the bus are told about
        // it.
        onGetLocation(location);
        PoliceEvent event = new PoliceEvent.PoliceLocationChangedEvent(location);
        mBus.post(event);
    }

    @Override
    public void onGpsStatusChanged(boolean isEnabled) {
        PangoLogger.logPOLICEaction(TAG, "onGpsStatusChanged");
        PoliceEvent event = new PoliceEvent.PoliceGpsStatusChangedEvent(isEnabled);
        mBus.post(event);
    }

    private void requestUpdates(long interval){
        LocationRequest locationRequest = new LocationRequest();
        PangoLogger.logPOLICEaction(TAG, "setting location update rate to: " + interval + " milliseconds");
        locationRequest.setInterval( interval );
        // Equal interval and fastest interval keep updates from arriving more often than the
        // reporting interval.
        locationRequest.setFastestInterval( interval );
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // If the client is not connected, nothing is requested and no updates arrive.
        if ( mGoogleApiClient.isConnected() ) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    private void onGetLocation(Location location) {
        if (location != null) {
            mLocation = location;
            setLocationDate();
        }
    }

    private void setLocationDate(){
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        // The timestamp is the time of this call in the device's default time zone, even though
        // the variable is named GMT.
        dateFormatGmt.setTimeZone(TimeZone.getDefault());
        mLocationDate = "" + dateFormatGmt.format(new Date());
    }

    /**
     * Single-argument overload used by the first send and by scheduled sends, so restartSession is
     * always false on that path.
     */
    private void sendPoliceTracking(String emptyToken){
        sendPoliceTracking(emptyToken, false);
    }

    /**
     * When restartSession is true, the send only closes an old session: its success and error
     * callbacks log or do nothing, so they cannot schedule sends or retries.
     */
    private void sendPoliceTracking(String token, final boolean restartSession) {
        if ( mInstance!= null ) {
            int action = getAction(token);
            PangoLogger.logPOLICEaction(TAG, "sendPoliceTracking. action = " + action);
            // Gives the report a timestamp even before any location fix has arrived.
            if (mLocationDate == null) {
                setLocationDate();
            }

            try {
                mDataManager.sendReportToPolice(0, mAccountId, mAccountDefaultDriverId, mSessionKey, token, mLocation, mLocationDate, action, new IPoliceSendLocationRequestListener() {
                    @Override
                    public void onPoliceSendLocationResponse(String token, long firstSendDuration) {
                        if ( !restartSession ){
                            PangoLogger.logPOLICEaction(TAG, "onPoliceSendLocationResponse. token = " + token + ", duration = " + firstSendDuration + " ms");
                            mLastToken = token;
                            mServerErrorCounter = 0;
                            // The loop ends only when the server returns the stop id; any other
                            // token schedules the next send with that token.
                            if ( mLastToken.equals(mStopTrackingId) ){
                                PangoLogger.logPOLICEaction(TAG, "token is equal to stopTrackingToken. End police session!");
                                endService();
                            }else{
                                // Subtracts the request time from the interval. For example, with
                                // a 3000 ms interval a 1200 ms response gives an 1800 ms delay,
                                // while a 3500 ms response gives 0 and the next send is posted at
                                // once.
                                long delay = 0;
                                if ( firstSendDuration < mTrackingInterval ){
                                    delay = ( mTrackingInterval - firstSendDuration );
                                }
                                mSendPoliceTrackingHandler.postDelayed(new SendPoliceTrackingRunnable(mLastToken), delay );
                            }
                        }else{
                            PangoLogger.logPOLICEaction(TAG, "previous police session has terminated");
                        }
                    }

                    @Override
                    public void onPoliceError(PoliceErrorResponse.PoliceError err) {
                        if ( !restartSession ) {
                            handlePoliceError(POLICE_REQUEST_SEND_LOCATION, err);
                        }
                    }

                    @Override
                    public void onError(CommError err, Object data) {
                        PangoLogger.logPOLICEaction(TAG, "sendReportToPolice - onError");
                        if ( !restartSession ) {
                            handleGlobalError(POLICE_REQUEST_SEND_LOCATION);
                        }
                    }
                });
            } catch (PangoParamsValidator.ParamsValidationException e) {
                PangoLogger.logPOLICEaction(TAG, "sendPoliceTracking - ParamsValidationException : " + e.getMessage());
                endService();
            }
        }else{
            PangoLogger.logPOLICEaction(TAG, "stop sending police tracking.. mInstance is NULL");
        }
    }

    /**
     * A bad session key or empty token starts a new session; an illegal token first closes the old
     * session. Parameter and runtime errors are retried, and any other error ends the service.
     */
    private void handlePoliceError(int requestType, PoliceErrorResponse.PoliceError err) {
        PangoLogger.logPOLICEaction(TAG, "got PoliceError: " + err.getValue());
        switch (err) {
            case IllegalSessionKeyOrEmptyToken:
                restartSession(false);
                break;
            case IllegalToken:
                restartSession(true);
                break;
            case IllegalParams:
            case PangoRuntimeException:
                handleGlobalError(requestType);
                break;
            default:
                endService();
                break;
        }
    }

    private void handleGlobalError(int requestType){
        // A failed location send is retried by starting a fresh session, which then sends a new
        // START report, rather than by resending the old token.
        if ( requestType == POLICE_REQUEST_SEND_LOCATION ) {
            tryAgainOnError(new IServerFail() {
                @Override
                public void onTryAgain() {
                    PangoLogger.logPOLICEaction(TAG, "onTryAgain");
                    restartSession(false);
                }

                @Override
                public void onFinallyFailed() {
                    PangoLogger.logPOLICEaction(TAG, "onFinallyFailed.. end police session");
                    endService();
                }
            });
        }else if ( requestType == POLICE_REQUEST_START_SESSION ){
            tryAgainOnError(new IServerFail() {
                @Override
                public void onTryAgain() {
                    PangoLogger.logPOLICEaction(TAG, "onTryAgain");
                    startPoliceSession();
                }

                @Override
                public void onFinallyFailed() {
                    PangoLogger.logPOLICEaction(TAG, "onFinallyFailed.. end police session");
                    endService();
                }
            });
        }
    }

    /**
     * The counter is incremented before the check. With SERVER_ERROR_TRIES 5, failures one to four
     * each post a retry after 10 seconds, and the fifth resets the counter and calls
     * onFinallyFailed.
     */
    private void tryAgainOnError(final IServerFail listener){
        mServerErrorCounter++;
        if ( mServerErrorCounter < SERVER_ERROR_TRIES ) {
            mSendPoliceTrackingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTryAgain();
                }
            }, SERVER_ERROR_INTERVAL_IN_MILLISECONDS);
        }else{
            PangoLogger.logPOLICEaction(TAG,"request failed many times.. not trying anymore");
            mServerErrorCounter = 0;
            listener.onFinallyFailed();
        }
    }

    /**
     * The stop send is not awaited: startPoliceSession is called straight after it, and the stop
     * request's responses are ignored because restartSession is true.
     */
    private void restartSession(boolean stopPreviousSession){
        PangoLogger.logPOLICEaction(TAG, "restart police session." + ( stopPreviousSession ? " stopping previous session" : "" ));

        if (stopPreviousSession){
            sendPoliceTracking(mStopTrackingId, true);
        }
        startPoliceSession();
    }

    /**
     * The event tells bus listeners that reporting stopped; the cleanup itself happens in
     * onDestroy after stopSelf.
     */
    private void endService(){
        PoliceEvent event = new PoliceEvent.PoliceStoppedReportEvent();
        mBus.post(event);
        stopSelf();
    }

    /**
     * Example: with mStopTrackingId set to the value from the session response, passing that value
     * returns 0, null returns 1, and any other token returns 2.
     */
    private int getAction(String token) {
        int action;
        if ( token == null ){
            action = POLICE_SEND_LOCATION_ACTION_START;
        }else if ( token.equals(mStopTrackingId) ){
            action = POLICE_SEND_LOCATION_ACTION_STOP;
        }else{
            action = POLICE_SEND_LOCATION_ACTION_CONTINUE;
        }
        return action;
    }

    /**
     * Tapping the notification opens MainActivity with the main action in a new, cleared task; the
     * large icon is scaled to 128 by 128 pixels.
     */
    private void startServiceOnForeground() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(POLICE_SERVICE_MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.pango_panicbutton_small);

        String notificationTitle = StringsProvider.getInstance().getServerString("PoliceNotificationText");
        Notification notification = new NotificationCompat.Builder(this)
                .setContentText(notificationTitle)
                .setUsesChronometer(true)
                .setTicker(notificationTitle)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();

        // Running in the foreground with this ongoing notification keeps the service from being
        // treated as a background service while it reports.
        startForeground(POLICE_SERVICE_NOTIFICATION_ID,
                notification);
    }

    @Override
    public void onDestroy() {
        PangoLogger.logPOLICEaction(TAG, "PoliceService - onDestroy");
        // Cleared first so that callbacks arriving during teardown skip sending; removing all
        // Handler messages cancels pending sends and retries.
        mInstance = null;
        mSendPoliceTrackingHandler.removeCallbacksAndMessages(null);
        if( mGoogleApiClient != null ) {
            if ( mGoogleApiClient.isConnected() ) {
                // Location updates are removed only while connected, because the removal call
                // needs a connected client.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        unregisterReceiver(mGpsStatusChanges);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Clears the reporting flag in DataManager whenever the service is destroyed.
        mDataManager.setReportingToPolice(false);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PangoLogger.logPOLICEaction(TAG, "PoliceService - onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        mDataManager.setReportingToPolice(false);
        userStoppedReport();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            PangoLogger.logPOLICEaction(TAG, "InterruptedException while calling thread sleep");
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Carries the token from the last response; run uses the single-argument overload, so the send
     * is a CONTINUE or STOP report that handles its own responses.
     */
    public class SendPoliceTrackingRunnable implements Runnable {

        private String mToken;

        public SendPoliceTrackingRunnable(String token){
            mToken = token;
        }

        @Override
        public void run() {
            sendPoliceTracking(mToken);
        }
    }

    /**
     * Forwards provider changes to the listener with the current GPS state, which isGPSEnable
     * reads from LocationManager at the moment of the broadcast.
     */
    public class PoliceGpsStatusChanges extends BroadcastReceiver {

        private Context mContext;

        private PoliceLocationListener mListener;

        public PoliceGpsStatusChanges(Context context, PoliceLocationListener locationListener) {
            this.mContext = context;
            this.mListener = locationListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, so the check matches every
            // broadcast it gets.
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)){
                PangoLogger.logPOLICEaction(TAG, "onReceive - PROVIDERS_CHANGED");
                mListener.onGpsStatusChanged(isGPSEnable());
            }
        }

        public boolean isGPSEnable() {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * Callbacks from tryAgainOnError: onTryAgain runs on the Handler after the delay, and
     * onFinallyFailed runs at once when the retry limit is reached.
     */
    private interface IServerFail{
        public void onTryAgain();
        public void onFinallyFailed();
    }

}
