package com.lorvivel.android.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.statealert.SensorsManager;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.resources.sensors.SensorType;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.StateAlertLauncher;

public abstract class BaseStateAlertReceiver extends BroadcastReceiver {

	private void parseMissingPermission(Context context, Intent intent) {
		String permission = intent.getStringExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO");
		SettingsManager settingsManager = SettingsManager.getInstance(context);
		boolean isLogged = settingsManager.isLoggedIn();
        if (!isLogged || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (isLogged) {
				Logger.logWithContext(context.getApplicationContext(), Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT,
						"BaseStateAlertReceiver", "parseMissingPermission()",
						"User logged in = " + isLogged + " or/and permission already granted");
			}
		} else {
			if (SettingsManager.getInstance(context).prefs.getBoolean("LORVIVEL_HANDLES_STATE_ALERT", false)) {
				if (SettingsManager.getInstance(context).prefs.getBoolean("SHOULD_DISPLAY_PERMISSION_LOCATION_DIALOG", true)) {
					Logger.logWithContext(context.getApplicationContext(), Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT,
							"BaseStateAlertReceiver", "parseMissingPermission()",
							"Display permission dialog: " + permission);
					startAlertService(context, intent);
				} else {
					Logger.logWithContext(context.getApplicationContext(), Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT,
							"BaseStateAlertReceiver", "parseMissingPermission()",
							"Wont show permission dialog: " + permission);
					//app dev will need to handle to show his own rationale dialog
					onDetectedMissingPermissionAfterUserPressedNeverAskAgain(context, permission);
				}
			} else {
				Logger.logWithContext(context.getApplicationContext(), Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT,
						"BaseStateAlertReceiver", "parseMissingPermission()",
						"Call onDetectedMissingPermission with " + permission);
				// the app developer handles the missing permission
				onDetectedMissingPermission(context, permission);
			}
		}
	}

	/**
	 * Indicates that permission is missing and the user already denied permission
	 * with "never ask again" check box
	 *
	 * @param context context instance
	 * @param permission missing permission
	 */
	public abstract void onDetectedMissingPermissionAfterUserPressedNeverAskAgain(Context context, String permission);

	/**
	 * Indicates that permission is missing
	 * This method, app developer will need to override
	 * @param context context instance
	 * @param permission missing permission
	 */
	public abstract void onDetectedMissingPermission(Context context, String permission);

	private void parseSensorStatusChanged(Context context, Intent intent) {
		Logger logger = Logger.getInstance(context.getApplicationContext());
		boolean isLogged = SettingsManager.getInstance(context).isLoggedIn();
		if (!isLogged) {
			logger.log(Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT, "BaseStateAlertReceiver", "parseSensorStatusChanged()",
					"user not logged in");
		} else {
			String sensorName = SensorsManager.getInstance()
					.getSensorName(intent.getIntExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", -1));
			if (SettingsManager.getInstance(context).prefs.getBoolean("sensor_state_alert", false)) {
				// Lorvivel handles the alert itself
				logger.log(Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT, "BaseStateAlertReceiver", "parseSensorStatusChanged()",
						sensorName + " disabled, lorvivel handles it");
				startAlertService(context, intent);
			} else {
				// let's notify developer
				logger.log(Logger.Level.DEBUG, Logger.Category.RECEIVER, Logger.Type.DEFAULT, "BaseStateAlertReceiver", "parseSensorStatusChanged()",
						sensorName + " disabled, lorvivel doesn't handling it");
				onSensorStateChanged(context, SensorsManager.getInstance()
						.getSensorType(intent.getIntExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", -1)),
						intent.getBooleanExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT_REMOVE_NOTIFICATION", false));
			}
		}
	}

	/**
	 * Notify that sensor status change
	 *
	 * @param context context instance
	 * @param sensorType from type SensorType
	 */
	public abstract void onSensorStateChanged(Context context, SensorType sensorType, boolean isNeedToClearNotification);

	@Override
	public void onReceive(Context context, Intent intent) {
		int stateAlertType = intent.getIntExtra("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.None.ordinal());
		if (stateAlertType == Consts.LorvivelStateAlert.Permission.ordinal()) {
			parseMissingPermission(context, intent);
		} else if (stateAlertType == Consts.LorvivelStateAlert.Sensor.ordinal()) {
			parseSensorStatusChanged(context, intent);
		}
	}

	private void startAlertService(Context context, Intent intent) {
		StateAlertLauncher.launch(context, intent.getExtras());
	}
}
