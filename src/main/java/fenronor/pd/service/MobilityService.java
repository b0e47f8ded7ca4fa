package fenronor.pd.service;

import fenronor.pd.internal.ScanEntry;
import fenronor.pd.internal.ScanFingerprinter;
import fenronor.pd.internal.WifiScanRecord;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.history.DatabaseManager;
import fenronor.pd.service.history.LocationTable;
import fenronor.pd.service.server.UpdateTask;
import fenronor.pd.service.userstate.UserState;
import fenronor.pd.service.userstate.UserStateManager;
import fenronor.pd.service.util.Cluster;
import fenronor.pd.service.util.DeviceUUID;
import fenronor.pd.service.util.HomeOfficeClustering;
import fenronor.pd.service.util.ParkingLot;
import fenronor.pd.service.util.RTParkingSpot;
import fenronor.pd.service.util.ServerClient;
import fenronor.pd.service.util.XmlParser;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The parking-detection service. It reads the accelerometer (through MobilityEstimation) and the GPS
 * and network locations, tells driving from walking and broadcasts a parking event when the user
 * walks away from the car, and a depart event when the car drives off. It keeps the history of
 * locations, Wi-Fi scans and user states (DatabaseManager), and serves the app's requests for
 * parking lots, real-time parking spots and walking times, which it asks the parking server for
 * (ServerClient) and answers with broadcasts.
 *
 * The state it shares with the rest of the package is in the static structs below; the listener
 * and receiver classes (PrimaryLocationListener, DeviceEventReceiver, ...) call its package members.
 */
public class MobilityService extends Service implements SensorEventListener {

    // ---- the Intent API (actions and extras that the app sends and receives) ----
    public static final String ACTION_START = "fenronor.pd.service.MobilityService";
    public static final String ACTION_STOP = "fenronor.pd.service.StopMobilityService";
    public static final String ACTION_GET_PARKING_LOTS = "fenronor.pd.service.GET_PARKING_LOTS";
    public static final String ACTION_GET_WALKING_TIME_MATRIX = "fenronor.pd.service.GET_WALKING_TIME_MATRIX";
    public static final String ACTION_GET_PARKING_SPOTS = "fenronor.pd.service.GET_PARKING_SPOTS";
    public static final String ACTION_GET_PARKING_UPDATE = "fenronor.pd.service.GET_PARKING_UPDATE";

    public static final String INTENT_PARKING_LOTS = "fenronor.pd.service.intent.PARKING_LOTS";
    public static final String INTENT_WALKING_TIME_MATRIX = "fenronor.pd.service.intent.WALKING_TIME_MATRIX";
    public static final String INTENT_RT_PARKING_SPOTS = "fenronor.pd.service.intent.RT_PARKING_SPOTS";
    public static final String INTENT_PARKING_UPDATE = "fenronor.pd.service.intent.PARKING_UPDATE";
    public static final String INTENT_PARKING_EVENT = "fenronor.pd.service.intent.PARKING_EVENT";
    public static final String INTENT_DEPART_EVENT = "fenronor.pd.service.intent.DEPART_EVENT";

    public static final String EXTRA_LOTS = "Lots";
    public static final String EXTRA_WALKING_TIMES = "WalkingTimes";
    public static final String EXTRA_SPOTS = "Spots";
    public static final String EXTRA_LAT = "Lat";
    public static final String EXTRA_LONG = "Long";
    public static final String EXTRA_ACCURACY = "Accuracy";
    public static final String EXTRA_DURATION = "Duration";

    /** The value of Lat and Long in a parking update when no parked car is known. */
    public static final double NO_LOCATION = -1000.0;

    // ---- algorithm states (getAlgorithmState) ----
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRIVING = 1;
    public static final int STATE_PARKED = 2;

    // ---- reasons for a run of the main loop (submitTask / startMainLoop); the listeners pass theirs as
    // numbers: 4 charging (BatteryStatusReceiver), 5 receivers on/off (ReceiverSwitchReceiver), 6 Wi-Fi
    // (WifiConnectionReceiver), 7 primary fix (PrimaryLocationListener), 8 secondary fix
    // (SecondaryLocationListener), 11 broadcast flag (BroadcastFlagReceiver), 15 walking starts and 16 the
    // phone turns (MobilityEstimation) ----
    static final int TASK_SENSOR = 1;
    static final int TASK_CHARGING = 4;
    static final int TASK_AIRPLANE_MODE = 9;
    static final int TASK_HEADSET = 12;

    /** Speed (m/s) from which a location fix counts as driving. */
    static final float DRIVING_SPEED = 5.0f;
    /** A fix older than this (ms) tells nothing about the current speed. */
    static final long FIX_MAX_AGE = 30000L;
    /** The main loop runs once for this many accelerometer samples. */
    static final int SAMPLES_PER_LOOP = 10;
    /** Timeout (ms) of a request to the parking server. */
    static final int SERVER_TIMEOUT = 20000;

    public static final int DEBUG_LOGCAT_OUTPUT = 1;
    public static int mDebugMode = 0;
    public static int mExceptions = 0;
    public static String mExceptionStr = "";

    /** The context of the running service (null while it is not running). */
    public static Context myContext;
    /** The value NavigateActivity and the server updates send as the server's identity. */
    public static String serverUrl;

    // ---- shared state ----
    public static Configuration configuration = new Configuration();
    public static ServiceState serviceState = new ServiceState();
    public static WifiConnection wifiState = new WifiConnection();
    public static ConnectivityState connectivityState = new ConnectivityState();
    public static LocationState locationState = new LocationState();
    public static Stats stats = new Stats();
    public static ScanState state = new ScanState();
    public static Tracker tracker = new Tracker();
    /** Signal to noise ratio of each satellite seen, by its PRN. */
    public static Map<Integer, Float> satelliteSnrByPrn = new HashMap<Integer, Float>();

    private static MobilityService instance;
    private static boolean halfRunning;
    private static String halfScenario = "";
    private static long halfAlarmTime;
    private static long lastTimeWifiHistoryTableWasSwapped;
    private static long lastTimeLocationsHistoryTableWasSwapped;
    private static long lastTimeUserStateHistoryTableWasSwapped;
    private static String accelerometerSamplesCollectedToday = "";
    private static long processingNanos;

    // ---- instance state ----
    LocationManager locationManager;
    BluetoothHeadset bluetoothHeadset;
    String statusText = "";
    boolean wifiConnected;
    final ScanHandler scanHandler = new ScanHandler();

    private SensorManager sensorManager;
    private Handler mainHandler;
    private ExecutorService worker;
    private final MobilityEstimation estimation = new MobilityEstimation();
    private DatabaseManager databaseManager;
    private UserStateManager userStateManager;
    private int algorithmState = STATE_IDLE;
    private Location lastDrivingLocation;
    private Location stopLocation;
    private int samplesSinceLoop;
    private Intent deferredRequest;
    private Cluster home;
    private Cluster office;
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    /** The battery and charging state, and the battery drain rates. */
    public static class Configuration {
        public int chargeState = 4;
        public boolean plugged;
        public long operationMode;
        public boolean resetReference = true;
        public long statusTimestamp;
        public long lastEventTime;
        public float lastPercent;
        public float referencePercent;
        public float windowPercent;
        public long lastPercentTime;
        public long windowTime;
        public long referenceTime;
        public float overallRate;
        public float peakRate = -1.0f;
        public float peakWindowRate = -1.0f;
        public boolean broadcastFlag;
    }

    /** Whether the receivers are active, the operation mode and the count of the app's update requests. */
    public static class ServiceState {
        public boolean receiverActive;
        public long mode;
        public long lastRequestTime;
        public int requestCount;
    }

    /** The Wi-Fi network the device is connected to. */
    public static class WifiConnection {
        public boolean connected;
        public long connectedSince;
        public String networkName = "";
        public boolean networkMatched;
    }

    /** The data connections. */
    public static class ConnectivityState {
        public boolean wifiConnected;
        public boolean airplaneMode;
    }

    /** The last location fixes and the GPS status. */
    public static class LocationState {
        public double latitude = NO_LOCATION;
        public double longitude = NO_LOCATION;
        public double altitude;
        public float speed;
        public float bearing;
        public float accuracy;
        public Location lastLocation;
        public long lastFixElapsedRealtime;
        public Location secondaryLocation;
        public LocationListener primaryProviderListener;
        public LocationListener secondaryProviderListener;
        public long lastGpsStatusTime;
        public int gpsStatusCount;
        public boolean gpsSignalAcquired;
        public String satelliteCounts = "";
    }

    /** Counters of the service's work. */
    public static class Stats {
        public int locationUpdates;
        public int secondaryLocationUpdates;
        public double lastLatitude = NO_LOCATION;
        public double lastLongitude = NO_LOCATION;
    }

    /** What the Wi-Fi scans tell: the network the user stays at and how long. */
    public static class ScanState {
        public long lastScanTime;
        public String wifiStatus = "";
        public boolean logScanResults;
        public String scanKey = "";
        public int matchPending;
        public String matchTarget = "";
        public String matchedNetworks = "";
        public int matchCount;
        public int matchLimit;
        public String firstScanTime = "";
        public String strongestNetwork = "";
        public String strongestNetworkTime = "";
        public int sameNetworkCount;
        public String currentNetwork = "";
        public String currentNetworkTime = "";
        public String networkList = "";
        public String fingerprintMatch = "";
        public String fingerprint = "";
        /** The identifiers of the strongest access points of the last scan. */
        public List<String> lastIdentifiers = new ArrayList<String>();
    }

    /** Whether the service is tracking a drive with the GPS. */
    public static class Tracker {
        public boolean active;
        public long lastActiveTime;
    }

    /** Sends the encoded access points of a scan to the Wi-Fi history server. */
    class ScanHandler {
        void handleScan(String key, List<String> encodedScans) {
            final String url = ServerClient.WIFI_HISTORY_SERVER_ADDR;
            if (TextUtils.isEmpty(url) || worker == null) {
                return;
            }
            final Map<String, String> data = new HashMap<String, String>();
            data.put("key", key);
            data.put("scan", TextUtils.join("|", encodedScans));
            worker.execute(() -> ServerClient.sendDataToServer(url, data, null, SERVER_TIMEOUT));
        }
    }

    // =====================================================================================
    // Life cycle
    // =====================================================================================

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        myContext = this;
        resetSharedState();
        serverUrl = ServerClient.PARKING_SERVER_ADDR;
        mainHandler = new Handler(Looper.getMainLooper());
        worker = Executors.newSingleThreadExecutor();
        restoreStateData();

        estimation.init();
        databaseManager = new DatabaseManager(this, null);
        userStateManager = new UserStateManager();
        userStateManager.initialize("", "");

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationState.primaryProviderListener = new PrimaryLocationListener(this);
        locationState.secondaryProviderListener = new SecondaryLocationListener(this);
        requestLocationUpdates();

        configuration.plugged = isPlugged();
        connectivityState.wifiConnected = isConnectedToWifi();
        wifiConnected = connectivityState.wifiConnected;

        IntentFilter events = new IntentFilter();
        events.addAction(Intent.ACTION_SCREEN_ON);
        events.addAction(Intent.ACTION_SCREEN_OFF);
        events.addAction(Intent.ACTION_POWER_CONNECTED);
        events.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // The battery, broadcast flag, receiver switch, package reply and Wi-Fi connection receivers, the
        // passive and dispatching location listeners, the GPS status listener and the
        // scan receiver (MobilityServiceReceiver) are not registered: their string tables are empty in
        // this tree, so each of them throws on its first event.
        register(new DeviceEventReceiver(this), events);
        register(new AirplaneModeReceiver(this), new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        register(new ConnectivityChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                adapter.getProfileProxy(this, new HeadsetProfileListener(this), BluetoothProfile.HEADSET);
            } catch (SecurityException e) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleRequest(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        forceSaveStateData();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationState.primaryProviderListener);
            locationManager.removeUpdates(locationState.secondaryProviderListener);
        }
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        if (bluetoothHeadset != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }
        worker.shutdown();
        instance = null;
        myContext = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void resetSharedState() {
        configuration = new Configuration();
        serviceState = new ServiceState();
        wifiState = new WifiConnection();
        connectivityState = new ConnectivityState();
        locationState = new LocationState();
        stats = new Stats();
        state = new ScanState();
        tracker = new Tracker();
        satelliteSnrByPrn = new HashMap<Integer, Float>();
        halfRunning = false;
        halfScenario = "";
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receivers.add(receiver);
    }

    private void requestLocationUpdates() {
        if (getGpsProviderExistAndEnabled()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
                    locationState.primaryProviderListener);
        }
        if (getNetworkProviderExistAndEnabled()) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 0f,
                    locationState.secondaryProviderListener);
        }
    }

    // =====================================================================================
    // The Intent API
    // =====================================================================================

    /** Serves an intent sent to the service: a request of the app, a stop, or (any other action) a start. */
    void handleRequest(Intent intent) {
        String action = intent.getAction() == null ? ACTION_START : intent.getAction();
        switch (action) {
            case ACTION_STOP:
                stopSelf();
                break;
            case ACTION_GET_PARKING_UPDATE:
                serviceState.lastRequestTime = System.currentTimeMillis();
                serviceState.requestCount++;
                sendParkingUpdate();
                break;
            case ACTION_GET_PARKING_LOTS:
            case ACTION_GET_WALKING_TIME_MATRIX:
            case ACTION_GET_PARKING_SPOTS:
                if (!getInternetConnectionStatus()) {
                    // served when the connection is back (invokDriffecRequestIfNeeded)
                    deferredRequest = new Intent(intent);
                    break;
                }
                final Intent request = new Intent(intent);
                worker.execute(() -> serveServerRequest(request));
                break;
            default:
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                        intent.getStringExtra(ServiceLauncher.EXTRA_START_SOURCE));
                break;
        }
    }

    /** Runs on the worker thread: asks the server and broadcasts its answer. */
    private void serveServerRequest(Intent request) {
        Intent reply;
        switch (request.getAction()) {
            case ACTION_GET_PARKING_LOTS:
                reply = new Intent(INTENT_PARKING_LOTS);
                reply.putParcelableArrayListExtra(EXTRA_LOTS, fetchParkingLots(
                        request.getDoubleExtra("lat1", 0), request.getDoubleExtra("lon1", 0),
                        request.getDoubleExtra("lat2", 0), request.getDoubleExtra("lon2", 0)));
                break;
            case ACTION_GET_WALKING_TIME_MATRIX:
                reply = new Intent(INTENT_WALKING_TIME_MATRIX);
                reply.putExtra(EXTRA_WALKING_TIMES, fetchWalkingTimes(request.getStringExtra("origins"),
                        request.getStringExtra("destination"), request.getStringExtra("key")));
                break;
            default:
                reply = new Intent(INTENT_RT_PARKING_SPOTS);
                reply.putParcelableArrayListExtra(EXTRA_SPOTS, fetchParkingSpots(request.getDoubleExtra("lat", 0),
                        request.getDoubleExtra("lon", 0), request.getStringExtra("APIKEY"),
                        request.getStringExtra("lastIndex")));
                break;
        }
        final Intent broadcast = reply;
        mainHandler.post(() -> sendBroadcast(broadcast));
    }

    /**
     * The parking lots in the box (lat1,lon1)-(lat2,lon2), from the parking lots server. Its answer is
     * OpenStreetMap XML: a node a lot, with its name, access and surface as tags.
     */
    static ArrayList<ParkingLot> fetchParkingLots(double lat1, double lon1, double lat2, double lon2) {
        ArrayList<ParkingLot> lots = new ArrayList<ParkingLot>();
        String query = "?bbox=" + Math.min(lat1, lat2) + "," + Math.min(lon1, lon2) + ","
                + Math.max(lat1, lat2) + "," + Math.max(lon1, lon2);
        String xml = ServerClient.getDataFromServer(ServerClient.PARKING_LOTS_SERVER, query, null, SERVER_TIMEOUT);
        Document document = new XmlParser(xml).getDocument();
        if (document == null) {
            return lots;
        }
        NodeList nodes = document.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            Map<String, String> tags = new HashMap<String, String>();
            NodeList tagNodes = node.getElementsByTagName("tag");
            for (int j = 0; j < tagNodes.getLength(); j++) {
                Element tag = (Element) tagNodes.item(j);
                tags.put(tag.getAttribute("k"), tag.getAttribute("v"));
            }
            try {
                ParkingLot lot = new ParkingLot(Double.parseDouble(node.getAttribute("lat")),
                        Double.parseDouble(node.getAttribute("lon")), tags.get("name"));
                lot.setAccess(tags.get("access"));
                lot.setSurface(tags.get("surface"));
                lots.add(lot);
            } catch (NumberFormatException e) {
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.SERVER_MESSAGES, e.getMessage());
            }
        }
        return lots;
    }

    /**
     * The walking times from each origin ("lat,lon|lat,lon...") to the destination, as the parking
     * server's JSON; null when the server does not answer.
     */
    static String fetchWalkingTimes(String origins, String destination, String key) {
        String service = "walking_time_matrix?origins=" + Uri.encode(origins) + "&destination=" + Uri.encode(destination)
                + "&key=" + Uri.encode(key);
        String answer = ServerClient.getDataFromParkingServer(service, key, SERVER_TIMEOUT);
        return TextUtils.isEmpty(answer) ? null : answer;
    }

    /** The real-time parking spots around (lat,lon) after the given index, from the parking server. */
    static ArrayList<RTParkingSpot> fetchParkingSpots(double lat, double lon, String apiKey, String lastIndex) {
        ArrayList<RTParkingSpot> spots = new ArrayList<RTParkingSpot>();
        String service = "rt_parking_spots?lat=" + lat + "&lon=" + lon + "&key=" + Uri.encode(apiKey)
                + "&lastIndex=" + Uri.encode(lastIndex == null ? "0" : lastIndex);
        String answer = ServerClient.getDataFromParkingServer(service, apiKey, SERVER_TIMEOUT);
        if (TextUtils.isEmpty(answer)) {
            return spots;
        }
        try {
            JSONArray array = new JSONArray(answer);
            for (int i = 0; i < array.length(); i++) {
                JSONObject spot = array.getJSONObject(i);
                spots.add(new RTParkingSpot(spot.getDouble("lat"), spot.getDouble("lng"), spot.getInt("type"),
                        spot.getInt("age"), spot.getBoolean("parkingAllowed"), spot.getBoolean("parkingLot"),
                        spot.getBoolean("busStation"), spot.getBoolean("residential"), spot.getInt("accuracyRadius"),
                        spot.getLong("index")));
            }
        } catch (JSONException e) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.SERVER_MESSAGES, e.getMessage());
        }
        return spots;
    }

    /** Broadcasts where the car is parked and for how long (seconds); Lat and Long are -1000 without a car. */
    void sendParkingUpdate() {
        SharedPreferences prefs = getStatePreferences(this);
        Intent update = new Intent(INTENT_PARKING_UPDATE);
        long parkedAt = prefs.getLong("parkingTime", 0);
        if (parkedAt == 0) {
            update.putExtra(EXTRA_LAT, NO_LOCATION);
            update.putExtra(EXTRA_LONG, NO_LOCATION);
        } else {
            update.putExtra(EXTRA_LAT, Double.longBitsToDouble(prefs.getLong("parkingLat", 0)));
            update.putExtra(EXTRA_LONG, Double.longBitsToDouble(prefs.getLong("parkingLong", 0)));
            update.putExtra(EXTRA_ACCURACY, prefs.getFloat("parkingAccuracy", 0));
            update.putExtra(EXTRA_DURATION, (System.currentTimeMillis() - parkedAt) / 1000);
        }
        sendBroadcast(update);
    }

    /** Repeats the last parking update for the app (called when the screen comes back on soon after a request). */
    static void sendLastParkingUpdate() {
        if (instance != null) {
            instance.sendParkingUpdate();
        }
    }

    /** Serves a request that waited for a data connection, once there is one. */
    static void invokDriffecRequestIfNeeded(MobilityService service) {
        connectivityState.wifiConnected = service.isConnectedToWifi();
        service.wifiConnected = connectivityState.wifiConnected;
        if (service.deferredRequest != null && getInternetConnectionStatus()) {
            Intent request = service.deferredRequest;
            service.deferredRequest = null;
            service.handleRequest(request);
        }
    }

    // =====================================================================================
    // Detection
    // =====================================================================================

    @Override
    public void onSensorChanged(SensorEvent event) {
        long start = System.nanoTime();
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            estimation.estimate(event.values[0], event.values[1], event.values[2]);
            if (++samplesSinceLoop >= SAMPLES_PER_LOOP) {
                samplesSinceLoop = 0;
                submitTask(TASK_SENSOR);
            }
        }
        recordProcessingTime(start);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Runs the main loop on the main thread for the given reason. */
    void submitTask(final int reason) {
        mainHandler.post(() -> runMainLoop(reason));
    }

    static void submitTask(MobilityService service, int reason) {
        service.submitTask(reason);
    }

    /** Runs the main loop of the running service (MobilityEstimation calls it when walking starts or the phone turns). */
    public static void startMainLoop(int reason) {
        if (instance != null) {
            instance.submitTask(reason);
        }
    }

    /**
     * One step of the algorithm: a fast fix or the accelerometer's driving (without steps) starts a
     * drive; during a drive the first slow fix marks where the car stopped, and walking then parks
     * the car there.
     */
    private void runMainLoop(int reason) {
        boolean walking = estimation.getWalkState() == 1;
        boolean drivingByMotion = estimation.getDriveState() == 1;
        estimation.decWalking();
        estimation.decDriving();
        Location fix = locationState.lastLocation;
        boolean fixIsFresh = fix != null
                && android.os.SystemClock.elapsedRealtime() - locationState.lastFixElapsedRealtime < FIX_MAX_AGE;
        boolean drivingBySpeed = fixIsFresh && fix.hasSpeed() && fix.getSpeed() >= DRIVING_SPEED;

        int previousState = algorithmState;
        if (algorithmState != STATE_DRIVING) {
            if (drivingBySpeed || (drivingByMotion && !walking)) {
                startDrive(drivingBySpeed ? fix : null);
            }
        } else if (drivingBySpeed) {
            lastDrivingLocation = fix;
            stopLocation = null;
            tracker.lastActiveTime = System.currentTimeMillis();
        } else {
            if (stopLocation == null && fixIsFresh) {
                stopLocation = fix;
            }
            if (walking) {
                park(stopLocation != null ? stopLocation : lastDrivingLocation);
            }
        }
        if (algorithmState != previousState) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE, reason,
                    previousState, walking, algorithmState);
        }
    }

    private void startDrive(Location fix) {
        if (algorithmState == STATE_PARKED) {
            SharedPreferences prefs = getStatePreferences(this);
            Intent depart = new Intent(INTENT_DEPART_EVENT);
            depart.putExtra(EXTRA_LAT, Double.longBitsToDouble(prefs.getLong("parkingLat", 0)));
            depart.putExtra(EXTRA_LONG, Double.longBitsToDouble(prefs.getLong("parkingLong", 0)));
            depart.putExtra(EXTRA_DURATION, (System.currentTimeMillis() - prefs.getLong("parkingTime", 0)) / 1000);
            prefs.edit().remove("parkingTime").apply();
            sendBroadcast(depart);
        }
        algorithmState = STATE_DRIVING;
        lastDrivingLocation = fix;
        stopLocation = null;
        tracker.active = true;
        tracker.lastActiveTime = System.currentTimeMillis();
        saveUserState(UserStateActivityType.Driving, 1, fix);
    }

    private void park(Location carLocation) {
        algorithmState = STATE_PARKED;
        tracker.active = false;
        configuration.lastEventTime = System.currentTimeMillis();
        Location car = carLocation != null ? carLocation : locationState.lastLocation;
        double lat = car != null ? car.getLatitude() : NO_LOCATION;
        double lon = car != null ? car.getLongitude() : NO_LOCATION;
        float accuracy = car != null ? car.getAccuracy() : 0;
        getStatePreferences(this).edit()
                .putLong("parkingLat", Double.doubleToLongBits(lat))
                .putLong("parkingLong", Double.doubleToLongBits(lon))
                .putFloat("parkingAccuracy", accuracy)
                .putLong("parkingTime", configuration.lastEventTime)
                .apply();
        Intent event = new Intent(INTENT_PARKING_EVENT);
        event.putExtra(EXTRA_LAT, lat);
        event.putExtra(EXTRA_LONG, lon);
        event.putExtra(EXTRA_ACCURACY, accuracy);
        event.putExtra(EXTRA_DURATION, 0L);
        sendBroadcast(event);
        saveUserState(UserStateActivityType.Driving, 0, car);
        SendLogToServer("parked " + lat + "," + lon);
    }

    /** A new primary or secondary fix: keep it in the history and in the HALF provider. */
    void onNewLocation(Location location) {
        saveLocationToHistory(location);
        if (halfRunning) {
            HALFLocationProvider.getInstance().setLastLocation(location);
        }
    }

    public Location getLastLocation() {
        if (locationState.lastLocation != null) {
            return locationState.lastLocation;
        }
        return locationState.secondaryLocation;
    }

    public static int getAlgorithmState() {
        return instance == null ? STATE_IDLE : instance.algorithmState;
    }

    // =====================================================================================
    // History
    // =====================================================================================

    /** Writes a copy of the location to the locations history. */
    void saveLocationToHistory(Location location) {
        if (location == null) {
            return;
        }
        Location copy = new Location(location);
        LocationTable.setHistoryTag(copy, copy.getTime() != 0 ? copy.getTime() : System.currentTimeMillis());
        databaseManager.insertLocations(Collections.singletonList(copy));
    }

    /** Writes a Wi-Fi scan, with the location and user state of its time, to the Wi-Fi history. */
    void saveWifiScanToHistory(List<WifiScanRecord> records, String scanKey) {
        List<WifiStation> stations = new ArrayList<WifiStation>();
        for (WifiScanRecord record : records) {
            stations.add(new WifiStation(record.ssid, record.bssid, record.level));
        }
        WifiState scan = new WifiState();
        scan.setWifiStations(stations);
        scan.setLocation(getLastLocation());
        scan.setUserState(userStateManager.getCurrentUserState());
        scan.setIsWalking(estimation.getWalkState() == 1);
        scan.setSteps(estimation.getStepCount());
        scan.setIsConnectedToNetwork(wifiState.connected);
        scan.setNetworkName(wifiState.networkName);
        scan.setTimeStamp(System.currentTimeMillis());
        state.scanKey = scanKey;
        databaseManager.insertWifi(scan);
    }

    /** Records a change of what the user does and writes the user state to its history. */
    private void saveUserState(UserStateActivityType activity, int status, Location location) {
        long now = System.currentTimeMillis();
        userStateManager.setClientTime(now);
        userStateManager.setLocation(location);
        userStateManager.setValue(activity.name(), status, UserStateManager.DEFAULT_CONFIDANCE_LEVEL, now);
        UserState current = userStateManager.getCurrentUserState();
        databaseManager.insertUserState(current);
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public static long getLastTimeWifiHistoryTableWasSwapped() {
        return lastTimeWifiHistoryTableWasSwapped;
    }

    public static void setLastTimeWifiHistoryTableWasSwapped(long time) {
        lastTimeWifiHistoryTableWasSwapped = time;
    }

    public static long getLastTimeLocationsHistoryTableWasSwapped() {
        return lastTimeLocationsHistoryTableWasSwapped;
    }

    public static void setLastTimeLocationsHistoryTableWasSwapped(long time) {
        lastTimeLocationsHistoryTableWasSwapped = time;
    }

    public static long getLastTimeUserStateHistoryTableWasSwapped() {
        return lastTimeUserStateHistoryTableWasSwapped;
    }

    public static void setLastTimeUserStateHistoryTableWasSwapped(long time) {
        lastTimeUserStateHistoryTableWasSwapped = time;
    }

    /** The history database was rebuilt: its tables start a new day. */
    public static void resetHistoryTables() {
        lastTimeWifiHistoryTableWasSwapped = 0;
        lastTimeLocationsHistoryTableWasSwapped = 0;
        lastTimeUserStateHistoryTableWasSwapped = 0;
    }

    // =====================================================================================
    // Wi-Fi (called by MobilityServiceReceiver and WifiConnectionReceiver)
    // =====================================================================================

    /** Takes the name of the network the device has just connected to. */
    void updateConnectedNetwork(WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        wifiConnected = true;
        if (info != null && info.getSSID() != null) {
            wifiState.networkName = info.getSSID() + "," + info.getBSSID();
            wifiState.networkMatched = state.networkList.contains(wifiState.networkName);
        }
    }

    /** While connected, the connected network is the network the user stays at. */
    void keepConnectedNetwork() {
        if (!TextUtils.isEmpty(wifiState.networkName)) {
            state.currentNetwork = wifiState.networkName;
            state.networkList = wifiState.networkName;
        }
    }

    /** Keeps the identifiers of the strongest access points and all access points of a scan. */
    static void rememberScan(List<String> identifiers, List<String> ssidBssids) {
        state.lastIdentifiers = new ArrayList<String>(identifiers);
        state.matchedNetworks = TextUtils.join("", ssidBssids);
    }

    /** The user stays connected but a network unknown to the list is the strongest: the user moved. */
    void onNetworkChange(long timeNow, android.net.wifi.ScanResult best, String scanTime) {
        state.currentNetwork = best.SSID + "," + best.BSSID;
        state.currentNetworkTime = scanTime;
        state.sameNetworkCount = 0;
        state.lastScanTime = timeNow;
    }

    /**
     * The user has stayed within the same networks for a while: the access points seen go to the
     * home/office clustering for the hour of the scan, which learns the home (the cluster busiest at
     * night) and the office (the busiest at midday).
     */
    void onStationaryNetwork(long timeNow, String topLevels, ArrayList<String> identifiers, List<ScanEntry> finger,
            String scanTime, int count, String status) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeNow);
        List<Cluster> busiest = HomeOfficeClustering.reportStationsPerHour(this, new ArrayList<String>(identifiers),
                time.get(Calendar.HOUR_OF_DAY), getLastLocation());
        if (busiest.get(0) != null) {
            home = busiest.get(0);
        }
        if (busiest.get(1) != null) {
            office = busiest.get(1);
        }
        state.fingerprintMatch = ScanFingerprinter.getInstance().createFingerprint(finger).value;
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.WIFI_STATE, status, scanTime, count, topLevels);
    }

    /** The station cluster learned as home, or null. */
    public Cluster getHome() {
        return home;
    }

    /** The station cluster learned as office, or null. */
    public Cluster getOffice() {
        return office;
    }

    /**
     * Seconds from the first to the second time, both in the receivers' scan time format; 1000000
     * when either cannot be read.
     */
    static long secondsBetween(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return (format.parse(second).getTime() - format.parse(first).getTime()) / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 1000000L;
        }
    }

    // =====================================================================================
    // Device state
    // =====================================================================================

    public static boolean isPlugged() {
        if (myContext == null) {
            return false;
        }
        Intent battery = myContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isConnectedToCharger() {
        return configuration.plugged;
    }

    /** The charger was connected or disconnected. */
    static void updatePluggedState(MobilityService service, boolean plugged) {
        configuration.plugged = plugged;
        configuration.statusTimestamp = System.currentTimeMillis();
        service.submitTask(TASK_CHARGING);
    }

    /** An event happened shortly before the charger was connected: keep it. */
    static void handleRecentEvent() {
        forceSaveStateData();
    }

    /** Screen and charger events (DeviceEventReceiver). */
    static void handleReceivedIntent(MobilityService service, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            boolean screenOn = Intent.ACTION_SCREEN_ON.equals(action);
            if (halfRunning) {
                HALFLocationProvider.getInstance().setScreenOn(screenOn);
            }
            if (screenOn && System.currentTimeMillis() - serviceState.lastRequestTime < 600000L) {
                sendLastParkingUpdate();
            }
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            updatePluggedState(service, Intent.ACTION_POWER_CONNECTED.equals(action));
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            service.submitTask(TASK_HEADSET);
        }
    }

    /** Airplane mode was turned on or off (AirplaneModeReceiver). */
    static void handleChangeOfAirplaneModeStatus(MobilityService service, Intent intent) {
        connectivityState.airplaneMode = intent.getBooleanExtra("state", false);
        if (!connectivityState.airplaneMode) {
            service.requestLocationUpdates();
        }
        service.submitTask(TASK_AIRPLANE_MODE);
    }

    /** The headset profile is connected (HeadsetProfileListener): follow its connections. */
    static void requestBluetoothHeadsetRegistrationForEvents(MobilityService service) {
        service.register(new DeviceEventReceiver(service),
                new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
    }

    public static boolean getInternetConnectionStatus() {
        if (myContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private boolean isConnectedToWifi() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnceted() {
        return connectivityState.wifiConnected;
    }

    public static boolean getGpsProviderExistAndEnabled() {
        return isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean getNetworkProviderExistAndEnabled() {
        return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static boolean isProviderEnabled(String provider) {
        if (myContext == null) {
            return false;
        }
        LocationManager manager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider);
    }

    /** Adds the time since start (nanos) to the time spent handling events. */
    static void recordProcessingTime(long startNanos) {
        processingNanos += System.nanoTime() - startNanos;
    }

    public static boolean getSoundNotificationStatus() {
        return false;
    }

    public static boolean getAccelerometerLogType() {
        return false;
    }

    public static void setAcclelerometerSamplesCollectedToday(String samples) {
        accelerometerSamplesCollectedToday = samples;
    }

    // =====================================================================================
    // HALF (adaptive location) state
    // =====================================================================================

    public static boolean isHALFRunning() {
        return halfRunning;
    }

    public static void setHALFRunning(boolean running) {
        halfRunning = running;
    }

    public static String getHALFScenario() {
        return halfScenario;
    }

    public static void setHALFScenario(String scenario) {
        halfScenario = scenario;
    }

    public static long getHALFAlarmTime() {
        return halfAlarmTime;
    }

    public static void setHALFAlarmTime(long time) {
        halfAlarmTime = time;
    }

    // =====================================================================================
    // Persistence, server log and resources
    // =====================================================================================

    private static SharedPreferences getStatePreferences(Context context) {
        return context.getSharedPreferences("fenronor_pd_state", Context.MODE_PRIVATE);
    }

    /** Saves the state that must outlive the service: history table times and the day's labelled samples. */
    public static void forceSaveStateData() {
        if (myContext == null) {
            return;
        }
        getStatePreferences(myContext).edit()
                .putLong("wifiSwap", lastTimeWifiHistoryTableWasSwapped)
                .putLong("locationsSwap", lastTimeLocationsHistoryTableWasSwapped)
                .putLong("userStateSwap", lastTimeUserStateHistoryTableWasSwapped)
                .putString("samplesToday", accelerometerSamplesCollectedToday)
                .putLong("halfAlarmTime", halfAlarmTime)
                .putLong("processingMillis", processingNanos / 1000000L)
                .apply();
    }

    private void restoreStateData() {
        SharedPreferences prefs = getStatePreferences(this);
        lastTimeWifiHistoryTableWasSwapped = prefs.getLong("wifiSwap", 0);
        lastTimeLocationsHistoryTableWasSwapped = prefs.getLong("locationsSwap", 0);
        lastTimeUserStateHistoryTableWasSwapped = prefs.getLong("userStateSwap", 0);
        accelerometerSamplesCollectedToday = prefs.getString("samplesToday", "");
        halfAlarmTime = prefs.getLong("halfAlarmTime", 0);
        processingNanos = prefs.getLong("processingMillis", 0) * 1000000L;
        if (prefs.getLong("parkingTime", 0) != 0) {
            algorithmState = STATE_PARKED;
        }
    }

    /** Sends a log line to the parking server as an update of this device. */
    public static void SendLogToServer(String message) {
        if (instance == null) {
            return;
        }
        UpdateTask task = new UpdateTask(new DeviceUUID(myContext).getDeviceId(), serverUrl);
        task.setValue(message);
        task.run();
        final String update = task.getResult();
        instance.worker.execute(() -> ServerClient.getDataFromParkingServer(update, null, SERVER_TIMEOUT));
    }

    /** The id of the resource of the given type and name in the given package, 0 when there is none. */
    public static int getResourseIdByName(String packageName, String type, String name) {
        return myContext == null ? 0 : myContext.getResources().getIdentifier(name, type, packageName);
    }
}
