package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.EventLogger;

/**
 * Bluetooth connection events, in the SDK's bt_events table.
 */
public class EventDatabase {

    private static final EventDatabase sInstance = new EventDatabase();

    public static EventDatabase getInstance() {
        return sInstance;
    }

    public void storeEvent(Context context, String eventName, String name, String mac, String uuids, String deviceClass, String deviceType) {
        ContentValues values = new ContentValues();
        values.put("event_name", eventName);
        values.put("name", name);
        values.put("mac", mac);
        values.put("uuids", uuids);
        values.put("device_class", deviceClass);
        values.put("device_type", deviceType);
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        EventLogger.insert(context, "bt_events", values);
    }
}
