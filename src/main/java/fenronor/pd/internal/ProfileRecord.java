package fenronor.pd.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A profile definition for one kind of place: its name and confidence, the shortest stay that counts,
 * the rules a place's statistics must meet and the sub-records (property types) it can yield.
 */
public class ProfileRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public float confidence;
    public long minStayMinutes;
    public List<PeriodRule> rules = new ArrayList<>();
    public List<ProfileRecord> subRecords = new ArrayList<>();
}
