package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.text.TextUtils;

import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.JsonNotification;
import org.fenberex.dialmyapp.messages.LucyNotification;
import org.fenberex.dialmyapp.messages.MessageManager;

/**
 * A push message shown over the current screen: the message's own page ("url"), or else the page
 * of the company that sent it, which gets the message as its push data.
 */
public class PopupActivity extends NotificationActivity {
    public static final String EXTRA_NOTIFICATION = "notification";

    public static Intent createIntent(CompanyProfileManager profileManager, JsonNotification notification) {
        String from = notification.notificationJson.optString(MessageManager.DATA_FROM, MessageManager.DEFAULT);
        String url = notification.notificationJson.optString(LucyNotification.KEY_URL, null);
        if (TextUtils.isEmpty(url)) {
            CompanyProfile profile = profileManager.getProfile(from);
            url = profile != null && !TextUtils.isEmpty(profile.getProfileView()) ? profile.getProfileView()
                    : ViewProfileActivity.getProfilePrefix(profileManager.application) + MessageManager.encodeURIComponent(from);
        }
        return new Intent(profileManager.application, PopupActivity.class)
                .putExtra(EXTRA_NOTIFICATION, notification.notificationJson.toString())
                .putExtra("push_data", notification.notificationJson.toString())
                .putExtra("url", url)
                .putExtra("title", from)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * @param now shown at once, also over the lock screen
     */
    public static void show(CompanyProfileManager profileManager, JsonNotification notification, boolean now) {
        Intent intent = createIntent(profileManager, notification);
        if (now)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        profileManager.application.startActivity(intent);
    }
}
