package com.lorvivel.wtf;

import android.content.Context;

/**
 * Holds the one DataServiceWrapper of the process.
 */
public class DataServiceHolder {

    private static DataServiceWrapper sInstance;

    public static synchronized DataServiceWrapper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new DataServiceWrapper(appContext);
        }
        return sInstance;
    }
}
