package org.fenberex.dialmyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;

/**
 * A company's profile page: the profile's own view, or the server's standard page for it.
 */
public class ViewProfileActivity extends NotificationActivity {

    /**
     * @return the url of the standard profile page, to which the encoded profile name is added
     */
    public static String getProfilePrefix(Context context) {
        return "http://" + RestClientConfiguration.getAPIServerHost(context) + "/assets/lucy/standard.html?profile=";
    }

    public static Intent getShowProfileIntent(CompanyProfileManager profileManager, CompanyProfile profile, String url, String pushData) {
        String view = profile.getProfileView();
        Intent intent = new Intent(profileManager.application, ViewProfileActivity.class)
                .putExtra("icon", profile.getLogo())
                .putExtra("title", profile.getName())
                .putExtra("url", TextUtils.isEmpty(view) ? url : view)
                .putExtra("no_title", profile.getJSON() != null && profile.getJSON().optBoolean("no-title"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (pushData != null)
            intent.putExtra("push_data", pushData);
        return intent;
    }

    public static void show(CompanyProfileManager profileManager, String profileName) {
        CompanyProfile profile = profileManager.getProfile(profileName);
        if (profile == null)
            return;
        String url = getProfilePrefix(profileManager.application) + MessageManager.encodeURIComponent(profileName);
        profileManager.application.startActivity(getShowProfileIntent(profileManager, profile, url, null));
    }
}
