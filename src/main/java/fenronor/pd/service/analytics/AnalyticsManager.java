/*
 * Keeps the counters held by the FenronorServiceAnalyticsParams values in step with a delimited
 * text form and a JSON report. loadAnalytics splits saved text on a separator built by decode and
 * assigns the parts to the values in values() order. saveAnalytics writes them out in that same
 * order, so the two round-trip only while that order is unchanged. getAnalytics turns each enabled
 * value into a JSON object whose key names also come from decode.
 */
package fenronor.pd.service.analytics;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
    private static final byte[] encodedStrings = {93, -117, 48, -72, -27, -8, -3, 76, -84, 5, 79, -67, -15, 13, 4, -19, 15, 69, -65, -13, 13, -11, -13, 5, 11, 6, -16, 83, -65, -18, 83, -42, -9, 4, 1, -11, -11, -9, 16, -19, -12, 8};
    private static int decodeKey = 235;
    private static int flowState = 0;
    private static int flowSeed = 1;

    public static void increment(FenronorServiceAnalyticsParams fenronorServiceAnalyticsParams) {
        fenronorServiceAnalyticsParams.increment();
    }

    public static void loadAnalytics(String str) {
        byte key = (byte) (decodeKey & 0x37);
        byte lengthKey = (byte) (encodedStrings[34] - 1);
        // The separator comes from the same decode call saveAnalytics appends, so both sides
        // agree. String.split reads it as a regular expression.
        String[] split = str.split(decode(key, lengthKey, (byte) (lengthKey | 0x15)).intern());
        // Any count mismatch, such as one extra field, zeroes every counter instead of loading a
        // partial set.
        if (split.length != FenronorServiceAnalyticsParams.values().length) {
            flowSeed = (flowState + 29) % 128;
            reset();
            return;
        }
        FenronorServiceAnalyticsParams[] values = FenronorServiceAnalyticsParams.values();
        int index = 0;
        for (FenronorServiceAnalyticsParams value : values) {
            // A non-numeric part makes parseInt throw partway through, leaving earlier values
            // already set.
            value.setValue(Integer.parseInt(split[index++]));
            flowSeed = (flowState + 15) % 128;
        }
    }

    public static String saveAnalytics() {
        StringBuilder stringBuilder = new StringBuilder();
        FenronorServiceAnalyticsParams[] values = FenronorServiceAnalyticsParams.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            flowSeed = (flowState + 75) % 128;
            StringBuilder appended = stringBuilder.append(values[i].getValue());
            byte key = (byte) (decodeKey & 0x37);
            byte lengthKey = (byte) (encodedStrings[34] - 1);
            appended.append(decode(key, lengthKey, (byte) (lengthKey | 0x15)).intern());
            flowSeed = (flowState + 69) % 128;
        }
        // Cuts the last character off the joined text before returning it.
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    /**
     * Also the fallback loadAnalytics uses when the saved field count does not match.
     */
    public static void reset() {
        for (FenronorServiceAnalyticsParams value : FenronorServiceAnalyticsParams.values()) {
            value.setValue(0);
        }
    }

    public static String getAnalytics() {
        return buildAnalyticsArray().toString();
    }

    /**
     * Disabled values are skipped, so the array can be shorter than values(), or empty.
     */
    private static JSONArray buildAnalyticsArray() {
        JSONArray jSONArray = new JSONArray();
        FenronorServiceAnalyticsParams[] values = FenronorServiceAnalyticsParams.values();
        int length = values.length;
        flowState = (flowSeed + 53) % 128;
        try {
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    flowSeed = (flowState + 121) % 128;
                }
                FenronorServiceAnalyticsParams fenronorServiceAnalyticsParams = values[i];
                if (fenronorServiceAnalyticsParams.isEnabled()) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(decode((byte) (encodedStrings[34] - 1), (byte) -encodedStrings[6], encodedStrings[14]).intern(),
                            fenronorServiceAnalyticsParams.getParam());
                    byte key = encodedStrings[14];
                    jSONObject.put(decode(key, key, (byte) (key - 4)).intern(), fenronorServiceAnalyticsParams.getValue());
                    jSONArray.put(jSONObject);
                    flowSeed = (flowState + 37) % 128;
                }
                flowState = (flowSeed + 7) % 128;
            }
        } catch (JSONException e) {
            byte key = (byte) (decodeKey & 0x37);
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    new Object[]{decode(key, (byte) (key - 4), encodedStrings[41]).intern()});
            return jSONArray;
        }
        flowState = (flowSeed + 105) % 128;
        return jSONArray;
    }

    // Rebuilds a string from the encoded byte table: each next char is the previous one minus the table byte.
    private static String decode(short indexKey, byte lengthKey, int valueKey) {
        // Length is lengthKey plus 1, and the first char is 86 minus twice valueKey. Bytes are
        // read from 39 minus indexKey onward, because index is raised before each read. For
        // example, a lengthKey of 2 gives 3 chars and reads 2 bytes.
        int length = lengthKey + 1;
        int value = 86 - valueKey * 2;
        int index = 38 - indexKey;
        byte[] out = new byte[length];
        int pos = -1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == length - 1) {
                // The high byte of 0 maps each byte to a char from 0 to 255.
                return new String(out, 0);
            }
            index++;
            byte delta = encodedStrings[index];
            flowSeed = (flowState + 37) % 128;
            value = value - delta;
            flowSeed = (flowState + 11) % 128;
        }
    }
}
