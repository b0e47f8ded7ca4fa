package com.lorvivel.android.ble;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.core.data.providers.BluetoothProvider;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.wtf.DataCollectionController;

/**
 * Runs the Bluetooth scan ScanBleIntentService asks for (ACTION_SCAN_BLE, command 1).
 */
public class BleDetectionService extends IntentService {

    public BleDetectionService() {
        super("BleDetectionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.lorvivel.android.ACTION_SCAN_BLE".equals(intent.getAction())
                && intent.getIntExtra("com.lorvivel.library.EXTRA_COMMAND", 0) == 1
                && DataCollectionController.isScanAllowed(getApplicationContext())) {
            new BluetoothProvider(getApplicationContext(), DataProvider.DataType.BLUETOOTH).startScan(true);
        }
    }
}
