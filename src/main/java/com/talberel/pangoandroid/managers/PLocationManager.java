/*
 * The user's location for the app's screens and flows. Listeners ask for updates with
 * startLocationUpdates and leave with stopLocationUpdates; while any listener is registered the
 * device is asked for fixes (Play Services' fused provider where it is available, else the
 * platform LocationManager, GPS before network), and each fix is kept as the last location and
 * handed to every listener. The updates stop when the last listener leaves.
 */
package com.talberel.pangoandroid.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PLocationManager implements android.location.LocationListener {

    public static final String TAG = PLocationManager.class.getSimpleName();

    /** How often fixes are asked for while someone listens, in milliseconds. */
    private static final int UPDATE_INTERVAL = 5000;

    /** Receives each new fix of the user's location. */
    public interface IGetLocation {
        void onGotLocation(Location location);
    }

    /** The app's manager, for the older zazti code, which takes it without injection. */
    private static PLocationManager sInstance;

    public static PLocationManager getInstance() {
        return sInstance;
    }

    private final Application application;
    private final Utils utils;
    private final PLogger logger;
    private final Set<IGetLocation> listeners = new LinkedHashSet<>();
    private Location lastLocation;
    private boolean updating;
    private FusedLocationProviderClient fusedClient;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    @Inject
    public PLocationManager(Application application, Utils utils, PLogger logger) {
        sInstance = this;
        this.application = application;
        this.utils = utils;
        this.logger = logger;
    }

    /**
     * Registers the listener and makes sure updates run. A fix already held is handed to it at once
     * unless forceUpdate asks to wait for a new one.
     */
    public void startLocationUpdates(boolean forceUpdate, IGetLocation listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        if (lastLocation != null && !forceUpdate) {
            listener.onGotLocation(lastLocation);
        }
        requestLocationUpdates();
    }

    /** Unregisters the listener; with none left the updates stop. */
    public void stopLocationUpdates(IGetLocation listener) {
        boolean none;
        synchronized (listeners) {
            listeners.remove(listener);
            none = listeners.isEmpty();
        }
        if (none) {
            stopUpdates();
        }
    }

    /** Stops the updates for every listener (the older parking host, once a parking started). */
    public void stopLocationUpdates() {
        synchronized (listeners) {
            listeners.clear();
        }
        stopUpdates();
    }

    /** The last fix received, or else the platform's last known one; null when there is none. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        if (lastLocation == null && hasLocationPermission()) {
            LocationManager locationManager = getSystemLocationManager();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location known = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
                if (known != null) {
                    lastLocation = known;
                    break;
                }
            }
        }
        return lastLocation;
    }

    public boolean hasLocationPermission() {
        return hasLocationPermission(false);
    }

    /** Fine or coarse location is granted; with background, also access while the app is not shown (Android 10+). */
    public boolean hasLocationPermission(boolean background) {
        boolean granted = isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted = granted && isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return granted;
    }

    public boolean isPermissionGranted() {
        return hasLocationPermission();
    }

    public boolean isGpsEnabled() {
        return getSystemLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isLocationEnabled() {
        return isLocationEnabled(false);
    }

    /** A location provider is on and the permission (background too, when asked) is granted. */
    public boolean isLocationEnabled(boolean background) {
        LocationManager locationManager = getSystemLocationManager();
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return providerEnabled && hasLocationPermission(background);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        if (updating || !isLocationEnabled()) {
            return;
        }
        if (utils.isPlayServicesAvailable(application)) {
            fusedClient = LocationServices.getFusedLocationProviderClient(application);
            LocationRequest request = new LocationRequest();
            request.setInterval(UPDATE_INTERVAL);
            request.setFastestInterval(UPDATE_INTERVAL);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            fusedClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                    .addOnFailureListener(e -> PLogger.error(TAG, "location updates failed", e, null,
                            PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS));
        } else {
            LocationManager locationManager = getSystemLocationManager();
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
        }
        updating = true;
    }

    private void stopUpdates() {
        if (!updating) {
            return;
        }
        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(locationCallback);
            fusedClient = null;
        }
        getSystemLocationManager().removeUpdates(this);
        updating = false;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        ArrayList<IGetLocation> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (IGetLocation listener : current) {
            listener.onGotLocation(location);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private LocationManager getSystemLocationManager() {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }
}
