package com.lorvivel.android.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.ServiceStarter;
import com.lorvivel.wtf.SettingsManager;

import java.util.List;

/**
 * The device's permissions, sensors and network as the SDK needs to know them.
 */
public class PermissionChecker {

    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static boolean hasRequiredPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the host lets the SDK run as a foreground service, which then hears the device's states through its
     * own receivers.
     */
    public static boolean isServiceAllowed(Context context) {
        return SettingsManager.getInstance(context).isForegroundEnabled();
    }

    /** The SDK may not collect (no session or running mode off, or no location permission): only commands run. */
    public static boolean isRestrictedMode(Context context) {
        return !SettingsManager.getInstance(context).isServiceEnabled() || !hasRequiredPermissions(context);
    }

    /** Turns the foreground notification of the data service on or off. */
    public static void setForegroundEnabled(boolean enabled, Context context) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("lorvivel_as_foreground", enabled).apply();
        Intent intent = new Intent(context, ForegroundService.class);
        intent.setAction("com.lorvivel.START_FOREGROUND");
        intent.putExtra("activate_foreground", enabled);
        ServiceStarter.start(context, intent);
    }

    /** Records whether the SDK collects data now. */
    public static void updateState(boolean active, Context context) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("KEY_DATA_COLLECTION_ACTIVE", active).apply();
    }

    public static SyncSource getSyncSource(Intent intent) {
        String source = intent == null ? null : intent.getStringExtra("com.lorvivel.android.EXTRA_SYNC_SOURCE");
        try {
            return source == null ? SyncSource.NotDefined : SyncSource.valueOf(source);
        } catch (IllegalArgumentException e) {
            return SyncSource.NotDefined;
        }
    }

    /** The host's receiver of state alerts (a BaseStateAlertReceiver), or null. */
    public static ComponentName getStateAlertComponent(Context context) {
        Intent intent = new Intent("com.lorvivel.android.ACTION_LORVIVEL_STATE_ALERT").setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            return null;
        }
        return new ComponentName(receivers.get(0).activityInfo.packageName, receivers.get(0).activityInfo.name);
    }
}
