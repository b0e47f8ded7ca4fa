package com.lorvivel.wtf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Discovers the hosts of the local network the device's Wi-Fi is on: each address of its /24 network that answers
 * is stored in the network_devices table, and "lorvivel_network_discover_completed" is broadcast in the app when
 * the discovery ends (at once when there is no Wi-Fi address).
 */
public class NetworkDiscoverer {

    static final int TIMEOUT_MILLIS = 300;

    public final Context context;
    public volatile boolean running;
    private ExecutorService executor;

    public NetworkDiscoverer(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void discover(Context context) {
        if (running) {
            return;
        }
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        final int address = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (address == 0) {
            completed();
            return;
        }
        running = true;
        executor = Executors.newFixedThreadPool(8);
        final long now = LorvivelTimeStampUtil.getInstance().getTime(this.context) / 1000;
        for (int host = 1; host < 255; host++) {
            // WifiInfo gives the address with its first byte lowest
            final int candidate = (address & 0x00FFFFFF) | (host << 24);
            executor.execute(() -> probe(candidate, now));
        }
        executor.shutdown();
        new Thread(() -> {
            try {
                executor.awaitTermination(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            completed();
        }, "NetworkDiscoverer").start();
    }

    private void probe(int address, long now) {
        if (!running) {
            return;
        }
        byte[] bytes = {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        try {
            InetAddress host = InetAddress.getByAddress(bytes);
            if (host.isReachable(TIMEOUT_MILLIS)) {
                ContentValues values = new ContentValues();
                values.put("address", host.getHostAddress());
                values.put("host_name", host.getCanonicalHostName());
                values.put("timestamp", now);
                EventLogger.insert(context, "network_devices", values);
            }
        } catch (IOException e) {
            Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.NETWORK, Logger.Type.NETWORK, "NetworkDiscoverer", "probe()", String.valueOf(e));
        }
    }

    public synchronized void stop() {
        running = false;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void completed() {
        running = false;
        context.sendBroadcast(new Intent("lorvivel_network_discover_completed").setPackage(context.getPackageName()));
    }
}
