package org.fenberex.dialmyapp.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.fenberex.dialmyapp.util.Injectable;

/**
 * Finds the device's own phone number: the line number that the SIM gives, in the international
 * form, kept once found.
 */
public class PhoneNumberDetectionManager implements Injectable {
    public static final String OWN_PHONE_NUMBER = "OWN_PHONE_NUMBER";
    public static final String MI_TELCEL_PHONE_ID = "MI_TELCEL_PHONE_ID";
    private static final String PREFS = "PhoneNumberDetectionManager";
    private final Context context;

    public PhoneNumberDetectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return the own number, or null while it is unknown
     */
    public String getOwnNumber() {
        String number = prefs().getString(OWN_PHONE_NUMBER, null);
        if (number != null)
            return number;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm.getLine1Number();
            if (!TextUtils.isEmpty(line)) {
                number = line.startsWith("+") ? line : PhoneNumberItem.getFormattedNumberForSkype(line, new PhoneUtils(context).getSimCountryIsoCode());
                setOwnNumber(number);
            }
        } catch (SecurityException e) {
            // no permission to read the line number
        }
        return number;
    }

    public void setOwnNumber(String number) {
        prefs().edit().putString(OWN_PHONE_NUMBER, number).commit();
    }

    /**
     * @return the id of the phone at the carrier Telcel, once found on its web page, else null
     */
    public String getMiTelcelPhoneId() {
        return prefs().getString(MI_TELCEL_PHONE_ID, null);
    }

    public void setMiTelcelPhoneId(String id) {
        prefs().edit().putString(MI_TELCEL_PHONE_ID, id).commit();
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getName() {
        return "PhoneNumberDetectionManager";
    }
}
