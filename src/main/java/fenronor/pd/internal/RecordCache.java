package fenronor.pd.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile records by place key and attribute name.
 */
public class RecordCache {

    private final Map<String, Object> records = new HashMap<>();

    public Object get(String key, String attributeName) {
        return records.get(attributeName + '\n' + key);
    }

    public void put(String key, String attributeName, Object record) {
        records.put(attributeName + '\n' + key, record);
    }
}
