package com.lorvivel.wtf;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.networkproxy.sync.SyncType;

/**
 * Hears the end of a Wi-Fi scan a receiver asked for: the access points seen are synced.
 */
public class WifiCallback {

    private final BroadcastReceiver receiver;
    private final Context context;

    public WifiCallback(BroadcastReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context.getApplicationContext();
    }

    public void onScanFinished(int seen) {
        Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SCAN, receiver.getClass().getSimpleName(),
                "onWifiScanFinished()", seen + " access points");
        if (seen > 0) {
            SyncManager.getInstance().syncWithSources(context, false, SyncSource.Tappi, new SyncType[]{SyncType.WIFI});
        }
    }
}
