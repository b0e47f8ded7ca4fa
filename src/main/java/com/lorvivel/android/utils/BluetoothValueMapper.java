package com.lorvivel.android.utils;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

/**
 * Names of Bluetooth device classes and types.
 */
public class BluetoothValueMapper {

    public static String toDeviceClass(int deviceClass) {
        switch (deviceClass & 0x1F00) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO: return "audio_video";
            case BluetoothClass.Device.Major.COMPUTER: return "computer";
            case BluetoothClass.Device.Major.HEALTH: return "health";
            case BluetoothClass.Device.Major.PHONE: return "phone";
            case BluetoothClass.Device.Major.WEARABLE: return "wearable";
            default: return deviceClass < 0 ? "unknown" : "other";
        }
    }

    public static String toDeviceType(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC: return "classic";
            case BluetoothDevice.DEVICE_TYPE_LE: return "le";
            case BluetoothDevice.DEVICE_TYPE_DUAL: return "dual";
            default: return "unknown";
        }
    }
}
