package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The TRACKER data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class ProviderTracker extends DataProvider {

    public ProviderTracker(Context context) {
        super(context, DataType.TRACKER);
    }
}
