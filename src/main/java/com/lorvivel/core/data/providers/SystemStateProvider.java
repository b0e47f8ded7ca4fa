package com.lorvivel.core.data.providers;

import android.content.Context;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.wtf.PowerStateTracker;
import com.lorvivel.wtf.ScreenStateTracker;

/**
 * The SYSTEM_STATE data source: the screen and charging states when the collection starts; their changes come
 * through ScreenBroadcastReceiver and PowerBroadcastReceiver.
 */
public class SystemStateProvider extends DataProvider {

    public SystemStateProvider(Context context) {
        super(context, DataType.SYSTEM_STATE);
    }

    @Override
    public void start() {
        super.start();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            ScreenStateTracker.getInstance().onStateChanged(context, powerManager.isInteractive(), Consts.Source.onChange);
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            PowerStateTracker.getInstance().onStateChanged(context, batteryManager.isCharging(), Consts.Source.onChange);
        }
    }
}
