/*
 * Wraps an Android BluetoothDevice as a snapshot of its address, display name, type label and
 * major-class label, plus a preferred flag that callers set afterwards. The constructor copies
 * these values once, so later changes on the underlying device do not show here; identity is the
 * address.
 */
package com.talberel.pangoandroid.zazti.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

public class PBluetoothDevice {
    private String mAddress;
    private boolean mIsPreferredDevice;
    private String mDeviceClass;
    private String mType;

    /**
     * The hardware address also serves as the id that equals compares.
     */
    public String getId() {
        return getAddress();
    }

    private String mName;
    @Override
    public String toString(){
        return getName();
    }

    public PBluetoothDevice(BluetoothDevice device) {

        setNameAndAddress(device);
        setType(device);
        setDeviceClass(device);
    }

    private void setNameAndAddress(BluetoothDevice device) {
        mAddress = device.getAddress();

        String name = device.getName();

        // A null or empty name is logged and replaced by the address, so getName and toString
        // return the address instead of a missing name.
        if(name != null && name.length() > 0){
            mName = name;
        }
        else{
            //There are situation where the bluetooth name return as null or empty string
            PLogger.error("PBluetoothDevice", "The bluetooth device has problematic name: " + name, null, null, PLogger.LogService.THIRD_PARTY_LOG);
            mName = mAddress;
        }
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Overloads rather than overrides Object.equals, so it applies only when the argument's static
     * type is PBluetoothDevice; a null argument gives false.
     */
    public boolean equals(PBluetoothDevice o) {
        return o != null && o.getId().equals(this.getId());
    }

    /**
     * A null device comes back as null instead of reaching the constructor.
     */
    public static PBluetoothDevice convert(BluetoothDevice device){
       return device != null ? new PBluetoothDevice(device) : null;
    }

    public String getDeviceType() {
        return mType;
    }

    public String getDeviceClass() {
        return mDeviceClass;
    }

    private void setType(BluetoothDevice device){
        // BluetoothDevice.getType exists only from API 18, so older systems get the "Unknown"
        // label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mType = BluetoothUtils.convertDeviceType(device.getType());
        }
        else{
            mType = BluetoothUtils.convertDeviceType(BluetoothDevice.DEVICE_TYPE_UNKNOWN);
        }
    }

    public void setIsPreferredDevice(boolean isPreferredDevice) {
        this.mIsPreferredDevice = isPreferredDevice;
    }

    public boolean isDevicePreferred() {
        return this.mIsPreferredDevice;
    }

    private void setDeviceClass(BluetoothDevice device){
        // Only the major class is passed on, so minor details such as the specific kind of phone
        // are dropped.
        mDeviceClass = BluetoothUtils.convertDeviceClass(device.getBluetoothClass().getMajorDeviceClass());
    }
}
