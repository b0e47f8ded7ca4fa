/*
 * Keeps a set of string key/value pairs in a java.util.Properties and offers typed getters and
 * setters that turn numbers and booleans into strings and back. No key is written as a literal.
 * Each accessor rebuilds its key on every call with decryptString, which runs over the shared
 * static delta table, and most getters build a default string the same way. A getter and its
 * setter only address the same entry while their key arguments are identical. loadFromString and
 * saveToString move the whole set to and from one string in Properties text format, using a
 * charset name that is also built from the table.
 */
package fenronor.pd.service.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PreferenceData {
    long ellapsedTimeCache = 0;
    long startTime = 0;
    long lastUpdateTime = 0;
    /**
     * Each instance has its own set of values. The key strings come from the static table and are
     * interned, so every instance uses the same key objects.
     */
    Properties properties = new Properties();

    public final static String DATA_LAST_ACTIVITY_TIME = null;
    public final static String DATA_ELLAPSED_TIME = null;
    public final static String POWER_CONSAMPTIONS_MIN = null;
    public final static String POWER_CONSAMPTIONS_MAX = null;
    public final static String ACC_WORK_IN_STANDBY = null;
    public final static String CAR_BLUETOOTH_PRESENT = null;
    public final static String POWER_CONSAMPTIONS_AVERAGE = null;
    public final static String DATA_STATE_VARS_ALGORITHM_STATE = null;
    public final static String DATA_STATE_VARS_LASTALGORITHM_STATE = null;
    public final static String DATA_STATE_VARS_MINIMAL_DISTANCE_FROM_CAR = null;
    public final static String DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR = null;
    public final static String DATA_STATE_VARS_APPROACHING_REPORTED_CTR = null;
    public final static String DATA_STATE_VARS_BEFORE_DRV_TIME_OUT = null;
    public final static String DATA_STATE_VARS_WALKING_WAS_DETECTED = null;
    public final static String DATA_STATE_VARS_TIME_SINCE_MAYBE_PARKED = null;
    public final static String DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR = null;
    public final static String DATA_STATE_VARS_PARKING_STORED = null;
    public final static String DATA_STATE_VARS_PARKING_TIME = null;
    public final static String DATA_STATE_VARS_TOTAL_GPS_TIME = null;
    public final static String DATA_STATE_VARS_TOTAL_ON_TIME = null;
    public final static String DATA_STATE_VARS_PARKING_SPOT_LONG = null;
    public final static String DATA_STATE_VARS_PARKING_SPOT_LAT = null;

    private static int decryptState=0;
    private static int decryptSeed=1;
    /**
     * Signed steps read by decryptString. Many accessors also read single entries from it as
     * length, start or first-byte arguments, so editing one entry can move several keys at once,
     * and stored data would no longer be found under the new keys.
     */
    private static final byte[] encodedData = {
        97, 108, 82, 82, -2, 17, -48, 42, 9, -16, -17, 27,0, 5, -12, -24, 34, -13, 14, -14, 9, 6, -1, -3, 19,
                -19, -14, 33,-19, 19, -15, -15, 11, 17, 1, -31, 27, 5,-19, 11, -29, 31, -26, 21, 4, -8, 4,
                -1, 0, 0,-3, 19, -19, -14, 33,-19, 19, -15, -15, 11, 17, 1, -35, 17,17, -7, -2, 5
                ,-7, -19, 21, 4, -8,-3, 19, -19, -14, 33,-19, 19, -15, -15, 11, 17, 1, -39, 21,18, 1, -41,
                35, 1, 8,  -9,-42,37, 10, 1, -19, 13, -11, 2, -31, 44,-3,-2, -42, 30,17,-3, 19, -19, -14, 33,
                -19, 19, -15, -15, 11, 17, 1, -35, 17,17, -7, -2, 5, -7, -20, 29,-1, 5, -40, 21,19, -3, 19, -19,
                -28, 39,  0, -11,15,  3, -14, -1, -16, 21, 4, -8, -3, 19, -19, -14, 33, -19, 19,-15, -15, 11,
                17, 1, -49, 35, 1, 9, 3, -13, -31, -2, 46,  4, -34, 27,  -2, -8, -22, 38, -1,-1,  8, -18, 13, -47, 44,
                -1, 5, -18, 12, 3, 4, -11, 6, -1, 5,  -38, 28, 5, -3, 19, -19, -14, 33,-19, 19, -15, -15, 11, 17, 1,-31, 27,5, -19,
                11, -37, 41, 3, -31, 21, 4, -8, -14, 13, 4, -13, -6, 2, -34, 50, -3,0, -13, 9, 6,  -32,21, 4, -8,-3, 19,-19,-14,
                33,-19, 19, -15,-15, 11, 17, 1, -39, 21, 18, 1, -51, 43, -5, 8, 3, -9,
                11, -12, 5, -26,  33,-19,19, -15,-14, 13, 4, -13, -6, 2, -17, 27, 5, -19, 11,
                -24, 21, 4, -8,-3, 19, -19, -14, 33, -19, 19, -15, -15, 11, 17, 1, -38, 28,
                5, -5, 4, -12, 11, -40, 37, 10, 1, -19, 13, -11, 2, -31, 44,  -3, -2, -42,
                30, 17, -3, 19, -19,-14, 33, -19, 19, -15, -15, 11, 17, 1, -35, 17,
                17, -7, -2, 5,-7, -20, 33,-5, 3, -13, -1, -3, 19, -19, -14, 33, -19, 19, -15, -15,
                11, 17, 1, -50, 47, 0, 2, -3, -14, 2, 5, 1,  5, -7, -21, 19, 11,
                -1, 3, 2, -15, -1, -33, 49, -2, -3, 19,  -19, -21, 21, 18, 1, -51, 34,
                17,-11, 13, -13, 11, 5,  -37, 21, 4, -8, 2, 0, -12, 24,3, -7,
                -34, 37,  -27, 33, -19,13, -10, -2, 23, -5, 11,
                7, -14, -1, 8, -18, 13, -47, 44, -1, 5,-18, 12,
                3, 4, -11, 6, -1, 5, -38, 20, 23, 4,
                -1, -14, -25, 11, -14, 13, 4,-13, -6, 2,
                -23, 39, -8, -30,
                23, -20, 35, -7, 5,  -3, 19,  -19,-14, 33, -19, 19,
                -15, -15, 11, 17, 1, -38, 20, 23, -52,
                37,  10, 1, -19,
                13, -11, 2, -31, 44,-3, -2, -42, 30,
                17, -3, 19, -19,-14, 33,  -19,
                19, -15, -15, 11, 17, 1, -28, 10,11,   -1, -2, 5,
                -7, -16,10, 18, -47, 33,15,  -15,
                -2, 17, -15, -1, -3, 19, -19,-14, 33,  -19, 19, -15,
                -15, 11, 17, 1, -50, 43, -5, 8,  3,-9, 11, -12, 5, -26,
                33,-19, 19, -15, -1, 8, -18, 13, -47, 44,-1, 5, -18, 12,
                3, 4, -11, 6,  -1, 5,
                -50, 53, -17,13, -17, 6, -2, -3,
                19, -19, -14, 33, -19,  19,
                -15, -15, 11, 17, 1, -31, 21, 4, -8, -18, 22, 5, -11,
                2, -24, 20, 24, -23, 3,
                -21, 17, 17, -7, -6, -1, -3, 19,
                -19, -14, 33, -19, 19, -15, -15,  11, 17, 1, -35, 17, 17,
                -7, -2, 5, -7, -20,29, -1, 5, -40, 35, -1, -7
    } ;
    /**
     * Used as an input to the key arguments of the approaching-counter and last-known-distance
     * accessors. Changing it points those accessors at different table runs.
     */
    private static int keySeed = 124;

    // Rebuilds a string from the delta table: each character is the previous one plus the next table entry.
    private static String decryptString(byte len, int firstchar, byte minLen) {
        // The first output byte is minLen plus 45, cut to a byte when stored. Every later byte is
        // built from it.
        int prev = minLen + 45;
        // firstchar counts back from 595, so a larger firstchar starts reading earlier in the
        // table. For example, firstchar 218 starts at index 377 and firstchar 595 starts at index
        // 0. A value above 595 gives a negative index, and the first table read then throws
        // ArrayIndexOutOfBoundsException.
        int index = 595 - firstchar;
        // The result holds len+1 bytes: the seed byte plus one byte per table entry read, so
        // exactly len entries are used. With len -1 the array is empty and the first store throws.
        // Below -1 the allocation throws NegativeArraySizeException.
        byte bytes[] = new byte[len + 1] ;
        int i = -1 ;
        while (true) {
            i++ ;
            // prev is an int running sum. The cast keeps only its low 8 bits, so a sum outside
            // -128..127 wraps around.
            bytes[i] = (byte) prev ;
            // The method returns before reading, so it never reads past index+len-1. With len 0 it
            // returns a one-character string without touching the table.
            if (i == len) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to the char
                // with the same low 8 bits, so negative bytes become chars 128 to 255. intern
                // gives one shared instance for each distinct result.
                return new String(bytes, 0).intern();
            }
            int next = encodedData[index] ;
            decryptSeed = (decryptState + 99) % 128 ;
            // Each step is relative: an entry of 5 makes the next byte 5 above the current one.
            // Because the steps chain, changing one entry shifts every later character of any
            // string that reads across it.
            prev += next ;
            index++ ;
        }
    }

    /**
     * There is no default here. If the key is absent, getProperty returns null and Long.valueOf
     * throws NumberFormatException. A stored value that is not a decimal long throws the same way.
     * Calling the setter first avoids this.
     */
    public long getDataLastActivityTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[24], 218, (byte)55)));
    }

    /**
     * Must pass exactly the arguments the getter passes. Because the key is rebuilt on each call,
     * a mismatch writes an entry the getter never reads.
     */
    public void setDataLastActivityTime(long dataLastActivityTime) {
        properties.setProperty(decryptString(encodedData[24], 218, (byte)55), Long.toString(dataLastActivityTime));
    }

    /**
     * Like getDataLastActivityTime, this has no default, so it throws NumberFormatException until
     * the setter has run or a load has supplied the key.
     */
    public long getDataEllapsedTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[142], 460, (byte)55)));
    }

    public void setDataEllapsedTime(long dataEllapsedTime) {
        properties.setProperty(decryptString(encodedData[142], 460, (byte)55), Long.toString(dataEllapsedTime));
    }

    /**
     * The first decryptString call builds the key, and the second builds the default that
     * getProperty returns when the key is absent. That default is then parsed, and if it is not a
     * decimal int it throws NumberFormatException. The key length is the negation of a table
     * entry, so the sign of that entry matters.
     */
    public int getDataStateVarsAlgorithmState() {
        return Integer.valueOf(properties.getProperty(decryptString((byte) -encodedData[42], (short) (encodedData[2] - 1), (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsAlgorithmState(int dataStateVarsAlgorithmState) {
        properties.setProperty(decryptString((byte) -encodedData[42], (short) (encodedData[2] - 1), (byte)55), Integer.toString(dataStateVarsAlgorithmState));
    }

    /**
     * The default is built by the same call used in most getters below, so changing that call
     * changes what every one of them returns for a missing key.
     */
    public int getDataStateVarsLastAlgorithmState() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[107], 356, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsLastAlgorithmState(int dataStateVarsAlgorithmState) {
        properties.setProperty(decryptString(encodedData[107], 356, (byte)55), Integer.toString(dataStateVarsAlgorithmState));
    }

    /**
     * Double.toString output, including NaN and Infinity, is accepted by Double.valueOf, so any
     * double stored by the setter reads back unchanged.
     */
    public double getDataStateVarsParkingSpotLat() {
        return Double.valueOf(properties.getProperty(decryptString((byte) -encodedData[42], 486, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsParkingSpotLat(double dataStateVarsParkingSpotLat) {
        properties.setProperty(decryptString((byte) -encodedData[42], 486, (byte)55), Double.toString(dataStateVarsParkingSpotLat));
    }

    /**
     * Every key argument comes from the table, and minLen is entry 12 ORed with 0x37, so editing
     * entry 11 or 12 moves this key.
     */
    public double getDataStateVarsParkingSpotLong() {
        return Double.valueOf(properties.getProperty(decryptString(encodedData[11], (short) encodedData[12], (byte)(encodedData[12] | 0x37)), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsParkingSpotLong(double dataStateVarsParkingSpotLong) {
        properties.setProperty(decryptString(encodedData[11], (short) encodedData[12], (byte)(encodedData[12] | 0x37)), Double.toString(dataStateVarsParkingSpotLong));
    }

    /**
     * Uses the same length argument as the parking-time pair but starts at 572 instead of 545, so
     * the two read different table runs.
     */
    public long getDataStateVarsTotalOnTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[410], 572, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsTotalOnTime(long dataStateVarsTotalOnTime) {
        properties.setProperty(decryptString(encodedData[410], 572, (byte)55), Long.toString(dataStateVarsTotalOnTime));
    }

    /**
     * Long.toString in the setter always gives a form Long.valueOf accepts, so only hand-loaded
     * text or an unparsable default can make this throw.
     */
    public long getDataStateVarsTotalGpsTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[399], 397, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsTotalGpsTime(long dataStateVarsTotalGpsTime) {
        properties.setProperty(decryptString(encodedData[399], 397, (byte)55), Long.toString(dataStateVarsTotalGpsTime));
    }

    public long getDataStateVarsParkingTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[410], 545, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsParkingTime(long dataStateVarsParkingTime) {
        properties.setProperty(decryptString(encodedData[410], 545, (byte)55), Long.toString(dataStateVarsParkingTime));
    }

    /**
     * As in the algorithm-state pair, the length is the negation of a table entry.
     */
    public int getDataStateVarsParkingStored() {
        return Integer.valueOf(properties.getProperty(decryptString((byte) -encodedData[437], 277, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsParkingStored(int dataStateVarsParkingStored) {
        properties.setProperty(decryptString((byte) -encodedData[437], 277, (byte)55), Integer.toString(dataStateVarsParkingStored));
    }

    /**
     * Shares its length argument with the last-algorithm-state and walking-detected pairs, but
     * each starts at a different index.
     */
    public int getDataStateVarsMaxDistanceFromCar() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[107], 141, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsMaxDistanceFromCar(int dataStateVarsMaxDistanceFromCar) {
        properties.setProperty(decryptString(encodedData[107], 141, (byte)55), Integer.toString(dataStateVarsMaxDistanceFromCar));
    }

    /**
     * The length, the start and the first byte all come from the negation of entry 235, so editing
     * that one entry changes all three together.
     */
    public long getDataStateVarsTimeSinceMaybeParked() {
        return Long.valueOf(properties.getProperty(decryptString((byte) -encodedData[235],(short) (byte) -encodedData[235],(byte)((short) (byte) -encodedData[235]|0x17)), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsTimeSinceMaybeParked(long dataStateVarsTimeSinceMaybeParked) {
        properties.setProperty(decryptString((byte) -encodedData[235],(short) (byte) -encodedData[235],(byte)((short) (byte) -encodedData[235]|0x17)), Long.toString(dataStateVarsTimeSinceMaybeParked));
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case and false for anything else,
     * so this getter never throws. Its default is built from arguments different from the other
     * getters' defaults.
     */
    public boolean getDataStateVarsWalkingWasDetected() {
        return Boolean.valueOf(properties.getProperty(decryptString(encodedData[107], 111, (byte)(111 >>> 1)), decryptString(encodedData[44], 184, (byte)57)));
    }

    public void setDataStateVarsWalkingWasDetected(boolean dataStateVarsWalkingWasDetected) {
        properties.setProperty(decryptString(encodedData[107], 111, (byte)(111 >>> 1)), Boolean.toString(dataStateVarsWalkingWasDetected));
    }

    /**
     * Uses a second shared default call, also used by the approaching-counter getter and all three
     * service getters.
     */
    public int getDataStateVarsBeforeFDrvTomeOut() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[129], (short) (encodedData[129] | 0x1a0), (byte)55), decryptString(encodedData[12], (short) (encodedData[12] | 0x24f), encodedData[143])));
    }

    public void setDataStateVarsBeforeFDrvTomeOut(int dataStateVarsBeforeFDrvTomeOut) {
        properties.setProperty(decryptString(encodedData[129], (short) (encodedData[129] | 0x1a0), (byte)55), Integer.toString(dataStateVarsBeforeFDrvTomeOut));
    }

    /**
     * The start is keySeed OR 0x80. With keySeed 124 that is 252, so reading begins at index 343.
     */
    public int getDataStateVarsApproachingReportedCtr() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[16], (short) (keySeed | 0x80), (byte)55), decryptString(encodedData[12], (short) (encodedData[12] | 0x24f), encodedData[143])));
    }

    public void setDataStateVarsApproachingReportedCtr(int dataStateVarsApproachingReportedCtr) {
        properties.setProperty(decryptString(encodedData[16], (short) (keySeed | 0x80), (byte)55), Integer.toString(dataStateVarsApproachingReportedCtr));
    }

    /**
     * The length is keySeed AND 0xa7. With keySeed 124 (0x7c) that is 0x24, so the key is 37 bytes
     * long, reading 36 table entries.
     */
    public int getDataStateVarsLastKnownDistanceFromCar() {
        return Integer.valueOf(properties.getProperty(decryptString((byte) (keySeed & 0xa7), 522, (byte)55), decryptString(encodedData[44], (short) (encodedData[44] | 0x221), encodedData[12])));
    }

    public void setDataStateVarsLastKnownDistanceFromCar(int dataStateVarsLastKnownDistanceFromCar) {
        properties.setProperty(decryptString((byte) (keySeed & 0xa7), 522, (byte)55), Integer.toString(dataStateVarsLastKnownDistanceFromCar));
    }

    /**
     * This getter has no default, so an unset key throws NumberFormatException. Both the start and
     * minLen come from entry 16 ORed with 0x115, with minLen keeping only the low 8 bits.
     */
    public int getDataStateVarsMinimalDistanceFromCar() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[16], (short) (encodedData[16] | 0x115),(byte)((encodedData[16] | 0x115) & 0xff))));
    }

    public void setDataStateVarsMinimalDistanceFromCar(int dataStateVarsMinimalDistanceFromCar) {
        properties.setProperty(decryptString(encodedData[16], (short) (encodedData[16] | 0x115),(byte)((encodedData[16] | 0x115) & 0xff)), Integer.toString(dataStateVarsMinimalDistanceFromCar));
    }

    /**
     * All the float getters and the standby and Bluetooth getters share a third default call,
     * which is built from entry 34.
     */
    public float getPowerConsamptionsMin() {
        return Float.valueOf(properties.getProperty(decryptString(encodedData[24], 416, (byte)67), decryptString(encodedData[34], (short) (encodedData[34] | 0xa0), encodedData[12])));
    }

    public void setPowerConsamptionsMin(float powerConsamptionsMin) {
        properties.setProperty(decryptString(encodedData[24], 416, (byte)67), Float.toString(powerConsamptionsMin));
    }

    /**
     * Float.toString output parses back with Float.valueOf to the same float.
     */
    public float getPowerConsamptionsMax() {
        return Float.valueOf(properties.getProperty(decryptString(encodedData[24], 180, (byte)67), decryptString(encodedData[34], (short) (encodedData[34] | 0xa0), encodedData[12])));
    }

    public void setPowerConsamptionsMax(float powerConsamptionsMax) {
        properties.setProperty(decryptString(encodedData[24], 180, (byte)67), Float.toString(powerConsamptionsMax));
    }

    /**
     * Here minLen is the negation of entry 469 rather than a constant.
     */
    public int getAccWorkInStandby() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[142], 199, (byte) -encodedData[469]), decryptString(encodedData[34], (short) (encodedData[34] | 0xa0), encodedData[12])));
    }

    public void setAccWorkInStandby(int accWorkInStandby) {
        properties.setProperty(decryptString(encodedData[142], 199, (byte) -encodedData[469]), Integer.toString(accWorkInStandby));
    }

    /**
     * Here minLen is entry 557 plus one, so editing that entry changes the first byte of the key.
     */
    public int getCarBlueToothPresents() {
        return Integer.valueOf(properties.getProperty(decryptString(encodedData[24], 591, (byte)(encodedData[557] + 1)), decryptString(encodedData[34], (short) (encodedData[34] | 0xa0), encodedData[12])));
    }

    public void setCarBlueToothPresents(int carBlueToothPresents) {
        properties.setProperty(decryptString(encodedData[24], 591, (byte)(encodedData[557] + 1)), Integer.toString(carBlueToothPresents));
    }

    /**
     * The start is entry 410 ORed with 0x20, so it depends on the same entry that gives the key
     * length.
     */
    public float getPowerConsamptionsAverage() {
        return Float.valueOf(properties.getProperty(decryptString(encodedData[410], (short) (encodedData[410] | 0x20), (byte) 67), decryptString(encodedData[34], (short) (encodedData[34] | 0xa0), encodedData[12])));
    }

    public void setPowerConsamptionsAverage(float powerConsamptionsMax) {
        properties.setProperty(decryptString(encodedData[410], (short) (encodedData[410] | 0x20), (byte) 67), Float.toString(powerConsamptionsMax));
    }

    /**
     * 326 & 0xff is 70, so reading starts at index 269 with a minLen of 70.
     */
    public long getServiceTotalTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[142], (short) 326, (byte)(326 & 0xff)), decryptString(encodedData[12], (short) (encodedData[12] | 0x24f), encodedData[143])));
    }

    public void setServiceTotalTime(long serviceTotalTime) {
        properties.setProperty(decryptString(encodedData[142], (short) 326, (byte)(326 & 0xff)), Long.toString(serviceTotalTime));
    }

    /**
     * The start is entry 5 ORed with 0x164, so it depends on the same entry that gives the key
     * length.
     */
    public long getServiceCurrentTime() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[5], (short) (encodedData[5] | 0x164), (byte) 70), decryptString(encodedData[12], (short) (encodedData[12] | 0x24f), encodedData[143])));
    }

    public void setServiceCurrentTime(long serviceCurrentTime) {
        properties.setProperty(decryptString(encodedData[5], (short) (encodedData[5] | 0x164), (byte) 70), Long.toString(serviceCurrentTime));
    }

    /**
     * Uses the same length argument as the elapsed-time and service-total pairs, but each starts
     * at a different index.
     */
    public long getServiceNumOfRuns() {
        return Long.valueOf(properties.getProperty(decryptString(encodedData[142], 156, (byte) 70), decryptString(encodedData[12], (short) (encodedData[12] | 0x24f), encodedData[143])));
    }

    public void setServiceNumOfRuns(long serviceNumOfRuns) {
        properties.setProperty(decryptString(encodedData[142], 156, (byte) 70), Long.toString(serviceNumOfRuns));
    }

    public void loadFromString(String data) {
        // An unsupported charset name or a read failure is swallowed, leaving the set unchanged or
        // only partly loaded, with no sign to the caller.
        try {
            properties.load(new ByteArrayInputStream(data.getBytes(decryptString(encodedData[44], 160, (byte)-encodedData[132]))));
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e1) {
        }
    }

    public String saveToString() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // store writes a comment line for the empty comment and a timestamp line, then one
            // escaped key=value line per entry, in no fixed order.
            properties.store(stream, "");
            // This is the same charset-name call loadFromString uses, so the saved string loads
            // back through it.
            return stream.toString(decryptString(encodedData[44], 160, (byte)-encodedData[132]));
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
        // Reached only when an exception was swallowed. The empty string loads as no entries.
        return "";
    }
}
