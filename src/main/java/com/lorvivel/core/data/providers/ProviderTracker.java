package com.lorvivel.core.data.providers;

import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.SettingsManager;

/**
 * The TRACKER data source: keeps when each input (AR, LOCATION, TAAPI, ...) last delivered data, so that a
 * silent one shows.
 */
public class ProviderTracker extends DataProvider {

    public ProviderTracker(Context context) {
        super(context, DataType.TRACKER);
    }

    public static void trackProvider(Context context, String provider) {
        SettingsManager.getInstance(context).prefs.edit()
                .putLong("KEY_PROVIDER_LAST_" + provider, LorvivelTimeStampUtil.getInstance().getTime(context)).apply();
    }
}
