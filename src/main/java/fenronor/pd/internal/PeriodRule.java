package fenronor.pd.internal;

import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

import java.io.Serializable;

/**
 * One rule of a profile record: over the last {@code duration} {@code durationUnit}s, every window of
 * {@code windowLength} {@code unit}s must reach {@code threshold} of {@code measure} (events or hours).
 */
public class PeriodRule implements Serializable {

    private static final long serialVersionUID = 1L;

    public PoiPeriod unit;
    public PoiPeriod durationUnit;
    public PoiPeriod measure;
    public int windowLength;
    public int duration;
    public double threshold;
}
