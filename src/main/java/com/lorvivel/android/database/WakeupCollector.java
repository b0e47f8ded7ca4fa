package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.WakeupEvent;

/**
 * The user's wake-ups, in the SDK's wakeups table.
 */
public class WakeupCollector {

    private static final WakeupCollector sInstance = new WakeupCollector();

    public static WakeupCollector getInstance() {
        return sInstance;
    }

    public void collect(Context context, WakeupEvent event) {
        ContentValues values = new ContentValues();
        values.put("source", event.source);
        values.put("timestamp", event.timestamp / 1000);
        EventLogger.insert(context, "wakeups", values);
    }
}
