/*
 * Runs one shared location-sampling session driven by wake-up alarms. Each alarm schedules the
 * next one, then tests the newest cached fix; if that fix is not fresh and accurate enough, GPS
 * and network listeners are turned on until one is. The alarm period is the sum of a screen-state
 * interval and a movement-state interval, and a change in either state moves the pending alarm by
 * the difference. Listener callbacks run processLocationUpdate under a static lock; that method
 * accepts a fix or counts search timeouts, removes the listeners when done and starts the service
 * with a result bundle. startNotifications must run first to arm the cycle, and stopNotifications
 * cancels the alarm and the listeners.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

public class HALFLocationProvider {
    /**
     * Table read by decode: each string is a starting value followed by a run of per-character
     * deltas stored in this array.
     */
    private static byte[] stringData = null;
    /**
     * Mixed into some decode arguments through bitwise or arithmetic operators; initStringData
     * sets it to a fixed value.
     */
    private static int stringKey;
    /**
     * Both listener callbacks hold this lock around processLocationUpdate, so a GPS callback and a
     * network callback cannot run it at the same time.
     */
    public static Object syncLocationMessages = new Object();

    static {
        // Static initializers run in textual order, so this block must stay after the stringData
        // declaration; otherwise its = null would overwrite the filled table.
        initStringData();
    }

    /**
     * Compared case-insensitively against one fixed value in isLocationAcceptable and resetInfo,
     * and sent as an extra with every alarm intent.
     */
    public String Scenario = "";
    /**
     * Flags read by other classes. startNotifications replaces this object, and resetInfo clears
     * it in place.
     */
    public HALFResponse lastHALFResponse = new HALFResponse(null, false, false);
    /**
     * Current alarm period in seconds. It stays zero until startNotifications or updateAlarmTime
     * computes it.
     */
    private int alarmIntervalSeconds = 0;
    private AlarmManager alarmManager = null;
    private long lastAlarmStart = 0;
    /**
     * startNotifications clears this and sets it again only when the session starts while walking.
     */
    private boolean activateAllStopConditions = false;

    /**
     * Accepts lastLocation only if its timestamp is within freshnessSeconds of now and its
     * accuracy radius is at most maxAccuracyMeters. With the defaults of 1 s and 50 m, a fix taken
     * 800 ms ago with 30 m accuracy passes, while one that is 2 s old or has 60 m accuracy fails.
     * On acceptance it updates the movement flag, the stored fixes and the timeout counter; on
     * rejection it only logs.
     */
    private boolean isLocationAcceptable() {
        if (lastLocation != null &&
                lastLocation.getTime() >= System.currentTimeMillis() - freshnessSeconds * 1000 &&
                lastLocation.getAccuracy() <= maxAccuracyMeters) {

            // The first accepted fix of a session is kept until resetInfo clears it. Once
            // firstPickedLocationTime is nonzero, repeated search timeouts are allowed to end the
            // session.
            if (firstPickedLocation == null) {
                firstPickedLocation = lastLocation;
                firstPickedLocationTime = System.currentTimeMillis();
                firstPickedFlag = true;
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                        decode(stringData[71], (byte) -stringData[565], (short) 490),
                        decode(stringData[66], stringData[72], (short) 625),
                        firstPickedLocation.getLatitude(),
                        decode(stringData[44], stringData[72], (short) 238),
                        firstPickedLocation.getLongitude(),
                        decode(stringData[55], (byte) -stringData[17], (short) 339),
                        firstPickedLocation.getAccuracy(),
                        decode(stringData[107], stringData[31], (short) 514),
                        (System.currentTimeMillis() - firstPickedLocation.getTime()) / 1000);
                // A Location may have no provider name, so a fixed placeholder string is logged in
                // that case.
                String provider = firstPickedLocation.getProvider();
                // Also writes the first fix to the general log: coordinates, accuracy, fix time
                // and provider, plus constant numeric fields.
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                        decode(stringData[12], (byte) -stringData[17], (short) -stringData[7]),
                        decode(stringData[66], stringData[28], (short) 149), firstPickedLocation.getLatitude(),
                        decode(stringData[44], stringData[28], (short) 313), firstPickedLocation.getLongitude(),
                        decode(stringData[55], stringData[71], (short) 61), firstPickedLocation.getAccuracy(),
                        decode(stringData[44], stringData[208], (short) (stringData[208] | 0x264)),
                        firstPickedLocation.getTime(),
                        decode(stringData[11], stringData[71], (short) (stringKey | 0x2c)), 2,
                        decode(stringData[9], stringData[28], (short) 402),
                        (provider == null) ? decode(stringData[44], stringData[5], (short) stringData[100]) : provider,
                        decode(stringData[21], (byte) (stringData[21] | 0x10), (short) 103),
                        decode(stringData[44], (byte) -stringData[266], (short) 100),
                        decode(stringData[107], stringData[253], (short) 189), 1,
                        decode(stringData[98], stringData[253], (short) 261), 0);
            }

            // Compares against the fix accepted before this one. With maxMoveMeters at 5, fixes 7
            // m apart set the flag and fixes 3 m apart clear it. The first accepted fix after
            // resetInfo has no previous location, so it clears the flag.
            if (previousLocation != null
                    && lastLocation.distanceTo(previousLocation) > maxMoveMeters) {
                lastHALFResponse.movedSinceLastAlarm = true;
            } else {
                lastHALFResponse.movedSinceLastAlarm = false;
            }
            // Only accepted fixes become the reference, so rejected fixes never move it.
            previousLocation = lastLocation;
            // The 3- and 5-minute slots are seeded here only when they are empty; any later values
            // come from their public setters.
            if (locationAt5MinutesAgo == null) {
                locationAt5MinutesAgo = lastLocation;
            }
            if (locationAt3MinutesAgo == null) {
                locationAt3MinutesAgo = lastLocation;
            }

            lastGoodEnoughLocation = lastLocation;
            // For one scenario value only, the fix is also stored as the target together with the
            // barometer elevation at that moment. resetInfo clears the target only for that same
            // scenario.
            if (Scenario.equalsIgnoreCase(decode(stringData[235], stringData[374], (short) 279))) {
                lastGoodTargetLocation = lastLocation;
                barometerElevationForGoodEnoughLocation = currentBarometerElevation;
            }

            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[219], (byte) (stringData[219] + 3), (short) ((byte) (stringData[219] + 3) | 0x83)),
                    decode(stringData[55], stringData[55], (short) 618),
                    decode(stringData[44], stringData[208], (short) (stringKey | 0x20)),
                    decode(stringData[66], stringData[72], (short) 625),
                    lastLocation.getLatitude(),
                    decode(stringData[11], stringData[72], (short) (stringKey - 4)),
                    lastLocation.getLongitude(),
                    decode(stringData[55], (byte) -stringData[17], (short) 339),
                    lastLocation.getAccuracy(),
                    decode(stringData[107], stringData[31], (short) 514),
                    System.currentTimeMillis() - lastLocation.getTime());
            // A successful fix restarts the count, so only timed-out updates since the last
            // acceptance add up toward the limit checked in processLocationUpdate.
            locationTimeoutCounter = 0;
            return true;
        }

        // The log records which case failed: no fix at all, or a fix with its coordinates,
        // accuracy and age so the failing bound can be seen.
        if (lastLocation == null) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[219], (byte) (stringData[219] + 3), (short) ((byte) (stringData[219] + 3) | 0x83)),
                    decode(stringData[55], stringData[55], (short) 618),
                    decode(stringData[24], stringData[219], (short) 417),
                    decode(stringData[219], stringData[28], (short) (stringKey & 0x17f)));
        } else {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[219], (byte) (stringData[219] + 3), (short) ((byte) (stringData[219] + 3) | 0x83)),
                    decode(stringData[55], stringData[55], (short) 618),
                    decode(stringData[24], stringData[219], (short) 417),
                    decode(stringData[66], stringData[72], (short) 625),
                    lastLocation.getLatitude(),
                    decode(stringData[11], stringData[72], (short) (stringKey - 4)),
                    lastLocation.getLongitude(),
                    decode(stringData[55], (byte) -stringData[17], (short) 339),
                    lastLocation.getAccuracy(),
                    decode(stringData[107], stringData[31], (short) 514),
                    System.currentTimeMillis() - lastLocation.getTime());
        }
        return false;
    }

    public Location getLocationAt5MinutesAgo() {
        return locationAt5MinutesAgo;
    }

    public void setLocationAt5MinutesAgo(Location locationAt5MinutesAgo) {
        this.locationAt5MinutesAgo = locationAt5MinutesAgo;
    }

    /**
     * Set while still empty by isLocationAcceptable, or through the setter; resetInfo clears it.
     */
    private Location locationAt3MinutesAgo = null;
    public Location getLocationAt3MinutesAgo() {
        return locationAt3MinutesAgo;
    }

    public void setLocationAt3MinutesAgo(Location locationAt3MinutesAgo) {
        this.locationAt3MinutesAgo = locationAt3MinutesAgo;
    }

    /**
     * Filled the same way as the 3-minute slot and cleared together with it.
     */
    private Location locationAt5MinutesAgo = null;

    private boolean firstPickedFlag = false;
    /**
     * Wall-clock time the first fix was accepted. Zero means none yet in this session, and
     * processLocationUpdate then keeps retrying after timeouts instead of giving up.
     */
    private long firstPickedLocationTime = 0;
    public long getFirstPickedLocationTime() {
        return firstPickedLocationTime;
    }

    private Location firstPickedLocation = null;

    /**
     * Used directly as an index into screenAlarmIntervals, so it must stay 0 or 1.
     */
    private int screenState = 0; // 0 = off, 1 = on
    /**
     * Used directly as an index into walkingAlarmIntervals, so it must stay 0 or 1.
     */
    private int walkingState = 0; // 0 = stationary, 1 = moving
    /**
     * Candidate fix that isLocationAcceptable tests. updateLastKnownLocation, setLastLocation and
     * loadHALFState set it, and it may be null.
     */
    private Location lastLocation;
    private Location previousLocation = null;
    /**
     * Most recent fix that passed isLocationAcceptable, in any scenario.
     */
    private Location lastGoodEnoughLocation;

    public Location getLastGoodEnoughLocation() {
        return lastGoodEnoughLocation;
    }

    public void setLastGoodEnoughLocation(Location lastGoodEnoughLocation) {
        this.lastGoodEnoughLocation = lastGoodEnoughLocation;
    }

    private Location lastGoodTargetLocation = null;

    public Location getLastGoodTargetLocation() {
        return lastGoodTargetLocation;
    }

    public void setLastGoodTargetLocation(Location lastGoodTargetLocation) {
        this.lastGoodTargetLocation = lastGoodTargetLocation;
    }

    private int defaultAlarmMode = 1;

    /**
     * A listener update that arrives more than this many seconds after the search started counts
     * as a timeout.
     */
    private int gpsTimeoutSeconds = 15;
    /**
     * Upper bound on a fix's accuracy radius for it to be accepted.
     */
    private int maxAccuracyMeters = 50;
    /**
     * Distance between consecutive accepted fixes above which movedSinceLastAlarm is set.
     */
    private int maxMoveMeters = 5;
    /**
     * The defaults of 120 and 60 seconds feed walkingAlarmIntervals below. startNotifications
     * overwrites the array entries, not these fields.
     */
    private int movingAlarmSeconds = 1 * 60 * 2;
    private int stationaryAlarmSeconds = 1 * 60;
    private int screenOffAlarmSeconds = 0;
    private int screenOnAlarmSeconds = 60;
    /**
     * Maximum age of an acceptable fix. With 1 s, only a fix timestamped within the last second
     * passes.
     */
    private int freshnessSeconds = 1;
    private int defaultTimeout = 60;

    /**
     * Instance initializers run in order, so these arrays receive the default values declared
     * above. Index 0 means stationary or screen off, and index 1 means moving or screen on. With
     * the defaults the period is 0 + 60 = 60 s when the screen is off and the user is stationary,
     * and 60 + 120 = 180 s when the screen is on and the user is moving.
     */
    private int[] walkingAlarmIntervals = {stationaryAlarmSeconds, movingAlarmSeconds};
    private int[] screenAlarmIntervals = {screenOffAlarmSeconds, screenOnAlarmSeconds};

    private LocationListener gpsListener = null;
    private LocationListener networkListener = null;
    private LocationManager locationManager = null;
    /**
     * True when the last two GPS callbacks came less than 3 s apart.
     */
    private boolean gpsFixed = false;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    /**
     * Time walking was last switched on; reset to 0 when walking stops.
     */
    private long lastWalkingTime = 0;
    private long halfStartTime = 0;
    private long halfFullActivationTime = 0;

    public boolean getStopDetectedWhileHALFWasFullyActive() {
        return stopDetectedWhileFullyActive;
    }

    public void setStopDetectedWhileHALFWasFullyActive(boolean stopDetectedWhileHALFWasFullyActive) {
        this.stopDetectedWhileFullyActive = stopDetectedWhileHALFWasFullyActive;
    }

    /**
     * Set only when walking switches off while the provider is running; resetInfo clears it.
     */
    private boolean stopDetectedWhileFullyActive = false;

    private boolean providerRunning = false;

    /**
     * Start of the current listener search; processLocationUpdate measures timeouts from this
     * time.
     */
    private long lastSearchStartTime = 0;
    /**
     * Holds SystemClock.elapsedRealtime, unlike the wall-clock timestamps around it, so it must
     * not be compared with System.currentTimeMillis values.
     */
    private long lastGpsLocationTime = 0;

    /**
     * Prevents registering the listeners twice, and stops setLastLocation from replacing
     * lastLocation while a search is active.
     */
    private boolean locationUpdatesRequested = false;
    /**
     * Number of timed-out listener updates since the last accepted fix or reset.
     */
    private int locationTimeoutCounter = 0;
    public int getLocationTimeoutCounter() {
        return locationTimeoutCounter;
    }

    public void setLocationTimeoutCounter(int locationTimeoutCounter) {
        this.locationTimeoutCounter = locationTimeoutCounter;
    }

    public double getCurrentBurometerElevation() {
        return currentBarometerElevation;
    }

    public double getBarometerElevationForGoodEnoughLocation() {
        return barometerElevationForGoodEnoughLocation;
    }

    /**
     * Updated from outside through setCurrentBurometerElevation, and copied into the next field
     * when a target fix is accepted.
     */
    private double currentBarometerElevation = 0;
    private double barometerElevationForGoodEnoughLocation = 0;

    public void setCurrentBurometerElevation(double currentBurometerElevation) {
        this.currentBarometerElevation = currentBurometerElevation;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    private String stopReason = "";

    /**
     * Created lazily by getInstance.
     */
    private static HALFLocationProvider instance = null;

    /**
     * MobilityService.myContext must already be set, because the location and alarm system
     * services are looked up here. The listeners are created once and reused by every search.
     */
    private HALFLocationProvider() {
        screenState = 0;
        walkingState = 0;
        gpsFixed = false;
        lastLocation = null;

        locationManager = (LocationManager) MobilityService.myContext.getSystemService(
                decode(stringData[55], stringData[28], (short) (stringData[28] | 0x244)));
        alarmManager =
                (AlarmManager) MobilityService.myContext.getSystemService(decode(stringData[24], stringData[71], (short) 346));

        createLocationListeners();
    }

    /**
     * Starts a session: it clears earlier state, applies the screen and walking states, stores the
     * four interval lengths and runs the first alarm at once. resetInfo marks the provider stopped
     * first, so setScreenOn and setWalking here only recompute the period and never reschedule.
     * scenario must be non-null, because resetInfo calls equalsIgnoreCase on it.
     */
    public void startNotifications(int screenOnAlarmSeconds, int screenOffAlarmSeconds,
                                   int stationaryAlarmSeconds, int movingAlarmSeconds,
                                   String scenario, boolean isScreenOn, boolean isWalking) {
        lastHALFResponse = new HALFResponse(null, false, false);
        resetInfo(scenario);

        setScreenOn(isScreenOn);
        setWalking(isWalking);
        // Starting while walking activates all stop conditions immediately and stamps the
        // activation time.
        activateAllStopConditions = false;
        if (isWalking) {
            setActivateAllStopConditions(true);
        }
        screenAlarmIntervals[0] = screenOffAlarmSeconds;
        screenAlarmIntervals[1] = screenOnAlarmSeconds;
        walkingAlarmIntervals[0] = stationaryAlarmSeconds;
        walkingAlarmIntervals[1] = movingAlarmSeconds;

        Scenario = scenario;
        // When the service has been started
        halfStartTime = System.currentTimeMillis();
        // Recomputed here because the period updateAlarmTime may have produced above used the old
        // intervals. Example: screen off at 0 s plus stationary at 60 s gives a 60 s period.
        alarmIntervalSeconds = screenAlarmIntervals[screenState] + walkingAlarmIntervals[walkingState];
        setIsProviderRunning(true);
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                decode(stringData[235], (byte) -stringData[281], (short) (stringKey + 4)));

        // Publishes the running state and scenario to the service before the first alarm runs.
        MobilityService.setHALFRunning(true);
        MobilityService.setHALFScenario(scenario);
        // Schedule location check alarm
        onGetLocationAlarm();
    }

    /**
     * Does nothing unless a session is running. Otherwise it cancels the pending alarm,
     * unregisters the listeners and clears the service's running state.
     */
    public void stopNotifications() {
        if (providerRunning) {
            // Zero cancels instead of scheduling; scheduleAlarm builds a matching intent with the
            // same request code, so the pending alarm is found.
            scheduleAlarm(0);
            removeLocationUpdates();
            setIsProviderRunning(false);
            MobilityService.setHALFRunning(false);
            MobilityService.setHALFScenario("");
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[131], (byte) -stringData[281], (short) 598));
        }
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static HALFLocationProvider getInstance() {
        if (instance == null) {
            instance = new HALFLocationProvider();
        }
        return instance;
    }

    /**
     * Runs on every alarm. It schedules the next alarm before checking location so the cycle
     * continues whatever the outcome. It returns true when a cached fix was accepted and false
     * when listeners had to be started.
     */
    public boolean onGetLocationAlarm() {
        boolean firstResponse;
        scheduleAlarm(alarmIntervalSeconds);
        lastAlarmStart = System.currentTimeMillis();
        setIsProviderRunning(true);
        // If LocationManager returned a valid location
        if (!processLocationUpdate(true)) {
            // Request location update
            requestLocationUpdates();
            firstResponse = false;
        } else {
            firstResponse = true;
        }
        return firstResponse;
    }

    public boolean isScreenOn() {
        return screenState == 1;
    }

    public boolean isWalking() {
        return walkingState == 1;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public Location getFirstPickedLocation() {
        return firstPickedLocation;
    }

    public boolean isGPSFixed() {
        return gpsFixed;
    }

    /**
     * Restores saved fields without scheduling alarms, registering listeners or logging;
     * providerRunning is set directly. lastGpsLocationTime is a Long that is unboxed on
     * assignment, so passing null throws NullPointerException.
     */
    public void loadHALFState(String scenario, boolean isHalfRunning,
                              Location fullGpsAccuracyLocation, Location lastLocationFromHalf, long lastWalkingTime, long halfStartTime,
                              Long lastGpsLocationTime, Location locationAt3MinutesAgo, Location locationAt5MinutesAgo, Location lastGoodTargetLocation,
                              int locationTimeoutCounter, String stopReason, double barometerElevationForGoodEnoughLocation) {
        this.Scenario = scenario;
        this.providerRunning = isHalfRunning;
        this.firstPickedLocation = fullGpsAccuracyLocation;
        this.lastLocation = lastLocationFromHalf;
        this.lastWalkingTime = lastWalkingTime;
        this.halfStartTime = halfStartTime;
        this.lastGpsLocationTime = lastGpsLocationTime;
        this.locationAt3MinutesAgo = locationAt3MinutesAgo;
        this.locationAt5MinutesAgo = locationAt5MinutesAgo;
        this.lastGoodTargetLocation = lastGoodTargetLocation;
        this.locationTimeoutCounter = locationTimeoutCounter;
        this.stopReason = stopReason;
        this.barometerElevationForGoodEnoughLocation = barometerElevationForGoodEnoughLocation;
    }

    public void notifyHALFAlarm() {
    }

    /**
     * Only a real change logs and updates the alarm; repeated calls with the same value do
     * nothing.
     */
    public void setScreenOn(boolean screenOn) {
        int newState = screenOn ? 1 : 0;
        if (screenState != newState) {
            screenState = screenOn ? 1 : 0;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[12], stringData[21], (short) 392),
                    decode(stringData[55], stringData[21], (short) (stringData[21] | 0x7a)), screenOn);
            updateAlarmTime();
        }
    }

    /**
     * Only a real change updates the timestamps, logs and moves the alarm.
     */
    public void setWalking(boolean walking) {
        int newState = walking ? 1 : 0;

        if (walkingState != newState) {
            walkingState = walking ? 1 : 0;
            if (walking) {
                lastWalkingTime = System.currentTimeMillis();
            } else {
                lastWalkingTime = 0;
                // A stop is recorded only while the session runs, so the setWalking call inside
                // startNotifications, which runs after resetInfo has marked the provider stopped,
                // never records one.
                if (providerRunning) {
                    stopDetectedWhileFullyActive = true;
                }
            }
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[41], stringData[21], (short) (stringData[21] | 0x15a)),
                    decode(stringData[11], stringData[253], (short) 316), walking);
            updateAlarmTime();
        }

    }

    /**
     * Recomputes the period and, while running, moves the pending alarm by the change in period
     * rather than restarting a full period. Example: the period grows from 60 to 180 s with the
     * alarm due in 40 s, so the next alarm comes in 40 + 120 = 160 s. If it shrinks from 180 to 60
     * s with 150 s left, the wait is 150 − 120 = 30 s; with only 100 s left the shifted time is
     * already past, so the wait is 1 s.
     */
    private void updateAlarmTime() {
        final long curTime = System.currentTimeMillis();

        int prevAlarm = alarmIntervalSeconds;
        alarmIntervalSeconds = screenAlarmIntervals[screenState] + walkingAlarmIntervals[walkingState];
        if (providerRunning) {
            int diffSec = alarmIntervalSeconds - prevAlarm;
            // The time stored by the last scheduleAlarm call.
            long alarmTime = MobilityService.getHALFAlarmTime();
            int waitNextAlarmSec;
            if (diffSec > 0) {
                // The cast applies before the division, so the remaining time is truncated to
                // whole seconds.
                waitNextAlarmSec = diffSec + (int) (alarmTime - curTime) / 1000;
            } else {
                diffSec = -diffSec;
                // if shorter interval
                if (alarmTime - diffSec * 1000 > curTime) {
                    waitNextAlarmSec = (int) (alarmTime - curTime) / 1000 - diffSec;
                } else {
                    waitNextAlarmSec = 1;
                }
            }
            scheduleAlarm(waitNextAlarmSec);
        }
    }

    /**
     * Builds the same broadcast intent every time, with a fixed request code and
     * FLAG_UPDATE_CURRENT, so each call replaces the earlier alarm rather than adding one, and the
     * extras carry the current scenario. Zero cancels; any other value sets an RTC_WAKEUP alarm
     * that many seconds from now. The computed time is stored in the service in both cases, so
     * after a cancel it holds the current time.
     */
    private void scheduleAlarm(int nextAlarmTimeSec) {
        long curTime = System.currentTimeMillis();
        // The multiplication is int arithmetic before widening, so callers must keep the delay
        // below about 2,147,483 s to avoid overflow.
        long alarmTime = curTime + nextAlarmTimeSec * 1000;
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                decode(stringData[107], stringData[66], (short) (stringData[66] | 0x1a5)),
                decode(stringData[41], stringData[66], (short) (stringData[66] | 0x14a)), alarmTime,
                decode(stringData[9], stringData[66], (short) (stringData[66] | 0x210)), alarmTime + (-curTime));

        Intent intent = new Intent(MobilityService.myContext, AlarmReceiver.class);
        intent.putExtra(decode(stringData[21], (byte) -stringData[17], (short) 273), 1234568);
        intent.putExtra(decode(stringData[55], (byte) -stringData[281], (short) ((byte) -stringData[281] | 0xc3)), Scenario);
        PendingIntent sender = PendingIntent.getBroadcast(MobilityService.myContext, 1234568, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (nextAlarmTimeSec == 0) {
            alarmManager.cancel(sender);
            MobilityService.setHALFAlarmTime(alarmTime);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
            MobilityService.setHALFAlarmTime(alarmTime);
        }
    }

    /**
     * Re-arms a full period from now, replacing any pending alarm.
     */
    public void restartAlarm() {
        scheduleAlarm(alarmIntervalSeconds);
    }

    /**
     * Ignored while listeners are registered, so an outside fix cannot replace the candidate
     * during a search. Otherwise the fix is tested at once; only the side effects of
     * isLocationAcceptable matter, not its return value.
     */
    public void setLastLocation(Location location) {
        if (!locationUpdatesRequested) {
            lastLocation = location;
            isLocationAcceptable();
        }
    }

    public void setGPSFixed(boolean fixed) {
        gpsFixed = fixed;
    }

    /**
     * The search start is reset on every call, even when the listeners are already registered,
     * which restarts the timeout window.
     */
    private void requestLocationUpdates() {
        lastSearchStartTime = System.currentTimeMillis();
        if (!locationUpdatesRequested) {
            // Each provider is registered only if the service reports it present and enabled, with
            // zero minimum time and distance so every update is delivered.
            if (MobilityService.getGpsProviderExistAndEnabled())
                locationManager.requestLocationUpdates(decode(stringData[66], stringData[235], (short) 203), 0, 0, gpsListener);

            if (MobilityService.getNetworkProviderExistAndEnabled())
                locationManager.requestLocationUpdates(decode(stringData[21], stringData[5], (short) 324), 0, 0, networkListener);

            // Set even when neither provider was registered, so no new registration happens until
            // removeLocationUpdates runs.
            locationUpdatesRequested = true;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[107], (byte) -stringData[281], (short) 476),
                    decode(stringData[143], stringData[0], (short) 359),
                    MobilityService.getGpsProviderExistAndEnabled(),
                    decode((byte) -stringData[445], stringData[363], (short) 435),
                    MobilityService.getNetworkProviderExistAndEnabled());
        }

    }

    /**
     * Calls removeUpdates for both listeners, then allows the next requestLocationUpdates to
     * register them again.
     */
    private void removeLocationUpdates() {
        if (locationUpdatesRequested) {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
            locationUpdatesRequested = false;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[28], (byte) -stringData[281], (short) 176));
        }
    }

    /**
     * Both listeners ignore the location argument and re-read the providers' cached fixes through
     * processLocationUpdate; only the GPS listener tracks callback timing.
     */
    private void createLocationListeners() {
        gpsListener = new LocationListener() {
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }

            @Override
            public void onLocationChanged(Location location) {
                // Fixed when GPS updates arrive less than 3 seconds apart
                if (SystemClock.elapsedRealtime() - lastGpsLocationTime < 3000) {
                    gpsFixed = true;
                } else {
                    gpsFixed = false;
                }

                // Stored after the comparison, so the next callback measures its gap from this
                // one. Example: callbacks 2 s apart set gpsFixed and 5 s apart clear it; the first
                // callback after a reset compares against 0, that is, the whole uptime.
                lastGpsLocationTime = SystemClock.elapsedRealtime();
                // Holding the shared lock keeps this callback from running processLocationUpdate
                // together with the network callback.
                synchronized (syncLocationMessages) {
                    processLocationUpdate(false);
                }
            }
        };

        networkListener = new LocationListener() {
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }

            @Override
            public void onLocationChanged(Location location) {
                synchronized (syncLocationMessages) {
                    processLocationUpdate(false);
                }
            }
        };
    }

    /**
     * On the alarm path it first tests the current lastLocation, then refreshes from the
     * providers' cached fixes if that fails; listener callbacks go straight to the refresh.
     * Acceptance or a final timeout stops the listeners and, only on the listener path, starts the
     * service with a bundle saying which case ended the search. Returns whether a fix was
     * accepted.
     */
    private boolean processLocationUpdate(boolean isAlarm) {
        long curTime = System.currentTimeMillis();
        boolean timeout = false;
        boolean result = false;
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                decode(stringData[253], stringData[131], (short) 133),
                decode(stringData[11], (byte) (stringKey >>> 2), (short) 384),
                (isAlarm) ?
                        decode(stringData[24], (byte) -stringData[17], (short) 543) : decode(stringData[131], stringData[72], (short) 109));
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                decode((byte) 59, (byte) -stringData[281], (short) stringData[66]));
        if (isAlarm) {
            result = isLocationAcceptable();
        }
        if (!result) {
            updateLastKnownLocation();
            result = isLocationAcceptable();
        }

        Bundle data = new Bundle();
        if (result) {
            data.putString(decode(stringData[41], (byte) -stringData[266], (short) 244),
                    decode(stringData[253], stringData[72], (short) 297));

            removeLocationUpdates();
            // Here timeout means the search has finished, whether by success or by running out of
            // retries.
            timeout = true;
        } else {
            if (!isAlarm) {
                // Counts at most one timeout per callback, and only after gpsTimeoutSeconds have
                // passed since the search started; every later callback counts too, because the
                // start time is not reset. With 15 s, updates arriving 16, 17 and 18 s after the
                // start reach a count of 3, which is above 2.
                if ((curTime - lastSearchStartTime) / 1000 > gpsTimeoutSeconds) {
                    locationTimeoutCounter++;
                    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                            decode(stringData[253], stringData[131], (short) 133),
                            decode(stringData[34], stringData[28], (short) 547), locationTimeoutCounter);
                    if (locationTimeoutCounter > 2) {
                        // Gives up only if a fix was accepted earlier in the session. Otherwise
                        // the alarm is pushed a full period away and the listeners stay
                        // registered.
                        if(firstPickedLocationTime > 0){
                            lastHALFResponse.wasTimeout = true;
                            data.putString(decode(stringData[41], (byte) -stringData[266], (short) 244),
                                    decode(stringData[21], stringData[31], (short) 170));
                            removeLocationUpdates();
                            timeout = true;
                        }
                        else {
                            scheduleAlarm(alarmIntervalSeconds);
                        }
                    } else {
                        scheduleAlarm(alarmIntervalSeconds);
                    }
                }
            }
        }

        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                decode(stringData[253], stringData[131], (short) 133),
                decode(stringData[98], stringData[5], (short) 464), timeout);
        // Alarm-path results go back to onGetLocationAlarm instead of starting the service.
        if (timeout && !isAlarm){
            ServiceLauncher.start(MobilityService.myContext, StartServiceSource.HalfProvider, data);
        }

        return result;
    }

    /**
     * Chooses between the GPS and network cached fixes and stores the choice in lastLocation,
     * which becomes null when neither exists. GPS is the default. Network wins when it is both
     * more accurate and newer, or when it is more accurate but older and its accuracy lead in
     * meters is smaller than the age gap in seconds. Example: network 20 m, GPS 40 m, network 30 s
     * older: 20 < 30, so network is chosen; if it were only 10 s older, GPS would stay.
     */
    private void updateLastKnownLocation() {
        gpsEnabled = locationManager.isProviderEnabled(decode(stringData[66], stringData[235], (short) 203));
        networkEnabled = locationManager.isProviderEnabled(decode(stringData[21], stringData[5], (short) 324));
        Location locationToTest = null;
        Location gpsLoc = null;
        Location networkLoc = null;
        // Exceptions from a provider, such as a SecurityException when permission is missing, are
        // swallowed so the other provider can still be tried; that provider's fix stays null.
        try {
            if (gpsEnabled) {
                gpsLoc = locationManager.getLastKnownLocation(decode(stringData[66], stringData[235], (short) 203));
            }
        } catch (Exception e) {
        }
        try {
            if (networkEnabled) {
                networkLoc = locationManager.getLastKnownLocation(decode(stringData[21], stringData[5], (short) 324));
            }
        } catch (Exception e) {
        }

        if (gpsLoc != null)
            locationToTest = gpsLoc;
        if (networkLoc != null) {
            if (gpsLoc == null) {
                locationToTest = networkLoc;
            } else {
                double accuracyDiff = Math.abs(networkLoc.getAccuracy() - gpsLoc.getAccuracy());
                // The cast applies before the division, and the gap is in whole seconds. Equal
                // accuracies or equal times match no branch below, so GPS stays chosen.
                int timeDiffSec = Math.abs((int) (networkLoc.getTime() - gpsLoc.getTime()) / 1000);
                if (networkLoc.getAccuracy() < gpsLoc.getAccuracy() && networkLoc.getTime() > gpsLoc.getTime()) {
                    locationToTest = networkLoc;
                } else if (networkLoc.getAccuracy() > gpsLoc.getAccuracy() && networkLoc.getTime() < gpsLoc.getTime()) {
                    locationToTest = gpsLoc;
                } else if (networkLoc.getAccuracy() < gpsLoc.getAccuracy() && networkLoc.getTime() < gpsLoc.getTime()
                        && accuracyDiff < timeDiffSec) {
                    locationToTest = networkLoc;
                } else if (networkLoc.getAccuracy() > gpsLoc.getAccuracy() && networkLoc.getTime() > gpsLoc.getTime()
                        && accuracyDiff > timeDiffSec) {
                    locationToTest = gpsLoc;
                }
            }
        }
        lastLocation = locationToTest;
        if (lastLocation != null) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                    decode(stringData[47], stringData[235], (short) (stringData[235] | 0x228)),
                    decode(stringData[66], stringData[72], (short) 625), lastLocation.getLatitude(),
                    decode(stringData[44], stringData[72], (short) 238), lastLocation.getLongitude(),
                    decode(stringData[55], (byte) -stringData[17], (short) 339), lastLocation.getAccuracy(),
                    decode(stringData[107], stringData[31], (short) 514),
                    (System.currentTimeMillis() - lastLocation.getTime()) / 1000);
        }
    }

    public String getScenario() {
        return Scenario;
    }

    public void setScenario(String scenario) {
        Scenario = scenario;
    }

    public boolean isProviderRunning() {
        return providerRunning;
    }

    /**
     * Logs on every call, even when the value does not change.
     */
    public void setIsProviderRunning(boolean provederRunning) {
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
                decode(stringData[47], stringData[253], (short) 627),
                provederRunning);
        this.providerRunning = provederRunning;
    }

    public long getHALFStartTime() {
        return halfStartTime;
    }

    public boolean isActivateAllStopConditions() {
        return activateAllStopConditions;
    }

    /**
     * Stamps the activation time on every call, even when passing false, and forces the service to
     * save its state.
     */
    public void setActivateAllStopConditions(boolean activateAllStopConditions) {
        this.halfFullActivationTime = System.currentTimeMillis();
        this.activateAllStopConditions = activateAllStopConditions;
        MobilityService.forceSaveStateData();
    }

    public long getLastTimeGPSLocationWasDetected() {
        return lastGpsLocationTime;
    }

    public long getLastTimeWalkingDetected() {
        return lastWalkingTime;
    }

    public long getHALFFullActivationTime() {
        return halfFullActivationTime;
    }

    public void setHALFFullActivationTime(long halfFullActivationTime) {
        this.halfFullActivationTime = halfFullActivationTime;
    }

    /**
     * Clears per-session state. The screen and walking states, the stop-condition flag, the
     * activation time, the barometer readings, the stop reason, the Scenario field and listener
     * registration are all left unchanged. scenario must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public void resetInfo(String scenario) {
        if (scenario.equalsIgnoreCase(decode(stringData[235], stringData[374], (short) 279)))
            lastGoodTargetLocation = null;
        previousLocation = null;

        // Marking the provider stopped first means any state setters called right after this do
        // not reschedule alarms.
        setIsProviderRunning(false);
        lastLocation = null;
        lastGoodEnoughLocation = null;
        firstPickedLocation = null;
        locationAt5MinutesAgo = null;
        locationAt3MinutesAgo = null;
        gpsFixed = false;
        gpsEnabled = false;
        networkEnabled = false;
        lastWalkingTime = 0;
        halfStartTime = 0;
        lastAlarmStart = 0;
        lastGpsLocationTime = 0;
        alarmIntervalSeconds = 0;
        locationTimeoutCounter = 0;
        firstPickedLocationTime = 0;
        stopDetectedWhileFullyActive = false;
        // Reset in place, so any other holder of the same object sees the cleared flags.
        if (lastHALFResponse != null) {
            lastHALFResponse.reset();
        }
    }

    /**
     * Fills the table and the key once at class load; this must happen before any decode call,
     * including those in the constructor.
     */
    private static void initStringData() {
        stringData = new byte[]{48, 106, -67, 82, 18, 9, -10, -68, 65, 13, -13, 6, 8, -8, -57, 66, -12, -54, 69, -14, 13, 4,
                -13, -6, 2, -55, 26, -7, 11, -6, 6, 35, -12, -2, 19, -11, 6, -1, -30, 34, -3, 7, -13, -5, 1, 13, -68,
                21, 18, -2, 1, -5, -2, 18, -22, 5, 6, -15, 9, 6, 11, -23, -7, 11, -6, 2, 0, 18, -3, -17, 2, 22, 43, -5,
                8, -35, 35, -12, -26, 37, -8, 9, 1, -1, -9, -11, 18, 1, -40, 35, -12, -2, 19, -11, 6, -1, -78, 73, 10,
                -83, 78, 7, -9, 0, -7, 11, -6, 12, -1, 6, -15, 19, -4, 35, -12, -2, 19, -11, 6, -1, -78, 79, -1, -28,
                19, -2, 2, 4, 13, -17, -16, 15, -13, 0, 9, -31, 31, -7, 13, -10, 8, -7, -23, 23, 18, -43, 35, -12, -2,
                19, -11, 6, -1, -11, 19, 5, -3, -2, 8, -40, 50, -3, 0, -13, 9, 6, -40, 35, -12, -2, 19, -11, 6, -1, 21,
                4, -8, 10, 6, -1, 33, -5, 1, -80, 76, -3, 10, 1, -15, 9, -9, 13, 1, 10, -45, 35, 9, 1, 1, -40, 35, -12,
                -2, 19, -11, 6, -1, 9, 3, 35, -1, -7, 2, 11, 1, -17, 1, 33, -19, 17, 2, -84, 46, 33, 5, -11, -3, 3, -6,
                -2, 19, -11, 6, -1, 5, 16, 2, 9, -13, 17, -9, 6, 35, -1, -7, -2, 3, -16, -7, 11, -6, 12, 19, 14, 2, -9,
                8, 11, -5, 8, -28, 33, -19, 19, -15, 10, -47, 33, 14, 1, -11, 5, -13, 19, -11, 6, -1, 43, -11, 17, -5,
                -36, -5, 33, 14, 1, -11, 5, -13, 19, -11, 6, -1, -42, 37, 10, 1, -19, 13, -11, 2, 35, -12, -2, 19, -11,
                6, -1, -45, 53, -21, 8, 3, -11, 1, 10, -7, 3, -1, -7, 10, -28, 10, 11, -1, -2, 5, -7, -9, 15, 3, -8, 3,
                -7, -22, 10, -6, 16, -5, -28, 21, 4, -8, 34, 0, 18, -3, -17, 2, 22, 11, -11, 17, -5, -14, 15, -29, 10,
                11, -1, -2, 5, -7, 41, 3, -35, 34, -3, 7, -13, -5, 1, 13, -45, 51, -15, 10, 1, -51, 45, -10, -31, 41,
                -13, 1, 10, -7, -1, 30, 11, 0, -7, -1, -68, 66, 23, -14, 15, -33, 16, 15, -13, 0, 9, -31, 31, 3, -12,
                -2, 19, -11, 6, -1, -30, 34, -3, 7, -13, -5, 1, 13, -5, 11, 7, -14, -22, 10, -6, 16, -5, -47, 43, -11,
                17, -5, -25, 21, 4, -8, 23, 15, 3, -8, 3, -7, -27, 34, -3, 7, -13, -5, 1, 13, -45, 51, -15, 10, 1, -51,
                45, -10, -31, 41, -13, 1, 10, -7, -1, 1, 5, -11, -3, 19, -38, 18, 13, 4, -13, -6, 2, 33, -19, 17, 2,
                -84, 76, -3, 10, 1, -15, 9, -9, 13, 1, 35, 9, 1, 1, -84, 48, 25, -6, 8, -6, -1, -68, 44, 35, -12, -2,
                19, -11, 6, -1, -78, 51, 18, 15, 21, 4, -8, -69, 66, 3, 1, 9, 3, -13, -69, 78, 1, 8, -22, 10, -6, 16,
                -5, -28, 21, 4, -8, -69, 13, -13, 78, 1, 8, 43, -11, 17, -5, 3, -12, -2, 19, -11, 6, -1, -26, 21, 4, -8,
                10, 6, -1, -49, 44, 6, -7, 6, -15, 13, -2, 15, -50, 35, 14, 1, -40, 21, 18, 1, -41, 35, 1, 8, -9, -34,
                35, -12, -2, 19, -11, 6, -1, 3, -12, -2, 19, -11, 6, -1, 33, -5, 1, -80, 46, 33, 5, -11, -3, 3, -6, -2,
                19, -11, 6, -1, 5, -11, 4, -8, -13, 15, 1, -3, -4, -9, -1, 21, 19, 10, -35, 34, -3, 7, -13, -5, 1, 13,
                -32, 35, -7, 0, -5, 5, -7, -71, 83, -14, 15, -84, 84, -5};
        stringKey = 209;
    }

    // Decodes an obfuscated string stored as running deltas in stringData
    private static String decode(byte length, short base, short offset) {
        // The result has length + 3 characters. The first is 119 − base, and each later one adds
        // the next table entry, reading from offset + 4 onward. Arguments such as (byte) −x or x |
        // 0x20 are computed from table entries or the key at call time, so editing the table
        // changes every string that reads those entries.
        int size = length + 3;
        int value = 119 - base;
        byte[] data = stringData;
        int index = offset + 4;
        byte[] out = new byte[size];
        int pos = 0;
        if (data == null) {
            value += size;
            index++;
        }
        while (true) {
            // Only the low 8 bits are kept, so a running sum outside the byte range wraps modulo
            // 256.
            out[pos++] = (byte) value;
            if (pos == size) {
                // new String(bytes, 0) turns each byte into a char with a zero high byte. intern
                // returns a shared instance, so equal results are the same object.
                return new String(out, 0).intern();
            }
            value += data[index];
            index++;
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to a provider instance. wasTimeout is not
     * a constructor argument and starts false.
     */
    public class HALFResponse {
        public Location lastLocation = null;
        public boolean gpsFixed = false;
        public boolean movedSinceLastAlarm = false;
        public boolean wasTimeout = false;

        public HALFResponse(Location loc, boolean fixed, boolean moved) {
            lastLocation = loc;
            gpsFixed = fixed;
            movedSinceLastAlarm = moved;
        }

        /**
         * Clears all four fields in place; resetInfo relies on this instead of replacing the
         * object.
         */
        public void reset() {
            lastLocation = null;
            gpsFixed = false;
            movedSinceLastAlarm = false;
            wasTimeout = false;
        }
    }
}
