package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * Writes the screen state when it changes.
 */
public class ScreenStateTracker {

    private static final ScreenStateTracker sInstance = new ScreenStateTracker();
    private Boolean last;

    public static ScreenStateTracker getInstance() {
        return sInstance;
    }

    public synchronized void onStateChanged(Context context, boolean on, Consts.Source source) {
        if (last != null && last == on) {
            return;
        }
        last = on;
        ContentWriter.write(context, ContentValuesFactory.create(context, "screen", on ? "on" : "off", source.name()));
    }
}
