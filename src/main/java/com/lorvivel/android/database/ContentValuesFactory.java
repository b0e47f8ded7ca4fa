package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * A row of the device_state table: a state's key and value, what made it change, and when.
 */
public class ContentValuesFactory {

    public static ContentValues create(Context context, String key, String value, String source) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("source", source);
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        return values;
    }
}
