package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.database.AuthorizedAppsTable;

/**
 * The signed-in user's session on this device.
 */
public class SessionManager {

    private static final SessionManager sInstance = new SessionManager();

    public static SessionManager getInstance() {
        return sInstance;
    }

    /** Forgets the user: the tokens, the user's id and the active session. */
    public void clearSession(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.saveAccessToken(null);
        settings.setRefreshToken(null);
        settings.setAccessTokenExpiry(0L);
        settings.saveUserId(null);
        LorvivelSdkManager.setActive(context, false);
    }

    /** Takes an app off the list of authorized apps (the host app needs no entry of its own). */
    public void removeAuthorizedApp(Context context, String appId) {
        AuthorizedAppsTable.getInstance().delete(context, appId);
    }
}
