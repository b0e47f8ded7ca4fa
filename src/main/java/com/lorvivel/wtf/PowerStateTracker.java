package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * Writes the charging state when it changes.
 */
public class PowerStateTracker {

    private static final PowerStateTracker sInstance = new PowerStateTracker();
    private Boolean last;

    public static PowerStateTracker getInstance() {
        return sInstance;
    }

    public synchronized void onStateChanged(Context context, boolean on, Consts.Source source) {
        if (last != null && last == on) {
            return;
        }
        last = on;
        ContentWriter.write(context, ContentValuesFactory.create(context, "charging", on ? "on" : "off", source.name()));
    }
}
