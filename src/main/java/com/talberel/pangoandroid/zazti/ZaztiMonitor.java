package com.talberel.pangoandroid.zazti;

import android.location.Location;

import com.google.gson.JsonObject;
import com.talberel.pangoandroid.managers.PangoLocationManager;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * Template for Zazti monitor class - designed for extendibility.
 *
 */
public abstract class ZaztiMonitor implements IMonitorable {

    private Location mTriggeringLocation; // Location of the triggering event
    private boolean mIsVerbose;
    private PangoLocationManager.IGetLocation mLocationListener;

    protected IZaztiable mListener;
    protected EventBus mBus;

    public ZaztiMonitor(boolean verbose, IZaztiable listener) {
        mListener = listener;
        mIsVerbose = verbose;
        mBus = EventBus.getDefault();
        mBus.register(this);
    }

    public abstract String getTriggeringSource();

    @Override
    public JsonObject getTriggeringCause() {
        JsonObject cause = new JsonObject();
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
        PangoLocationManager.getInstance().unregisterListener(mLocationListener);
        mLocationListener = null;
        PangoLocationManager.getInstance().stopLocationUpdates();
    }

    /**
     * Fire the user's given callback.
     * Receives the exact location of the trigger.
     */
    protected void fireListener() {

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

        mLocationListener = new PangoLocationManager.IGetLocation() {
            final String id = UUID.randomUUID().toString();

            @Override
            public String getListenerId() {
                return id;
            }

            @Override
            public int getUpdateInterval() {
                return 5000;
            }

            @Override
            public void onGotLocation(Location location) {
                mTriggeringLocation = location;
                listener.onSetTriggeringLocation();
                PangoLocationManager.getInstance().unregisterListener(this);
            }
        };
        PangoLocationManager.getInstance().registerListener(true, mLocationListener);
    }

    public Location getTriggeringLocation() {
        return mTriggeringLocation;
    }

    public interface ISetTriggeringLocation {
        void onSetTriggeringLocation();
    }
}
