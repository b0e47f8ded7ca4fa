package fenronor.pd.service.activityclassification;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Classifies windows of accelerometer samples by the spread of the acceleration magnitude. The model
 * (read in init) has one class a line, "ACTIVITY mean sigma": the normal distribution of the
 * standard deviation of the magnitude (m/s^2) over a window for that activity. The class index is
 * the line number. The window length in seconds is the classifier parameter.
 */
public class ActivityClassifier {

    /** Weight of the new window in the smoothed probabilities. */
    private static final double SMOOTHING = 0.5;

    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<double[]> distributions = new ArrayList<double[]>();
    private final List<Double> magnitudes = new ArrayList<Double>();
    private ICallback callback;
    private long windowMillis;
    private long windowStart = -1;
    private double[] smoothed;
    private int lastClass = -1;
    private ClassificationResult result;

    public int init(InputStream stream, ICallback callback, double windowSeconds) {
        this.callback = callback;
        this.windowMillis = (long) (windowSeconds * 1000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 3) {
                    activities.add(Activity.valueOf(fields[0]));
                    distributions.add(new double[] {Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            activities.clear();
            distributions.clear();
        }
        return activities.isEmpty() || windowMillis <= 0 ? 0 : 1;
    }

    public boolean isWindowReady() {
        return windowStart >= 0 && !magnitudes.isEmpty();
    }

    public void setPointData(long timestamp, float x, float y, float z) {
        result = null;
        if (windowStart < 0) {
            windowStart = timestamp;
        }
        if (timestamp - windowStart >= windowMillis && magnitudes.size() > 1) {
            classifyWindow();
            magnitudes.clear();
            windowStart = timestamp;
        }
        magnitudes.add(Math.sqrt((double) x * x + (double) y * y + (double) z * z));
    }

    /** The result of the window that the last sample closed, or null. */
    public ClassificationResult getResult() {
        return result;
    }

    private void classifyWindow() {
        double mean = 0;
        for (double m : magnitudes) {
            mean += m;
        }
        mean /= magnitudes.size();
        double variance = 0;
        for (double m : magnitudes) {
            variance += (m - mean) * (m - mean);
        }
        double spread = Math.sqrt(variance / magnitudes.size());

        int n = distributions.size();
        double[] probabilities = new double[n];
        double total = 0;
        for (int i = 0; i < n; i++) {
            double[] d = distributions.get(i);
            double z = (spread - d[0]) / d[1];
            probabilities[i] = Math.exp(-0.5 * z * z) / d[1];
            total += probabilities[i];
        }
        int best = 0;
        for (int i = 0; i < n; i++) {
            probabilities[i] = total > 0 ? probabilities[i] / total : 1.0 / n;
            if (probabilities[i] > probabilities[best]) {
                best = i;
            }
        }
        if (smoothed == null) {
            smoothed = probabilities.clone();
        } else {
            for (int i = 0; i < n; i++) {
                smoothed[i] = (1 - SMOOTHING) * smoothed[i] + SMOOTHING * probabilities[i];
            }
        }
        result = new ClassificationResult(best, smoothed.clone(), probabilities);
        if (best != lastClass) {
            lastClass = best;
            List<Pair<Activity, Double>> list = new ArrayList<Pair<Activity, Double>>();
            for (int i = 0; i < n; i++) {
                list.add(new Pair<Activity, Double>(activities.get(i), probabilities[i]));
            }
            callback.onActivityClassChanged(list);
        }
    }
}
