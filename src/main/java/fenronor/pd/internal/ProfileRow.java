package fenronor.pd.internal;

/**
 * One row of the profile table: a place key and its status.
 */
public class ProfileRow {

    public static final String COLUMN_KEY = "poi_key";
    public static final String COLUMN_STATUS = "status";
    public static final String[] COLUMNS = {COLUMN_KEY, COLUMN_STATUS};

    public String key;
    public String status;
}
