package org.fenberex.dialmyapp.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the server knows this installation by: the system's ANDROID_ID, or a random id
 * kept in the preferences where the system gives none.
 */
public final class DeviceIdUtil {
    private static final String PREFS = "DeviceIdUtil";
    private static final String KEY = "deviceId";

    private DeviceIdUtil() {
    }

    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
