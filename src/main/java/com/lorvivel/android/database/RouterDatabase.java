package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.wtf.EventLogger;

/**
 * Wi-Fi routers the device connected to and left, in the SDK's routers table.
 */
public class RouterDatabase {

    private static final RouterDatabase sInstance = new RouterDatabase();

    public static RouterDatabase getInstance() {
        return sInstance;
    }

    public void updateRouter(Context context, String ssid, String bssid, int signalStrength, long time, boolean connected,
                             String networkState, Consts.Source source, String caller, boolean scan) {
        ContentValues values = new ContentValues();
        values.put("ssid", ssid);
        values.put("bssid", bssid);
        values.put("rssi", signalStrength);
        values.put("timestamp", time / 1000);
        values.put("connected", connected ? 1 : 0);
        values.put("network_state", networkState);
        values.put("source", source.name());
        EventLogger.insert(context, "routers", values);
    }
}
