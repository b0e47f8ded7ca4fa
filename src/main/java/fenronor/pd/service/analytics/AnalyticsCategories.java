/*
 * Holds two null string constants and a private routine that builds a string from three numeric
 * keys by walking a byte table, one character per step.
 */
package fenronor.pd.service.analytics;

public class AnalyticsCategories {

    static final String undetected = null;
    static final String undetermined = null;

    private static int flowState = 0;
    private static int flowSeed = 1;
    private static final byte[] encodedStrings = {76, -94, 96, 10, -37, 10, -10, -6, 0, -14, -8, 49, -49, -4, 8, -7, 9, -22, 8, -9, -2, -23, -11, -8, 42, -46, 2, -11, -6, 6, -14, 9, -8};
    private static int decodeKey = 72;

    // Rebuilds a string from the encoded byte table: each next char is the previous one minus the table byte minus 3.
    private static String decode(int lengthKey, short valueKey, byte indexKey) {
        // Keys map linearly onto the walk: a lengthKey of 0 gives 13 characters and 1 gives 18,
        // the first char is 77 minus four times valueKey, and reading starts at 21 minus seventeen
        // times indexKey.
        int length = lengthKey * 5 + 13;
        int value = 77 - valueKey * 4;
        int index = 21 - indexKey * 17;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            // The first char is written before any table byte is read, so an n-char result
            // consumes n-1 bytes.
            if (++pos == length) {
                break;
            }
            byte delta = encodedStrings[index];
            flowState = (flowSeed + 21) % 128;
            value = value - delta - 3;
            index++;
            flowSeed = (flowState + 17) % 128;
        }
        // With a high byte of 0, this constructor widens each byte to a char from 0 to 255.
        return new String(out, 0);
    }
}
