package com.lorvivel.wtf;

import android.location.Location;
import android.os.PersistableBundle;

/**
 * A location fix read back from the KEY_LOCATION_* values of a job's extras.
 */
public class LocationBundle {

    private final PersistableBundle bundle;

    private LocationBundle(PersistableBundle bundle) {
        this.bundle = bundle;
    }

    public static LocationBundle fromPersistableBundle(PersistableBundle bundle) {
        return new LocationBundle(bundle);
    }

    public Location getLocation() {
        Location location = new Location(bundle.getString("KEY_LOCATION_PROVIDER", ""));
        location.setAccuracy((float) bundle.getDouble("KEY_LOCATION_ACCURACY"));
        location.setBearing((float) bundle.getDouble("KEY_LOCATION_BEARING"));
        location.setAltitude(bundle.getDouble("KEY_LOCATION_ALTITUDE"));
        location.setElapsedRealtimeNanos(bundle.getLong("KEY_LOCATION_ELAPS_REALTIME_NANOS"));
        location.setLatitude(bundle.getDouble("KEY_LOCATION_LAT"));
        location.setLongitude(bundle.getDouble("KEY_LOCATION_LON"));
        location.setSpeed((float) bundle.getDouble("KEY_LOCATION_SPEED"));
        location.setTime(bundle.getLong("KEY_LOCATION_TIME"));
        return location;
    }
}
