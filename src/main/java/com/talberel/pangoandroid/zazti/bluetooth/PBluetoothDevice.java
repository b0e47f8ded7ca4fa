package com.talberel.pangoandroid.zazti.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.talberel.pangoandroid.PangoLogger;

public class PangoBluetoothDevice {
    private String mAddress;
    private boolean mIsPreferredDevice;
    private String mDeviceClass;
    private String mType;

    public String getId() {
        return getAddress();
    }

    private String mName;
    @Override
    public String toString(){
        return getName();
    }

    public PangoBluetoothDevice(BluetoothDevice device) {

        setNameAndAddress(device);
        setType(device);
        setDeviceClass(device);
    }

    private void setNameAndAddress(BluetoothDevice device) {
        mAddress = device.getAddress();

        String name = device.getName();

        if(name != null && name.length() > 0){
            mName = name;
        }
        else{
            //There are situation where the bluetooth name return as null or empty string
            PangoLogger.e( "The bluetooth device has problematic name: " + name);
            mName = mAddress;
        }
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean equals(PangoBluetoothDevice o) {
        return o != null && o.getId().equals(this.getId());
    }

    public static PangoBluetoothDevice convert(BluetoothDevice device){
       return device != null ? new PangoBluetoothDevice(device) : null;
    }

    public String getDeviceType() {
        return mType;
    }

    public String getDeviceClass() {
        return mDeviceClass;
    }

    private void setType(BluetoothDevice device){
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
        mDeviceClass = BluetoothUtils.convertDeviceClass(device.getBluetoothClass().getMajorDeviceClass());
    }
}
