/*
 * Reads a Settings.Secure value into androidId and sets deviceId to a prefix followed by that
 * value. decodeName builds both the key name for the lookup and the prefix at run time. The
 * constructor does this once, and calling getDeviceIdAndroid again refreshes both fields with a
 * new resolver lookup.
 */
package fenronor.pd.service.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class DeviceUUID
{
    private static int stateIndex = 0, stateCounter = 1;
    private String deviceId = null;
    private String androidId = "";

    public DeviceUUID(final Context mainContext)
    {
        getDeviceIdAndroid(mainContext);
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * @return the androidId
     */
    public String getAndroidID()
    {
        return androidId;
    }

    public void getDeviceIdAndroid(final Context mainContext)
    {
        final ContentResolver cr = mainContext.getContentResolver();
        androidId = Settings.Secure.getString(cr, decodeName((byte) 0, (byte) (0 + 1), (byte) (0 + 1 - 1)).intern());
        // seed & 5 is 1 because 115 has bit 0 set and bit 2 clear, so the prefix is decoded with
        // len 1 and is 16 bytes long. If the lookup returned null, concatenation appends the text
        // null.
        deviceId = decodeName((byte) (seed & 5), (byte) ((seed & 5) - 1), (byte) ((seed & 5) - 1 + 1)).intern() + androidId;
    }

    private static final byte scrambleTable[] = new byte[]
    { 97, 108, 82, 82, 11, -12, 12, -5, -8, -7, -7, 8, -7, -2, -2, -2, -2, -2, -2, -2, -2,
            -2, -2, -2, -2, -2, -2, -2 };
    private static int seed = 115;

    // Builds a string of len * 6 + 10 bytes, each the previous one plus the next table entry plus 2
    private static String decodeName(final int len, final byte start, final byte SA)
    {
        int value = start * 49 + 48;
        final byte[] tmpB = scrambleTable;
        // Reading starts at tmpB[4] for SA 0 and at tmpB[13] for SA 1. The 10-byte and 16-byte
        // strings therefore use entries 4 to 12 and 13 to 27, which together end exactly at the
        // last table entry.
        int index = SA * 9 + 4;
        final byte[] result = new byte[len * 6 + 10];
        final int last = result.length - 1;
        int i = 0;
        while (true)
        {
            result[i] = (byte) value;
            if (i == last)
                break;
            i++;
            final byte step = tmpB[index];
            stateIndex = (stateCounter + 103) % 128;
            index++;
            value += step + 2;
            stateCounter = (stateIndex + 35) % 128;
        }
        return new String(result, 0);
    }

}
