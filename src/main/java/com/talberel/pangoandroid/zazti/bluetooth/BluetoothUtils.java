/*
 * Static helpers that report whether the device has Bluetooth and whether it is on, using the
 * default adapter, and that turn Android's numeric device-type and major-class codes into display
 * labels. isSupported and isEnabled both go through getBluetoothCurrentState, which queries the
 * adapter again on every call and reduces it to one of three byte codes. The two converters are
 * independent switches, each with a fallback label for codes it does not recognise.
 */
package com.talberel.pangoandroid.zazti.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;


public class BluetoothUtils {

    /**
     * These are the three codes getBluetoothCurrentState returns; only -1 means no adapter exists.
     */
    public static byte BLUETOOTH_STATE_ENABLE = (byte)1;
    public static byte BLUETOOTH_STATE_DISABLE = (byte)0;
    public static byte BLUETOOTH_STATE_NOT_SUPPORTED = (byte)-1;

    public static boolean isSupported(){
        return getBluetoothCurrentState() != BLUETOOTH_STATE_NOT_SUPPORTED;
    }

    public static boolean isEnabled(){
        return getBluetoothCurrentState() == BLUETOOTH_STATE_ENABLE;
    }

    public static BluetoothAdapter getAdapter(){
        return BluetoothAdapter.getDefaultAdapter();
    }

    private static byte getBluetoothCurrentState() {
        BluetoothAdapter bluetoothAdapter = getAdapter();

        // A null default adapter means the device has no Bluetooth, giving -1; otherwise isEnabled
        // picks 1 or 0, so an adapter that is present but switched off counts as supported but not
        // enabled.
        return bluetoothAdapter == null
                ? BLUETOOTH_STATE_NOT_SUPPORTED
                : (!bluetoothAdapter.isEnabled()
                    ? BLUETOOTH_STATE_DISABLE
                    : BLUETOOTH_STATE_ENABLE);
    }

    /**
     * Maps BluetoothDevice.getType codes to labels; DEVICE_TYPE_UNKNOWN and any value outside the
     * three known types both yield "Unknown".
     */
    public static String convertDeviceType(int devieType){
        String typeStr;
        switch (devieType){
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                typeStr = "Classic";
                break;
            case BluetoothDevice.DEVICE_TYPE_LE:
                typeStr  = "LE";
                break;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                typeStr = "Dual";
                break;
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
            default:
                typeStr = "Unknown";
        }

        return typeStr;
    }

    /**
     * Expects a major class as returned by BluetoothClass.getMajorDeviceClass; a full class value
     * that still carries minor bits matches no case and falls to the default, "UnCategorized", the
     * same label as Major.UNCATEGORIZED.
     */
    public static String convertDeviceClass(int deviceClass) {
        String deviceTypeStr;
        switch (deviceClass) {
            case BluetoothClass.Device.Major.MISC:
                deviceTypeStr = "Misc";
                break;

            case BluetoothClass.Device.Major.COMPUTER:
                deviceTypeStr = "Computer";
                break;

            case BluetoothClass.Device.Major.PHONE:
                deviceTypeStr = "Phone";
                break;

            case BluetoothClass.Device.Major.NETWORKING:
                deviceTypeStr = "Networking";
                break;

            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                deviceTypeStr = "Audio_Video";
                break;

            case BluetoothClass.Device.Major.PERIPHERAL:
                deviceTypeStr = "Peripheral";
                break;

            case BluetoothClass.Device.Major.IMAGING:
                deviceTypeStr = "Imaging";
                break;

            case BluetoothClass.Device.Major.HEALTH:
                deviceTypeStr = "Health";
                break;

            case BluetoothClass.Device.Major.UNCATEGORIZED:
                deviceTypeStr = "UnCategorized";
                break;

            case BluetoothClass.Device.Major.WEARABLE:
                deviceTypeStr = "Wearable";
                break;

            case BluetoothClass.Device.Major.TOY:
                deviceTypeStr = "Toy";
                break;

            default:
                deviceTypeStr = "UnCategorized";
        }
        return deviceTypeStr;
    }
}
