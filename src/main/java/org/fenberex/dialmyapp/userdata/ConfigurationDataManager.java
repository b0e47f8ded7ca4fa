package org.fenberex.dialmyapp.userdata;

import android.content.Context;

import java.util.Set;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;

/**
 * Which users the library serves. The owner wildcards (regular expressions of the own phone
 * number, "OWNER_WILDCARD_FROM_SERVER") limit the service to the matching users; company phones in
 * "DONT_FILTER_COMPANY_PHONES_FROM_SERVER" are served to everyone.
 */
public class ConfigurationDataManager extends Subsystem {
    public static final String OWNER_WILDCARD_FROM_SERVER = "OWNER_WILDCARD_FROM_SERVER";
    public static final String DONT_FILTER_COMPANY_PHONES_FROM_SERVER = "DONT_FILTER_COMPANY_PHONES_FROM_SERVER";

    public ConfigurationDataManager(Context context) {
        super(context, "ConfigurationDataManager");
    }

    public static boolean isClientInScope(BaseApplication application) {
        Set<String> wildcards = application.getPreferences().getStringSet(OWNER_WILDCARD_FROM_SERVER);
        if (wildcards.isEmpty())
            return true;
        String own = new PhoneNumberDetectionManager(application).getOwnNumber();
        if (own == null)
            return false;
        for (String wildcard : wildcards) {
            if (own.matches(wildcard))
                return true;
        }
        return false;
    }

    public static boolean dontFilterCompanyPhone(BaseApplication application, String phone) {
        return application.getPreferences().getStringSet(DONT_FILTER_COMPANY_PHONES_FROM_SERVER).contains(phone);
    }
}
