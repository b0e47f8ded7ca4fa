/*
 * Holds one Bluetooth on/off value, stored as given with no check that it matches STATE_ENABLED
 * (1) or STATE_DISABLED (0).
 */
package com.talberel.pangoandroid.zazti.bluetooth;

public class BluetoothStateEvent {

    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 0;
    private int mBluetoothState;

    public BluetoothStateEvent(int bts){
        mBluetoothState = bts;
    }

    public int getBluetoothState(){
        return mBluetoothState;
    }
}
