package com.lorvivel.sdk.util;

import android.content.Context;

/**
 * The SDK's clock, in milliseconds.
 */
public class LorvivelTimeStampUtil {

    private static final LorvivelTimeStampUtil sInstance = new LorvivelTimeStampUtil();

    public static LorvivelTimeStampUtil getInstance() {
        return sInstance;
    }

    public long getTime(Context context) {
        return System.currentTimeMillis();
    }
}
