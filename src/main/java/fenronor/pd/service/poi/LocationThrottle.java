/*
 * Filters location fixes so that a fix is handled only when it is more than 10 seconds later or
 * more than 3 meters away from the previous fix. The first fix always passes.
 */
package fenronor.pd.service.poi;

import android.location.Location;

public class LocationThrottle {

    private static final long MIN_TIME_INTERVAL_MS = 10 * 1000;
    private static final long MIN_DISTANCE_METERS = 3;
    private Location lastLocation; // last location passed to shouldHandleNewLocation, whether handled or not

    public boolean shouldHandleNewLocation(Location newLocation) {
        try {
            if (lastLocation == null) {
                return true;
            } else {
                long timeDiffMillis = newLocation.getTime() - lastLocation.getTime();
                if (timeDiffMillis > MIN_TIME_INTERVAL_MS) {
                    return true;
                } else {
                    float distance = lastLocation.distanceTo(newLocation);
                    if (distance > MIN_DISTANCE_METERS) {
                        return true;
                    }
                    return false;
                }
            }
        } finally {
            lastLocation = newLocation;
        }
    }
}
