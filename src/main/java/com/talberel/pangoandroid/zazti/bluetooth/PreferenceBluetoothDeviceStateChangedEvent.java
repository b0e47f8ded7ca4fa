package com.talberel.pangoandroid.zazti.bluetooth;

/**
 * Posted on the event bus when the user saves the car's Bluetooth device: state 1 when a device is
 * defined (with its name), 0 when it is removed.
 */
public class PreferenceBluetoothDeviceStateChangedEvent {

    private final int mState;
    private final String mDeviceName;

    public PreferenceBluetoothDeviceStateChangedEvent(int state, String deviceName) {
        mState = state;
        mDeviceName = deviceName;
    }

    public PreferenceBluetoothDeviceStateChangedEvent(int state) {
        this(state, null);
    }

    public int getState() {
        return mState;
    }

    public String getDeviceName() {
        return mDeviceName;
    }
}
