package fenronor.pd.service;

import fenronor.pd.service.util.ServiceStartHelper;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class StartOnBoot extends BroadcastReceiver {
	private static final byte[] ENCODED_STRINGS = {92, 10, 118, -64, -1, -6, 13, 11, -12, 7, 65, -68, -16, 10, -9, -11, 5, 54, -69,
			9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, 66,
			-73, -15, 0, -1, 74, -54, -36, 16, -20, -5, 34, -34, 41, -48, -3, -8, -48, -3, -8, 11, -16, -7, 10, 3, -5,
			-29, 9, -4, 16, -22, 12};

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences(
				decodeString((byte) (ENCODED_STRINGS[55] - 1), ENCODED_STRINGS[26], ENCODED_STRINGS[34]).intern(), 0);
		if (ServiceStartHelper.shouldStartFromExternalReceiver(preferences)) {
			Bundle extras = new Bundle();
			byte valueKey = ENCODED_STRINGS[34];
			extras.putString(decodeString((byte) (ENCODED_STRINGS[20] - 1), ENCODED_STRINGS[34], (byte) -ENCODED_STRINGS[4]).intern(),
					decodeString(valueKey, valueKey, (byte) -ENCODED_STRINGS[53]).intern());
			ServiceLauncher.start(context, StartServiceSource.Boot, extras);
			byte logKey = (byte) -ENCODED_STRINGS[4];
			byte logLength = (byte) (logKey | 0x10);
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
					new Object[] { decodeString(logKey, logLength, (byte) (logLength + 2)).intern() });
		}
	}

	// Each character is the previous one minus the next table entry minus 3.
	private static String decodeString(short valueKey, byte lengthKey, byte offsetKey) {
		int index = 64 - offsetKey * 3;
		int value = 116 - valueKey;
		int length = lengthKey * 3 + 4;
		byte[] out = new byte[length];
		int pos = 0;
		while (true) {
			out[pos] = (byte) value;
			if (++pos == length) {
				return new String(out, 0);
			}
			value = -ENCODED_STRINGS[index++] + value - 3;
		}
	}
}
