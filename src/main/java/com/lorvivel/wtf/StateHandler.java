package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * Device states that change the SDK's behaviour, written as they change.
 */
public class StateHandler {

    private static final StateHandler sInstance = new StateHandler();

    public static StateHandler getInstance() {
        return sInstance;
    }

    public void onAirplaneModeChanged(Context context, boolean on, Consts.Source source) {
        ContentWriter.write(context, ContentValuesFactory.create(context, "airplaneMode", on ? "on" : "off", source.name()));
    }
}
