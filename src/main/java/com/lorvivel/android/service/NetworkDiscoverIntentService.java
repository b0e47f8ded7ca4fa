/*
 * Intent service that runs a network discovery only when the active network is Wi-Fi and the
 * device is charging. It blocks its worker thread until a completion broadcast arrives. A battery
 * receiver sets the charging flag, and a discovery receiver counts down a latch that
 * onHandleIntent waits on. Both receivers unregister themselves after their first matching
 * broadcast.
 */
package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.NetworkDiscoverer;

import java.util.concurrent.CountDownLatch;

public class NetworkDiscoverIntentService extends IntentService
{
    public boolean charging;
    public NetworkDiscoverer networkDiscoverer;
    /**
     * Count of one: a single completion broadcast releases the wait in onHandleIntent. A new latch
     * is created for each handled intent.
     */
    public CountDownLatch completionLatch = new CountDownLatch(1);
    public IntentFilter discoveryCompletedFilter = new IntentFilter("lorvivel_network_discover_completed");
    public IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    /**
     * Ignores any action other than the completion action, compared ignoring case.
     */
    public BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("lorvivel_network_discover_completed".equalsIgnoreCase(intent.getAction())) {
                try {
                    // Unregistering inside onReceive stops later completions from counting down
                    // again. An already-unregistered receiver throws IllegalArgumentException,
                    // which is only printed.
                    unregisterReceiver(this);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

                if (completionLatch != null) {
                    completionLatch.countDown();
                }
            }
        }
    };
    /**
     * Reads the battery status from ACTION_BATTERY_CHANGED broadcasts and then unregisters itself.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || null == intent.getAction()) {
                return;
            }

            if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Both charging and full count as charging. A missing status reads as -1, which
                // counts as not charging.
                charging =
                        status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                status == BatteryManager.BATTERY_STATUS_FULL;

                try {
                    // Only the first battery broadcast after registration is used.
                    unregisterReceiver(this);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    public NetworkDiscoverIntentService() {
        super(NetworkDiscoverIntentService.class.getSimpleName());
    }

    /**
     * Perform the scan when it's needed and release the service when operation is over.
     * @param intent The value passed to
     *               {@link android.content.Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away, and it had previously returned a null
     *               {@link #onStartCommand(Intent, int, int)}.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            networkDiscoverer = new NetworkDiscoverer(getApplicationContext());
            completionLatch = new CountDownLatch(1);
            // Must be registered before the charging check, since that check reads the flag this
            // receiver sets.
            Intent batteryStatus = registerReceiver(batteryReceiver, batteryChangedFilter);
            if (batteryStatus != null) {
                batteryReceiver.onReceive(this, batteryStatus);
            }
            ConnectivityManager connectionManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network throws NullPointerException here. The outer catch logs it and
            // the service ends without a discovery.
            boolean connected = connectionManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
            if (!connected) {
                Logger.logWithContext(
                        getApplicationContext(),
                        Logger.Level.DEBUG,
                        Logger.Category.SERVICE,
                        Logger.Type.NETWORK,
                        this.getClass().getSimpleName(),
                        "onHandleIntent",
                        "Active network isn't wifi");
                return;
            }

            // The flag starts false, so the service returns here unless the battery receiver has
            // already set it.
            if (!charging) {
                Logger.logWithContext(
                        getApplicationContext(),
                        Logger.Level.DEBUG,
                        Logger.Category.SERVICE,
                        Logger.Type.NETWORK,
                        this.getClass().getSimpleName(),
                        "onHandleIntent",
                        "Device not charging now");
                return;
            }

            // Registered before discover() starts, so a completion broadcast cannot arrive before
            // the receiver is listening.
            registerReceiver(discoveryReceiver, discoveryCompletedFilter);
            networkDiscoverer.discover(getApplicationContext());

            try {
                // Waits with no timeout. The worker thread stays here until the completion
                // broadcast arrives or the thread is interrupted.
                completionLatch.await();
            } catch (InterruptedException e) {
                Logger.logExceptionWithContext(
                        getApplicationContext(),
                        Logger.Level.ERROR,
                        Logger.Category.SERVICE,
                        NetworkDiscoverIntentService.class.getSimpleName(),
                        "onHandleIntent",
                        e);
                // On interruption, a discovery still running is stopped and the receiver is
                // removed, so no late broadcast is handled.
                if (networkDiscoverer.running) {
                    networkDiscoverer.stop();
                }
                if (discoveryReceiver != null) {
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (NullPointerException e) {
            // Logged only when an application context is still available.
            Context context = getApplicationContext();
            if(context != null){
                Logger.logExceptionWithContext(
                        context,
                        Logger.Level.ERROR,
                        Logger.Category.SERVICE,
                        NetworkDiscoverIntentService.class.getSimpleName(),
                        "onHandleIntent()",
                        e);
            }
        }
    }
}
