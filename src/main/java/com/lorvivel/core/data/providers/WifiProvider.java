package com.lorvivel.core.data.providers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import com.lorvivel.android.database.LastScanTracker;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.WifiCallback;

import java.util.List;

/**
 * A scan of the visible Wi-Fi access points: the results are stored in the visible_aps table, and the listener
 * hears how many were seen. A scan runs at most every 5 minutes unless forced.
 */
public class WifiProvider extends DataProvider {

    static final long MIN_INTERVAL_MILLIS = 300000L;

    public WifiCallback listener;

    public WifiProvider(Context context, DataType type) {
        super(context, type);
    }

    public void startScan(boolean force) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SCAN, "WifiProvider", "startScan()", "Wi-Fi off");
            return;
        }
        if (!LastScanTracker.shouldScan(context, "KEY_LAST_VAP_SCAN", force ? 0L : MIN_INTERVAL_MILLIS)) {
            return;
        }
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                onResults(wifiManager.getScanResults());
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), ContextCompat.RECEIVER_EXPORTED);
        wifiManager.startScan();
    }

    void onResults(List<ScanResult> results) {
        long now = LorvivelTimeStampUtil.getInstance().getTime(context) / 1000;
        int seen = 0;
        if (results != null) {
            for (ScanResult result : results) {
                ContentValues values = new ContentValues();
                values.put("ssid", result.SSID);
                values.put("bssid", result.BSSID);
                values.put("rssi", result.level);
                values.put("frequency", result.frequency);
                values.put("timestamp", now);
                EventLogger.insert(context, "visible_aps", values);
                seen++;
            }
        }
        if (listener != null) {
            listener.onScanFinished(seen);
        }
    }
}
