/*
 * Serves remote configuration values from a GetParamsResponse that a caller stores with
 * setParamsResponse. Until then isLoaded is false and the getters fall back. Number formats and
 * languages are read straight off the response. Single params are found by their key in the params
 * table, and the typed getters convert that text through
 * ParsingUtils. The response is held in a static field, so all instances share it and a later set
 * replaces it for everyone.
 */
package com.talberel.pangoandroid.utils_and_helpers.params;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.ParsingUtils;
import com.talberel.pangoandroid.entities.NumberFormats;
import com.talberel.pangoandroid.entities.SupportedLanguage;
import com.talberel.pangoandroid.network.responses.GetParamsResponse;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ParamsProvider {
    private static final String TAG = ParamsProvider.class.getSimpleName();
    /**
     * Static rather than per instance, so every ParamsProvider, however it was created, sees the
     * last response passed to setParamsResponse.
     */
    private static GetParamsResponse paramsData;


    /** The app's provider, for the older screens that look params up without injection. */
    private static ParamsProvider sInstance;

    @Inject
    public ParamsProvider() {
        sInstance = this;
    }

    public static synchronized ParamsProvider getInstance() {
        return sInstance != null ? sInstance : new ParamsProvider();
    }

    /**
     * Returns null without logging when nothing is loaded, but logs to the third-party log and
     * Crashlytics when a loaded response has no number formats.
     */
    public NumberFormats getNumberFormats() {
        if (paramsData == null) {
            return null;
        }

        NumberFormats numberFormats = paramsData.getNumberFormats();

        if (numberFormats == null) {
            PLogger.error(TAG, "numberFormats table is empty", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }

        return numberFormats;
    }

    /**
     * Returns the id of the first language flagged as default. With no data, no list, or no
     * flagged entry, it falls back to the string "1".
     */
    public String getDefaultLanguageId() {
        if (paramsData != null && paramsData.getSupportedLanguages() != null) {
            for (SupportedLanguage language : paramsData.getSupportedLanguages()) {
                if (language.isDefault()) {
                    return language.getId();
                }
            }
        }
        return String.valueOf(1);
    }

    public List<SupportedLanguage> getLanguages() {
        if (paramsData == null) {
            return null;
        }

        List<SupportedLanguage> languages = paramsData.getSupportedLanguages();

        if (languages == null) {
            PLogger.error(TAG, "languages table is empty", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }

        return languages;
    }

    /**
     * Returns "" when no response is loaded but null when the lookup fails, and logs
     * both cases with the requested key.
     */
    public String getParamValue(String requestedParam) {

        if (paramsData == null) {
            PLogger.error(TAG, "sParamsData is null. return param empty", null, new HashMap<String, Object>() {
                {
                    put("RequestedParam", requestedParam);
                }
            }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            return "";
        }

        String returnValue = null;
        try {
            // Params are looked up by key in the params table. An unknown key gives null, whose
            // toString throws, and the catch turns that into a logged error and a null result.
            returnValue = paramsData.getParams().get(requestedParam).toString();

        } catch (Exception e) {

            PLogger.error(TAG, "failed to reflect RequestedParam: ", null, new HashMap<String, Object>() {
                {
                    put("RequestedParam", requestedParam);
                }
            }, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }

        return returnValue;
    }

    /**
     * Passes the raw text to ParsingUtils along with the caller's default. That text is empty when
     * nothing is loaded, or null after a failed lookup. The other typed getters follow the same
     * pattern.
     */
    public boolean getBooleanParam(String requestedParam, boolean defaultValue) {

        String param = getParamValue(requestedParam);
        return ParsingUtils.parseBooleanOr(param, defaultValue);
    }

    public double getDoubleParam(String requestedParam, double defaultValue) {
        String param = getParamValue(requestedParam);
        return ParsingUtils.parseDoubleOr(param, defaultValue);
    }


    public float getFloatParam(String requestedParam, float defaultValue) {
        String param = getParamValue(requestedParam);
        return ParsingUtils.parseFloatOr(param, defaultValue);
    }

    public int getIntParam(String requestedParam, int defaultValue) {
        String param = getParamValue(requestedParam);
        return ParsingUtils.parseIntOr(param, defaultValue);
    }

    public long getLongParam(String requestedParam, long defaultValue) {
        String param = getParamValue(requestedParam);
        return ParsingUtils.parseLongOr(param, defaultValue);
    }

    public String getParam(String requestedParam) {
        return getParamValue(requestedParam);
    }

    /** The param, or the default when the server gave none. */
    public String getParam(String requestedParam, String defaultValue) {
        String param = getParamValue(requestedParam);
        return param != null ? param : defaultValue;
    }

    public String getParamString(String requestedParam) {
        return getParamValue(requestedParam);
    }

    public boolean getParamBoolean(String requestedParam, boolean defaultValue) {
        return getBooleanParam(requestedParam, defaultValue);
    }

    public int getParamInt(String requestedParam, int defaultValue) {
        return getIntParam(requestedParam, defaultValue);
    }

    public float getParamFloat(String requestedParam, float defaultValue) {
        return getFloatParam(requestedParam, defaultValue);
    }

    public boolean isParamsValid() {
        return isLoaded();
    }

    public boolean isLoaded() {
        return paramsData != null;
    }

    public void setParamsResponse(GetParamsResponse getParamsResponse) {
        ParamsProvider.paramsData = getParamsResponse;
    }
}
