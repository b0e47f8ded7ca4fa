package fenronor.pd.service.api.poi;

import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.Polygon;

/**
 * A point of interest from the POI server: its id, its outline, its center and its metadata (a JSON
 * string with its name, address and country).
 */
public class POI {

    private final long id;
    private final Polygon polygon;
    private final Point coordinates;
    private final String metaData;

    public POI(long id, Polygon polygon, Point coordinates, String metaData) {
        this.id = id;
        this.polygon = polygon;
        this.coordinates = coordinates;
        this.metaData = metaData;
    }

    public long getId() {
        return id;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
