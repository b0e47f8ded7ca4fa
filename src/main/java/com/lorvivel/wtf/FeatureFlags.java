package com.lorvivel.wtf;

/**
 * Switches of this build of the SDK.
 */
public class FeatureFlags {

    /** Whether the first-start permission dialog also asks for calls and the microphone. */
    public static boolean extendedPermissions = false;
}
