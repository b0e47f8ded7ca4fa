package com.lorvivel.android.database;

import android.content.Context;
import android.database.Cursor;

import com.lorvivel.wtf.EventLogger;

import java.util.ArrayList;

/**
 * Reads the SDK's database through its content provider.
 */
public class DatabaseManager {

    private static final DatabaseManager sInstance = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return sInstance;
    }

    /** The identifiers the app subscribed to an event with. */
    public ArrayList<String> getSubscribedIds(Context context, String eventName, String appUid) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(EventLogger.getTableUri(context, "subscriptions", null, null, null),
                new String[]{"identifier"}, "event_name = ? AND app_id = ?", new String[]{eventName, appUid}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }
}
