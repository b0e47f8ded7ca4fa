/*
 * Holds a geofence trigger: the fence id, the transition type code and the location. All three are
 * set once in the constructor and then only read back through getters, as a ZaztiTriggeringEvent
 * subtype.
 */
package com.talberel.pangoandroid.zazti.movementrecognition;

import android.location.Location;

import com.talberel.pangoandroid.zazti.ZaztiTriggeringEvent;

public class ZaztiGeoFenceEvent extends ZaztiTriggeringEvent {

    private String mGeoFenceId;
    private int mTransitionTypeCode;
    private Location mLocation;

    /**
     * Package-private, so only this package creates these events; no argument is checked, so any
     * of them may be null.
     */
    ZaztiGeoFenceEvent(String triggeringGeoFenceId, int transitionTypeCode, Location location) {
        mGeoFenceId = triggeringGeoFenceId;
        mTransitionTypeCode = transitionTypeCode;
        mLocation = location;
    }

    public String getGeoFenceId() {
        return mGeoFenceId;
    }

    public int getTransitionTypeCode() {
        return mTransitionTypeCode;
    }

    public Location getLocation() {
        return mLocation;
    }
}
