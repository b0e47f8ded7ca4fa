package com.talberel.pangoandroid.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.ParsingUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * The older generation's parking reminder (zazti): started with the parked car and its place, it follows
 * the device's location; once the device is farther from the car than the server's distance (200 m when
 * it names none), the user is reminded once to end the parking of that car, and the service stops.
 */
public class NewZaztiReminderService extends Service implements LocationListener {

	private static final String TAG = NewZaztiReminderService.class.getSimpleName();
	private static final int NOTIFICATION_ID = 7394;

	private Location mCarLocation;
	private String mCarNum;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("MissingPermission")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mCarLocation = intent == null ? null : (Location) intent.getParcelableExtra("CAR_LOCATION");
		mCarNum = intent == null ? null : intent.getStringExtra("CAR_NUM");
		if (mCarLocation == null) {
			PangoLogger.logZaztiAction(TAG, "no car location, nothing to follow");
			stopSelf();
			return START_NOT_STICKY;
		}
		DataManager.getDataManager(this).setNewZaztiServiceData(DataManager.LAST_LOCATION_LOC, mCarLocation);
		LocationManager locations = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 20, this);
		} catch (SecurityException | IllegalArgumentException e) {
			PangoLogger.logZaztiAction(TAG, "cannot follow the location: " + e.getMessage());
			stopSelf();
		}
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onLocationChanged(Location location) {
		float distance = StringsProvider.getServerFloat("ZaztiReminderDistance", 200f);
		if (mCarLocation != null && location.distanceTo(mCarLocation) > distance) {
			PangoLogger.logZaztiAction(TAG, "left the car " + mCarNum + " by " + location.distanceTo(mCarLocation) + " m");
			remind();
			stopSelf();
		}
	}

	private void remind() {
		PangoNotificationManager.ensureChannel(this);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, PangoNotificationManager.CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_stat_pango)
				.setContentText(StringsProvider.getInstance().getServerString("ZaztiReminderText") + " " + mCarNum)
				.setAutoCancel(true)
				.build());
	}

	@Override
	public void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	// The server's auto-end parking setting (its string AutoEndParkingStatus holds the setting's
	// number), which the account screen reports with the user's zazti choice.
	public enum AutoEndParkingType {
		Off, On;

		/** The setting of the server's number; any other text is Off. */
		public static AutoEndParkingType toMyEnum(String status) {
			int value = ParsingUtils.parseIntOr(status, 0);
			return value >= 0 && value < values().length ? values()[value] : Off;
		}
	}
}
