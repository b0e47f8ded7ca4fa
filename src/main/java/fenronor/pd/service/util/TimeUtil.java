/*
 * Implements ITimeUtil by returning the system wall-clock time in milliseconds.
 */
package fenronor.pd.service.util;

public class TimeUtil implements ITimeUtil {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
