/*
 * Gates Bluetooth LE scans: each intent is handled on the IntentService worker thread.
 * LastScanTracker.shouldScan is checked first, and the request is either logged and dropped or
 * forwarded to BleDetectionService as an ACTION_SCAN_BLE command.
 */
package com.lorvivel.android.service.ble;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.android.ble.BleDetectionService;
import com.lorvivel.android.database.LastScanTracker;
import com.lorvivel.android.utils.Logger;

public class ScanBleIntentService extends IntentService {

    public ScanBleIntentService() {
        // The name passed to IntentService labels its worker thread.
        super(ScanBleIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // shouldScan decides from the stored key and the threshold value; when it returns false
        // nothing is sent, so repeated intents only add debug logs.
        if (!LastScanTracker.shouldScan(this, "KEY_LAST_SCAN_DATA", 900000L)) {
            Logger.log(getApplicationContext(),
                    Logger.Level.DEBUG,
                    Logger.Category.SERVICE,
                    Logger.Type.SCAN,
                    this.getClass().getSimpleName(),
                    "onHandleIntent()",
                    "Shouldn't scan. Last scan before less than 5 min");

            return;
        }

        Intent commandIntent = new Intent(this, BleDetectionService.class);
        commandIntent.setAction("com.lorvivel.android.ACTION_SCAN_BLE");
        commandIntent.putExtra("com.lorvivel.library.EXTRA_COMMAND", 1);
        // BleDetectionService receives the action and the command extra together; startService
        // does not wait for the scan.
        startService(commandIntent);
    }
}
