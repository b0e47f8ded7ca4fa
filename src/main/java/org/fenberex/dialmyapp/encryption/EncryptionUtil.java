/*
 * Builds tokens by joining the current day with a value and encoding the result under a fixed key,
 * and decodes such strings back; both methods return an empty string when encoding or decoding
 * throws.
 */
package org.fenberex.dialmyapp.encryption;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.fenberex.dialmyapp.app.BaseApplication;

public class EncryptionUtil {

    public static String getToken(String value) {
        String token = "";

        // Empty or null input skips encoding, so the method returns the initial empty token.
        if (!TextUtils.isEmpty(value)) {
            String dt = getDate("America/Mexico_City");
            BaseApplication.i("dt=" + dt);
            try {
                // The day comes first, separated from the value by a percent sign; any exception
                // from encoding is dropped and the empty token is returned.
                token = EncodingUtil.encode("ENCRYPTION_KEY_PLACEHOLDER", dt + "%" + value);
            } catch (Exception e) {

            }

        }

        return token;
    }

    public static String decode(String value) {
        String decodedValue = "";

        try {
            decodedValue = EncodingUtil.decode("ENCRYPTION_KEY_PLACEHOLDER", value);
        } catch (Exception e) {
            BaseApplication.i("decode failed: " + e);
        }

        return decodedValue;
    }

    public static String getDate(String timezone) {
        Calendar c = Calendar.getInstance();
        // getTime returns the same instant whatever the calendar's zone; the formatter's zone set
        // below decides which day-month-year is printed.
        c.setTimeZone(TimeZone.getTimeZone(timezone));
        Date date = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        df.setTimeZone(TimeZone.getTimeZone(timezone));
        String strDate = df.format(date);

        return strDate;
    }

}
