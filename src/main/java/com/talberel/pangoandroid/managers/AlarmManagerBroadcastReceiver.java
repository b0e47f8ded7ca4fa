package com.talberel.pangoandroid.managers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * The older generation's parking reminder: SetParkingAlarm sets an alarm for when a parking is about to
 * end, one per parking (its request code), and when it fires this receiver shows the reminder. A
 * reservation's reminder, or one forced to, uses the Tel Aviv reminder text kept for the parking.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_PARKING_END_TIME = "PARKING_END_TIME";
	private static final String EXTRA_PRE_ORDER_PARKING = "IS_PRE_ORDER_PARKING";
	private static final String EXTRA_FORCE_TLV_REMINDER = "FORCE_TLV_REMINDER";
	private static final String EXTRA_REQUEST_CODE = "REQUEST_CODE";

	public static void SetParkingAlarm(Context context, String parkingEndTime, long alarmTime, int requestCode,
			boolean isPreOrderParking, boolean forceTlvReminder) {
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class)
				.putExtra(EXTRA_PARKING_END_TIME, parkingEndTime)
				.putExtra(EXTRA_PRE_ORDER_PARKING, isPreOrderParking)
				.putExtra(EXTRA_FORCE_TLV_REMINDER, forceTlvReminder)
				.putExtra(EXTRA_REQUEST_CODE, requestCode);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent(context, intent, requestCode));
	}

	public static void cancelAlarm(Context context, int requestCode) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(pendingIntent(context, new Intent(context, AlarmManagerBroadcastReceiver.class), requestCode));
	}

	private static PendingIntent pendingIntent(Context context, Intent intent, int requestCode) {
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean tlv = intent.getBooleanExtra(EXTRA_PRE_ORDER_PARKING, false) || intent.getBooleanExtra(EXTRA_FORCE_TLV_REMINDER, false);
		String text = tlv ? context.getSharedPreferences(DataManager.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(DataManager.PREFS_TLV_REMAINDER_MSG, null) : null;
		if (text == null) {
			text = StringsProvider.getInstance().getServerString("ParkingReminderText");
		}
		PangoNotificationManager.ensureChannel(context);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(intent.getIntExtra(EXTRA_REQUEST_CODE, PangoNotificationManager.REMINDER_NOTIFICATION_ID),
				new NotificationCompat.Builder(context, PangoNotificationManager.CHANNEL_ID)
						.setSmallIcon(R.drawable.ic_stat_pango)
						.setContentText(text)
						.setAutoCancel(true)
						.build());
	}
}
