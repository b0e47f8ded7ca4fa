/*
 * Locates the media folder under the app's private files directory, holds the quality option names
 * and values the capture code uses, and arms the one-hour alarm that makes
 * MediaFilesDeleteReceiver clear old files.
 */
package org.fenberex.dialmyapp.plugins;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class MediaPluginsUtils {

    private static final String MEDIA_FOLDER = "DialMyApp/Media";
    private static final int MEDIA_FILES_DELETE_REQ_CODE = 1;
    public static final String DEFAULT_QUALITY = "low";
    public static final String WEB_PARAM_QUALITY = "quality";
    public static final String WEB_PARAM_QUALITY_VAL_LOW = "low";
    public static final String WEB_PARAM_QUALITY_VAL_MEDIUM = "medium";
    public static final String WEB_PARAM_QUALITY_VAL_HIGH = "high";

    public static final int MEDIA_FILES_DELETE_DELAY = 3600000;//1 hour

    /**
     * Returns files/DialMyApp/Media/fileName after creating any missing folders, so callers can
     * write at once; the file itself is not created.
     */
    public static File getMediaFile(Context context, String fileName) {

	File fp = new File(context.getFilesDir() + File.separator + MEDIA_FOLDER , fileName);
	// Create the parent folder
	fp.getParentFile().mkdirs();
	return fp;
    }

    public static File getMediaDirFile(Context context) {
	return new File(context.getFilesDir() + File.separator + MEDIA_FOLDER);
    }

    /**
     * Each call replaces the pending alarm: the same request code and explicit intent match the
     * earlier PendingIntent, which FLAG_CANCEL_CURRENT cancels, so the deadline moves to an hour
     * from now.
     */
    public static void scheduleMediaFilesDelete(Context ctx) {
	AlarmManager alarmMgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
	Intent intent = new Intent();
	intent.setClassName(ctx.getPackageName(), MediaFilesDeleteReceiver.class.getName());
	PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, MEDIA_FILES_DELETE_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	alarmMgr.set(AlarmManager.RTC,
		System.currentTimeMillis() + MEDIA_FILES_DELETE_DELAY, alarmIntent);
    }
}
