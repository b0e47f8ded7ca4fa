package org.fenberex.dialmyapp.phone;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.fenberex.dialmyapp.company.CompanyPhone;

/**
 * Shows a company's after-call page, or reports a silent call's duration, when a call to a
 * company number ends. PhoneManager puts the call's "duration" on the intent.
 */
public class FinishCallReceiver extends MenuCallReceiver {
    public FinishCallReceiver(PhoneManager phoneManager) {
        super(phoneManager, TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    protected String getPhoneNumber(Intent intent) {
        return TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                ? intent.getStringExtra(PhoneManager.EXTRA_FINISHED_NUMBER) : null;
    }

    @Override
    protected String getWorkingUrl(CompanyPhone phone) {
        return phone.getOutgoingAfterFinishUrl();
    }

    @Override
    protected boolean shouldAbortBroadcast() {
        return false;
    }

    @Override
    protected int getState() {
        return STATE_CALL_END;
    }

    @Override
    protected boolean shouldProcessThisState(CompanyPhone phone) {
        return phone.isShowAfterFinish() || phone.isSilentMode();
    }
}
