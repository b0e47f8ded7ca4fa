package fenronor.pd.service.poi;

import fenronor.pd.service.api.poi.POI;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The POIs around the place of the last update from the POI server, kept in memory.
 */
public class PoiDB {

    private List<POI> data = new ArrayList<POI>();
    private Location lastUpdatePoint;
    private boolean initialized;

    public PoiDB(Context context) {
    }

    /** Makes the store ready; it starts empty, so the first location asks the server. */
    public synchronized void load() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized ArrayList<POI> getData() {
        return new ArrayList<POI>(data);
    }

    public synchronized Location getLastUpdatePoint() {
        return lastUpdatePoint;
    }

    /** Replaces the POIs with those fetched around the given location. */
    public synchronized void update(Location location, List<POI> pois) {
        data = new ArrayList<POI>(pois);
        lastUpdatePoint = location;
    }
}
