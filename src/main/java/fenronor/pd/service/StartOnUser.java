package fenronor.pd.service;

import fenronor.pd.service.util.ServiceStartHelper;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * This receiver starts the service for the user source when the start check on the preferences allows it.
 */
public class StartOnUser extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString((byte) 0, (byte) 0, (byte) 1).intern(), 0);
        if (ServiceStartHelper.shouldStartFromExternalReceiver(prefs)) {
            // start service
            ServiceLauncher.start(context, StartServiceSource.User);
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) 1, (byte) 1, (byte) 0).intern());
        }
    }

    private static final byte[] encodedStrings = {17, -23, -46, -73, 11, -12, 7, 65, -68, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, 66, -73, -15, 0, -1, 74, -54, -36, 16, -20, -5, 34, -34, 22, -33, 11, -16, 11, -16, -7, 10, 3, -5, -29, 9, -4, 16, -22, 12};
    private static int keyOffset = 95;
    private static int keyIndexA = 0;
    private static int keyIndexB = 1;

    // Decodes one entry of encodedStrings; each next character is derived from the previous one and a table byte.
    private static String decodeString(int indexKey, byte valueKey, short lengthKey) {
        int value = valueKey * 32 + 83;
        int index = 58 - indexKey * 54;
        byte[] source = encodedStrings;
        int length = 55 - lengthKey * 42;
        byte[] decoded = new byte[length];
        int pos = 0;
        int delta = 0;
        boolean step = false;
        if (source == null) {
            keyIndexB = (keyIndexA + 73) % 128;
            delta = length;
            value = index;
            step = true;
        }
        while (true) {
            if (step) {
                index++;
                value = value - delta - 3;
                keyIndexA = (keyIndexB + 97) % 128;
            }
            decoded[pos] = (byte) value;
            if (++pos == length) {
                return new String(decoded, 0);
            }
            delta = source[index];
            step = true;
        }
    }
}
