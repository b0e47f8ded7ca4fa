package org.fenberex.dialmyapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.fenberex.dialmyapp.app.Subsystem;

/**
 * Tells its listeners when the location providers are turned on or off.
 */
public class PositionManager extends Subsystem {
    public interface ProviderChangedListener {
        void onProviderChanged(Intent intent);
    }

    private final CopyOnWriteArrayList<ProviderChangedListener> listeners = new CopyOnWriteArrayList<ProviderChangedListener>();
    private final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ProviderChangedListener listener : listeners)
                listener.onProviderChanged(intent);
        }
    };

    public PositionManager(Context context) {
        super(context, "PositionManager");
    }

    public void addProviderChangeListener(ProviderChangedListener listener) {
        if (listeners.isEmpty())
            application.registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        listeners.addIfAbsent(listener);
    }

    public void removeProviderChangeListener(ProviderChangedListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty())
            application.unregisterReceiver(providersReceiver);
    }
}
