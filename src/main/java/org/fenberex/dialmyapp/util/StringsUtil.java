package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The library's texts in the language that a page asks for, whatever the device's language.
 */
public final class StringsUtil {
    private StringsUtil() {
    }

    /**
     * @param locale a language code such as "es" or "he"
     * @return the string resource as translated for that language (the default text where it has none)
     */
    public static String getStringByLocale(Context context, int resId, String locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(locale));
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
