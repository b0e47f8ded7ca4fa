/*
 * Turns a Bundle into one readable string: each key is joined to its value by one separator, the
 * pairs are joined by a second separator, and a prefix and a suffix wrap the list. decodeString
 * rebuilds all four pieces on every call from scrambleTable. Each call takes its arguments from
 * scrambleTable[5], so changing that entry changes every piece.
 */
package fenronor.pd.service.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils
{
    private static int stateIndex = 0, stateCounter = 1;

    public static String bundle2string(final Bundle bundle)
    {
        String string = null;
        // A null bundle yields null rather than an empty string.
        if (bundle == null)
        {
            stateIndex = (stateCounter + 23) % 128;
            return string;
        }
        final List<String> bundleList = new ArrayList<String>(bundle.keySet().size());
        stateIndex = (stateCounter + 53) % 128;
        for (final String key : bundle.keySet())
            bundleList.add(key + decodeString((byte) scrambleTable[5], (byte) -(scrambleTable[5]), (byte) (-(scrambleTable[5]) & 93)).intern() + bundle.get(key));
        string = (decodeString((byte) (scrambleTable[5] - 1), (byte) (scrambleTable[5] - 1 + 2), (byte) (scrambleTable[5] - 1 + 2)).intern() + TextUtils.join(decodeString((byte) (scrambleTable[5] - 1), (byte) -scrambleTable[5], (byte) (-scrambleTable[5] & 81)).intern(), bundleList) + decodeString((byte) (scrambleTable[5] - 1), (byte) (scrambleTable[5] - 1 + 2), (byte) (scrambleTable[5] - 1 + 2 - 2)).intern());
        return string;
    }


    private static final byte scrambleTable[] = new byte[]
    { 122, 4, -120, -99, 29, 1, -30 };


    private static int seedA = 164;

    // Builds a string of len * 3 + 1 bytes, each the previous one plus the next table entry
    private static String decodeString(final int len, final short scrambleOffset, final short seed)
    {
        final byte[] tmpB = scrambleTable;
        final byte[] result = new byte[len * 3 + 1];
        final int last = result.length - 1;
        // index is advanced before each read, so the first entry added is tmpB[scrambleOffset +
        // 5]. With scrambleOffset -1, as in the separator calls, that is tmpB[4].
        int index = scrambleOffset + 4;
        int value = 125 - seed;
        int i = 0;
        while (true)
        {
            result[i] = (byte) value;
            index++;
            if (i == last)
                break;
            value += tmpB[index];
            i++;
            stateCounter = (stateIndex + 21) % 128;
        }
        // This String constructor maps each byte to one char whose high byte is zero.
        return new String(result, 0);
    }

}
