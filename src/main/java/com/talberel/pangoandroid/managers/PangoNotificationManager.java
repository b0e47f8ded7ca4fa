/*
 * Posts and cancels the app's notifications: the parking reminder and the notification automatic
 * parking ("zazti") runs under. They go on the app's channel, sound the app's ringtone, and open
 * the app when tapped.
 */
package com.talberel.pangoandroid.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PangoNotificationManager {

    public static final String CHANNEL_ID = "pango_notifications";
    /** The parking reminder's notification; the screens cancel it when the app is opened. */
    public static final int REMINDER_NOTIFICATION_ID = 7393;
    /** The older zazti code's notification. */
    public static final int ZAZTI_NOTIFICATION_ID = 7395;

    public static final String RINGTONE_REMINDER = "ringtone_type_reminder";
    public static final String RINGTONE_AUTOMATIC_ZAZTI = "ringtone_type_automatic_zazti";
    public static final String RINGTONE_REGULAR_ZAZTI = "ringtone_type_regular_zazti";
    public static final String RINGTONE_PUSH = "ringtone_type_push";

    private final PangoRingtoneManager pangoRingtoneManager;
    private final StringsProvider stringsProvider;
    private final PFirebaseAnalytics firebaseAnalytics;

    @Inject
    public PangoNotificationManager(PangoRingtoneManager pangoRingtoneManager, StringsProvider stringsProvider,
                                    PFirebaseAnalytics firebaseAnalytics) {
        this.pangoRingtoneManager = pangoRingtoneManager;
        this.stringsProvider = stringsProvider;
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /** Reminds the user, who seems to have parked, to start a parking. */
    public void showReminderNotification(Context context) {
        Notification notification = builder(context, RINGTONE_REMINDER)
                .setContentTitle(stringsProvider.getString("iParked_Notification_Title"))
                .setContentText(stringsProvider.getString("iParked_Notification_Text"))
                .setAutoCancel(true)
                .build();
        getNotificationManager(context).notify(REMINDER_NOTIFICATION_ID, notification);
        firebaseAnalytics.logEvent("parking_reminder_notification");
    }

    public static void cancelNotification(Context context, int notificationId) {
        getNotificationManager(context).cancel(notificationId);
    }

    /**
     * The notification automatic parking runs under: it tells whether the parking will end by
     * itself and whether a pre-ordered parking is still to start.
     */
    public Notification createZaztiNotification(Context context, int carId, boolean isPreOrderParking,
                                                boolean isAutoEnd, boolean isFullSet) {
        String text = stringsProvider.getServerString(isPreOrderParking ? "ZaztiAutomatiNoteText"
                : isAutoEnd ? "ZaztiAutomati_Notification" : "ZaztiAutomatiAppNotification");
        return builder(context, isAutoEnd ? RINGTONE_AUTOMATIC_ZAZTI : RINGTONE_REGULAR_ZAZTI)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setOngoing(isFullSet)
                .setOnlyAlertOnce(true)
                .build();
    }

    /** The older zazti code's notification: its text, under the ringtone of its kind. */
    public static void createZaztiNotification(String text, String ringtoneName, boolean isAutoEndingZazti) {
        Context context = App.getContext();
        if (context == null) {
            return;
        }
        ensureChannel(context);
        File sound = new File(new File(context.getFilesDir(), "ringtones"), ringtoneName);
        getNotificationManager(context).notify(ZAZTI_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_pango)
                .setContentText(text)
                .setSound(sound.isFile() ? Uri.fromFile(sound) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setOngoing(!isAutoEndingZazti)
                .build());
    }

    /** The older parking finder's suggestion (another lot or a street spot), under its own id. */
    public static void showSuggestionNotification(Context context, String text, String suggestionType, int notificationId) {
        ensureChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_pango)
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launch.putExtra("SuggestionType", suggestionType),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        getNotificationManager(context).notify(notificationId, builder.build());
    }

    /** A push message of the server, shown as it came (title and text). */
    public void showPushNotification(Context context, String title, String text) {
        Notification notification = builder(context, RINGTONE_PUSH)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        getNotificationManager(context).notify(text.hashCode(), notification);
    }

    /** The notification the police location service runs under while it sends the location. */
    public Notification createPoliceNotification(Context context) {
        return builder(context, RINGTONE_PUSH)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(R.string.zazti_police_location_notification))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private NotificationCompat.Builder builder(Context context, String ringtoneName) {
        ensureChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_pango)
                .setSound(pangoRingtoneManager.getRingtoneUri(ringtoneName))
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    public static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getNotificationManager(context);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.managers_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
