/*
 * Formats, cleans and validates car numbers against a NumberFormats configuration that init stores
 * in static fields shared by every caller. init must run first. Until it receives a non-null
 * NumberFormats, cleanNumber and formatNumber return their input unchanged and isValid returns
 * false. formatNumber strips characters matching the clean regex and checks the whole string
 * against the validation regex. It then tries each group pattern in order and rewrites the number
 * with the first matching formatter, leaving a message name behind for getMessageName.
 */
package com.talberel.pangoandroid.utils_and_helpers;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.entities.NumberFormats;
import com.talberel.pangoandroid.entities.RegexFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarNumberHelper {
    public static final String TAG = "CarNumberHelper";


    private static NumberFormats numberFormats;
    private static int configId;
    private static String cleanRegex;
    private static KeyboardType keyboardType;
    private static List<RegexFormatter> regexFormatters;
    /**
     * Compiled group patterns, each kept at the same index as the formatter it came from in
     * regexFormatters; formatNumber relies on that pairing.
     */
    private static List<Pattern> patterns;
    private static String validationRegex;
    /**
     * Set to each candidate's name as formatNumber tries it, even when that candidate does not
     * match, so after a failed search it holds the last candidate's name.
     */
    private static String messageName;

    /**
     * After this, getMessageName returns an empty string until formatNumber runs again.
     */
    public static void resetMessageName(){
        messageName = "";
    }

    public static String formatNumber(String number) {
        if (isConfigured()) {
            // For example, if the clean regex matched dashes, 12-345-67 would become 1234567
            // before validation.
            number = number.replaceAll(cleanRegex, "");
            // The validation regex is compiled on every call, and matches() requires the whole
            // cleaned string to fit it.
            Pattern pattern = Pattern.compile(validationRegex);
            Matcher matcher = pattern.matcher(number);
            if (matcher.matches()) {
                RegexFormatter regex = null;
                // Formatters are tried in list order; the first whose group pattern matches the
                // whole number wins, and later ones are never checked.
                for (int i = 0; i < regexFormatters.size(); i++) {
                    RegexFormatter candidate = regexFormatters.get(i);
                    messageName = candidate.getMessageName();
                    Pattern groupPattern = patterns.get(i);
                    RegexFormatter finalRegex1 = candidate;
                    PLogger.info(TAG, "regexFormatter: groupRegex", null, new HashMap<String, Object>() {
                        {
                            put("groupRegex", finalRegex1.getGroupRegex());
                            put("regexFormatter", regexFormatters);
                        }
                    } ,PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                    Matcher groupMatcher = groupPattern.matcher(number);
                    if (groupMatcher.matches()) {
                        regex = candidate;
                        break;
                    }
                }
                // For example, group regex (\d{2})(\d{3})(\d{2}) with formatter $1-$2-$3 turns
                // 1234567 into 12-345-67 through replaceFirst's group references.
                if (regex != null)
                    number = number.replaceFirst(regex.getGroupRegex(), regex.getFormatter());
                String formattedNumber = number;
                PLogger.info(TAG, "regex is NOT Valid: stringField length:", null, new HashMap<String, Object>() {
                    {
                        put("length", formattedNumber.length());
                        put("stringField", formattedNumber);
                    }
                } ,PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            } else {
                String finalNumber1 = number;
                PLogger.info(TAG, "regex is NOT Valid: stringField length:", null, new HashMap<String, Object>() {
                    {
                        put("length", finalNumber1.length());
                        put("stringField", finalNumber1);
                    }
                } ,PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        }
        // Returns the original input when unconfigured, the cleaned but unformatted number when
        // validation fails, and the formatted number otherwise.
        return number;
    }

    private static String readCleanRegex() {
        return numberFormats.getCleanRegex();
    }

    public static int getConfigId() {
        return configId;
    }

    public static String getMessageName() {
        // Null is normalised to an empty string and stored, so callers never receive null.
        if (messageName == null)
            messageName = "";
        return messageName;
    }

    public static KeyboardType getKeyboardType() {
        // Reads numberFormats on every call, so it requires init to have stored a non-null
        // configuration; getCachedKeyboardType returns the value init saved instead.
        return KeyboardType.getValue(numberFormats.getMobileInputTypeId());
    }

    private static List<RegexFormatter> readRegexFormatters() {
        return numberFormats.getRegexFormatters();
    }

    public static String cleanNumber(String number) {
        // Only strips characters; it neither validates nor formats.
        if (isConfigured()) {
            number = number.replaceAll(cleanRegex, "");
        }
        return number;
    }

    private static String readValidationRegex() {
        return numberFormats.getValidationRegex();
    }


    public static KeyboardType getCachedKeyboardType() {
        // Holds null until init runs with a non-null configuration.
        return keyboardType;
    }

    public static void init(NumberFormats numberFormats, int configId) {
        // A null configuration is stored as is; isConfigured then reports false, so derived values
        // left from any earlier init are not used.
        CarNumberHelper.numberFormats = numberFormats;
        CarNumberHelper.configId = configId;
        if (isConfigured()) {
            validationRegex = readValidationRegex();
            cleanRegex = readCleanRegex();
            keyboardType = getKeyboardType();
            regexFormatters = readRegexFormatters();
            patterns = new ArrayList<>();
            // Group patterns are compiled once here so formatNumber can reuse them by index; an
            // invalid group regex throws PatternSyntaxException out of init.
            for (RegexFormatter regexFormatter : regexFormatters) {
                String groupRegex = regexFormatter.getGroupRegex();
                Pattern pattern = Pattern.compile(groupRegex);
                patterns.add(pattern);
            }
        }
    }


    public static boolean isConfigured() {
        return (numberFormats != null);
    }

    public static boolean isValid(String number) {
        if (isConfigured()) {
            // The input is not cleaned first, so a number containing characters the clean regex
            // would strip can fail here even though formatNumber would accept it.
            Pattern pattern = Pattern.compile(validationRegex);
            return pattern.matcher(number).matches();
        }
        return false;
    }

    /**
     * Maps the configuration's mobile input type id to a keyboard kind: 1 is alphanumeric and 2 is
     * numeric.
     */
    public enum KeyboardType {
        KEYBOARD_TYPE_ALPHA_NUMERIC(1),
        KEYBOARD_TYPE_NUMERIC(2);
        private int mValue;

        KeyboardType(int id) {
            mValue = id;
        }

        public int getValue() {
            return mValue;
        }

        public static KeyboardType getValue(int fromValue) {
            for (KeyboardType value : KeyboardType.values()) {
                if (value.getValue() == fromValue) {
                    return value;
                }
            }
            // Unknown ids fall back to alphanumeric; for example, 2 gives KEYBOARD_TYPE_NUMERIC
            // while 7 gives KEYBOARD_TYPE_ALPHA_NUMERIC.
            return KEYBOARD_TYPE_ALPHA_NUMERIC;
        }
    }
}
