package org.fenberex.dialmyapp.activities;

import android.content.Intent;

import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;

/**
 * The chat with a company.
 */
public class ViewChatActivity extends NotificationActivity {
    public static Intent createIntent(CompanyProfileManager profileManager, CompanyProfile profile) {
        return new Intent(profileManager.application, ViewChatActivity.class)
                .putExtra("title", profile.getName())
                .putExtra("icon", profile.getLogo())
                .putExtra("url", profile.getProfileView())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
