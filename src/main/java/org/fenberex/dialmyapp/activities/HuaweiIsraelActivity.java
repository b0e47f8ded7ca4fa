/*
 * A notification web-view screen for the "HUAWEI Israel" profile. Before the web view is built, it
 * puts a "url" extra on its own intent. That URL is the stored profile view if one exists,
 * otherwise a standard page on the API host. A static flag, when set, makes onResume rerun the
 * parent's post-creation step once.
 */
package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.phone.PhoneUtils;

public class HuaweiIsraelActivity extends NotificationActivity {

	public static boolean shouldLoadOnResume = false;

	private PhoneUtils phoneUtils;
	private CompanyProfileManager profileManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra goes onto the intent before the parent's onCreate runs, so the parent can read
		// it there.
		getIntent().putExtra("no_title", true);
		super.onCreate(savedInstanceState);
	}

	public static void show(ContextWrapperEx application) {
		Intent intent = createIntent(application);
		application.startActivity(intent);
	}

	public static Intent createIntent(ContextWrapperEx lucyApplication) {
		// The intent opens InboxActivity, with new-task and clear-top flags so it can be started
		// from an application context.
		Intent intent = new Intent(lucyApplication, InboxActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected void beforeWebViewCreated() {
		// While the controller reports the stopped state, neither the URL extra nor the parent's
		// step is applied.
		if (DMAController.getStoppedState(getApplicationContext())) {
			return;
		}
		String view = "https://" + RestClientConfiguration.getAPIServerHost(getApplicationContext()) + "/assets/lucy/standard.html?profile=HUAWEI Israel";
		CompanyProfile companyProfile = profileManager.getProfile( "HUAWEI Israel");
		if (companyProfile != null) {
			String inbox = companyProfile.getProfileView();
			// A null or empty profile view keeps the default URL.
			if (!TextUtils.isEmpty(inbox))
				view = inbox;
		}
		getIntent().putExtra("url", view);
		super.beforeWebViewCreated();
	}

	@Override
	protected void afterWebViewCreated() {
		super.afterWebViewCreated();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(shouldLoadOnResume)
		{
			// The flag is cleared before reloading, so one set causes only one rerun.
			shouldLoadOnResume = false;
			super.afterWebViewCreated();
		}
	}

}
