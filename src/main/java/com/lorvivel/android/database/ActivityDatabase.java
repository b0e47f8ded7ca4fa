package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.DetectedActivityEvent;
import com.lorvivel.wtf.EventLogger;

/**
 * The activities activity recognition detected, in the SDK's activities table.
 */
public class ActivityDatabase {

    private static final ActivityDatabase sInstance = new ActivityDatabase();

    public static ActivityDatabase getInstance() {
        return sInstance;
    }

    public void storeActivity(Context context, DetectedActivityEvent event) {
        ContentValues values = new ContentValues();
        values.put("activity_type", event.activityType);
        values.put("confidence", event.confidence);
        values.put("description", event.description);
        values.put("source", event.source);
        values.put("alternatives", event.alternativesJson().toString());
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        EventLogger.insert(context, "activities", values);
    }
}
