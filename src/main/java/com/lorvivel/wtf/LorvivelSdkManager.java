package com.lorvivel.wtf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.lorvivel.android.service.CommandService;
import com.lorvivel.core.data.foreground.ForegroundService;

import com.lorvivel.resources.authentication.AuthenticationState;

/**
 * Starts and stops the SDK's background work with the session: active once a sign-in succeeded, inactive
 * once the user is forgotten.
 */
public class LorvivelSdkManager {

    /** The job ids the SDK schedules: the push request retry and the token refresh. */
    public static final int PUSH_REQUEST_JOB_ID = 802160651;
    public static final int REFRESH_TOKEN_JOB_ID = 802160652;

    private static LorvivelSdkManager sInstance;

    public AppInfoCollector appInfoCollector;
    /** The job service whose job started the service that runs now, told when its work ends. */
    public android.app.job.JobService jobHandler;

    public static synchronized LorvivelSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new LorvivelSdkManager();
        }
        return sInstance;
    }

    public static void setActive(Context context, boolean active) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("KEY_SDK_ACTIVE", active).commit();
        if (active) {
            getInstance().start(context);
        }
    }

    /** Starts the data service when the user has a session and the SDK is enabled. */
    public void start(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        if (settings.hasActiveSession() && settings.isEnabled()) {
            DataServiceWrapper wrapper = DataServiceHolder.getInstance(context.getApplicationContext());
            if (!wrapper.dataService.isRunning()) {
                wrapper.dataService.start();
            }
            WorkScheduler.getInstance(context).scheduleKeepAlive();
            WorkScheduler.getInstance(context).scheduleNetworkDiscovery();
        }
    }

    /** The SDK of this version now runs in the upgraded app. */
    public void onPackageUpdated(Context context) {
        SettingsManager.getInstance(context).prefs.edit().putString("KEY_SDK_VERSION", SdkInfo.getInstance().version).apply();
    }

    /** Starts the SDK's work again, as after a restart of the app. */
    public void refreshSdk(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        if (settings.hasActiveSession() && settings.isEnabled()) {
            DataServiceHolder.getInstance(context.getApplicationContext()).dataService.restart();
            WorkScheduler.getInstance(context).scheduleKeepAlive();
        }
    }

    /** The service that follows the connectivity: command 28 to CommandService checks for work held back offline. */
    public Intent getInternetConnectivityServiceIntent(Context context) {
        return new Intent(context, CommandService.class).putExtra("com.lorvivel.android.EXTRA_COMMAND", ServiceStarter.COMMAND_NETWORK_AVAILABLE);
    }

    /** The data service, in the foreground when the host asked for it. */
    public Intent getForegroundServiceIntent(Context context) {
        Intent intent = new Intent(context, ForegroundService.class);
        if (SettingsManager.getInstance(context).isForegroundEnabled()) {
            intent.setAction("com.lorvivel.START_FOREGROUND");
            intent.putExtra("activate_foreground", true);
        }
        return intent;
    }

    /** The device's idle and other states are written by the data service (LOG_ALL_DEVICE_STATES). */
    public Intent getDeviceIdleServiceIntent(Context context) {
        return new Intent(context, ForegroundService.class).setAction("com.lorvivel.LOG_ALL_DEVICE_STATES");
    }

    /** Notes an app the user authorized through the companion app, and starts the SDK for it. */
    public void onAppAuthorized(Context context, String appId) {
        SettingsManager.getInstance(context).prefs.edit().putString("KEY_AUTHORIZED_APP", appId).apply();
        start(context);
    }

    public void init(Context context) {
        start(context);
    }

    /** Cancels the SDK's scheduled jobs and puts the sign-in back to its start. */
    public void clear(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(PUSH_REQUEST_JOB_ID);
            jobScheduler.cancel(REFRESH_TOKEN_JOB_ID);
        }
        AuthenticateManager authManager = AuthenticateManager.getInstance(context);
        authManager.stopAccessTokenRequest(context.getApplicationContext());
        authManager.requestCode = null;
        authManager.onStateChanged(AuthenticationState.NotAuthenticated);
    }
}
