package com.lorvivel.wtf;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.networkproxy.sync.SyncType;

/**
 * Hears the end of a Bluetooth scan a receiver asked for: the devices found are synced with the channels.
 */
public class BluetoothCallback {

    private final BroadcastReceiver receiver;
    private final Context context;

    public BluetoothCallback(BroadcastReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context.getApplicationContext();
    }

    public void onScanFinished(int found) {
        Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SCAN, receiver.getClass().getSimpleName(),
                "onBluetoothScanFinished()", found + " devices");
        if (found > 0) {
            SyncManager.getInstance().syncWithSources(context, false, SyncSource.Tappi, new SyncType[]{SyncType.CHANNELS});
        }
    }
}
