/*
 * The app's shared state that is neither the account nor a setting of its own: the features the
 * server's params switch on, the device's details the requests carry, the dialogs already shown,
 * the power-save state and whether the app is in the foreground.
 */
package com.talberel.pangoandroid.managers;

import android.os.Build;

import com.google.gson.Gson;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DataManager {

    public static final String TAG = DataManager.class.getSimpleName();

    /** The app's version, as Utils reports it in the device token. */
    private static final String APP_VERSION = "9.2011";

    private final SharedPrefManager sharedPrefManager;
    private final PangoRingtoneManager pangoRingtoneManager;
    private final ParamsProvider paramsProvider;
    private final AccountManager accountManager;
    private final Utils utils;
    private final LanguageManager languageManager;
    private final Gson gson;
    private final PLogger logger;

    private volatile boolean appInForeground;

    @Inject
    public DataManager(SharedPrefManager sharedPrefManager, PangoRingtoneManager pangoRingtoneManager,
                       ParamsProvider paramsProvider, AccountManager accountManager, Utils utils,
                       LanguageManager languageManager, Gson gson, PLogger logger) {
        this.sharedPrefManager = sharedPrefManager;
        this.pangoRingtoneManager = pangoRingtoneManager;
        this.paramsProvider = paramsProvider;
        this.accountManager = accountManager;
        this.utils = utils;
        this.languageManager = languageManager;
        this.gson = gson;
        this.logger = logger;
    }

    // ---- features the server's params switch on ----

    public boolean isFuellingEnabled() {
        return paramsProvider.getBooleanParam("Fuelling_Enabled", false);
    }

    public boolean isBluetoothEnabled() {
        return paramsProvider.getBooleanParam("Bluetooth_Enabled", false);
    }

    public boolean isScootersEnabled() {
        return paramsProvider.getBooleanParam("Scooters_Enabled", false);
    }

    /** Whether user actions are reported to the analytics services. */
    public boolean isTrackingEnabled() {
        return paramsProvider.getBooleanParam("Tracking_Enabled", false);
    }

    /** The market and service the parking lots search asks about. */
    public String getMarketCode() {
        return paramsProvider.getParamString("Hunter_MarketCode");
    }

    public String getServiceCode() {
        return paramsProvider.getParamString("Hunter_ServiceCode");
    }

    // ---- the device ----

    /** The device's Android version (API level). */
    public Integer getOperatingSystem() {
        return Build.VERSION.SDK_INT;
    }

    public String getDeviceId() {
        return sharedPrefManager.getDeviceUniqueId();
    }

    public String getAppVersion() {
        return APP_VERSION;
    }

    /** The server's id of the app's language. */
    public Integer getLanguage() {
        return languageManager.getLanguageCode();
    }

    // ---- one-time dialogs ----

    public boolean wasDialogShown(String key) {
        return sharedPrefManager.wasDialogShown(key);
    }

    public void setDialogShown(String key, boolean shown) {
        sharedPrefManager.setDialogShown(key, shown);
    }

    // ---- power save and foreground ----

    public boolean isIdleModeLocked() {
        return sharedPrefManager.getIdleModeLocked();
    }

    public void setIdleMode(boolean idleMode) {
        sharedPrefManager.setIdleMode(idleMode);
    }

    public void setAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }
}
