package com.lorvivel.wtf;

import android.content.Context;

/**
 * What the SDK remembers of asking the user for its runtime permissions.
 */
public class LorvivelPreferences {

    private final SettingsManager settings;

    private LorvivelPreferences(Context context) {
        this.settings = SettingsManager.getInstance(context);
    }

    public static LorvivelPreferences getInstance(Context context) {
        return new LorvivelPreferences(context);
    }

    /** False once the user told Android not to ask again. */
    public void setCanRequestPermission(boolean canRequest) {
        settings.prefs.edit().putBoolean("KEY_CAN_REQUEST_PERMISSION", canRequest).commit();
    }

    public void setPermissionRequested(boolean requested) {
        settings.prefs.edit().putBoolean("KEY_PERMISSION_REQUESTED", requested).commit();
    }
}
