/*
 * Decides when the POI database should be refreshed. It counts as outdated when no update point
 * exists or the device is more than 1500 m from that point, and repeated failures impose an
 * exponential wait between attempts. Callers call onUpdateStarted at each attempt and
 * onSuccessfulUpdate on success.
 */
package fenronor.pd.service.poi;

import android.location.Location;

public class PoiDBUpdateHelper {

    /**
     * the backoff doubles with each failed attempt, up to 2^6 times the base delay.
     */
    private static final int MAX_BACKOFF_EXPONENT = 6;
    private static final long RETRY_BASE_DELAY_MS = 15;
    private static final double DB_OUTDATED_DISTANCE_M = 1500;
    private long lastUpdateTime = 0;
    private int failureCount = 0;
    private PoiDB poiDb;

    public PoiDBUpdateHelper(PoiDB poiDb) {
        this.poiDb = poiDb;
    }

    public boolean isWaitingForRetry() {
        if (failureCount == 0) {
            return false;
        } else {
            int exponent = Math.min(failureCount, MAX_BACKOFF_EXPONENT);
            // With the 15 ms base, one failure waits 30 ms, three wait 120 ms, and six or more cap
            // at 960 ms, measured from the start of the last attempt.
            long backoffMillis = (long) (RETRY_BASE_DELAY_MS * Math.pow(2, exponent));
            boolean isWaiting = (System.currentTimeMillis() - lastUpdateTime) < backoffMillis;
            if (isWaiting) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isDBOutdated(Location currentLocation) {

        Location lastUpdateLocation = poiDb.getLastUpdatePoint();
        if (lastUpdateLocation == null) {
            return true;
        }
        double distance = lastUpdateLocation.distanceTo(currentLocation);
        if (distance > DB_OUTDATED_DISTANCE_M) {
            return true;
        }

        return false;
    }

    public void onSuccessfulUpdate() {
        failureCount = 0;
    }

    public void onUpdateStarted() {
        lastUpdateTime = System.currentTimeMillis();
        // The count rises when an attempt starts, not when it fails, so each attempt counts as
        // failed until onSuccessfulUpdate resets it.
        failureCount++;
    }
}
