package fenronor.pd.service;

import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;

import android.location.Location;

/**
 * Geometry of the detection algorithm.
 */
public class MainAlgorithm {

    /** Distance in meters between a location and a point. */
    public static double getAbsDistance(Location location, Point point) {
        return GeneralUtil.getAbsDistance(new Point(location.getLatitude(), location.getLongitude()), point);
    }
}
