/*
 * Builds the JSON payload that pairs device data with a coarse location, a timestamp and the host
 * app's identity. The constructor creates a DeviceDataCollector, and the result of its collect()
 * becomes the base object. initialize stores the app fields that provideAppsData later copies in,
 * so it should run first; until then those fields hold null and 0. provideAppsData truncates the
 * location through copyRoundedLocation and names every key with decodeString, which rebuilds each
 * key string from the static byte table at call time.
 */
package fenronor.pd.service.AppsData;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds user's app data
 */

public class UserAppsDataHandler {

    /**
     * Created once per handler from the constructor's Context; each provideAppsData call starts
     * from whatever its collect() returns.
     */
    private DeviceDataCollector collector;

    /**
     * Set only by initialize; until it runs, the String fields are null and appVersionCode is 0.
     */
    private String packageName;
    private int appVersionCode;
    private String deviceId;
    private String appVersion;
    private String sourceTag;

    public UserAppsDataHandler(Context context)
    {
        collector = new DeviceDataCollector(context);
    }

    /**
     * Initializes the required info from the user's app build
     *
     * @param packageName applications package name
     * @param versionCode application's version code
     */
    public void initialize(String packageName, int versionCode, String deviceId, String appVersion, String sourceTag)
    {
        this.packageName = packageName;
        this.appVersionCode = versionCode;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.sourceTag = sourceTag;
    }

    /**
     * Obtains the user's apps data in JSON format
     */
    public JSONObject provideAppsData(Location loc)
    {
        int branch = 1;
        JSONObject obj = collector.collect();
        // Coordinates are truncated to two decimals, or both set to -1000 when loc is null, so the
        // exact position passed in is not written to the payload.
        Location copied = copyRoundedLocation(loc);
        try
        {
            obj.put(decodeString((byte) (127 & seed), (byte) encodedTable[18], (byte) (39 | encodedTable[18])), copied.getLatitude());
            obj.put(decodeString((byte) (111 & seed), (byte) encodedTable[41], (byte) (38 | encodedTable[41])), copied.getLongitude());
            // The timestamp is the current time in seconds with a fractional part, e.g. 1500 ms
            // since the epoch gives 1.5. It is formatted with Locale.US so the decimal separator
            // stays a point whatever the device locale.
            obj.put(decodeString((byte) 56, (byte) encodedTable[44], (byte) -encodedTable[16]),
                    String.format(Locale.US, decodeString((byte) -encodedTable[57], (byte) encodedTable[41], (byte) encodedTable[18]),
                            Double.valueOf(System.currentTimeMillis() / 1000.0)));
            obj.put(decodeString((byte) encodedTable[50], (byte) encodedTable[18], (byte) (49 | encodedTable[18])), packageName);
            obj.put(decodeString((byte) encodedTable[18], (byte) encodedTable[26], (byte) (23 | encodedTable[26])), appVersion);
            obj.put(decodeString((byte) (-encodedTable[60]), (byte) encodedTable[7], (byte) (-encodedTable[38])), sourceTag);
            obj.put(decodeString((byte) (-encodedTable[33]), (byte) encodedTable[29], (byte) 49), appVersionCode);
            obj.put(decodeString((byte) 49, (byte) encodedTable[18], (byte) (28 | encodedTable[18])), deviceId);
        } catch (JSONException ex)
        {
            // A failing put is logged, and the object is returned holding only the keys added
            // before the failure.
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString((byte) encodedTable[24], (byte) encodedTable[9], (byte) (-encodedTable[16])));
            return obj;
        }

        // Both branches below end by returning the same obj; the only side effect here is updating
        // stepCounter from callIndex.
        int counter = callIndex + 75;
        stepCounter = counter % 128;
        if (counter % 2 == 0) {
            switch (branch) {
                case 0:
                case 1:
                    return obj;
                default:
                    break;
            }
        }
        while (true) {
            switch (0) {
                case 0:
                case 1:
                    return obj;
                default:
                    continue;
            }
        }
    }

    /**
     * Truncates each coordinate toward zero at two decimals by scaling by 100 and casting to int.
     * For example, 52.5678 becomes 5256.78, then 5256, then 52.56; -13.459 becomes -1345.9, then
     * -1345, then -13.45.
     */
    private Location copyRoundedLocation(Location loc)
    {
        Location temp = new Location("");
        if (loc == null)
        {
            // -1000 lies outside any valid latitude or longitude, so it marks a missing location
            // in the payload.
            temp.setLatitude(-1000.0d);
            temp.setLongitude(-1000.0d);
        }
        else
        {
            double rLatitude = (double) ((int) (loc.getLatitude() * 100.0d)) / 100.0d;
            double rLongitude = (double) ((int) (loc.getLongitude() * 100.0d)) / 100.0d;
            temp.setLatitude(rLatitude);
            temp.setLongitude(rLongitude);
        }
        return temp;
    }

    /**
     * Rebuilds a string from encodedTable. The result has lengthBase + 3 bytes, and the first is
     * firstChar + 37. Each later byte is the previous one minus table[index], with index starting
     * at start + 4 and advancing once per byte. Bytes become chars through the String constructor
     * with a zero high byte, and the result is interned.
     */
    private static String decodeString(byte start, byte lengthBase, short firstChar) {
        int value = firstChar + 37;
        byte[] table = encodedTable;
        int index = start + 4;
        int length = lengthBase + 3;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = -1;
            value = index + -last;
            index++;
        } else {
            pos = -1;
        }

        while (true) {
            pos++;
            result[pos] = (byte) value;
            if (pos == last) {
                return (new String(result, 0)).intern();
            }
            value += -table[index];
            index++;
        }
    }

    private static final String unusedString1 = null;
    private static final String unusedString2 = null;
    private static final String unusedString3 = null;
    private static final String unusedString4 = null;
    private static final String unusedString5 = null;
    private static final String unusedString6 = null;
    private static final String unusedString7 = null;
    private static final String unusedString8 = null;
    /**
     * Shared by every decodeString call, and read directly by the argument expressions in
     * provideAppsData. Editing or reordering entries changes every key and message built from it.
     */
    private final static byte[] encodedTable = {20, -126, 14, -89, -33, -17, 13, 6, -2, 24, -34, 11, -1, -7, -15, -13, -30, -13, 0, -1, -5, 84, -66, -19, 12, -3, 8, 68, -85, 2, 14, -13, 82, -65, -15, 0, -3, 83, -42, -9, 4, 1, -35, 1, 7, -4, -3, -15, -13, -1, 10, -6, 1, -8, 5, -9, -5, -51, -21, -19, -41, 3, 4, -9, -6, 32, -21, -4, 8, -15, -13, 36, -33};
    /**
     * Masked into several decodeString arguments in provideAppsData, so changing it changes those
     * keys.
     */
    private static int seed = 182;
    private static int callIndex = 0;
    private static int stepCounter = 1;
}
