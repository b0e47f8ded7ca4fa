/*
 * Asks for runtime permissions and reports missing location permission or disabled location as
 * state alerts. displayPermissionOnFirstStart builds the permission list and passes it to
 * openPermissionDialog, which requests only those not yet granted. handleLocationRequest checks
 * fine-location access, broadcasts alerts through the same action and extras that SensorsManager
 * uses, and relies on SensorsManager for the location-mode check. removeNotification sends the
 * same permission-alert data with the remove flag set, but through StateAlertLauncher instead of a
 * broadcast.
 */
package com.lorvivel.android.statealert;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.resources.sensors.SensorType;
import com.lorvivel.wtf.FeatureFlags;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.StateAlertLauncher;

import java.util.ArrayList;

public class StateAlertManager {

    private static StateAlertManager sInstance;

    /**
     * Created on the first call and cached in sInstance for later calls.
     */
    public static StateAlertManager getInstance() {
        StateAlertManager instance = sInstance;
        if (instance == null) {
            instance = new StateAlertManager();
            sInstance = instance;
        }
        return instance;
    }

    /**
     * Reads a stored preference flag that defaults to false, so alerts in handleLocationRequest
     * stay off until the flag is written as true.
     */
    private boolean isPermissionAvailable(Context context) {
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        return settingsManager.prefs.getBoolean("location_permission_defined", false);
    }

    /**
     * Runs only for a logged-in user, and requests three permissions, or five when
     * FeatureFlags.extendedPermissions is set.
     */
    public void displayPermissionOnFirstStart(Activity activity) {
        SettingsManager settingsManager = SettingsManager.getInstance(activity);
        if (settingsManager.isLoggedIn()) {
            ArrayList<String> permissionsList = new ArrayList<>();
            permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            permissionsList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionsList.add(android.Manifest.permission.READ_PHONE_STATE);
            if (FeatureFlags.extendedPermissions) {
                permissionsList.add(android.Manifest.permission.PROCESS_OUTGOING_CALLS);
                permissionsList.add(android.Manifest.permission.RECORD_AUDIO);
            }
            String[] permissions = permissionsList.toArray(new String[]{});
            // openPermissionDialog drops already-granted entries, so calling this again after all
            // are granted opens nothing.
            getInstance().openPermissionDialog(activity, permissions);
        }
    }

    /*
        Returns whether fine location is granted. When the location permission has been defined,
        a missing permission or a disabled location setting is broadcast as a state alert,
        and a disabled location setting makes the result false.
     */
    public boolean handleLocationRequest(Context context) {
        if (context == null) return false;
        final boolean hasPermission;
        final Context appContext = context.getApplicationContext();
        final SettingsManager settingsManager = SettingsManager.getInstance(appContext);
        // Logged-out users get a warning log entry and false, before any permission check or
        // broadcast.
        if (!settingsManager.isLoggedIn()) {
            Logger.getInstance(appContext).log(Logger.Level.WARNING, Logger.Category.UTILS, Logger.Type.LOCATION,
                    "StateAlertManager", "handleLocationRequest", "User isn't logged in");
            return false;
        }

        hasPermission = ContextCompat.checkSelfPermission(
                appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // With the flag unset, the method just returns hasPermission and sends nothing.
        if (isPermissionAvailable(appContext)) {
            if (!hasPermission) {
                Intent intent = new Intent("com.lorvivel.android.ACTION_LORVIVEL_STATE_ALERT");
                intent.putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.Permission.ordinal());
                intent.putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", Manifest.permission.ACCESS_FINE_LOCATION);

                ComponentName componentName = PermissionChecker.getStateAlertComponent(appContext);
                if (componentName != null) {
                    intent.setComponent(componentName);
                }

                appContext.sendBroadcast(intent);
            }

            // This runs even when the permission alert was just sent, so one call can broadcast
            // both a permission alert and a location sensor alert.
            if (SensorsManager.getInstance().isLocationDisconnected(appContext)) {
                SensorsManager.getInstance().broadcastSensorState(appContext, SensorType.location, false);
                return false;
            }
        }

        return hasPermission;
    }


    /**
     * Returns true only when at least one permission was actually requested; null, empty or fully
     * granted input returns false without a dialog.
     */
    public boolean openPermissionDialog(Activity activity, String[] permissions) {
        boolean dialogOpened = false;
        if (permissions != null && permissions.length != 0) {
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            for (String permission : permissions) {
                // Filtering here keeps the system dialog from listing permissions the app already
                // holds.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }

            if (!permissionsToRequest.isEmpty()) {
                String[] permToRequest = permissionsToRequest.toArray(new String[]{});
                // Results come back to the activity's onRequestPermissionsResult with request code
                // 1789, so a handler there must match that value.
                ActivityCompat.requestPermissions(activity, permToRequest, 1789);
                dialogOpened = true;
            }
        }
        return dialogOpened;
    }

    /**
     * Builds the permission-alert payload with the remove flag true and passes it to
     * StateAlertLauncher.launch rather than broadcasting it.
     */
    public void removeNotification(Context context, String permission) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.Permission.ordinal());
        bundle.putString("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", permission);
        bundle.putBoolean("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT_REMOVE_NOTIFICATION", true);
        StateAlertLauncher.launch(context, bundle);
    }
}
