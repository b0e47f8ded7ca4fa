package com.lorvivel.wtf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.statealert.SensorsManager;
import com.lorvivel.standalonesdk.R;

/**
 * Shows a state alert the SDK handles itself as a notification: a missing location permission, or a sensor the user
 * turned off. Tapping it opens the SDK's transparent permission screen with the alert's extras; an alert whose extras
 * ask to remove the notification takes it away.
 */
public class StateAlertLauncher {

    static final String CHANNEL_ID = "lorvivel_state_alerts";
    static final String PERMISSION_SCREEN = "com.lorvivel.dashboard.activity.TransparentPermissionActivity";

    public static void launch(Context context, Bundle extras) {
        Context appContext = context.getApplicationContext();
        int alert = extras.getInt("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT", Consts.LorvivelStateAlert.None.ordinal());
        boolean sensor = alert == Consts.LorvivelStateAlert.Sensor.ordinal();
        if (!sensor && alert != Consts.LorvivelStateAlert.Permission.ordinal()) {
            return;
        }
        int sensorId = extras.getInt("com.lorvivel.android.EXTRA_LORVIVEL_STATE_INFO", -1);
        int notificationId = sensor ? 1100 + sensorId : 1001;
        NotificationManagerCompat manager = NotificationManagerCompat.from(appContext);
        if (extras.getBoolean("com.lorvivel.android.EXTRA_LORVIVEL_STATE_ALERT_REMOVE_NOTIFICATION", false)) {
            manager.cancel(notificationId);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        appContext.getString(R.string.lorvivel_state_alert_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent screen = new Intent().setClassName(appContext, PERMISSION_SCREEN).putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, notificationId, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = sensor ? appContext.getString(R.string.lorvivel_state_alert_sensor, SensorsManager.getInstance().getSensorName(sensorId))
                : appContext.getString(R.string.lorvivel_state_alert_permission);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        try {
            manager.notify(notificationId, builder.build());
        } catch (SecurityException noNotificationPermission) {
            // the user did not allow notifications: the alert stays with the host's receiver
        }
    }
}
