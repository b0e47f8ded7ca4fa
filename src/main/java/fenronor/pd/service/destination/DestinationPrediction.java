package fenronor.pd.service.destination;

import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Predicts where the user will park from the weekly parking histograms of the known destinations.
 */
public class DestinationPrediction {

    private static final int HOURS_IN_WEEK = 24 * 7;
    /** A destination with no parking in the last 30 days is too old. */
    private static final long TOO_OLD_MILLIS = 30L * 24 * 3600 * 1000;

    /**
     * Destinations where the user parked in the hour of the given time (or the hours next to it, on
     * the same day of the week), the most frequent first.
     */
    public static List<PointAndOrig> getClosePredictedDestination(Timestamp dateAndTime, Context context) {
        List<PredictedCluster> clusters = new ArrayList<PredictedCluster>();
        for (DestinationHistogram histogram : DestinationPersistency.getInstance(context).getDestinationHistogramAll()) {
            int count = hourWindowSum(histogram, dateAndTime);
            if (count > 0) {
                clusters.add(new PredictedCluster(new Point(histogram.getLat(), histogram.getLon()), count,
                        PredictedCluster.POPULAR_IN_SPOT, false, histogram.getRecentParkingEvent(), histogram.getAddress()));
            }
        }
        sortByGrade(clusters);
        List<PointAndOrig> result = new ArrayList<PointAndOrig>();
        for (PredictedCluster cluster : clusters) {
            result.add(new PointAndOrig(cluster.getPoint(), cluster.getType()));
        }
        return result;
    }

    /**
     * All known destinations, graded: by the parkings around the given time when there are any,
     * else by all parkings of the week, and typed by when the user parks there.
     */
    public static List<PredictedCluster> getAllPredictedDestinations(Timestamp dateAndTime, Context context) {
        List<PredictedCluster> clusters = new ArrayList<PredictedCluster>();
        for (DestinationHistogram histogram : DestinationPersistency.getInstance(context).getDestinationHistogramAll()) {
            int spot = hourWindowSum(histogram, dateAndTime);
            int morning = histogram.histogramWeekDaySum(6, 11);
            int evening = histogram.histogramWeekDaySum(17, 22);
            int type;
            if (spot > 0) {
                type = PredictedCluster.POPULAR_IN_SPOT;
            } else if (morning > 0 && morning >= evening) {
                type = PredictedCluster.POPULAR_IN_MORNING;
            } else if (evening > 0) {
                type = PredictedCluster.POPULAR_IN_EVENING;
            } else {
                type = PredictedCluster.CANDIDATE;
            }
            Timestamp recent = histogram.getRecentParkingEvent();
            boolean tooOld = recent == null || dateAndTime.getTime() - recent.getTime() > TOO_OLD_MILLIS;
            clusters.add(new PredictedCluster(new Point(histogram.getLat(), histogram.getLon()),
                    spot > 0 ? spot : histogram.histogramSum(), type, tooOld, recent, histogram.getAddress()));
        }
        sortByGrade(clusters);
        return clusters;
    }

    private static int hourWindowSum(DestinationHistogram histogram, Timestamp dateAndTime) {
        int index = dateAndTime.getDay() * 24 + dateAndTime.getHours();
        return histogram.histogramSum(index, (index + HOURS_IN_WEEK - 1) % HOURS_IN_WEEK, (index + 1) % HOURS_IN_WEEK);
    }

    private static void sortByGrade(List<PredictedCluster> clusters) {
        Collections.sort(clusters, new Comparator<PredictedCluster>() {
            @Override
            public int compare(PredictedCluster a, PredictedCluster b) {
                return Integer.compare(b.getGrade(), a.getGrade());
            }
        });
    }
}
