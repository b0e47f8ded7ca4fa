/*
 * On each broadcast it injects dependencies, logs the receipt and checks that Zazti is active in
 * preferences and enabled in PSettings. If so, it builds one ignition trigger and posts a
 * main-looper runnable that retries until the device has internet, then hands the trigger to
 * ZaztiManager.
 */
package com.talberel.pangoandroid.zazti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.entities.ZaztiCause;
import com.talberel.pangoandroid.entities.ZaztiTrigger;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class BootCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Inject
    public ZaztiManager zaztiManager;
    @Inject
    SharedPrefManager sharedPrefManager;
    @Inject
    Utils utils;
    @Inject
    public PLogger logger;

    private Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must run before any field is touched; logger and sharedPrefManager are null
        // until it does.
        AndroidInjection.inject(this, context);
        logger.log(TAG, "BootCompletedReceiver - onReceive:", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        if (sharedPrefManager.isZaztiActive() && PSettings.zaztiEnabled) {
            // The trigger, including the auto-end setting, is fixed at this moment, so a settings
            // change during the wait for internet is not reflected.
            final ZaztiTrigger trigger = new ZaztiTrigger(ZaztiCause.IGNITION, sharedPrefManager.getZaztiSettings().isAutoEnd(), 0, 0, "", "", utils);

            handler = new Handler(Looper.getMainLooper());
            // Waits for an internet connection before reporting the ignition trigger
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Both conditions are rechecked on every retry, so switching Zazti off while
                    // offline ends the loop without reporting anything.
                    if (sharedPrefManager.isZaztiActive() && PSettings.zaztiEnabled) {
                        if (!utils.hasInternet(context)) {
                            // Retries every 10 * 1000 = 10000 ms, with no limit on attempts, until
                            // internet is available.
                            handler.postDelayed(this, 10 * 1000);

                        } else {
                            handler.removeCallbacks(this);
                            zaztiManager.handleTrigger(trigger, ZaztiCause.IGNITION);
                        }
                    } else {
                        handler.removeCallbacks(this);
                    }
                }
            };
            handler.post(runnable);
        }
    }
}
