package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.text.TextUtils;

import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;

/**
 * The chat with a company: its page (the profile's own view, or the standard profile page).
 */
public class ViewChatActivity extends NotificationActivity {
    public static Intent createIntent(CompanyProfileManager profileManager, CompanyProfile profile) {
        String view = profile.getProfileView();
        return new Intent(profileManager.application, ViewChatActivity.class)
                .putExtra("title", profile.getName())
                .putExtra("icon", profile.getLogo())
                .putExtra("url", !TextUtils.isEmpty(view) ? view
                        : ViewProfileActivity.getProfilePrefix(profileManager.application) + MessageManager.encodeURIComponent(profile.getName()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
