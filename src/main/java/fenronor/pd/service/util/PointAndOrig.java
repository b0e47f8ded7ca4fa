package fenronor.pd.service.util;

/**
 * A predicted destination: its point and where the prediction came from (one of the
 * PredictedCluster type codes).
 */
public class PointAndOrig {

    private final Point point;
    private final int orig;

    public PointAndOrig(Point point, int orig) {
        this.point = point;
        this.orig = orig;
    }

    public Point getPoint() {
        return point;
    }

    public int getOrig() {
        return orig;
    }
}
