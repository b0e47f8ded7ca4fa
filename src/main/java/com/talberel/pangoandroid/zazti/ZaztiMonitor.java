/*
 * Abstract base for monitors that report a triggering event together with the location where it
 * happened. Construction stores the callback and registers the instance on the default EventBus.
 * When a subclass calls fireListener, a one-shot location request starts; the first fix is stored,
 * then the listener's onZaztiEvent gets this monitor, and updates stop. stopMonitoring undoes both
 * the bus registration and any pending location request.
 */
package com.talberel.pangoandroid.zazti;

import android.location.Location;

import com.google.gson.JsonObject;
import com.talberel.pangoandroid.managers.PLocationManager;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * Template for Zazti monitor class - designed for extendibility.
 *
 */
public abstract class ZaztiMonitor implements IMonitorable {

    /**
     * Null until the first location fix after fireListener arrives, so getTriggeringLocation is
     * only meaningful from inside onZaztiEvent onward.
     */
    private Location mTriggeringLocation; // Location of the triggering event
    private boolean mIsVerbose;
    private PLocationManager.IGetLocation mLocationListener;

    protected IZaztiable mListener;
    protected EventBus mBus;

    public ZaztiMonitor(boolean verbose, IZaztiable listener) {
        mListener = listener;
        mIsVerbose = verbose;
        mBus = EventBus.getDefault();
        // Registration happens in the base constructor, so every subclass is on the bus from
        // creation until stopMonitoring unregisters it.
        mBus.register(this);
    }

    public abstract String getTriggeringSource();

    @Override
    public JsonObject getTriggeringCause() {
        JsonObject cause = new JsonObject();
        // Only the source is added, so the cause object is {"source": <getTriggeringSource()>}.
        cause.addProperty("source", getTriggeringSource());
        return cause;
    }

    /**
     * @return Boolean indicating if this monitor is verbose
     */
    protected boolean isVerbose() {
        return mIsVerbose;
    }

    @Override
    public void stopMonitoring() {
        // Unregister from the bus.
        mBus.unregister(this);
        // Unregister from receiving callback location updates.
        PLocationManager.getInstance().stopLocationUpdates(mLocationListener);
        mLocationListener = null;
    }

    /**
     * Fire the user's given callback.
     * Receives the exact location of the trigger.
     */
    protected void fireListener() {

        // The user callback runs only after a location has been stored, so the listener can read
        // getTriggeringLocation right away.
        setTriggeringLocation(new ISetTriggeringLocation() {
            @Override
            public void onSetTriggeringLocation() {
                if (mListener != null) {
                    mListener.onZaztiEvent(ZaztiMonitor.this);
                }
            }
        });
    }

    private void setTriggeringLocation(final ISetTriggeringLocation listener) {

        mLocationListener = new PLocationManager.IGetLocation() {
            // A fresh random id per request lets the location manager tell this request apart from
            // other listeners.
            final String id = UUID.randomUUID().toString();

            public String getListenerId() {
                return id;
            }

            public int getUpdateInterval() {
                return 5000;
            }

            @Override
            public void onGotLocation(Location location) {
                mTriggeringLocation = location;
                listener.onSetTriggeringLocation();
                // Stopping after the first fix makes the request one-shot; each later fireListener
                // call starts a new one.
                PLocationManager.getInstance().stopLocationUpdates(this);
            }
        };
        PLocationManager.getInstance().startLocationUpdates(true, mLocationListener);
    }

    public Location getTriggeringLocation() {
        return mTriggeringLocation;
    }

    public interface ISetTriggeringLocation {
        void onSetTriggeringLocation();
    }
}
