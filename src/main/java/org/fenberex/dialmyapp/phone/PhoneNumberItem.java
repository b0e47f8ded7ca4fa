package org.fenberex.dialmyapp.phone;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * Phone number formatting.
 */
public final class PhoneNumberItem {
    private PhoneNumberItem() {
    }

    /**
     * @return the number in the international form "+CCNNN..." (as dialled by internet phones),
     * read in the SIM's country; the number's digits when it can't be read
     */
    public static String getFormattedNumberForSkype(String number, String countryIso) {
        if (number == null)
            return null;
        String extension = "";
        int comma = number.indexOf(',');
        if (comma != -1) {
            extension = number.substring(comma);
            number = number.substring(0, comma);
        }
        String e164 = TextUtils.isEmpty(countryIso) ? null : PhoneNumberUtils.formatNumberToE164(number, countryIso.toUpperCase());
        if (e164 == null)
            e164 = PhoneNumberUtils.stripSeparators(number);
        return e164 + extension;
    }
}
