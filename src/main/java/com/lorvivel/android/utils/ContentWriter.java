package com.lorvivel.android.utils;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.wtf.EventLogger;

/**
 * Writes device states to the SDK's device_state table.
 */
public class ContentWriter {

    public static void write(Context context, ContentValues values) {
        if (values != null && values.getAsString("key") != null) {
            EventLogger.insert(context.getApplicationContext(), "device_state", values);
        }
    }

    /** Writes the states the SDK can read at once: network and Wi-Fi. */
    public static void writeAllDeviceStates(Context context) {
        write(context, ContentValuesFactory.create(context, "network", PermissionChecker.getNetworkState(context), Consts.Source.onChange.name()));
        write(context, ContentValuesFactory.create(context, "wifiState", PermissionChecker.isWifiEnabled(context) ? "on" : "off", Consts.Source.onChange.name()));
    }

    public static void triggerUpdate(Context context, Consts.Source source, boolean all) {
        writeAllDeviceStates(context);
    }
}
