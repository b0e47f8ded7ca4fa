package com.talberel.pangoandroid.managers.bluetooth.models

/** The phone's Bluetooth: on, off, or no Bluetooth hardware at all. */
sealed class BluetoothState {
    object On : BluetoothState()
    object Off : BluetoothState()
    object NoHardware : BluetoothState()
}
