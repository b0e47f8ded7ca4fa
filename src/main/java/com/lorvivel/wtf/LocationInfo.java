package com.lorvivel.wtf;

import android.location.Location;

/**
 * The values of a location fix, as they travel in a job's or a worker's extras.
 */
public class LocationInfo {

    public double accuracy;
    public double bearing;
    public double altitude;
    public long elapsedRealtimeNanos;
    public double latitude;
    public double longitude;
    public String provider;
    public double speed;
    public long time;

    public static LocationInfo from(Location location) {
        LocationInfo info = new LocationInfo();
        info.accuracy = location.getAccuracy();
        info.bearing = location.getBearing();
        info.altitude = location.getAltitude();
        info.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.provider = location.getProvider();
        info.speed = location.getSpeed();
        info.time = location.getTime();
        return info;
    }
}
