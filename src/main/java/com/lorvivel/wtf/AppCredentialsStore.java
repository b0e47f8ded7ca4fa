package com.lorvivel.wtf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the host app's credentials encrypted in their own file, apart from the settings that forgetting the
 * user clears. Slots: 1 the push token, 2 the app uid, 3 the app secret.
 */
public class AppCredentialsStore {

    public static final int PUSH_TOKEN = 1;
    public static final int APP_UID = 2;
    public static final int APP_SECRET = 3;

    public void save(Context context, String value, int slot) {
        if (context == null) {
            return;
        }
        SettingsManager settings = SettingsManager.getInstance(context);
        prefs(context).edit().putString("CRED_" + slot, value == null ? null : settings.cipher.encrypt(value)).commit();
    }

    public String get(Context context, int slot) {
        String stored = prefs(context).getString("CRED_" + slot, null);
        return stored == null ? null : SettingsManager.getInstance(context).cipher.decrypt(stored);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("lorvivel_credentials", Context.MODE_PRIVATE);
    }
}
