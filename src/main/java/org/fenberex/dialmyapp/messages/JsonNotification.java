/*
 * Wraps a notification's JSON and reads its display texts and alert flags from it. It also
 * provides sound and vibrate helpers that act through the owning MessageManager's application
 * context. Subclasses add type-specific fields over the same notificationJson.
 */
package org.fenberex.dialmyapp.messages;

import android.Manifest;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.Html;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;

public abstract class JsonNotification {

    protected final MessageManager messageManager;
    public final JSONObject notificationJson;

    public static final String KEY_TEXT = "text";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_MESSAGE_1 = "message1";
    public static final String KEY_MESSAGE_2 = "message2";
    public static final String KEY_MESSAGE_3 = "message3";

    public static final String KEY_SOUND = "sound";
    public static final String KEY_VIBRATE = "vibrate";

    public JsonNotification(MessageManager messageManager, JSONObject json) {
        this.messageManager = messageManager;
        this.notificationJson = json;
    }

    public String getTitle() {
        // Uses "subject" when present, else "text", else null, and then strips HTML markup; for
        // example, subject "<b>Hi</b>" becomes "Hi".
        String title = notificationJson.optString(KEY_SUBJECT, notificationJson.optString(KEY_TEXT, null));
        if (title != null) title = Html.fromHtml(title).toString();
        return title;
    }

    /**
     * message1, message2 and message3 supply the content text, sub text and content info; each is
     * null when its key is missing.
     */
    protected String getContentText() {
        return notificationJson.optString(KEY_MESSAGE_1, null);
    }

    protected String getSubText() {
        return notificationJson.optString(KEY_MESSAGE_2, null);
    }

    protected String getContentInfo() {
        return notificationJson.optString(KEY_MESSAGE_3, null);
    }

    /**
     * Both flags default to false when the key is missing.
     */
    protected boolean getSound() {
        return notificationJson.optBoolean(KEY_SOUND, false);
    }

    protected boolean getVibrate() {
        return notificationJson.optBoolean(KEY_VIBRATE, false);
    }

    protected void vibrate() {
        // Vibrates only when the VIBRATE permission is granted; repeat index -1 plays the
        // MessageManager.VIBRATE pattern once.
        if (PermissionUtils.checkPermissionGranted(messageManager.application, Manifest.permission.VIBRATE)) {
            messageManager.application.getVibrator().vibrate(MessageManager.VIBRATE, -1);
        }
    }

    protected void sound() {
        ContextWrapperEx ctx = this.messageManager.application;
        // Plays the system default notification sound once (looping false) on the notification
        // stream. The AsyncPlayer is tagged with the dialmyapp_name string resource.
        new AsyncPlayer(ctx.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(ctx, "dialmyapp_name")))
                .play(
                        ctx,
                        Settings.System.DEFAULT_NOTIFICATION_URI,
                        false, AudioManager.STREAM_NOTIFICATION);
    }

}
