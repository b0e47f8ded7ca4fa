/*
 * Wraps a UserState and a UserStateConfigurations and decides whether a state type has reached its
 * configured confidence threshold. initialize builds both objects from JSON strings and must run
 * first, since every other instance method forwards to those two fields. isUserStateChanged reads
 * a numeric field from the type's sub-object in the state data and compares it with that type's
 * threshold. mTypeToInt maps the state type keys to array slots 0 through 4 and is shared with
 * UserStateConfigurations. Field names and log text come from decodeString over byte tables held
 * in this class.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class UserStateManager {
    private UserState userState;
    private UserStateConfigurations configurations;
    public static final String DRIVING = null;
    public static final String ASLEEP = null;
    public static final String OFFICE = null;
    public static final String HOME = null;
    public static final String USER_STATE_STATUS_UNCLASSIFIEDLOCATION = null;
    public static final String POINT_OF_INTEREST = null;
    public static final int USER_STATE_STATUS_ARRAY_SIZE = 5;
    public static final float DEFAULT_CONFIDANCE_LEVEL = 0.75f;

    // Filled by its instance initializer when the class loads; its values index float arrays of
    // USER_STATE_STATUS_ARRAY_SIZE slots, so each value must stay below 5.
    public static final Map<String, Integer> mTypeToInt = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;
        private static final byte[] encodedData = {74, -106, -72, -21, -21, 20, 26, -32, 25, 25, 18, 7, -28, 27, 5, 31, 13, 25, 19, 24, -5, 18, 15, 24, 16};
        private static int seed = 215;
        private static int cursor = 0;
        private static int step = 1;

        {
            // The values 0 to 4 line up with the five slots of confidenceLevels.
            put(decodeString((byte) -1, (byte) 3, (byte) 8), 0);
            put(decodeString((byte) encodedData[22], (byte) (encodedData[22] & 1), (byte) (encodedData[22] & 1)), 1);
            put(decodeString((byte) encodedData[11], (byte) 0, (byte) (0 | 0xc)), 2);
            put(decodeString((byte) (seed & 10), (byte) ((seed & 10) - 1), (byte) encodedData[22]), 3);
            put(decodeString((byte) encodedData[16], (byte) (encodedData[16] & 22), (byte) ((encodedData[16] & 22) - 4)), 4);
        }

        // Builds a string from the encoded table: each character subtracts the next table byte and adds 18.
        private static String decodeString(int indexOffset, byte lengthOffset, int valueOffset) {
            // For the first put, lengthOffset 3 gives 7 - 3 = 4 characters, and indexOffset -1
            // makes the first delta come from table index -1 + 4 + 1 = 4.
            int value = 80 - valueOffset;
            int length = 7 - lengthOffset;
            byte[] source = encodedData;
            int delta = indexOffset + 4;

            byte[] decodedData = new byte[length];
            int pos = 0;
            int index = delta;
            if (source != null) {
                decodedData[pos] = (byte) value;
                if (++pos == length) {
                    return new String(decodedData, 0).intern();
                }
                index++;
                delta = source[index];
            }
            for (;;) {
                // Each following character subtracts the table byte from the previous value and
                // adds 18; the byte cast keeps only the low 8 bits.
                value = -delta + value + 18;
                step = (cursor + 115) % 128;
                decodedData[pos] = (byte) value;
                if (++pos == length) {
                    break;
                }
                index++;
                delta = source[index];
            }
            return new String(decodedData, 0).intern();
        }
    };
    // Static initializers run in text order, so this null assignment happens before the static
    // block further down replaces it with the table; moving that block above this line would leave
    // the table null.
    private static byte[] encodedData = null;
    private static int cursor = 0;
    private static int step = 1;
    private static int seed;

    public void initialize(String state, String config) {
        // Both fields stay null until this runs.
        userState = new UserState(state);
        configurations = new UserStateConfigurations();
        configurations.initialize(config);
    }

    public void updateConfigurations(String config) {
        configurations.update(config);
    }

    public void setClientTime(long miliseconds) {
        userState.setClientTime(miliseconds);
    }

    public void setPOI(String type, float probability) {
        userState.setPOI(type, probability);
    }

    public boolean isPoiEmpty() {
        return userState.isPoiEmpty();
    }

    public boolean isEqualsPOI(String type, float probability) {
        return userState.isEqualsPOI(type, probability);
    }

    public String getUserStateConfigurations() {
        return configurations.getConfig();
    }

    public void setValue(String type, int status, float probability, long miliseconds) {
        userState.setValue(type, status, probability, miliseconds);
    }

    public void setLocation(Location location) {
        userState.setLocation(location);
    }

    public String currentUserStateToString() {
        return userState.toString();
    }

    public UserState getCurrentUserState() {
        // Returns a new UserState built from the current one rather than the held instance.
        return new UserState(userState);
    }

    public JSONObject getUserStatePartitial(String type) {
        JSONObject data = userState.getData();
        // Returns null when there is no data or when no JSON object is stored under type.
        return null == data ? null : data.optJSONObject(type);
    }

    public long getLastStatusChangeTimeByType(String type) {
        return userState.getLastStatusChangeTimeByType(type);
    }


    public boolean isUserStateChanged(String type) {
        // Until the configurations are ready, every type reports no change.
        if (!configurations.isReady()) {
            return false;
        }
        double configuredData;
        try {
            JSONObject stateData = userState.getData();
            if (null == stateData) {
                return false;
            }
            // getJSONObject throws for a missing or non-object entry, which leads to the catch
            // below, where it is logged and false is returned.
            JSONObject data = stateData.getJSONObject(type);
            byte dataByte = (byte) encodedData[39];
            configuredData = data.getDouble(decodeString(dataByte, (byte) (dataByte | 0x14), (byte) encodedData[30]));
        } catch (JSONException e) {
            byte dataByte2 = (byte) encodedData[39];
            byte dataByte3 = (byte) encodedData[12];
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(dataByte2, dataByte3, dataByte3));
            return false;
        }
        // A change means the stored value reached the threshold: with the default 0.75, a value of
        // 0.8 gives true and 0.7 gives false.
        boolean hasConfiguredData = configuredData >= configurations.getConfidenceLevelByType(type);
        return hasConfiguredData;
    }

    public float getConfigLevelByType(String type) {
        // Returning Float.MAX_VALUE before the configurations are ready makes any comparison of
        // the form value >= level come out false.
        return configurations.isReady() ? configurations.getConfidenceLevelByType(type) : Float.MAX_VALUE;
    }

    static {
        initStaticTables();
    }

    private static void initStaticTables() {
        encodedData = new byte[]{109, -63, -101, 94, 39, -2, -8, -7, -11, 9, -11, 18, 0, -10, -3, 3, -4, -1, 8, 3, -12, -2, 19, -11, 6, -1, 50, -7, -7, 0, 11, 44, -1, -8, 3, -5, 1, 9, -11, 2, 46, -9, 13, -13, 5, -7, -1, -6, 23, 0, 3, -6, 2, 30, 13, 0, 1, 5, -84, 65, 2, 0, 2, 14, 0, -83, 84, -5, -79, 42, 9, -4, -1};
        seed = 198;
    }

    // Builds a string from the encoded table: each character adds the next table byte to the previous one.
    private static String decodeString(int valueOffset, int indexOffset, byte lengthOffset) {
        byte[] source = encodedData;
        // Here valueOffset is added to 65, while indexOffset is subtracted from 53 and
        // lengthOffset from 21.
        int value = valueOffset + 65;
        int index = 53 - indexOffset;
        int length = 21 - lengthOffset;

        byte[] decoded = new byte[length];
        int last = length - 1;
        int pos = 0;

        if (source == null) {
            step = (cursor + 57) % 128;
            value += index;
            index++;
        }
        for (;;) {
            decoded[pos] = (byte) value;
            // The loop stops after writing the last slot, so a string of n characters reads n - 1
            // table bytes starting at the initial index.
            if (pos == last) {
                break;
            }
            int delta = source[index];
            step = (cursor + 19) % 128;
            value += delta;
            index++;
            pos++;
            step = (cursor + 65) % 128;
        }
        return new String(decoded, 0).intern();
    }
}
