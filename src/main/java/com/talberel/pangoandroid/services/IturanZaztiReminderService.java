package com.talberel.pangoandroid.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.data.DataManager;

/**
 * Started when the device boots: if the parking reminder was following a parked car, it starts following
 * it again from the car's kept place, then stops.
 */
public class IturanZaztiReminderService extends Service {

	private static final String TAG = IturanZaztiReminderService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DataManager dataManager = DataManager.getDataManager(this);
		if (dataManager.getZaztiStartedBoolean()) {
			PangoLogger.logZaztiAction(TAG, "restarting the reminder for car " + dataManager.getZaztiCarId());
			startService(new Intent(this, NewZaztiReminderService.class)
					.putExtra("CAR_ID", dataManager.getZaztiCarId())
					.putExtra("CAR_LOCATION", dataManager.getLatestLocation()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
