package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.company.CompanyPhone;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.webview.WebViewActivity;

/**
 * Opened for a called number that may be a company's but is not known on the device yet: asks the
 * server for it, then opens the company's menu, or closes when the number is no company's.
 */
public class LoadProfileActivity extends AppAwareActivity {
    private CompanyProfileManager profileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (application == null || phoneNumber == null) {
            finish();
            return;
        }
        profileManager = application.get(CompanyProfileManager.class);
        CompanyPhone known = profileManager.getPhone(phoneNumber, new ITypedCallback<CompanyPhone>() {
            @Override
            public void onSucceed(final CompanyPhone result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        open(phoneNumber, result);
                    }
                });
            }
        });
        if (known != null)
            open(phoneNumber, known);
    }

    private void open(String phoneNumber, CompanyPhone phone) {
        if (isFinishing())
            return;
        if (phone != null) {
            String url = phone.getOutgoingUrl();
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("url", url)
                        .putExtra("contact_point", phoneNumber)
                        .putExtra("hangup_call", phone.isHangup())
                        .putExtra("profile json", phone.companyProfile.getName()));
            }
        }
        finish();
    }
}
