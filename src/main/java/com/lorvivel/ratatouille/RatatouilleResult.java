/*
 * An immutable pair of state code and confidence returned by the core's execute. toString prints,
 * for example, "[2, 0.5]".
 */
package com.lorvivel.ratatouille;

public class RatatouilleResult {

    private final int state;
    private final double confidence;

    public RatatouilleResult(int state, double confidence) {
        this.state = state;
        this.confidence = confidence;
    }

    public String toString() {
        return "[" + state + ", " + confidence + "]";
    }
}
