package com.lorvivel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.android.utils.GoogleServicesHelper;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.LorvivelSdkManager;
import com.lorvivel.wtf.ServiceCleaner;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SyncScheduler;

public class LorvivelReceiver extends BroadcastReceiver {

	@Override
	@RequiresApi
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		try {
			if (intent.getAction().equals("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE_BY_LORVIVEL_APP")) {
				if (context.getPackageName().equals(intent.getStringExtra("com.lorvivel.android.AUTHORIZED_APP"))) {
					SettingsManager.getInstance(context).setAuthToken(intent.getStringExtra("com.lorvivel.android.EXTRA_TOKEN"));
					SettingsManager.getInstance(context).setSdkToken(intent.getStringExtra("com.lorvivel.android.EXTRA_SDK_TOKEN"));
				}
			}
			boolean isLoggedIn = SettingsManager.getInstance(context).isLoggedIn();
			if (isLoggedIn) {
				String action = intent.getAction();
				if (!action.equals("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE_BY_LORVIVEL_APP")
						&& (!action.equalsIgnoreCase("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE") ||
						!"com.lorvivel.weave".equals(context.getPackageName()) && !"com.lorvivel.weave.staging".equals(context.getPackageName()))) {
					if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_USER_LOGGED_OUT")) {
						if (!context.getPackageName().equals(intent.getStringExtra("com.lorvivel.android.AUTHORIZED_APP"))) {
							ServiceCleaner.cleanup(context);
						}
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_DATA_COLLECTION_ACTIVATION_NEEDED")) {
						LorvivelSdkManager.getInstance();
						ServiceCleaner.cleanup(context);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_DATA_SYNC_REQUIRED")) {
						SyncScheduler.scheduleSync(context, true, PermissionChecker.getSyncSource(intent), null);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_CALL_PERSON_FROM_NOTIFICATION_ACTION")) {
						int notificationId = intent.getIntExtra("com.lorvivel.android.EXTRA_NOTIFICATION_ID", -1);
						NotificationManagerCompat.from(context).cancel(notificationId);
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(intent.getData());
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(callIntent);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_MESSAGE_PERSON_FROM_NOTIFICATION_ACTION")) {
						int notificationId = intent.getIntExtra("com.lorvivel.android.EXTRA_NOTIFICATION_ID", -1);
						//cancel the notification
						NotificationManagerCompat.from(context).cancel(notificationId);
						//perform the action
						Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
						smsIntent.setData(intent.getData());
						smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(smsIntent);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_NETWORK_IS_ACTIVE")) {
						LorvivelSdkManager.getInstance();
						SettingsManager.getInstance(context).isLoggedIn();
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_CREATE_NODE_ON_NOTIFICATION_RECEIVED")) {
						PackageManager packageManager = context.getPackageManager();
						if (packageManager == null) return;
						Intent addajobIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
						addajobIntent.putExtras(intent);
						context.startActivity(addajobIntent);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_REMOVE_NOTIFICATION_WAITING")
							|| action.equalsIgnoreCase("com.lorvivel.android.ACTION_REMOVE_NOTIFICATION_REQUEST")
							|| action.equalsIgnoreCase("com.lorvivel.android.ACTION_UPDATE_CARD_ON_NEW_NOTIFICATION")) {
						PackageManager packageManager = context.getPackageManager();
						if (packageManager == null) return;
						Intent alertIntent = new Intent(action);
						alertIntent.putExtras(intent);
						context.sendBroadcast(alertIntent);
					} else if (action.equalsIgnoreCase("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL")) {
						GoogleServicesHelper.onSdkAuthenticated(context);
						if (SettingsManager.getInstance(context).isDataCollectionActive()) {
							PermissionChecker.updateState(true, context);
						}
					} else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_SYNC_RAW_DATA_POST_AUTHENTICATION")) {
						SyncScheduler.scheduleSync(context, true, SyncSource.Authentication, null);
					}
				} else {
					LorvivelSdkManager.getInstance().onAppAuthorized(context.getApplicationContext(),
							intent.getStringExtra("com.lorvivel.android.EXTRA_APP_ID"));
					SettingsManager settingsManager = SettingsManager.getInstance(context.getApplicationContext());
					if (settingsManager.isCustomPedometerEnabled()) {
						ContentValues cv = ContentValuesFactory
								.create(context, "canUseCustomPedometer", "" + SettingsManager.getInstance(context).getPedometerValue(), Consts.Source.onChange.name());
						ContentWriter.write(context.getApplicationContext(), cv);
					}
				}
			}
		} catch (Exception e) {
			Logger logger = Logger.getInstance(context);
			Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.RECEIVER, "LorvivelReceiver", "onReceive()", e);
		}
	}
}
