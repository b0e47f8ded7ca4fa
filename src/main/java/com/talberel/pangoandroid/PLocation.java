/*
 * Wraps a copy of a Location and reports distance, accuracy and altitude in kilometres and speed
 * in km/h. It prints itself as latitude,longitude.
 */
package com.talberel.pangoandroid;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Android's location obj wrapper with better toString()
 *
 */

public class PLocation extends Location {
    public PLocation(Location location) {
        // The copy constructor copies the source's fields, so later changes to the source are not
        // seen here.
        super(location);
    }

    // km, instead of meters
    @Override
    public float distanceTo(Location dest) {
        // For example, 2500 m is reported as 2.5.
        return super.distanceTo(dest) /1000;
    }

    // km, instead of meters
    @Override
    public float getAccuracy() {
        return super.getAccuracy()/1000;
    }

    // km, instead of meters
    @Override
    public double getAltitude() {
        return super.getAltitude()/1000;
    }

    // km/h, instead of m/s
    @Override
    public float getSpeed() {
        // Multiplying by 3.6 converts m/s to km/h; for example, 10 m/s becomes 36.
        return super.getSpeed()*3.6f;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, a location at 32.1, 34.8 prints as 32.1,34.8 with no space.
        return  getLatitude() + "," + getLongitude();
    }
}
