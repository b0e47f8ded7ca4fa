/*
 * Hears the Bluetooth adapter being turned on or off while the main screen is shown (MainActivity
 * registers it) and passes the new state on as an app event.
 */
package com.talberel.pangoandroid.zazti

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.talberel.pangoandroid.base.broadcastevent.EventManager

class BluetoothToggleReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            EventManager.builder().setAction("bluetooth_toggle_action")
                .putExtra("bluetooth_state_extra", state)
                .build().send(context)
        }
    }
}
