/*
 * Turns a stream of timestamped three-axis samples into a smoothed activity label by handing each
 * sample to an ActivityClassifier and reading its latest ClassificationResult. The classifier's
 * class index is mapped to an Activity, and the confidence is taken from the current probability
 * vector. Weak results fall back to the last accepted label. Nothing is classified until init
 * succeeds, and the string helpers build their fixed text pieces from a static byte table filled
 * in the static initializer.
 */
package fenronor.pd.service.activityclassification;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.util.Log;
import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityClassificationWeather implements IActivityClassification {

    private static byte[] keyBytes;
    private static int cipherOffset;

    private static final ICallback emptyCallback;
    /**
     * A label is accepted only when its probability is strictly above this value, so exactly 0.8
     * still counts as uncertain.
     */
    private static final double confidenceThreshold = 0.8;

    static {
        // The key table must be filled before any instance method calls decodeString, so it is set
        // up first in class initialization.
        initKeyTable();
        emptyCallback = new ICallback() {

            @Override
            public void onActivityClassChanged(final List<Pair<Activity, Double>> activities) {
            }
        };
    }

    private boolean initialized = false;

    private ICallback callback = emptyCallback;

    private ActivityClassifier classifier = new ActivityClassifier();

    private double[] currentProbabilities = null;
    private double[] classifierProbabilities = null;

    /**
     * Classifier indices 0, 4 and 5 all map to IDLE, and -1 is the value before any result has
     * arrived.
     */
    private HashMap<Integer, Activity> activityByIndex = null;
    /**
     * Starts at -1 so the index maps to UNDEFINED until the first result.
     */
    private int currentClassVal = -1;
    private Activity currentClass = Activity.UNDEFINED;
    private Activity previousClass = Activity.UNDEFINED;
    private double currentConfidence = 0.0d;

    public ActivityClassificationWeather() {
        this.activityByIndex = new HashMap<Integer, Activity>();
        this.activityByIndex.put(Integer.valueOf(-1), Activity.UNDEFINED);
        this.activityByIndex.put(Integer.valueOf(0), Activity.IDLE);
        this.activityByIndex.put(Integer.valueOf(1), Activity.WALKING);
        this.activityByIndex.put(Integer.valueOf(2), Activity.RUNNING);
        this.activityByIndex.put(Integer.valueOf(3), Activity.BICYCLE);
        this.activityByIndex.put(Integer.valueOf(4), Activity.IDLE);
        this.activityByIndex.put(Integer.valueOf(5), Activity.IDLE);
    }

    @Override
    public boolean isWindowReady() {
        return this.classifier.isWindowReady();
    }

    @Override
    public int init(final InputStream stream, final ICallback activityCallback, final double classifierParam) {
        // The callback is replaced on every call, even when the instance is already initialized
        // and the call returns early.
        this.callback = activityCallback;

        this.callback = ((this.callback == null) ? emptyCallback : activityCallback);
        int result = 0;

        // Re-initialization is refused: a second call returns 0 and leaves the existing classifier
        // and its window untouched.
        if (this.initialized) {
            return result;
        }

        if (stream == null) {
            final String s = decodeString((byte) (keyBytes[7] + 1), (byte) -keyBytes[25], (byte) keyBytes[7]);
            throw new NullPointerException(s.intern());
        }

        result = classifier.init(stream, callback, classifierParam);

        // Only a classifier result of 1 marks the instance ready; any other value is returned and
        // leaves it uninitialized, so init may be retried.
        if (result == 1) {
            initialized = true;
        }
        return result;
    }

    @Override
    public void setPointData(final long timestamp, final float x, final float y, final float z) {
        // Samples arriving before a successful init are dropped silently.
        if (initialized) {
            try {
                classifier.setPointData(timestamp, x, y, z);
                final ClassificationResult dataResult = classifier.getResult();

                // A null result means the classifier has not produced a new classification for
                // this sample, so the previous label and probabilities stay.
                if (dataResult != null) {
                    currentClassVal = dataResult.getClassVal();
                    currentProbabilities = dataResult.getCurrentProbabilities();
                    classifierProbabilities = dataResult.getClassifierProbabilities();

                    updateCurrentActivity();

                }
            } catch (Exception ex) {
                // Failures are logged with their stack trace rather than rethrown, so one bad
                // sample does not stop the sample stream.
                final String s = decodeString((byte) (32 + 4), (byte) keyBytes[27], (byte) (keyBytes[23] - 1));
                NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                        s.intern() + Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    public Pair<Activity, Double> getMostProbableActivity() {
        return new Pair<Activity, Double>(currentClass, currentConfidence);
    }

    @Override
    public ArrayList<Pair<Activity, Double>> getCurrentActivities(final double pBar) {
        final ArrayList<Pair<Activity, Double>> list = new ArrayList<Pair<Activity, Double>>();

        // The comparison is strict and the list is empty until the first result has arrived; for
        // pBar 0.3 and probabilities {0.5, 0.3, 0.2} only index 0 (IDLE) is returned.
        for (int i = 0; classifierProbabilities != null && i < classifierProbabilities.length; ++i) {
            final double d = classifierProbabilities[i];
            if (d > pBar) {
                final Activity a = activityByIndex.get(i);
                list.add(new Pair<Activity, Double>(a, d));
            }
        }
        return list;
    }

    @Override
    public String getCurrentResultAsString() {
        final String s = decodeString((byte) (cipherOffset & 0x1DF), (byte) -keyBytes[7], (byte) -keyBytes[20]);

        String ret = "";
        ret = ret + currentClass.name();
        // The cast truncates, so a confidence of 0.876 is shown as 87.
        ret = ret + s.intern() + (int) (100 * currentConfidence)
                + decodeString((byte) keyBytes[9], (byte) (keyBytes[7] + 1), (byte) -keyBytes[25]).intern();

        return ret;
    }

    public Activity getCurrentClass() {
        return currentClass;
    }

    public int getCurrentClassVal() {
        return currentClassVal;
    }

    public double getCurrentConfidence() {
        return currentConfidence;
    }

    public double[] getCurrentProbabilities() {
        return Arrays.copyOf(currentProbabilities, currentProbabilities.length);
    }

    public double[] getClassifierProbabilities() {
        return Arrays.copyOf(classifierProbabilities, classifierProbabilities.length);
    }

    @Override
    public String getCurrentProbabilitiesAsString() {
        String ret = "";
        if (currentProbabilities != null) {
            for (int i = 0; i < currentProbabilities.length; i++) {
                ret = ret + (int) (100 * currentProbabilities[i])
                        + decodeString((byte) keyBytes[9], (byte) (keyBytes[7] + 1), (byte) -keyBytes[25]).intern();
            }
        }
        return ret;
    }

    @Override
    public String getClassifierProbabilitiesAsString() {
        String ret = "";
        if (classifierProbabilities != null) {
            for (int i = 0; i < classifierProbabilities.length; i++) {
                ret = ret + (int) (100 * classifierProbabilities[i])
                        + decodeString((byte) keyBytes[9], (byte) (keyBytes[7] + 1), (byte) -keyBytes[25]).intern();
            }
        }
        return ret;
    }

    @Override
    public boolean isInitalized() {
        return initialized;
    }

    private void updateCurrentActivity() {
        if (currentProbabilities != null) {

            // Assumes the class index is a valid position in the current probability array.
            currentConfidence = currentProbabilities[currentClassVal];
            if (currentConfidence > confidenceThreshold) {
                currentClass = activityByIndex.get(currentClassVal);
            } else {

                currentClass = Activity.IDLE;
                // Below the threshold the previous label is kept, and the confidence is inverted.
                // For example, a probability of 0.6 gives a confidence of 0.4.
                currentClass = previousClass;
                currentConfidence = 1.0d - currentConfidence;
            }

            // Storing the accepted or carried-over label lets a run of weak results keep reporting
            // the last confident activity.
            previousClass = currentClass;
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(final byte offset, final short len, final byte keyIndex) {
        final byte[] key = ActivityClassificationWeather.keyBytes;
        // The output is always two bytes longer than the requested length.
        final int encLen = len + 2;
        // Each following byte is derived from the one before by subtracting the next table byte
        // plus 3, starting at keyIndex + 5.
        int value = 105 - offset;
        int index = keyIndex + 4;
        final byte[] res = new byte[encLen];
        if (key == null) {
            value = value - index - 3;
        }
        for (int i = 0; ; i++) {
            res[i] = (byte) value;
            if (i == encLen - 1) {
                break;
            }
            index++;
            value = value - key[index] - 3;
        }
        // This constructor uses the given value as the high byte of every char, so each byte
        // becomes one char in the range 0 to 255.
        return new String(res, 0);
    }

    private static void initKeyTable() {
        keyBytes = new byte[]{27, 114, 58, 84, -13, 80, -70, -1, -16, 68, -80, 81, -69, -6, 66, -81, -10, 6, -3, 2,
                -15, 9, -54, 18, -5, -14, -7, 8, -9, -2, 75};
        // Read by getCurrentResultAsString when choosing its decode offset.
        cipherOffset = 105;
    }
}
