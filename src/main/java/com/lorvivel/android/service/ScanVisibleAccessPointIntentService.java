package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.SyncScheduler;

/**
 * Scans the visible Wi-Fi access points; the scan results reach the collection through the system broadcast.
 */
public class ScanVisibleAccessPointIntentService extends IntentService {

    public ScanVisibleAccessPointIntentService() {
        super("ScanVisibleAccessPointIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }
}
