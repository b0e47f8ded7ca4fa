package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The BT_WIFI data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class BtWifiProvider extends DataProvider {

    public BtWifiProvider(Context context, DataType type) {
        super(context, type);
    }
}
