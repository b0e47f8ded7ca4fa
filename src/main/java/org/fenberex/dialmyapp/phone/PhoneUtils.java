package org.fenberex.dialmyapp.phone;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.fenberex.dialmyapp.util.Injectable;

/**
 * What the library reads from the telephony: the SIM's and the network's country.
 */
public class PhoneUtils implements Injectable {
    private final Context context;

    public PhoneUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return the SIM's country (ISO 3166, upper case), else the network's, else null
     */
    public String getSimCountryIsoCode() {
        TelephonyManager tm = telephony();
        String iso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso))
            iso = tm.getNetworkCountryIso();
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase();
    }

    public String getNetworkOperator() {
        return telephony().getNetworkOperator();
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getName() {
        return "PhoneUtils";
    }
}
