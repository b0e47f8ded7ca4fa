package fenronor.pd.service;

public final class BuildConfig {
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = null;

    // Decodes a string from the encoded byte table
    private static String decodeString(short n, byte b, int v) {
        byte[] source = encodedBytes;
        int value = 12 - v * 2;
        int length = b * 2 + 3;
        int n3 = 114 - n;
        byte[] buffer = new byte[length];
        int last = length - 1;
        int position = 0;
        int delta = 0;
        boolean advance;
        if (source == null) {
            delta = n3;
            n3 = value;
            advance = true;
        } else {
            advance = false;
        }
        while (true) {
            if (advance) {
                n3 = delta + n3 + 6;
                value++;
                int next = stateIndex + 57;
                stateToggle = next % 128;
            }
            buffer[position] = (byte) n3;
            if (position == last) {
                break;
            }
            position++;
            delta = source[value];
            int next = stateToggle + 21;
            stateIndex = next % 128;
            advance = true;
        }
        return new String(buffer, 0);
    }

    private static int stateIndex = 0;
    private static int stateToggle = 1;

    private static final byte[] encodedBytes = {77, 2, 80, 34, -8, -7, -19, 1, -13, -10, 12, -20, 7, -19, 0, 2, -14, -63, 60, -18, -60, 63, -20, 7, -2, -19, -12, -4};
    private static int codeOffset = 106;
}
