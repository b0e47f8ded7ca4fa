package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The LOCATION data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class LocationProvider extends DataProvider {

    public LocationProvider(Context context, DataType type) {
        super(context, type);
    }
}
