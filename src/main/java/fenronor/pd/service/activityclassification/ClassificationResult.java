package fenronor.pd.service.activityclassification;

/**
 * The classification of one window of samples: the winning class index, the smoothed probabilities
 * and the probabilities of this window alone.
 */
public class ClassificationResult {

    private final int classVal;
    private final double[] currentProbabilities;
    private final double[] classifierProbabilities;

    public ClassificationResult(int classVal, double[] currentProbabilities, double[] classifierProbabilities) {
        this.classVal = classVal;
        this.currentProbabilities = currentProbabilities;
        this.classifierProbabilities = classifierProbabilities;
    }

    public int getClassVal() {
        return classVal;
    }

    public double[] getCurrentProbabilities() {
        return currentProbabilities;
    }

    public double[] getClassifierProbabilities() {
        return classifierProbabilities;
    }
}
