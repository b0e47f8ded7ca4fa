/*
 * Resolves display text by key, first from the remote strings response. When that lookup gives
 * nothing, it falls back to a bundled hard-coded set read from hard_coded_strings.json at
 * construction. Both sets are static, so every instance shares them, and later constructions read
 * the file again only while no strings are held. Lookups find the key in the strings table,
 * and results pass through normalizeString, so callers always get non-null text.
 */
package com.talberel.pangoandroid.utils_and_helpers.strings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.ParsingUtils;
import com.talberel.pangoandroid.entities.IServerDataProvider;
import com.talberel.pangoandroid.entities.ServerData;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StringsProvider implements IServerDataProvider {

    private static final String TAG = StringsProvider.class.getSimpleName();
    private static GetStringsResponse remoteStrings;
    private static GetStringsResponse hardCodedStrings;
    /** The app's provider, for the older screens that look strings up without injection. */
    private static StringsProvider sInstance;

    /**
     * For subclasses that hand in the strings themselves through setRemoteStrings and
     * setHardCodedStrings.
     */
    protected StringsProvider() {
        sInstance = this;
    }

    @Inject
    public StringsProvider(Context context, IUtils utils) {
        sInstance = this;

        // Loads only when no usable hard-coded set is held, so later instances reuse it. An
        // IOException is logged and leaves the set unset, which lets the next construction retry.
        if (hardCodedStrings == null || hardCodedStrings.getStrings() == null) {
            try {
                setHardCodedStrings(utils.getJsonObjectFromFile(context, "hard_coded_strings.json", GetStringsResponse.class));
            } catch (IOException exception) {
                PLogger.error(TAG, "StringsProvider: ", exception, new HashMap<String, Object>() {
                    {
                        put("error", exception.getMessage());
                    }
                }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                exception.printStackTrace();
            }

        }
    }

    /**
     * Every fallback is logged as an error with the key, so misses in the remote set show up in
     * the logs.
     */
    private String getHardCodedString(String requestedString) {
        PLogger.error(TAG, "return hard-coded string - RequestedString: ", null, new HashMap<String, Object>() {
            {
                put("string", requestedString);
            }
        }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

        return reflectString(hardCodedStrings, requestedString);
    }

    @Nullable
    private String normalizeString(String str) {

        // Turns escaped \n sequences into real line breaks and trims the result. A null input
        // becomes an empty string.
        if (str != null) {
            return str
                    .replace("n\\", "\n")
                    .replace("\\n", "\n")
                    .trim();
        }

        return "";
    }

    /**
     * Any failure is caught, logged and returned as null. This covers a null response before
     * setRemoteStrings is called, a key with no matching field, and a field holding null.
     */
    private String reflectString(GetStringsResponse getStringsResponse, String requestedString) {
        String returnValue = null;
        try {
            // Strings are looked up by key in the strings table
            returnValue = getStringsResponse.getStrings().get(requestedString).toString();

        } catch (Exception e) {
            PLogger.error(TAG, "failed to reflect RequestedParam: ", null, new HashMap<String, Object>() {
                {
                    put("string", requestedString);
                }
            }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return returnValue;
    }

    /**
     * Example: for a key absent from both sets, both lookups return null and normalizeString turns
     * that into "", so this method never returns null.
     */
    public String getString(String requestedString) {

        if (TextUtils.isEmpty(requestedString)) {
            return "";
        }

        String returnValue = reflectString(remoteStrings, requestedString);

        if (returnValue == null) {
            returnValue = getHardCodedString(requestedString);
        }

        returnValue = normalizeString(returnValue);
        TextUtils.isEmpty(returnValue);

        return returnValue;
    }

    public String getServerString(String requestedString) {
        return getString(requestedString);
    }

    public static synchronized StringsProvider getInstance() {
        return sInstance != null ? sInstance : new StringsProvider();
    }

    // The older screens' numbers from the server's strings: the key's text read as a number, else the default.
    public static int getServerInt(String key, int defaultValue) {
        return ParsingUtils.parseIntOr(getInstance().getServerString(key), defaultValue);
    }

    public static long getServerLong(String key, long defaultValue) {
        return ParsingUtils.parseLongOr(getInstance().getServerString(key), defaultValue);
    }

    public static float getServerFloat(String key, float defaultValue) {
        return ParsingUtils.parseFloatOr(getInstance().getServerString(key), defaultValue);
    }

    public static double getServerDouble(String key, double defaultValue) {
        return ParsingUtils.parseDoubleOr(getInstance().getServerString(key), defaultValue);
    }

    /** The strings the older network layer downloaded. */
    @Override
    public void refreshData(ServerData data) {
        setRemoteStrings((GetStringsResponse) data);
    }

    public void setRemoteStrings(GetStringsResponse getStringsResponse) {
        StringsProvider.remoteStrings = getStringsResponse;
    }

    public void setHardCodedStrings(GetStringsResponse getStringsResponse) {
        StringsProvider.hardCodedStrings = getStringsResponse;
    }

}
