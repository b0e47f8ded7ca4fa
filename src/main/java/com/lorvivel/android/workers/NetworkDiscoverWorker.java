/*
 * Runs a one-off discovery of the local network, but only while the device is connected to Wi-Fi.
 * doWork checks the Wi-Fi state, registers a receiver for the completion broadcast, then starts a
 * NetworkDiscoverer. It returns success at once, so discovery goes on after the method returns.
 * onStopped undoes whatever doWork set up: it stops a discoverer that is still running and removes
 * the receiver, so a cancelled worker leaves nothing registered.
 */
package com.lorvivel.android.workers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorvivel.wtf.NetworkDiscoverer;

public class NetworkDiscoverWorker extends Worker {

    /**
     * Set only when doWork found Wi-Fi connected, and stays null otherwise; onStopped uses that
     * null to know nothing was registered.
     */
    public BroadcastReceiver networkReceiver;
    /**
     * Kept as a field so onStopped can stop the same instance that doWork started.
     */
    public NetworkDiscoverer discoverer;

    public NetworkDiscoverWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        // A missing ConnectivityManager or missing Wi-Fi NetworkInfo both count as not connected,
        // so the worker does nothing and still succeeds.
        boolean wifiConnected = wifiNetworkInfo != null ? wifiNetworkInfo.isConnected() : false;
        if (wifiConnected) {
            this.networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver removes itself once discovery reports completion, so the
                    // registration lasts exactly one discovery run.
                    if ("lorvivel_network_discover_completed".equalsIgnoreCase(intent.getAction())) {
                        try {
                            // onStopped may already have removed the receiver, and unregistering
                            // twice throws IllegalArgumentException, which is swallowed here.
                            NetworkDiscoverWorker.this.getApplicationContext().unregisterReceiver(this);
                        } catch (IllegalArgumentException ignored) {}
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("lorvivel_network_discover_completed");
            // The receiver is registered before the discoverer starts, so a completion broadcast
            // sent right away is not missed.
            ContextCompat.registerReceiver(getApplicationContext(), this.networkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            this.discoverer = new NetworkDiscoverer(getApplicationContext());
            this.discoverer.discover(getApplicationContext());
        }
        // Success is returned even when Wi-Fi was off, so WorkManager never retries this work.
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (this.discoverer != null && this.discoverer.running) {
            this.discoverer.stop();
        }
        if (this.networkReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(this.networkReceiver);
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
