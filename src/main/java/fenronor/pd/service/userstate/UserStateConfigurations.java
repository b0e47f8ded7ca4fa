/*
 * Holds a confidence threshold for each user state type, parsed from a JSON string. initialize
 * allocates a float array of UserStateManager.USER_STATE_STATUS_ARRAY_SIZE slots and then runs
 * update. update parses the JSON, fills in 0.75 for any of five decoded keys that are absent, and
 * copies each key's value into the slot that UserStateManager.mTypeToInt gives it. Key names and
 * log messages are produced at runtime by decodeString from the static byte table. initialize must
 * run before update or getConfidenceLevelByType, because the array is null until then.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStateConfigurations {
    /**
     * Last successfully parsed JSON object, or a default one; it keeps its earlier value when a
     * later parse fails.
     */
    private JSONObject config;
    /**
     * Indexed by the 0 to 4 values of UserStateManager.mTypeToInt; slots start at 0 until
     * loadConfidenceLevels writes them.
     */
    private float confidenceLevels[];
    /**
     * Becomes true after the first update call and is never set back to false.
     */
    private boolean ready = false;

    private static final byte[] encodedStrings = {27, -88, -96, 25, 30, 13, 0, 1, 5, -84, 80, -15, 17, 1, -14, -69, 42, 9, -4, -1, -46, 67, 12, -1, -8, 3, -2, 39, -2, -8, 50, -7, -7, 0, 11, 30, 13, 0, 1, 5, -84, 67, 12, -2, 3, -4, -7, 15, -15, -69, 85, -2, -14, 13, -82, 83, 1, -19, 19, -15, -69, 67, 12, -1, -8, 3, -2, 30, 13, 0, 1, 5, -84, 85, -5, -12, -3, 19, -15, -69, 42, 9, -4, -1, -46, 67, 12, -1, -8, 3, -2, 46, -9, 13, -13, 5, -7, -1, -6, 23, 0, 3, -6, 2, 30, 13, 0, 1, 5, -84, 67, 15, -13, -4, 19, -15, -69, 68, 1, 1, -5, 20, -9, 8, -84, 85, -2, -14, 13, -82, 83, 1, -19, 19, -15, -69, 67, 12, -1, -8, 3, -2};
    private static int seed = 213;
    private static int cursor = 0;
    private static int step = 1;

    public void initialize(String cfg) {
        // Allocated only here, and update writes into it, so update must not be called before
        // this.
        confidenceLevels = new float[UserStateManager.USER_STATE_STATUS_ARRAY_SIZE];
        update(cfg);
    }

    public void update(String cfg) {
        try {
            // On a parse failure config is left as it was, which is null on the very first call.
            config = new JSONObject(cfg);
        } catch (org.json.JSONException ex) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) -encodedStrings[14], (byte) 37, (byte) encodedStrings[5]));
        }
        // ready is set even when parsing failed; the previous config, or the defaults when there
        // is none, is used instead.
        ready = true;
        // Defaults are filled in before the levels are read, so getDouble finds every key that it
        // looks up.
        ensureDefaultEntries();
        loadConfidenceLevels();
    }

    private void loadConfidenceLevels() {
        try {
            // Each line decodes the same key twice: once to find the slot in mTypeToInt and once
            // to read the value from config, which is narrowed from double to float.
            confidenceLevels[UserStateManager.mTypeToInt.get(decodeString((byte) 35, (byte) 77, (byte) encodedStrings[123]))] = (float) config.getDouble(decodeString((byte) 35, (byte) 77, (byte) encodedStrings[123]));
            confidenceLevels[UserStateManager.mTypeToInt.get(decodeString((byte) 33, (byte) encodedStrings[8], (byte) encodedStrings[7]))] = (float) config.getDouble(decodeString((byte) 33, (byte) encodedStrings[8], (byte) encodedStrings[7]));
            confidenceLevels[UserStateManager.mTypeToInt.get(decodeString((byte) 32, (byte) encodedStrings[5], (byte) encodedStrings[22]))] = (float) config.getDouble(decodeString((byte) 32, (byte) encodedStrings[5], (byte) encodedStrings[22]));
            confidenceLevels[UserStateManager.mTypeToInt.get(decodeString((byte) 33, (byte) 74, (byte) encodedStrings[47]))] = (float) config.getDouble(decodeString((byte) 33, (byte) 74, (byte) encodedStrings[47]));
            confidenceLevels[UserStateManager.mTypeToInt.get(decodeString((byte) 36, (byte) -encodedStrings[31], (byte) encodedStrings[6]))] = (float) config.getDouble(decodeString((byte) 36, (byte) -encodedStrings[31], (byte) encodedStrings[6]));
        } catch (JSONException ex) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) encodedStrings[47], (byte) 100, (byte) encodedStrings[5]));
        }
    }

    public float getConfidenceLevelByType(String stateType) {
        // stateType must be a key of mTypeToInt; for any other string get returns null and
        // unboxing it throws NullPointerException.
        return confidenceLevels[UserStateManager.mTypeToInt.get(stateType)];
    }

    public String getConfig() {
        // Serializes the current object, including any defaults that ensureDefaultEntries added.
        return config.toString();
    }

    public boolean isReady() {
        return ready;
    }

    private void ensureDefaultEntries() {
        // A null config here means that no parse has succeeded yet.
        if (config == null) {
            config = createDefaultConfig();
            return;
        }
        try {
            // Only absent keys get 0.75; a present key keeps its value even when it is not
            // numeric, and that case then shows up as a JSONException in loadConfidenceLevels.
            if (!config.has(decodeString((byte) 35, (byte) 77, (byte) encodedStrings[123]))) {
                config.put(decodeString((byte) 35, (byte) 77, (byte) encodedStrings[123]), 0.75);
            }
            if (!config.has(decodeString((byte) 33, (byte) encodedStrings[8], (byte) encodedStrings[7]))) {
                config.put(decodeString((byte) 33, (byte) encodedStrings[8], (byte) encodedStrings[7]), 0.75);
            }
            if (!config.has(decodeString((byte) 32, (byte) encodedStrings[5], (byte) encodedStrings[22]))) {
                config.put(decodeString((byte) 32, (byte) encodedStrings[5], (byte) encodedStrings[22]), 0.75);
            }
            if (!config.has(decodeString((byte) 33, (byte) 74, (byte) encodedStrings[47]))) {
                config.put(decodeString((byte) 33, (byte) 74, (byte) encodedStrings[47]), 0.75);
            }
            if (!config.has(decodeString((byte) 36, (byte) -encodedStrings[31], (byte) encodedStrings[6]))) {
                config.put(decodeString((byte) 36, (byte) -encodedStrings[31], (byte) encodedStrings[6]), 0.75);
            }
        } catch (org.json.JSONException ex) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) -encodedStrings[98], (byte) -encodedStrings[15], (byte) encodedStrings[5]));
        }
    }

    private JSONObject createDefaultConfig() {
        // Uses the same five keys and the same 0.75 value as ensureDefaultEntries, matching
        // UserStateManager.DEFAULT_CONFIDANCE_LEVEL.
        JSONObject def = new JSONObject();
        try {
            def.put(decodeString((byte) 35, (byte) 77, (byte) encodedStrings[123]), 0.75);
            def.put(decodeString((byte) 33, (byte) encodedStrings[8], (byte) encodedStrings[7]), 0.75);
            def.put(decodeString((byte) 32, (byte) encodedStrings[5], (byte) encodedStrings[22]), 0.75);
            def.put(decodeString((byte) 33, (byte) 74, (byte) encodedStrings[47]), 0.75);
            def.put(decodeString((byte) 36, (byte) -encodedStrings[31], (byte) encodedStrings[6]), 0.75);
        } catch (org.json.JSONException ex) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) encodedStrings[6], (byte) encodedStrings[6], (byte) encodedStrings[5]));
        }

        return def;
    }

    // Builds a string from the encoded table: each character adds the next table byte to the previous one.
    private static String decodeString(int lengthOffset, short indexOffset, int valueOffset) {
        byte[] source = encodedStrings;
        // Each argument is subtracted from a fixed base: lengthOffset 35 gives 39 - 35 = 4
        // characters, and indexOffset 77 makes reading start at table index 104 - 77 = 27.
        int i = -lengthOffset + 39;
        int k = -valueOffset + 80;
        int j = -indexOffset + 104;

        byte[] dst = new byte[i];
        int m = 0;

        if (source == null) {
            cursor = (step + 57) % 128;
            j += 1;
            k += i;
        }
        for (;;) {
            // The first character is the start value itself, and deltas are read only between
            // characters, so a string of n characters uses n - 1 table bytes.
            dst[m] = ((byte) k);
            m += 1;
            if (m == i) {
                // String(byte[], int hibyte) puts 0 in the high byte of each character, so each
                // byte becomes the char of its unsigned value; intern returns the shared pooled
                // instance.
                return new String(dst, 0).intern();
            }
            byte delta = source[j];
            cursor = (step + 95) % 128;
            j += 1;
            k = delta + k;
        }
    }
}
