package fenronor.pd.service.activityclassification;

import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * An activity classification fed with accelerometer samples.
 */
public interface IActivityClassification {

    boolean isWindowReady();

    /** Loads the model from the stream; returns 1 when the classification is ready. */
    int init(InputStream stream, ICallback activityCallback, double classifierParam);

    void setPointData(long timestamp, float x, float y, float z);

    Pair<Activity, Double> getMostProbableActivity();

    ArrayList<Pair<Activity, Double>> getCurrentActivities(double pBar);

    String getCurrentResultAsString();

    String getCurrentProbabilitiesAsString();

    String getClassifierProbabilitiesAsString();

    boolean isInitalized();
}
