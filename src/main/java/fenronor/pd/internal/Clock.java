package fenronor.pd.internal;

/**
 * The time source of the sleep detection.
 */
public class Clock {

    public long now() {
        return System.currentTimeMillis();
    }
}
