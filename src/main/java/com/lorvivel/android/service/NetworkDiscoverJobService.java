/*
 * Job service that starts a network discovery and finishes the job when a completion broadcast
 * arrives. An early stop from the scheduler halts the discovery and removes the receiver.
 */
package com.lorvivel.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lorvivel.wtf.NetworkDiscoverer;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkDiscoverJobService extends JobService {

    public NetworkDiscoverer networkDiscoverer;
    public BroadcastReceiver discoveryReceiver;

    @Override
    public boolean onStartJob(final JobParameters params) {
        // A new receiver is created for each start. It captures params, so completion finishes the
        // job that started it.
        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("lorvivel_network_discover_completed".equalsIgnoreCase(intent.getAction())) {
                    jobFinished(params, false);
                    try {
                        unregisterReceiver(this);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        IntentFilter discoveryActiveFilter = new IntentFilter("lorvivel_network_discover_completed");
        // Registered before discovery starts, so the completion broadcast cannot be missed.
        registerReceiver(discoveryReceiver, discoveryActiveFilter);

        networkDiscoverer = new NetworkDiscoverer(getApplicationContext());
        networkDiscoverer.discover(getApplicationContext());

        // True keeps the job open until the receiver calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Both checks guard against a stop that arrives before the discoverer exists or after it
        // has finished.
        if (networkDiscoverer != null && networkDiscoverer.running) {
            networkDiscoverer.stop();
        }

        if (discoveryReceiver != null) {
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        // False means an interrupted discovery is not rescheduled.
        return false;
    }
}
