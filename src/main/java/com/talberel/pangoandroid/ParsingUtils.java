/*
 * Converts between objects and JSON with Gson, and parses strings into booleans and numbers. Each
 * parse returns a caller-chosen default on empty input or on failure. Failures are sent to
 * PLogger.error with the input in the message, and because CRASHLYTICS is listed they reach
 * FirebaseCrashlytics.
 */
package com.talberel.pangoandroid;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import android.text.TextUtils;

import com.google.gson.Gson;

public class ParsingUtils {

    private static final String TAG = "ParsingUtils";

    public static String toJson(Object object){
        // A new Gson is built per call, so no state is shared between calls.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input; malformed JSON throws instead of yielding a
        // default.
        return gson.fromJson(json, tClass);
    }

    //converting to boolean
    public static Boolean parseBoolean(String stringValue) {
        // For example, "TRUE" and "1" give true, while "0", "yes" and null give false.
        return parseBooleanOr(stringValue, false);
    }

    public static Boolean parseBooleanOr(String stringValue, boolean defaultValue)
    {
        try {
            // Boolean.parseBoolean ignores case, so "True" counts, but "1" must match exactly; "
            // 1" gives false.
            if (!TextUtils.isEmpty(stringValue))
                return (Boolean.parseBoolean(stringValue) || "1".equals(stringValue));
        } catch (Exception e) {
            PLogger.error(TAG, stringValue + ": error occurred while converting to boolean", null ,null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return defaultValue;
    }

    public static int parseIntOr(String stringValue, final int deflt) {
        try {
            // Null and empty input return the default without logging. Text such as "12a", " 12"
            // or "3000000000" throws NumberFormatException, which is logged and also yields the
            // default.
            if (!TextUtils.isEmpty(stringValue))
                return Integer.parseInt(stringValue);
        } catch (Exception e) {
            PLogger.error(TAG, stringValue + ": error occurred while converting to int", null ,null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return deflt;
    }

    public static long parseLongOr(String stringValue, final long deflt) {
        try {
            // Works like parseIntOr over the long range, so "3000000000" parses here even though
            // it overflows int.
            if (!TextUtils.isEmpty(stringValue))
                return Long.parseLong(stringValue);
        } catch (Exception e) {
            PLogger.error(TAG, stringValue + ": error occurred while converting to long", null ,null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return deflt;
    }

    public static double parseDoubleOr(String stringValue, final double deflt) {
        try {
            // Double.parseDouble trims whitespace, so " 1.5 " gives 1.5 here, unlike in the
            // integer parsers; "NaN" and "Infinity" parse instead of falling back.
            if (!TextUtils.isEmpty(stringValue))
                return Double.parseDouble(stringValue);
        } catch (Exception e) {
            PLogger.error(TAG, stringValue + ": error occurred while converting to double", null ,null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return deflt;
    }

    public static float parseFloatOr(String stringValue, float defaultValue) {
        try {
            // Works like parseDoubleOr, but with float precision and range.
            if (!TextUtils.isEmpty(stringValue))
                return Float.parseFloat(stringValue);
        } catch (Exception e) {
            PLogger.error(TAG, stringValue + ": error occurred while converting to float", null ,null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        return defaultValue;
    }
}
