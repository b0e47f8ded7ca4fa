package org.fenberex.dialmyapp.phone;

import android.content.Intent;

import org.fenberex.dialmyapp.company.CompanyPhone;

/**
 * Intercepts a call that the user dials to a company number and shows the company's menu in its
 * place.
 */
public class OutgoingCallReceiver extends MenuCallReceiver {
    public OutgoingCallReceiver(PhoneManager phoneManager) {
        super(phoneManager, Intent.ACTION_NEW_OUTGOING_CALL);
    }

    @Override
    protected String getPhoneNumber(Intent intent) {
        return intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
    }

    @Override
    protected String getWorkingUrl(CompanyPhone phone) {
        return phone.getOutgoingUrl();
    }

    @Override
    protected boolean shouldAbortBroadcast() {
        return true;
    }

    @Override
    protected int getState() {
        return STATE_OUTGOING_CALL_START;
    }

    @Override
    protected boolean shouldProcessThisState(CompanyPhone phone) {
        return true;
    }
}
