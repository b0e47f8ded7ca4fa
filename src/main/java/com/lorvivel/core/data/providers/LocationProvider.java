package com.lorvivel.core.data.providers;

import android.content.Context;

import com.lorvivel.wtf.LocationTracker;
import com.lorvivel.wtf.ProviderCallback;

/**
 * The LOCATION data source: fused location updates while the collection runs; its callback asks for one fix.
 */
public class LocationProvider extends DataProvider {

    public final ProviderCallback callback;

    public LocationProvider(Context context, DataType type) {
        super(context, type);
        callback = new LocationTracker(this.context);
    }

    @Override
    public void start() {
        super.start();
        ((LocationTracker) callback).startUpdates();
    }

    @Override
    public void stop() {
        super.stop();
        ((LocationTracker) callback).stopUpdates();
    }
}
