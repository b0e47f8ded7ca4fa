/*
 * Builds a POI request URL from a base server address plus latitude, longitude and accuracy query
 * parameters, then fetches the response text through ServerClient with a 90-second timeout. The
 * base address and the parameter names are rebuilt at run time from the byte table by
 * decodeString.
 */
package fenronor.pd.service.poi;

import fenronor.pd.service.util.ServerClient;

import android.net.Uri;

/**
 * PoiClient is used to request POIs from the server.
 *
 */
public class PoiClient{


       private final static byte[] ENCODED_KEY_BYTES = {99, -46, 120, -5, -18, 2, -12, 18, 11, -1, -5, 2, -58, -12, -1, 53, -5, 14, -8, 6, -2, -7, -60, 50, 12, -14, 5, 7, -9, -58, 52, 11, -3, -63, 49, 14, -8, -59, 64, -2, -7, -59, 2, -2, -8};
    /**
     * Accuracy sent when the caller gives none; String.valueOf writes it as the text 2.0.
     */
    private static final double DEFAULT_ACCURACY = 2;
    private final int TIMEOUT_MS = 90000;
    private String serverUrl;

    public PoiClient() {

        this(getServerUrl());
    }

    public PoiClient(String url) {
        this.serverUrl = url;
    }

    public String getPoiFromServer(double latitude, double longitude){
        return getPoiFromServer(latitude,longitude,DEFAULT_ACCURACY);
    }

    private static String getServerUrl() {

        return decodeString((byte)(ENCODED_KEY_BYTES[7]+-1),ENCODED_KEY_BYTES[26],(byte)(ENCODED_KEY_BYTES[26]+-5)).intern();
    }

    private String buildPoiUrl(double latitude, double longitude, double accuracy) {
        String url = serverUrl;
        Uri uri = Uri.parse(url);
        // appendQueryParameter encodes each name and value. The doubles are written by
        // String.valueOf, so 52.5 stays 52.5, while a value as small as 0.0001 appears as 1.0E-4.
        uri = uri.buildUpon()
                .appendQueryParameter(decodeString(((byte)ENCODED_KEY_BYTES[7]),(byte)(-ENCODED_KEY_BYTES[32]),(byte)(32)).intern(), String.valueOf(latitude))
                .appendQueryParameter(decodeString(((byte)(ENCODED_KEY_BYTES[9]+1)),(byte)(-ENCODED_KEY_BYTES[32]),(byte)(-ENCODED_KEY_BYTES[32]|28)).intern(), String.valueOf(longitude))
                .appendQueryParameter(decodeString(((byte)(ENCODED_KEY_BYTES[7]+1)),(byte)(ENCODED_KEY_BYTES[9]+1),(byte)(ENCODED_KEY_BYTES[9]+1|32)).intern(), String.valueOf(accuracy))
                .build();

        return uri.toString();
    }

    public String getPoiFromServer(double latitude, double longitude, double accuracy) {

        String poiUrl = buildPoiUrl(latitude, longitude, accuracy);
        String response = ServerClient.getDataFromServerSingle(poiUrl, TIMEOUT_MS);
        return response;
    }

    // Rebuilds a string from ENCODED_KEY_BYTES: each character is the previous one plus the next table byte plus one.
    private static String decodeString(byte offset, int secondParam, int retThirdParam) {
        // The table position starts at 42 minus twice offset, the result length is 35 minus the
        // third argument, and the first character is 114 minus twice the second. For example,
        // offset 10 and third argument 30 read from index 22 and yield five characters.
        int keyIndex = 42 - offset * 2;
        byte[] ret = new byte[35 - retThirdParam];
        int value = 114 - secondParam * 2;
        int i = 0;
        while (true) {
            ret[i++] = (byte) value;
            if (i == ret.length) {
                return new String(ret, 0);
            }
            value = ENCODED_KEY_BYTES[keyIndex] + value + 1;
            keyIndex++;
        }
    }
}
