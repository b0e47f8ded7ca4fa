/*
 * Shows a web-view layout while it asks for the READ_PHONE_STATE runtime permission. If the
 * configuration asks for it, a Huawei protected-apps alert is shown as well. When the permission
 * result arrives, it is reported to GAManager, the user-data manager schedules its next update,
 * and the activity finishes.
 */
package org.fenberex.dialmyapp.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.UtilsHuawei;

public class AskPermissionActivity extends AppAwareActivity {

	/**
	 * The request code passed to requestPermissions; onRequestPermissionsResult never compares it,
	 * so any result closes the screen.
	 */
	private static final int ASK_PERMISSION_ID = 128;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_webview"));

		// The request and its analytics event happen only when the permission is missing; when it
		// is already granted no result callback arrives, so this screen does not finish by itself.
		if (!PermissionUtils.checkPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)) {
			GAManager.sendPermissionsStatic(application, "request_permission", Manifest.permission.READ_PHONE_STATE);
			ActivityCompat.requestPermissions(this, new String []{Manifest.permission.READ_PHONE_STATE}, ASK_PERMISSION_ID);
		}

		// This runs whatever the permission check found, so the alert can appear alongside the
		// system permission dialog.
		if (application.getConfiguration().shouldShowHuaweiDialog()) {
			UtilsHuawei.handleProtectedAppsAlert(this,
				getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_title")),
				getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_message")),
				getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_ok_button")),
				getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_dont_show_again")));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The label drops the "android.permission." prefix and appends the first grant code, e.g.
		// "READ_PHONE_STATE:0" when granted or "READ_PHONE_STATE:-1" when denied; an empty
		// permissions array skips the event.
		if (permissions.length>0)
			GAManager.sendPermissionsStatic(application, "permissions_result", permissions[0].replace("android.permission.","") + ":" + grantResults[0]);

		Bundle bundle = new Bundle();
		bundle.putBoolean("force", true);
		UserDataManager udm = InjectingRef.getManager(application).get(UserDataManager.class);
		// The update is scheduled whatever the grant result was, and only then does the activity
		// close.
		udm.scheduleNextUpdate();

		finish();
	}
}
