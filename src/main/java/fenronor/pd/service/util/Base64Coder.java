package fenronor.pd.service.util;

import android.util.Base64;

/**
 * Base64 encoding for EncodingUtil.
 */
public class Base64Coder {

    /** Encodes the bytes; with lineSep the output is broken into lines of 76 characters. */
    public static String encodeToString(byte[] data, boolean lineSep) {
        return Base64.encodeToString(data, lineSep ? Base64.DEFAULT : Base64.NO_WRAP);
    }
}
