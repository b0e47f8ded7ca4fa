package fenronor.pd.service.userprofile.attributes;

import java.io.Serializable;

/**
 * The time spent at a place on one day of a week, and the number of stays.
 */
public class Day implements Serializable {

    private static final long serialVersionUID = 1L;

    double hours;
    int eventCount;
}
