/*
 * Collects Bluetooth link connect and disconnect broadcasts. For the device extra it records name,
 * MAC, device class, service UUIDs and type into the shared extras, then queues a
 * BluetoothBroadcastReceiverWork with those values so the event is stored off the receiver. Any
 * other non-empty extras are stored as they are, as in the base class. The worker reads the same
 * keys that scheduleWork writes, so the two must stay in step.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.work.Data;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.WorkScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class BluetoothBroadcastReceiver extends BaseBroadcastReceiver {

    @Override
    public void handleExtra(Context context, String key, Object value) throws JSONException {
        // The key match ignores case, and the value is cast to BluetoothDevice without a type
        // check.
        if (BluetoothDevice.EXTRA_DEVICE.equalsIgnoreCase(key)) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) value;
            if (bluetoothDevice != null) {
                try {
                    String bleName = bluetoothDevice.getName();
                    String bleMac = bluetoothDevice.getAddress();

                    // An empty or null name or address is recorded as "UNKNOWN" so the worker
                    // always gets a string.
                    this.addValue("name", TextUtils.isEmpty(bleName) ? "UNKNOWN" : bleName);
                    this.addValue("mac", TextUtils.isEmpty(bleMac) ? "UNKNOWN" : bleMac);

                    // The class is left out when absent, and scheduleWork then falls back to -1.
                    BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                    if (bluetoothClass != null) {
                        this.addValue("device", bluetoothClass.getDeviceClass());
                    }

                    ParcelUuid[] parcelableUUID = bluetoothDevice.getUuids();
                    JSONArray uuids = new JSONArray();
                    // Without cached UUIDs the array stays empty and is stored as the string "[]".
                    if (parcelableUUID != null && parcelableUUID.length > 0) {
                        for (ParcelUuid parcelable : parcelableUUID) {
                            String id = parcelable.getUuid().toString();
                            uuids.put(id);
                        }
                    }
                    // Stored as a JSON string, not an array, so it can travel as a plain string in
                    // WorkManager Data.
                    this.addValue("uuids", uuids.toString());
                    this.addValue("type", bluetoothDevice.getType());

                    // Work is queued from inside handleExtra, so only extras handled before the
                    // device key in bundle order are in the work data.
                    scheduleWork(context);

                } catch (NullPointerException e) {
                    // A NullPointerException from the device calls is logged; values added before
                    // it stay in extras and no work is queued.
                    Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.RECEIVER, "BluetoothBroadcastReceiver", "handleExtraBLE()", e);
                }
            } else {
                Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.RECEIVER, Logger.Type.DEFAULT, "BluetoothBroadcastReceiver", "handleExtraBLE()", "BluetoothDevice extracted from Intent is null");
            }
        } else if (value != null && !"".equals(value.toString())) {
            this.addValue(key, value);
        }
    }

    /**
     * Copies the device fields from extras into WorkManager Data and queues the worker under
     * "bluetoothReceiverWorkWorkTag" with no delay.
     */
    public final void scheduleWork(Context context) {
        if (extras != null) {
            String name = extras.optString("name");
            String mac = extras.optString("mac");
            String uuids = extras.optString("uuids");
            // -1 marks a device class or type that was never added, and the worker uses the same
            // -1 default.
            int device = extras.optInt("device", -1);
            int type = extras.optInt("type", -1);

            Map<String, Object> inputData = new HashMap<>();
            // Keeps only the last segment of the action, so
            // "android.bluetooth.device.action.ACL_CONNECTED" becomes "ACL_CONNECTED"; the worker
            // compares against that short form.
            inputData.put("eventName", action.substring(action.lastIndexOf('.') + 1));
            inputData.put("name", name);
            inputData.put("mac", mac);
            inputData.put("uuids", uuids);
            inputData.put("device", device);
            inputData.put("type", type);
            Data data = new Data.Builder().putAll(inputData).build();

            WorkScheduler
                    .getInstance(context)
                    .enqueueWork(
                            "bluetoothReceiverWorkWorkTag",
                            0L,
                            TimeUnit.MINUTES,
                            BluetoothBroadcastReceiverWork.class,
                            data
                    );
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{
                BluetoothDevice.ACTION_ACL_CONNECTED,
                BluetoothDevice.ACTION_ACL_DISCONNECTED
        };
    }
}
