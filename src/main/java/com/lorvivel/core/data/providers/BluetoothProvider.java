package com.lorvivel.core.data.providers;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.lorvivel.android.database.EventDatabase;
import com.lorvivel.android.database.LastScanTracker;
import com.lorvivel.android.utils.BluetoothValueMapper;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.BluetoothCallback;

/**
 * A Bluetooth scan: each device found is stored as a "SCAN" event in the Bluetooth events, and the listener
 * hears how many were found once the discovery ends. A scan runs at most every 5 minutes unless forced.
 */
public class BluetoothProvider extends DataProvider {

    static final long MIN_INTERVAL_MILLIS = 300000L;

    public BluetoothCallback listener;
    private int found;

    public BluetoothProvider(Context context, DataType type) {
        super(context, type);
    }

    @SuppressLint("MissingPermission")
    public void startScan(boolean force) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.SCAN, "BluetoothProvider", "startScan()", "Bluetooth off");
            return;
        }
        if (!LastScanTracker.shouldScan(context, "KEY_LAST_BT_SCAN", force ? 0L : MIN_INTERVAL_MILLIS)) {
            return;
        }
        found = 0;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    onDeviceFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                } else {
                    context.unregisterReceiver(this);
                    if (listener != null) {
                        listener.onScanFinished(found);
                    }
                }
            }
        }, filter, ContextCompat.RECEIVER_EXPORTED);
        adapter.startDiscovery();
    }

    @SuppressLint("MissingPermission")
    void onDeviceFound(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        found++;
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        EventDatabase.getInstance().storeEvent(context, "SCAN", device.getName(), device.getAddress(), "[]",
                BluetoothValueMapper.toDeviceClass(bluetoothClass == null ? -1 : bluetoothClass.getDeviceClass()),
                BluetoothValueMapper.toDeviceType(device.getType()));
    }
}
