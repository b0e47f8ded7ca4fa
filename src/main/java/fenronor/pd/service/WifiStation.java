/*
 * Value object for one Wi-Fi access point that stores the SSID URL-encoded, plus the BSSID and a
 * signal strength. Instances are ordered by strength through compareTo. They print as the three
 * values joined by a decoded separator, and serialize to a three-key JSON object. The JSON keys,
 * the charset name and the log messages all come from decodeString reading the static byte table.
 */
package fenronor.pd.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes and holds the information of a WifiStation
 */
public class WifiStation implements Comparable<WifiStation> {

    /**
     * Read by decodeString and by the argument expressions that call it. Each call walks a run of
     * these bytes as successive deltas, so the entries and their order determine every key,
     * separator and charset name the class produces.
     */
    private static final byte[] encodedTable = {67, 77, -86, 66, 23, 4, -1, -11, -5, -72, 80, -9, -83, 65, -6, 8, -15,
            -3, -73, 47, -4, -14, -9, 13, -4, -14, -9, 23, 4, -1, -11, -5, -72, 80, -9, -83, 79, -18, 9, -13, -12, 7,
            -7, 13, -25, -73, 83, -18, -7, -1, -77, 79, -3, -23, 15, -15, 2, -5, -82, 80, -9, -83, 38, 5, -8, -5, -4,
            -14, -9, -5, -18, -29, 7, 21, 13, -21, 3};
    private static int seed = 197;
    private static int callIndex = 0;
    private static int stepCounter = 1;

    /**
     * @return the station's URL-encoded SSID
     */
    public String getSSID()
    {
        return ssid;
    }

    /**
     * @return the station's BSSID
     */
    public String getBSSID()
    {
        return bssid;
    }

    /**
     * @return the station's signal strength
     */
    public int getStrength()
    {
        return strength;
    }

    /**
     * @param anotherStation another station to be compared with
     * @return the comparison result: 1 if this station's strength is greater than another station's signal strength, 0
     * in case of equality, -1 otherwise
     */
    @Override
    public int compareTo(WifiStation anotherStation)
    {
        // Orders by ascending strength. With this strength -50 and the other -70, the other is
        // lower, so the result is 1 and a sort places this station after it. The argument must be
        // non-null, since its getStrength is called directly.
        if (anotherStation.getStrength() == strength) return 0;
        return anotherStation.getStrength() < strength ? 1 : -1;
    }

    /**
     * @return String representation of the wifi station
     */
    @Override
    public String toString()
    {
        // Both separators come from identical arguments, so the same text sits between SSID and
        // BSSID and between BSSID and strength.
        return ssid + decodeString((byte) (encodedTable[6] + 1), (byte) (0x45 | encodedTable[6] + 1), (byte) (encodedTable[62] + 1)) + bssid + decodeString((byte) (encodedTable[6] + 1), (byte) (0x45 | encodedTable[6] + 1), (byte) (encodedTable[62] + 1)) + strength;
    }

    /**
     * @return JSON representation of the wifi station
     */
    public JSONObject getAsJSON()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put(decodeString((byte) 19, (byte) encodedTable[41], (byte) 36), ssid);
            obj.put(decodeString((byte) encodedTable[56], (byte) (0x30 | encodedTable[56]), (byte) 35), bssid);
            obj.put(decodeString((byte) -encodedTable[40], (byte) (encodedTable[6] + 1), (byte) (0x23 | encodedTable[6] + 1)), strength);
        } catch (JSONException ex)
        {
            // On a failed put, the error is logged and the object is returned with only the keys
            // added so far.
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString((byte) (-encodedTable[14]), (byte) (0x28 | -encodedTable[14]), (byte) (encodedTable[6] + 1)));
            return obj;
        }
        final int counter = stepCounter + 65;
        callIndex = counter % 128;
        if (counter % 2 != 0)
        {
        }
        return obj;
    }

    /**
     * Holds the URL-encoded form set in the constructor; it stays null if encoding throws.
     */
    private String ssid;
    private String bssid;
    private int strength;

    public WifiStation(String ssid, String bssid, int strength)
    {
        try
        {
            // Encoding runs once here, so getSSID and getAsJSON both hand out the encoded text
            // rather than the raw SSID.
            this.ssid = URLEncoder.encode(ssid, decodeString((byte) encodedTable[73], (byte) encodedTable[5], (byte) 35));
        } catch (UnsupportedEncodingException ex)
        {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString((byte) (-encodedTable[14]), (byte) (seed & 0x17f), (byte) (encodedTable[73] - 1)));
        }
        this.bssid = bssid;
        this.strength = strength;
    }

    /**
     * Decodes 40 - lengthBase bytes. The first is firstChar + 64, and each next byte adds
     * table[index] + 4 to the previous one, where index starts at 73 - offset and advances once
     * per byte. The String constructor with a zero high byte maps each byte to a char, and the
     * result is interned. Each step also rewrites callIndex from stepCounter.
     */
    private static String decodeString(byte firstChar, short offset, short lengthBase) {
        int step = 73 - offset;
        int value = firstChar + 64;
        byte[] table = encodedTable;
        int length = 40 - lengthBase;
        byte[] result = new byte[length];
        int last = length - 1;
        decode: {
            int pos;
            int index;
            if (table == null) {
                pos = 0;
                index = step;
                value = last;
            } else {
                pos = 0;
                index = step;
                result[pos] = (byte) value;
                if (pos == last) {
                    break decode;
                }
                pos++;
                step = table[index];
            }
            while (true) {
                value = step + value + 4;
                index++;
                int counter = stepCounter + 7;
                callIndex = counter % 128;
                if (counter % 2 != 0) {
                }
                result[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                pos++;
                step = table[index];
            }
        }
        return (new String(result, 0)).intern();
    }
}
