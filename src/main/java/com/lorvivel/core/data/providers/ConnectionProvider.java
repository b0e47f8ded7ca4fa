package com.lorvivel.core.data.providers;

import android.content.Context;

/**
 * The CONNECTION data source.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class ConnectionProvider extends DataProvider {

    public ConnectionProvider(Context context) {
        super(context, DataType.CONNECTION);
    }
}
