/*
 * Tracks the device location and fans it out to registered IGetLocation listeners, caching the
 * latest fix in lastLocation. Updates come from Google Play Services' fused provider, or, when
 * Play Services is unavailable, from the platform LocationManager with GPS preferred over network.
 * Construction calls start() at once, which asks for updates every 5000 ms and registers this
 * object for provider-change broadcasts, so turning location back on restarts updates. Listeners
 * set the rate: adding one sets updateInterval to its interval, removing the one at that interval
 * recomputes it from the rest, and once no listeners remain the next delivery stops fused updates.
 */
package com.talberel.pangoandroid.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ZaztiLocationManager extends BroadcastReceiver implements LocationListener,
        android.location.LocationListener {

    public static final String LOG_TAG = ZaztiLocationManager.class.getSimpleName();

    /**
     * Platform location service, set only on the path used when Play Services is unavailable;
     * updateLastKnownLocation reads it.
     */
    private LocationManager locationManager;
    private Context context;
    /**
     * Interval in milliseconds last chosen for listeners; it is 0 before any listener is added and
     * after removeListener finds none left.
     */
    private int updateInterval;

    /**
     * Assigned on each fused-path request and reused by onLocationSettingsSatisfied and
     * stopLocationUpdates; null until the first such request.
     */
    private FusedLocationProviderClient fusedClient;
    private final Utils utils;
    /**
     * Most recent fix from either path, or null; new listeners get it instead of waiting, and
     * every notify passes it to all listeners.
     */
    private Location lastLocation;
    /**
     * Set by start() and when a provider is re-enabled; the first fix clears it and
     * re-requests at updateInterval, replacing the 5000 ms starting rate.
     */
    private boolean firstUpdatePending;

    /**
     * Listeners added through addListener are unique by getId(), while removal matches by equals,
     * not by id.
     */
    private final ArrayList<IGetLocation> listeners;
    private final PLogger logger;

    /**
     * Fused-path callback: a null result is ignored, otherwise the newest fix is cached, the first
     * one while firstUpdatePending is set re-requests at updateInterval, and it is pushed to every
     * listener.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }

            lastLocation = locationResult.getLastLocation();
            if (firstUpdatePending) {
                firstUpdatePending = false;
                requestLocationUpdates(updateInterval);
            }
            notifyListeners();
        }
    };

    @Inject
    public ZaztiLocationManager(Context context, Utils utils, PLogger logger) {

        if (this.context != null) {
            throw new RuntimeException("Use getInstance() method to get the single " +
                    "instance of this class.");
        }

        this.context = context;
        this.utils = utils;
        listeners = new ArrayList<>();
        this.logger = logger;
        // Location requests begin as soon as the object exists, before any listener is registered.
        start();
    }

    /**
     * Contract for consumers: getId removes duplicate registrations, getInterval gives the wanted
     * interval in milliseconds, onLocation receives fixes that may be null, and onError receives
     * failure messages.
     */
    public interface IGetLocation {
        String getId();

        int getInterval();

        void onLocation(Location location);

        void onError(String error);
    }

    public void start() {
        // Requests updates before firstUpdatePending is set; the request returns silently when
        // location is off or permission is missing, but the receiver below is registered either
        // way.
        requestLocationUpdates(5000);

        firstUpdatePending = true;
        // Lets onReceive restart updates when a provider is switched back on; nothing in this
        // class unregisters the receiver.
        context.registerReceiver(this, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public boolean isLocationProviderEnabled() {
        // True when either GPS or network location is on; requestLocationUpdates and onReceive
        // both check it.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER) || ((LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void addListener(boolean forceUpdate, IGetLocation listener) {
        /*
         * check that the current list doesn't already contains this listener.
         * add listener if not found
         */
        boolean found = false;
        boolean wasEmpty = listeners.isEmpty();
        // Compares ids with TextUtils.equals, which treats two null ids as equal; the loop keeps
        // scanning after a match.
        for (IGetLocation locationListener : listeners) {
            if (TextUtils.equals(locationListener.getId(), listener.getId())) {
                found = true;
            }
        }

        // A duplicate id is not added again, but the code below still overwrites updateInterval
        // with this listener's interval and may request updates again.
        if (!found) {
            listeners.add(listener);
        }

        //get the requested listener interval
        int interval = listener.getInterval();

        /*
         * set current global interval
         */
        updateInterval = interval;

        /*
         * check if we already have a stored location.
         * if yes return stored location.
         * if not start location updates
         */
        if (lastLocation != null && !forceUpdate) {
            // A cached fix goes only to this listener, with no new request unless no listeners
            // were registered before; for example, a listener asking for 10000 ms while a fix
            // exists gets it at once, and updateInterval becomes 10000 while the running request
            // keeps its old rate.
            listener.onLocation(lastLocation);
            if (wasEmpty) {
                requestLocationUpdates(interval);
            }
        } else {
            // With no cached fix, or when forceUpdate is true, updates are requested again at this
            // listener's interval, even if other listeners asked for a different rate.
            requestLocationUpdates(interval);
        }
    }

    /**
     * Chooses the update source and requests fixes every interval milliseconds; with no provider
     * enabled or no permission it returns without any listener callback.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(int interval) {

        if (!isLocationProviderEnabled() || !hasLocationPermission()) {
            return;
        }

        // Without Play Services, the platform LocationManager is used directly.
        if (!utils.isPlayServicesAvailable(context)) {
            try {
                boolean gpsEnabled;
                boolean networkEnabled;

                //check for GPS provider
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (gpsEnabled) {
                    // GPS wins when both providers are on; a minimum distance of 0 means only the
                    // interval limits updates, which arrive through onLocationChanged.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            interval, 0, this);

                    // Seeds lastLocation from the provider's last known fix, which sets it to null
                    // if the provider has none.
                    updateLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            interval, 0, this);

                    updateLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception e) {
                // Any failure on the platform path is printed, and listeners are notified with the
                // cached fix, possibly null; with no listeners this leads to stopLocationUpdates.
                e.printStackTrace();
                notifyListeners();
            }

        } else {
            //register for google play services
            fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);

            // Builds a high-accuracy request for the given interval and checks device location
            // settings first; updates are requested only after that check succeeds, and any
            // failure goes to onLocationRequestFailed.
            LocationRequest request = new LocationRequest();
            request.setInterval(interval);
            request.setFastestInterval(interval);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
            com.google.android.gms.location.LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
                    .addOnSuccessListener((LocationSettingsResponse locationSettingsResponse) ->
                            onLocationSettingsSatisfied(request, locationSettingsResponse))
                    .addOnFailureListener(this::onLocationRequestFailed);
        }
    }

    /**
     * Removes fused-path updates; when Play Services is unavailable it removes the platform
     * registration instead.
     */
    public void stopLocationUpdates() {
        if (!utils.isPlayServicesAvailable(context)) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            return;
        }

        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Drops the listener by equals, and if its interval was the current one, requests again at the
     * largest interval among those left; a null listener does nothing.
     */
    public void removeListener(IGetLocation listener) {
        boolean stopAndRestart = false;
        if (listener != null) {
            listeners.remove(listener);

            // Only a listener at the current interval forces a recompute; removing any other
            // leaves the request unchanged.
            if (listener.getInterval() == updateInterval) {
                stopAndRestart = true;
            }
        }

        if (stopAndRestart) {
            //set current global interval
            updateInterval = 0;

            // Picks the largest remaining interval, the slowest rate; for example, remaining
            // listeners at 2000 and 10000 ms give updateInterval 10000.
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).getInterval() > updateInterval) {
                    updateInterval = listeners.get(i).getInterval();
                }
            }

            // With no listeners left, updateInterval stays 0 and nothing is requested; the running
            // fused request is stopped by notifyListeners on the next fix.
            if (updateInterval != 0) {
                requestLocationUpdates(updateInterval);
            }
        }
    }

    /**
     * Platform-path delivery; null fixes are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        lastLocation = location;

        // The first fix after start or a provider re-enable requests again at updateInterval, for
        // example moving from 5000 ms to a listener's 30000 ms; if no listener was ever added, 0
        // is requested.
        if (firstUpdatePending) {
            firstUpdatePending = false;

            //set last stored interval
            requestLocationUpdates(updateInterval);
        }

        notifyListeners();
    }

    /**
     * Provider status and enable or disable callbacks are ignored; provider changes are handled in
     * onReceive instead.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //location settings has changed
        String action = intent.getAction();
        // Only provider-change broadcasts count; if location is now off nothing happens, otherwise
        // updates restart at 5000 ms with firstUpdatePending set, so the first fix
        // restores updateInterval.
        if (TextUtils.equals(action, LocationManager.PROVIDERS_CHANGED_ACTION)) {
            if (isLocationProviderEnabled()) {
                firstUpdatePending = true;

                requestLocationUpdates(5000);
            }
        }
    }

    /**
     * Runs after the settings check succeeds; fusedClient was assigned earlier in the same
     * requestLocationUpdates call, and callbacks arrive on the main looper.
     */
    private void onLocationSettingsSatisfied(
            LocationRequest request,
            LocationSettingsResponse locationSettingsResponse) {
        fusedClient.requestLocationUpdates(request, locationCallback,
                Looper.getMainLooper())
                .addOnFailureListener(this::onLocationRequestFailed);
    }

    /**
     * Pushes lastLocation, possibly null, to every listener; when none are registered it logs and
     * stops fused updates instead.
     */
    private synchronized void notifyListeners() {
        if (!listeners.isEmpty()) {
            for (ZaztiLocationManager.IGetLocation listener : listeners) {
                listener.onLocation(lastLocation);
            }
        } else {
            PLogger.info(LOG_TAG,"there are 0 listeners for location change. stopping location " +
                    "updates", null, null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

            stopLocationUpdates();
        }
    }

    /**
     * Logs the message, reports it to each listener through onError, then calls notifyListeners,
     * so listeners also receive the cached fix, possibly null, right after the error.
     */
    private void onLocationRequestFailed(@NonNull Exception exception) {
        //connection failed - trigger all listeners with error
        PLogger.error(LOG_TAG, "Connection failed. Not handling request location",
                null, new HashMap<String, Object>() {{
            put("error", exception.getMessage());
        }},
                PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

        if (!listeners.isEmpty()) {
            for (ZaztiLocationManager.IGetLocation listener : listeners) {
                listener.onError(exception.getMessage());
            }
        }
        notifyListeners();
    }

    /**
     * Checked by requestLocationUpdates before any request is made.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the last known fix only when the platform manager exists and permission is held;
     * otherwise lastLocation is left unchanged.
     */
    @SuppressLint("MissingPermission")
    private void updateLastKnownLocation(String locationService) {
        if (locationManager != null) {
            if (hasLocationPermission()) {
                lastLocation = locationManager.getLastKnownLocation(locationService);
            }
        }
    }
}
