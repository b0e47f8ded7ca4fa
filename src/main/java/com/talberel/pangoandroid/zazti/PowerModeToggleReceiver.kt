/*
 * Handles power-save-mode and device-idle-mode change broadcasts by reading the device idle state
 * from PowerManager. It stores that state unless idle mode is locked, then sends it as an app event.
 */
package com.talberel.pangoandroid.zazti

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.managers.DataManager

import dagger.android.AndroidInjection

import javax.inject.Inject

class PowerModeToggleReceiver : BroadcastReceiver() {


    @Inject
    lateinit var dataManager: DataManager


    override fun onReceive(context: Context, intent: Intent?) {
        // Injection runs on every broadcast, before dataManager is first used.
        AndroidInjection.inject(this, context)

        val action = intent!!.action
        // Any other action, or a missing action, is ignored and nothing is sent.
        if (action != null && (action == PowerManager.ACTION_POWER_SAVE_MODE_CHANGED
                    || action == PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {

            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            // When idle mode is locked, the stored value stays unchanged but the event below is
            // still sent.
            if (!dataManager.isIdleModeLocked())
                dataManager.setIdleMode(pm.isDeviceIdleMode)


            EventManager.builder().setAction("power_save_mode_toggle_action")
                .putExtra(
                    "power_save_idle_enable_mode_extra",
                    pm.isDeviceIdleMode
                )
                .build().send(context)

        }
    }

}
