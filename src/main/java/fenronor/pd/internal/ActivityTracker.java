package fenronor.pd.internal;

/**
 * Remembers when the user last moved (a step, a drive, a screen touch), for the sleep detection.
 */
public class ActivityTracker {

    /** Time of the last activity in ms, 0 when none was seen. */
    public long lastActivityTime;
}
