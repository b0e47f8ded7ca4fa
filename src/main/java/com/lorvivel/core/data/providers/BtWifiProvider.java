package com.lorvivel.core.data.providers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvivel.android.receiver.ScanRequestReceiver;

/**
 * The BT_WIFI data source: while the collection runs, an alarm every 15 minutes asks ScanRequestReceiver for a
 * Bluetooth scan and a scan of the visible Wi-Fi access points.
 */
public class BtWifiProvider extends DataProvider {

    static final long INTERVAL_MILLIS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public BtWifiProvider(Context context, DataType type) {
        super(context, type);
    }

    @Override
    public void start() {
        super.start();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    INTERVAL_MILLIS, scanIntent("com.lorvivel.android.ACTION_SCAN_BLE"));
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    INTERVAL_MILLIS, scanIntent("com.lorvivel.android.ACTION_SCAN_VAP"));
        }
    }

    @Override
    public void stop() {
        super.stop();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(scanIntent("com.lorvivel.android.ACTION_SCAN_BLE"));
            alarmManager.cancel(scanIntent("com.lorvivel.android.ACTION_SCAN_VAP"));
        }
    }

    private PendingIntent scanIntent(String action) {
        Intent intent = new Intent(context, ScanRequestReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
