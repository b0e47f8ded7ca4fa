package com.lorvivel.android.utils;

import android.app.Activity;

import com.lorvivel.wtf.DatabaseInitializer;

/**
 * Switches the SDK's database on and opens it behind its content provider, for a screen that starts before the
 * SDK did.
 */
public class ProviderSetup {

    public static void showProviderSetup(Activity activity) {
        DatabaseInitializer.initialize(activity);
        AppInitializer.init(activity);
    }
}
