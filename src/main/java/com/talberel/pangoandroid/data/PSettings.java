/*
 * Holds app-wide settings as static fields: the external storage root path, the server
 * environment and switches for the debug mode, automatic parking and registration.
 */
package com.talberel.pangoandroid.data;

import android.os.Environment;

import com.talberel.pangoandroid.entities.ServerEnvironment;

public class PSettings {

    /**
     * Resolved once, when the class is first loaded.
     */
    public final static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The backend used until another is chosen in the settings. */
    public static ServerEnvironment serverEnvironment = ServerEnvironment.PRODUCTION;
    public static boolean debugEnabled = false;
    public static boolean zaztiEnabled = true;
    public static boolean useAlternateZaztiOperationMethod = false;
    public static boolean hideRegistration = false;
    public static boolean isUnknownOwner = false;
}
