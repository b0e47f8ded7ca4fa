package org.fenberex.dialmyapp.phone;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.fenberex.dialmyapp.activities.IncomingCallActivity;
import org.fenberex.dialmyapp.company.CompanyPhone;

/**
 * Shows a company's incoming-call screen when a company number rings, if the company has one.
 */
public class IncomingCallReceiver extends MenuCallReceiver {
    static final String INCOMING_ACTIVITY = IncomingCallActivity.class.getName();

    public IncomingCallReceiver(PhoneManager phoneManager) {
        super(phoneManager, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    protected String getPhoneNumber(Intent intent) {
        return TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                ? intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) : null;
    }

    @Override
    protected String getWorkingUrl(CompanyPhone phone) {
        return phone.getIncomingUrl();
    }

    @Override
    protected String getMenuActivity() {
        return INCOMING_ACTIVITY;
    }

    @Override
    protected boolean shouldAbortBroadcast() {
        return false;
    }

    @Override
    protected int getState() {
        return STATE_INCOMING_CALL_START;
    }

    @Override
    protected boolean shouldProcessThisState(CompanyPhone phone) {
        return !TextUtils.isEmpty(phone.getIncomingUrl());
    }
}
