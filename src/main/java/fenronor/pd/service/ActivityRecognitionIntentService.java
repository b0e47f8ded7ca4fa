package fenronor.pd.service;

import android.app.IntentService;
import android.content.Intent;

public class ActivityRecognitionIntentService extends IntentService {

    public ActivityRecognitionIntentService() {
        super(decodeString((byte) encodedBytes[21], (byte) encodedBytes[21], (byte) encodedBytes[21]).intern());
    }

    public ActivityRecognitionIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    // Decodes a string from the encoded byte table
    private static String decodeString(byte length, int lenOffset, byte lenLeft) {
        byte[] source = encodedBytes;
        int offset = 4 - lenOffset * 4;
        int lenOfLenLeft = 65 - lenLeft * 2;
        int size = 32 - length * 3;

        byte[] result = new byte[size];
        int index;
        if (source == null) {
            int next = stateIndex + 71;
            stateToggle = next % 128;
            index = 0;
            lenOfLenLeft = offset + lenOfLenLeft - 1;
            offset++;
        } else {
            index = 0;
        }

        while (true) {
            result[index] = (byte) lenOfLenLeft;
            index++;
            if (index == size) {
                break;
            }

            lenOfLenLeft = source[offset++] + lenOfLenLeft - 1;
        }

        return new String(result, 0);
    }

    private static int stateIndex = 0;
    private static int stateToggle = 1;

    private static final byte[] encodedBytes = {
            5,  11,     -93, 13,    35,  18,
            -10, 14,    -12, 12,    6,   -38,
            20, -1,     13,  -7,    8,   -4,
            12, -10,    7,   0,     -36, 38,
            7,  -14,    10,  7,     -32, 19,
            14, 5,      -12, -5,    3
    };

    private static int magicValue = 233;
}
