package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvivel.sdk.object.EventDefinition;
import com.lorvivel.wtf.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The events the server defines for the apps, in the SDK's event_definitions table.
 */
public class EventDefinitionsTable {

    private static final EventDefinitionsTable sInstance = new EventDefinitionsTable();

    public static EventDefinitionsTable getInstance() {
        return sInstance;
    }

    /** The app's definitions take the place of those it had. */
    public void replaceAll(Context context, String appId, List<EventDefinition> definitions) {
        context.getContentResolver().delete(EventLogger.getTableUri(context, "event_definitions", null, null, null),
                "app_id = ?", new String[]{String.valueOf(appId)});
        for (EventDefinition definition : definitions) {
            ContentValues values = new ContentValues();
            values.put("app_id", appId);
            values.put("code", definition.mCode);
            values.put("name", definition.mName);
            values.put("display_name", definition.mDisplayName);
            EventLogger.insert(context, "event_definitions", values);
        }
    }

    public ArrayList<EventDefinition> getAll(Context context) {
        ArrayList<EventDefinition> definitions = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(EventLogger.getTableUri(context, "event_definitions", null, null, null),
                new String[]{"code", "name", "display_name"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    definitions.add(new EventDefinition(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return definitions;
    }
}
