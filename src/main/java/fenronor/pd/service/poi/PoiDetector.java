package fenronor.pd.service.poi;

import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.Polygon;

import android.location.Location;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiDetector {

    private static final int SAMPLE_DIRECTIONS = 8;
    private static final double ACCURACY_TO_DEGREES = 0.0090437173295711;
    private PoiDB poiDb;

    public PoiDetector(PoiDB poiDb) {
        this.poiDb = poiDb;
    }

    /**
     * Returns the POIs whose polygons contain points sampled around the given location.
     *
     * @param location the location to check
     * @return Map: POI as key, certainty value (fraction of sampled points inside the POI, 0 to 1) as value
     */
    public Map<POI, Float> isInPoi(Location location) {
        // pick SAMPLE_DIRECTIONS locations around the given location and check whether they are inside a POI.
        // sampling distance is calculated (naively) by multiplying location accuracy by ACCURACY_TO_DEGREES.
        Map<POI, Float> result = new HashMap<POI, Float>();
        List<POI> data = poiDb.getData();
        float locationAccuracy = location.getAccuracy() / 1000;
        double locationSamplingDistanceDegrees = ACCURACY_TO_DEGREES * locationAccuracy;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();


        for (POI poi : data) {
            int numberOfHits = 0;
            for (int numberOfSegments = 0; numberOfSegments < SAMPLE_DIRECTIONS; numberOfSegments++) {
                double direction = numberOfSegments * (2 * Math.PI / SAMPLE_DIRECTIONS);

                double deltaLatitude = Math.cos(direction);
                double deltaLongitude = Math.sin(direction);
                deltaLatitude *= locationSamplingDistanceDegrees;
                deltaLongitude *= locationSamplingDistanceDegrees;

                double sampledLatitude = latitude + deltaLatitude;
                double sampledLongitude = longitude + deltaLongitude;

                Point samplePoint = new Point(sampledLatitude, sampledLongitude);
                Polygon poiPolygon = poi.getPolygon();
                if (poiPolygon.contains(samplePoint)) {
                    numberOfHits++;
                }
            }
            if (numberOfHits != 0) {
                float ratio = ((float) numberOfHits) / SAMPLE_DIRECTIONS;
                result.put(poi, ratio);
            }
        }
        return result;
    }
}
