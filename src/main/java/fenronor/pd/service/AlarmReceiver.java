package fenronor.pd.service;

import fenronor.pd.service.util.AlarmUtil;
import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * launch service after alarm is fired
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final int source = intent.getIntExtra(
                decodeString((byte) encodedStrings[192], (byte) encodedStrings[31], (short) ((byte) encodedStrings[31] | 223)),
                1234567);

        int intervalSeconds = intent.getIntExtra(
                decodeString((byte) encodedStrings[6], (byte) encodedStrings[227], (short) ((byte) encodedStrings[227] | 96)),
                60 /* default value */);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                decodeString((byte) encodedStrings[3], (byte) encodedStrings[192], (short) (encodedStrings[66] + 1)));

        Bundle bundle = new Bundle();
        bundle.putBoolean(decodeString((byte) encodedStrings[192], (byte) encodedStrings[4], (short) 180), true);
        bundle.putString(decodeString((byte) encodedStrings[192], (byte) encodedStrings[31], (short) ((byte) encodedStrings[31] | 223)), String.valueOf(source));

        if (source == 1234567) {
            int next = stateIndex + 51;
            stateToggle = next % 128;
            AlarmUtil.generateAlarm(context, intervalSeconds, alarmManager);
            ServiceLauncher.launch(context, StartServiceSource.AlarmReceiver, bundle);
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString((byte) encodedStrings[47], (byte) 22, (short) 174));
            return;
        }

        if (source == 1234569) {
            int next = stateIndex + 115;
            stateToggle = next % 128;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString(
                            (byte) encodedStrings[30],
                            (byte) ((byte) encodedStrings[30] | 18),
                            (short) 143));
            final boolean pendingIntentExist =
                    PendingIntent.getBroadcast(
                            context,
                            1234567,
                            new Intent(context, AlarmReceiver.class),
                            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
            if (!pendingIntentExist) {
                int after = stateIndex + 125;
                stateToggle = after % 128;
                AlarmUtil.generateAlarm(context, intervalSeconds, alarmManager);
            }
            return;
        }

        if (source == 1234568) {
            int next = stateIndex + 81;
            stateToggle = next % 128;
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                    decodeString((byte) -encodedStrings[24], (byte) 22, (short) (encodedStrings[27] + 1)));
            String param = intent.getStringExtra(
                    decodeString((byte) encodedStrings[28], (byte) encodedStrings[170], (short) encodedStrings[31]));
            if (param == null) {
                int after = stateToggle + 85;
                stateIndex = after % 128;
                param = "";
            }
            bundle.putString(decodeString((byte) encodedStrings[28], (byte) encodedStrings[170], (short) encodedStrings[31]), param);
            ServiceLauncher.launchWithName(context, decodeString((byte) encodedStrings[22], (byte) encodedStrings[192], (short) 217), StartServiceSource.AlarmReceiver, bundle);
            return;
        }

        // start service with given name
        if (source >= 2000000) {
            int next = stateToggle + 49;
            stateIndex = next % 128;
            if (source >= 2000100) { return; }

            String serviceClassName = intent.getStringExtra(
                    decodeString((byte) encodedStrings[133], (byte) encodedStrings[1], (short) ((byte) encodedStrings[1] | 41)));

            if (serviceClassName == null) {
                ServiceLauncher.launchWithName(context, decodeString((byte) encodedStrings[31], (byte) encodedStrings[192], (short) (encodedStrings[57] - 1)),
                        StartServiceSource.AlarmReceiver, bundle);
                return;
            }
            int after = stateIndex + 45;
            stateToggle = after % 128;
            bundle.putString(decodeString((byte) encodedStrings[133], (byte) encodedStrings[1], (short) ((byte) encodedStrings[1] | 41)), serviceClassName);
            if (after % 2 != 0) {
                int last = stateToggle + 39;
                stateIndex = last % 128;
            }
            ServiceLauncher.launchWithName(context, decodeString((byte) encodedStrings[31], (byte) encodedStrings[192], (short) (encodedStrings[57] - 1)),
                    StartServiceSource.AlarmReceiver, bundle);
        }
    }

    // Decodes a string from the encoded byte table
    private static String decodeString(int i, short num, int len) {
        int currentLen = 39 - i;
        final byte[] source = encodedStrings;
        int byteOfLen = 227 - len;
        int value = num + 65;
        byte[] buffer = new byte[currentLen];
        int longer = currentLen - 1;
        int position = 0;
        int delta = 0;
        boolean advance;
        if (source == null) {
            delta = byteOfLen;
            value = longer;
            advance = true;
        } else {
            advance = false;
        }

        while (true) {
            if (advance) {
                byteOfLen++;
                value = delta + value + 3;
                int next = stateToggle + 43;
                stateIndex = next % 128;
            }
            buffer[position] = (byte) value;
            if (position == longer) {
                break;
            }
            position++;
            delta = source[byteOfLen];
            int next = stateIndex + 79;
            stateToggle = next % 128;
            advance = true;
        }
        return new String(buffer, 0).intern();
    }

    private static int stateIndex = 0;
    private static int stateToggle = 1;
    private static final byte[] encodedStrings = {77, 2, 80, 34, 40, -14, 14, -8, -39, -8, 10, -16, 3, 5, -11, -60, 63, -15, -57,
            66, -17, 10, 1, -16, -9, -1, -58, 28, 31, -16, 4, 0, -6, 8, 2, -41, 15, 10, 1, -16, -9, -1, -58, 55, -10, 8,
            -9, 7, -53, 40, -14, 14, -8, 7, 7, -9, -72, 82, -8, -83, 62, 8, -14, 14, -8, -80, 84, -17, 8, -15, -75, 64,
            15, -5, -2, -8, -5, -80, 70, 2, 3, -18, 6, 3, 7, 7, -9, -72, 82, -8, -83, 62, 8, -14, 14, -8, -80, 84, -17,
            8, -15, -75, 52, 7, 16, -20, 2, -62, 52, 8, -11, -74, 70, 2, 3, -18, 6, 3, 20, 16, -7, -36, 15, 10, 1, -16,
            -9, -1, -17, 7, 7, -9, -19, 24, -42, 34, 3, -18, 10, 1, -24, 8, 8, -14, 14, -8, 10, -16, 3, 5, -11, -60, 63,
            -15, -57, 66, -17, 10, 1, -16, -9, -1, -58, 56, 2, 3, -18, 6, 3, -73, 18, -5, 8, -10, 6, -13, -6, 14, 10,
            -33, 8, -14, 14, -8, 27, 8, -10, 6, -13, -6, 14, -52, 32, -3, 11, -16, 11, -3, 7, 7, -9, -72, 82, -8, -83,
            62, 8, -14, 14, -8, -80, 84, -17, 8, -15, -75, 37, -10, 8, -9, -41, 70, 2, 3, -18, 6, 3, 13, -1, 6, -16, 14,
            -12, 3};
    private static int codeOffset = 56;
}
