package com.lorvivel.core.data.providers;

import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * One source of collected data, started and stopped by DataCollectionController; each start and stop is
 * written as the state "provider.[type]". Subclasses start and stop their own input.
 */
public abstract class DataProvider {

    public enum DataType {
        BT_WIFI, LOCATION, CONNECTION, ACTIVITY, SYSTEM_STATE, TRACKER, STEPS, BLUETOOTH, WIFI
    }

    public final Context context;
    public final DataType type;
    public boolean running;

    protected DataProvider(Context context, DataType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void start() {
        running = true;
        ContentWriter.write(context, ContentValuesFactory.create(context, "provider." + type.name(), "on", Consts.Source.onChange.name()));
    }

    public void stop() {
        running = false;
        ContentWriter.write(context, ContentValuesFactory.create(context, "provider." + type.name(), "off", Consts.Source.onChange.name()));
    }
}
