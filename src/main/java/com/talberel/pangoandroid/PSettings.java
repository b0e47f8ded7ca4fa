/*
 * Holds app-wide settings as static fields: the external storage root path, a fixed server
 * environment and a mutable debug switch.
 */
package com.talberel.pangoandroid;

import android.os.Environment;

import com.talberel.pangoandroid.entities.ServerEnvironment;

public class PSettings {

    /**
     * Resolved once, when the class is first loaded.
     */
    public final static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final ServerEnvironment environment = ServerEnvironment.PRODUCTION;
    public static boolean debugEnabled = false;
}
