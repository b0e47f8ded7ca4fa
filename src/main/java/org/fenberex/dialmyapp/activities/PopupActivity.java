package org.fenberex.dialmyapp.activities;

import android.content.Intent;

import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.JsonNotification;

/**
 * A push message shown over the current screen.
 */
public class PopupActivity extends NotificationActivity {
    public static final String EXTRA_NOTIFICATION = "notification";

    public static Intent createIntent(CompanyProfileManager profileManager, JsonNotification notification) {
        return new Intent(profileManager.application, PopupActivity.class)
                .putExtra(EXTRA_NOTIFICATION, notification.notificationJson.toString())
                .putExtra("push_data", notification.notificationJson.toString())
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
