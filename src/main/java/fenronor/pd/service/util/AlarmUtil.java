/*
 * Schedules wake-up broadcasts to AlarmReceiver through AlarmManager: a one-shot alarm set a given
 * number of seconds ahead, and a watchdog that repeats every five minutes. Each method looks up
 * the PendingIntent for its own request code and cancels both the alarm and the intent. It then
 * builds a fresh intent carrying the request code and frequency as extras, and arms it. The two
 * request codes differ (1234567 and 1234569), so each alarm replaces only itself and never the
 * other. Log text and extra keys come from the private decode over a shared delta table.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.AlarmReceiver;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmUtil {

	AlarmUtil() {
	}

	// how frequently the alarm goes off to service
	public static final int DEFAULT_SERVICE_ALARM_INTERVAL_IN_SECONDS = 60;
	/**
	 * 1000 * 60 * 5 = 300000 ms, used as both the watchdog's first delay and its repeat period.
	 */
	private static final int ONE_FIVE_MINUTES_IN_MILIS = 1000 * 60 * 5;

	/**
	 * Schedules a single alarm that fires frequencyInSeconds seconds from now,
	 * replacing any pending one.
	 */
	public static void generateAlarm(final Context context, final int frequencyInSeconds, AlarmManager alarmManager) {
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte) 8, (short) 163, (byte) 0));
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 1234567, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		// Cancelling here drops any alarm still pending under this request code, so at most one
		// one-shot alarm exists after the call.
		if (sender != null) {
			alarmManager.cancel(sender);
			sender.cancel();
		}

		// The receiver gets the request code and the frequency back as extras; the second
		// getBroadcast must come after these puts so the new PendingIntent carries them.
		intent.putExtra(decode((byte) 0, (short) 0, (byte) 18), 1234567);
		intent.putExtra(decode((byte) 18, (short) 24, (byte) 5), frequencyInSeconds);
		
		sender = PendingIntent.getBroadcast(context, 1234567, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		if (sender != null) {
			// From API 19 set() may be batched and delayed, so setExact keeps the trigger on time;
			// older releases treat set() as exact.
			if (Build.VERSION.SDK_INT >= 19) {
				// The delay is computed in int: frequencyInSeconds must stay at or below 2147483
				// or the product overflows before widening to long; 60 gives now + 60000 ms.
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ (frequencyInSeconds * 1000), // use ms
						sender);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (frequencyInSeconds * 1000), sender);
			}
		} else {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte) 47, (short) 149, (byte) 13));
		}
	}

	/**
	 * Sets a watchdog alarm that repeats every five minutes, replacing any
	 * pending one.
	 */
	public static void generateWatchDog(final Context context, final int frequencyInSeconds, AlarmManager alarmManager) {
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte) 12, (short) 42, (byte) 0));
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 1234569, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Same cancel-then-recreate step as generateAlarm, under request code 1234569.
		if (sender != null) {
			alarmManager.cancel(sender);
			sender.cancel();
		} else {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte) 48, (short) 96, (byte) 13));
		}

		intent.putExtra(decode((byte) 0, (short) 0, (byte) 18), 1234569);
		// frequencyInSeconds only travels as an extra here; the timing below does not use it.
		intent.putExtra(decode((byte) 18, (short) 24, (byte) 5), frequencyInSeconds);
		sender = PendingIntent.getBroadcast(context, 1234569, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (sender != null) {
			// First trigger 300000 ms from now, then every 300000 ms until cancelled.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ONE_FIVE_MINUTES_IN_MILIS,
					ONE_FIVE_MINUTES_IN_MILIS, sender);
		} else {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte) 48, (short) 96, (byte) 13));
		}
	}
	
	/**
	 * Deltas read by decode; each string comes from a slice of this table.
	 */
	private static final byte[] encodedStrings = new byte[] {
		106, -35, 49, -77, 18, 15, -84, 37, 51, -23, 2, 17, -84, 33, 43, -11, 17, -5, 27, 8,  3, -7, -1, -68, 84, -5, -79, 
		71, -2, 15, -84, 73, 5, 6, -15, 9, 6, -84, 73, 5, -78, 71, -2, 15, -50, 48, -3, -14, 3, -1, -2, 18, 1, -84, 70, 9, 
		3, -82, 51, -14, 13, 4, -13, -6, 2, 26, -30, 11, -11, 17, -5, 27, 8, 3, -7, -1, -68, 84, -5, -79, 71, -2, 15, -84, 
	    73, 5, 6, -15, 9, 6, -84, 73, 5, -78, 71, -2, 15, -50, 48, -3, -14, 3, -1, -2, 18, 1, -84, 70, 9, 3, -82, 55, -22, 
	    19, -17, 5, -4, 11, -8, 24, -30, 11, -11, 17, -5, 18, 15, -84, 55, 10, 19, -17, 5, -59, 23, 43, -8, -71, 33, 43, -11, 
	    17, -5, 23, 19, -4, -33, 18, 13, 4, -13, -6, 2, -14, 10, 10, -6, -16, 27, -39, 37, 6, -15, 13, 4, -21, 11, 43, -11, 17, -5, -36, -5
	};
	
	// each character is the previous one plus the next delta from encodedStrings
	private static String decode(byte length, int start, int first) {
		// The first byte is 83 - first, reading starts at index 167 - start, and the result holds
		// length + 7 bytes, so length 8 gives 15 characters built from 14 deltas.
		int processIndex = 83 - first;
		int offset = 167 - start;
		byte[] results = new byte[length + 7];
		int encodeIndex = 0;
		while (true) {
			// The byte is stored before the next delta is added, so the last character is written
			// without reading past the slice.
			results[encodeIndex] = (byte) processIndex;
			if (encodeIndex == results.length - 1) {
				// The String(byte[], int) constructor turns each byte into a char with high byte
				// 0; intern returns the pooled copy.
				return new String(results, 0).intern();
			}
			processIndex += encodedStrings[offset];
			offset++;
			encodeIndex++;
		}
	}
}
