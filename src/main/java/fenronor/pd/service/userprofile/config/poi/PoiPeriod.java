package fenronor.pd.service.userprofile.config.poi;

/**
 * The units and measures of a profile period rule: a rule counts EVENT_COUNT or HOURS per DAY, WEEK
 * or MONTH.
 */
public enum PoiPeriod {
    DAY,
    WEEK,
    MONTH,
    EVENT_COUNT,
    HOURS
}
