package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The ACTIVITY data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class ActivityProvider extends DataProvider {

    public ActivityProvider(Context context) {
        super(context, DataType.ACTIVITY);
    }
}
