package fenronor.pd.service.activityclassification;

import android.util.Pair;

import java.util.List;

/**
 * Told when the classified activity changes, with the activities and their probabilities.
 */
public interface ICallback {
    void onActivityClassChanged(List<Pair<Activity, Double>> activities);
}
