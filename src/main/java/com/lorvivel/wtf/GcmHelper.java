package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lorvivel.android.receiver.LorvivelReceiver;

/**
 * The push registration id of the device, kept in "GCM_PREFS" with the app version it was made for.
 */
public class GcmHelper {

    public String registrationId;

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The stored id, or "" when there is none or it was made for another app version. */
    public String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
        String stored = prefs.getString("PROPERTY_REG_ID", "");
        if (stored.isEmpty() || prefs.getInt("PROPERTY_APP_VERSION", Integer.MIN_VALUE) != getAppVersion(context)) {
            return "";
        }
        return stored;
    }

    /** Keeps the id and tells the SDK's receiver that it changed. */
    public void register(Context context, String id) {
        registrationId = id;
        context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE).edit()
                .putString("PROPERTY_REG_ID", id).putInt("PROPERTY_APP_VERSION", getAppVersion(context)).commit();
        new AppCredentialsStore().save(context, id, AppCredentialsStore.PUSH_TOKEN);
        Intent intent = new Intent("com.lorvivel.android.ACTION_GCM_REGISTRATION_ID_UPDATED");
        intent.putExtra("com.lorvivel.android.EXTRA_REGISTRATION_ID", id);
        intent.setClass(context, LorvivelReceiver.class);
        intent.putExtra("com.lorvivel.android.AUTHORIZED_APP", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Notes that the current id is the one the server knows. */
    public void storeRegistration(Context context) {
        context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE).edit()
                .putString("PROPERTY_LAST_REGISTRATION_ID_SYNCED_WITH_SERVER", registrationId).commit();
    }
}
