package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The SYSTEM_STATE data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class SystemStateProvider extends DataProvider {

    public SystemStateProvider(Context context) {
        super(context, DataType.SYSTEM_STATE);
    }
}
