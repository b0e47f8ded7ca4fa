package com.lorvivel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.core.data.providers.BluetoothProvider;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.core.data.providers.WifiProvider;
import com.lorvivel.wtf.DataCollectionController;

@RequiresApi
public class ScanRequestReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.SCAN, "ScanRequestReceiver", "onReceive()", "Action: " + intent.getAction());
			switch (action) {
				case "com.lorvivel.android.ACTION_SCAN_BLE": {
					BluetoothProvider ble = new BluetoothProvider(context.getApplicationContext(), DataProvider.DataType.BLUETOOTH);
					if (ble.context != null && DataCollectionController.isScanAllowed(ble.context)) {
						ble.startScan(true);
					}
				}
				break;
				case "com.lorvivel.android.ACTION_SCAN_VAP": {
					WifiProvider wifiProvider = new WifiProvider(context.getApplicationContext(), DataProvider.DataType.WIFI);
					if (wifiProvider.context != null && DataCollectionController.isScanAllowed(wifiProvider.context)) {
						wifiProvider.startScan(true);
					}
				}
				break;
			}
		}
	}
}
