package com.lorvivel.wtf;

import android.content.Context;
import android.text.TextUtils;

/**
 * The tokens of the apps the user authorized through the SDK's sign-in screens, kept encrypted in the SDK's
 * settings. The host app's own token is the SDK's access token; the user is the SDK's user.
 */
public class AuthorizedAppStore {

    private static AuthorizedAppStore sInstance;

    private final Context context;
    private final SettingsManager settings;

    private AuthorizedAppStore(Context context) {
        this.context = context;
        this.settings = SettingsManager.getInstance(context);
    }

    public static synchronized AuthorizedAppStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new AuthorizedAppStore(appContext);
        }
        return sInstance;
    }

    /** The host app's access token (null clears it). */
    public void setAccessToken(String accessToken) {
        setAccessToken(AppIdentity.getAppKey(context), accessToken);
    }

    public void setAccessToken(String appId, String accessToken) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String key = "KEY_APP_TOKEN_" + appId;
        settings.prefs.edit().putString(key, accessToken == null ? null : settings.cipher.encrypt(accessToken)).commit();
        if (appId.equals(AppIdentity.getAppKey(context))) {
            settings.saveAccessToken(accessToken);
        }
    }

    public String getAccessToken(String appId) {
        String stored = settings.prefs.getString("KEY_APP_TOKEN_" + appId, null);
        return stored == null ? null : settings.cipher.decrypt(stored);
    }

    public String getToken(String appId) {
        return getAccessToken(appId);
    }

    /** The user the app was authorized for (null forgets it). */
    public void storeLorvivelUserId(String appId, String userId) {
        settings.prefs.edit().putString("KEY_APP_USER_" + appId, userId).commit();
        if (userId != null) {
            settings.saveUserId(userId);
        }
    }

    public String getUserLorvivelId() {
        return settings.getUserId();
    }

    public void setUserId(String userId) {
        settings.saveUserId(userId);
    }

    public String getUserId() {
        return settings.getUserId();
    }

    /** The user's data as the server gave it at sign-in (JSON). */
    public void setUserData(String userData) {
        settings.prefs.edit().putString("KEY_USER_DATA", userData).commit();
    }

    public void setLastAuthTime(long time) {
        settings.prefs.edit().putLong("KEY_LAST_AUTH_TIME", time).commit();
    }

    public void setAuthenticationTime(long time) {
        setLastAuthTime(time);
    }
}
