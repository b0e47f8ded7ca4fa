package com.lorvivel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.android.utils.GoogleServicesHelper;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.core.data.providers.ProviderTracker;
import com.lorvivel.wtf.DataCollectionController;
import com.lorvivel.wtf.DataServiceHolder;
import com.lorvivel.wtf.LorvivelSdkManager;
import com.lorvivel.wtf.ServiceCleaner;
import com.lorvivel.wtf.ServiceStarter;
import com.lorvivel.wtf.SettingsManager;

@RequiresApi
public class DeviceStateMonitorReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Context applicationContext = context.getApplicationContext();

		if (!SettingsManager.getInstance(applicationContext).isLoggedIn()) {
			// only logged in users should receive this
			return;
		}

		boolean sendToService = true;

		String action = intent.getAction();
		if (action != null) {
			if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) ||
					action.equalsIgnoreCase(Intent.ACTION_LOCKED_BOOT_COMPLETED) ||
					action.equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {

				// start steps counting as soon as device boots
				context.getSharedPreferences("com_lorvivel_fence_prefs", Context.MODE_PRIVATE).edit().clear().commit();
				context.getSharedPreferences("com.lorvivel.steps_prefs", Context.MODE_PRIVATE).edit().clear().apply();
				DataCollectionController dcc;
				if (!SettingsManager.getInstance(context).isDataCollectionActive()) {
					dcc = DataCollectionController.getInstance();
					dcc.addTracker(new ProviderTracker(context.getApplicationContext()));
					dcc.startCollection(true, DataProvider.DataType.STEPS, null);
				}
				if (SettingsManager.getInstance(context).isDataCollectionActive()) {
					PermissionChecker.updateState(true, context);
				}

				if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
					DataServiceHolder.getInstance(context.getApplicationContext()).dataService.start();
				}

				if (action.equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
					try {
						ContentValues cv = ContentValuesFactory.create(context, "upgradeApp", "5.6.28", Consts.Source.onChange.name());
						ContentWriter.write(context, cv);
						// hand the app-upgraded command to the command service
						Intent commandIntent = new Intent(context, CommandService.class);
						commandIntent.putExtra("com.lorvivel.android.EXTRA_COMMAND", ServiceStarter.COMMAND_APP_UPGRADED);
						ServiceStarter.start(context.getApplicationContext(), commandIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
				sendToService = false;
				boolean isTheUserAppReplacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
				if (!isTheUserAppReplacing) {
					ServiceCleaner.cleanup(context);
				}
			} else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REPLACED) ||
					action.equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				sendToService = false;
				try {
					//inform SDK upgrade
					SettingsManager settingsManager = SettingsManager.getInstance(context);
					if (settingsManager.prefs.contains("DELETE_DB_NEEDED")) {
						settingsManager.prefs.edit().remove("DELETE_DB_NEEDED").apply();
					}
					LorvivelSdkManager.getInstance().onPackageUpdated(context);
					LorvivelSdkManager.getInstance().refreshSdk(context);

					String packageName = intent.getDataString();
					if (packageName != null && packageName.contains("com.google.android.gms")) {
						// Google Play services package was replaced
						GoogleServicesHelper.refresh(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			sendToService = false;
		}
		if (sendToService) {
			Intent msgIntent = new Intent(applicationContext, ForegroundService.class);
			msgIntent.setAction("com.lorvivel.LOG_DEVICE_STATE");
			msgIntent.putExtras(intent);
			msgIntent.putExtra("com.lorvivel.EXTRA_ACTION_NAME", intent.getAction());
			if (!PermissionChecker.isServiceAllowed(context)) {
				applicationContext.startService(msgIntent);
			}
		}
	}
}
