package com.lorvivel.android.utils;

import android.content.Context;

/**
 * Readies the SDK before a service handles work that a scheduler or Play services handed it.
 */
public class AppInitializer {

    public static void init(Context context) {
        ContextUtils.prepare(context, 1);
    }
}
