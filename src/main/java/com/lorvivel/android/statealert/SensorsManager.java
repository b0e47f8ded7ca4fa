/*
 * Maps each sensor type to the Android settings screen that controls it, and sends state-alert
 * broadcasts for sensors that are off. A single eagerly built instance owns a four-entry map from
 * sensor type to a Settings action string, and the lookup methods translate an integer id (an enum
 * ordinal) into a type, a name or that action. notifyDisabledSensors checks Wi-Fi, network,
 * location and Bluetooth in turn and calls broadcastSensorState for each one found off.
 * broadcastSensorState only broadcasts while the user is logged in.
 */
package com.lorvivel.android.statealert;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.resources.sensors.SensorType;
import com.lorvivel.wtf.SettingsManager;

import java.util.HashMap;

public class SensorsManager {

    /**
     * Only wifi, network, location and bluetooth have entries; a type outside these four maps to
     * null in getSensorAction.
     */
    private HashMap<SensorType, String> sensors;

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static SensorsManager sInstance = new SensorsManager();

    private SensorsManager() {
        sensors = new HashMap<>();
        sensors.put(SensorType.wifi, Settings.ACTION_WIFI_SETTINGS);
        sensors.put(SensorType.network, Settings.ACTION_SETTINGS);
        sensors.put(SensorType.location, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        sensors.put(SensorType.bluetooth, Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    public static SensorsManager getInstance() {
        return sInstance;
    }

    /**
     * Scans the map's keys for the one whose ordinal equals id, so the result is null when no
     * mapped type has that ordinal or id fails the range check.
     */
    public SensorType getSensorType(int id) {
        if (id >= 0 && id <= sensors.size()) {
            for (SensorType sensorType : sensors.keySet()) {
                if (id == sensorType.ordinal()) {
                    return sensorType;
                }
            }
        }
        return null;
    }

    public String getSensorName(SensorType sensorType) {
        return sensorType.name();
    }

    /**
     * Same ordinal scan as getSensorType, returning the enum constant's name instead of the
     * constant.
     */
    public String getSensorName(int id) {
        if (id >= 0 && id <= sensors.size()) {
            for (SensorType sensorType : sensors.keySet()) {
                if (id == sensorType.ordinal()) {
                    return sensorType.name();
                }
            }
        }
        return null;
    }

    /**
     * Indexes SensorType.values() directly by id, then reads the map, so a type with no entry
     * yields null.
     */
    public String getSensorAction(int id) {
        if (id >= 0 && id <= sensors.size()) {
            SensorType sensorType = SensorType.values()[id];
            return sensors.get(sensorType);
        }
        return null;
    }

    /**
     * Returns true when the system location mode is off.
     */
    public boolean isLocationDisconnected(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        boolean disconnected = false;

        // If the setting cannot be read, locationMode keeps its LOCATION_MODE_OFF default, so a
        // missing setting is reported as disconnected.
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
            disconnected = true;
        }

        return disconnected;
    }

    /**
     * The receiver gets three extras: the ordinal of the Sensor alert kind, the sensor's ordinal,
     * and whether to remove the notification rather than show it.
     */
    public void broadcastSensorState(Context context, SensorType sensorType, boolean removeNotification) {
        if (context == null) return;
        final Context appContext = context.getApplicationContext();
        final SettingsManager settingsManager = SettingsManager.getInstance(appContext);
        // Nothing is sent for a logged-out user.
        if (settingsManager.isLoggedIn()) {
            Intent intent = new Intent("com.lorvivel.android.ACTION_LORVIVEL_STATE_ALERT");
            intent.putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.Sensor.ordinal());
            intent.putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", sensorType.ordinal());
            intent.putExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT_REMOVE_NOTIFICATION", removeNotification);

            // When a component is found the broadcast is made explicit; otherwise it goes out as
            // an implicit broadcast on the action string.
            ComponentName componentName = PermissionChecker.getStateAlertComponent(appContext);
            if (componentName != null) {
                intent.setComponent(componentName);
            }

            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Each check is independent, so one call can send from zero to four broadcasts, always with
     * removeNotification false.
     */
    public void notifyDisabledSensors(Context context) {
        if (!PermissionChecker.isWifiEnabled(context)) {
            broadcastSensorState(context, SensorType.wifi, false);
        }
        if (!PermissionChecker.isNetworkConnected(context)) {
            broadcastSensorState(context, SensorType.network, false);
        }
        if (isLocationDisconnected(context)) {
            broadcastSensorState(context, SensorType.location, false);
        }
        // A device with no Bluetooth adapter is treated the same as one with Bluetooth switched
        // off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            broadcastSensorState(context, SensorType.bluetooth, false);
        }
    }
}
