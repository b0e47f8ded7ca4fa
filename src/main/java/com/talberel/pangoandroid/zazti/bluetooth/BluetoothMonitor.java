/*
 * Fires the zazti listener when the saved preference Bluetooth device connects to the phone. The
 * constructor uses BluetoothManagerImpl.INSTANCE, so the manager must already be built, and
 * registers for adapter on/off changes. Turning the adapter on, or an event-bus message that a
 * preference device was defined, calls startMonitoring. Turning it off, or a message that the
 * device was removed, drops only the connection-event receiver. On each ACL connect the device is
 * compared with the saved preference device; on a match it is kept in mFiredDevice and
 * fireListener runs, and getTriggeringCause later reports that device.
 */
package com.talberel.pangoandroid.zazti.bluetooth;

import com.google.gson.JsonObject;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.zazti.IZaztiable;
import com.talberel.pangoandroid.zazti.ZaztiMonitor;

public class BluetoothMonitor extends ZaztiMonitor {
    public static final String TAG = BluetoothMonitor.class.getSimpleName();
    /**
     * The last preference device that connected. It is null until the first match and is not
     * cleared anywhere in this class.
     */
    private PBluetoothDevice mFiredDevice;


    public BluetoothMonitor(boolean isVerbose, IZaztiable listener) {
        super(isVerbose, listener);
        // The constructor only registers for state changes and does not start monitoring.
        // Connection events are followed only after the adapter turns on or a preference device is
        // defined.
        listenToBluetoothStateChanges();
    }

    private void listenToBluetoothStateChanges() {
        BluetoothManagerImpl.INSTANCE.listenToBluetoothStateChanges(new BluetoothManagerImpl.IBluetoothStateChanged() {

            @Override
            public void disconnected() {
                PangoLogger.logZaztiAction(TAG, "bluetooth state changed: disconnected");
                // Only the connection-event receiver is removed, and the state-change receiver
                // stays registered. Turning Bluetooth back on therefore reaches connected() and
                // restarts monitoring.
                unregisterToBluetoothEvents();
            }

            @Override
            public void connected() {
                PangoLogger.logZaztiAction(TAG, "bluetooth state changed: connected");
                // startMonitoring checks its own conditions again, so turning Bluetooth on with no
                // usable preference device logs the reason and registers nothing.
                startMonitoring();
            }

        });
    }

    /* Event bus zone */

    public void onEvent(PreferenceBluetoothDeviceStateChangedEvent event) {
        // Values other than 1 and 0 are ignored. BluetoothSelectionView.save posts this event with
        // 1 after a device is saved and with 0 after it is cleared.
        int state = event.getState();
        // 1 = defined, 0 = removed
        if (state == 1) {
            PangoLogger.logZaztiAction(TAG, "preference bluetooth device state changed: defined");
            startMonitoring();
        } else if (state == 0) {
            PangoLogger.logZaztiAction(TAG, "preference bluetooth device state changed: removed");
            unregisterToBluetoothEvents();
        }
    }

    /* End event bus zone */

    @Override
    public boolean startMonitoring() {
        boolean didStartMonitoring;

        // isTherePreferenceDevice also needs the saved device to still be in the bonded set. A
        // saved but unpaired device counts as none.
        if (BluetoothUtils.isEnabled() && BluetoothManagerImpl.INSTANCE.isTherePreferenceDevice()) {
            // The manager returns false only when there is no adapter, so registration is reported
            // as done whenever an adapter exists.
            didStartMonitoring = BluetoothManagerImpl.INSTANCE.listenToBluetoothEvents(new BluetoothManagerImpl.IBluetoothEvents() {

                @Override
                public void onDeviceFound(PBluetoothDevice pangoBluetoothDevice) {
                    PangoLogger.logZaztiAction(TAG, "onDeviceFound: deviceName = " + pangoBluetoothDevice);
                }

                @Override
                public void onDeviceConnected(PBluetoothDevice pangoBluetoothDevice) {
                    PangoLogger.logZaztiAction(TAG, "onDeviceConnected: deviceName = " + pangoBluetoothDevice);
                    // Of the five callbacks only a connect can fire the listener. The others are
                    // only logged.
                    BluetoothMonitor.this.onDeviceConnected(pangoBluetoothDevice);
                }

                @Override
                public void onAboutToDisconnect(PBluetoothDevice pangoBluetoothDevice) {
                    PangoLogger.logZaztiAction(TAG, "onAboutToDisconnect: deviceName = " + pangoBluetoothDevice);
                }

                @Override
                public void onDeviceDisconnected(PBluetoothDevice pangoBluetoothDevice) {
                    PangoLogger.logZaztiAction(TAG, "onDeviceDisconnected: deviceName = " + pangoBluetoothDevice);
                }

                @Override
                public void onDoneSearching() {
                    PangoLogger.logZaztiAction(TAG, "onDoneSearching");
                }
            });
            String message = didStartMonitoring ? "start monitoring" : "failed to start monitoring";
            PangoLogger.logZaztiAction(TAG, message);

        } else {
            PangoLogger.logZaztiAction(TAG, "no need to start monitoring. Bluetooth is disabled on settings or there is no preference device");
            didStartMonitoring = false;
        }

        return didStartMonitoring;
    }

    @Override
    public String getTriggeringSource() {
        return "Bluetooth";
    }

    @Override
    public void stopMonitoring() {
        PangoLogger.logZaztiAction(TAG, "stop monitoring");
        // Both receivers are unregistered. The manager logs and swallows the error when one was
        // never registered, so calling this before startMonitoring does not throw.
        super.stopMonitoring();
        BluetoothManagerImpl.INSTANCE.stopListeningToBluetoothEvents();
        BluetoothManagerImpl.INSTANCE.stopListeningToBluetoothStateChanges();
    }

    private void unregisterToBluetoothEvents() {
        BluetoothManagerImpl.INSTANCE.stopListeningToBluetoothEvents();
    }

    @Override
    public JsonObject getTriggeringCause() {
        JsonObject triggerJson = super.getTriggeringCause();
        // Before any preference device has connected, only the base class's cause is returned.
        if (mFiredDevice != null) {
            triggerJson.addProperty("deviceName", mFiredDevice.getName());
            triggerJson.addProperty("deviceAddress", mFiredDevice.getAddress());
            if (isVerbose()) {
                triggerJson.addProperty("deviceType", mFiredDevice.getDeviceType());
                triggerJson.addProperty("deviceClass", mFiredDevice.getDeviceClass());
            }
        }
        return triggerJson;
    }

    public void onDeviceConnected(PBluetoothDevice pangoBluetoothDevice) {
        // The preference device is read again on every connect, so a change saved in the selection
        // screen applies to the next connection without restarting.
        if (isPreferenceDevice(pangoBluetoothDevice)) {
            mFiredDevice = pangoBluetoothDevice;
            fireListener();
        }
    }

    private boolean isPreferenceDevice(PBluetoothDevice deviceToCheck) {
        boolean isPreference = false;
        PBluetoothDevice preferenceDevice = BluetoothManagerImpl.INSTANCE.getPreferenceDevice();

        if (preferenceDevice != null) {
            if (preferenceDevice.equals(deviceToCheck)) {
                PangoLogger.logZaztiAction(TAG, "preference device was found: " + deviceToCheck);
                isPreference = true;
            } else {
                PangoLogger.logZaztiAction(TAG, "found a non-preference device: " + deviceToCheck);
            }
        } else {
            PangoLogger.logZaztiAction(TAG, "no preference device was selected");
        }
        return isPreference;
    }
}
