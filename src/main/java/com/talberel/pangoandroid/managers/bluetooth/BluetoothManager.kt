package com.talberel.pangoandroid.managers.bluetooth

import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.managers.bluetooth.models.BluetoothState
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice

/** The phone's Bluetooth as the app watches it, and the car devices the user chose for automatic parking. */
interface BluetoothManager {

    fun getBluetoothState(): LiveData<BluetoothState>

    fun getChosenDevices(): LiveData<Set<PBluetoothDevice>>

    fun isBluetoothSupported(): Boolean
}
