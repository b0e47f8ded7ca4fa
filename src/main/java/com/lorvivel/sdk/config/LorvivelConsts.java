/*
 * Shared constants for talking to the Lorvivel service: intent action names and the extra keys placed
 * in those intents, integer error codes with their readable messages, and two time intervals in
 * milliseconds. There are no methods and no instance state, so callers read the static fields
 * directly. Codes and messages are paired only by naming, with ERROR_X beside ERROR_X_STRING, and
 * some codes or messages have no partner. Final String and int fields set from literals are
 * compile-time constants, so Java copies their values into the classes that use them, and a
 * changed value only takes effect where those classes are recompiled.
 */
package com.lorvivel.sdk.config;

/**
 * Only static members; nothing in the shown code creates an instance.
 */
public class LorvivelConsts {

    // Intents
    public static final String LORVIVEL_PACKAGE = "com.lorvivel.weave";
    /**
     * Intent actions are matched as exact strings, so any sender or receiver of these broadcasts
     * must use this text unchanged; renaming the Java field is harmless, but editing the value is
     * not.
     */
    public static final String ACTION_SUBSCRIBE = "com.lorvivel.android.ACTION_REGISTER_EVENT";
    public static final String ACTION_UNSUBSCRIBE = "com.lorvivel.android.ACTION_UNREGISTER_EVENT";
    /**
     * The actions share the com.lorvivel.android prefix, which is independent of LORVIVEL_PACKAGE, so
     * the action text does not follow a change of package name.
     */
    public static final String ACTION_LORVIVEL_EVENT = "com.lorvivel.android.ACTION_LORVIVEL_EVENT";
    public static final String ACTION_EVENT_REGISTRATION_RESPONSE =
            "com.lorvivel.android.ACTION_EVENT_REGISTRATION_RESPONSE";

    // Extras
    public static final String EXTRA_APP_HASH_KEY = "com.lorvivel.android.EXTRA_APP_HASH_KEY";
    /**
     * Extra keys carry the same prefix so they stay distinct from other keys in an intent's
     * bundle; a reader must use the same constant the writer used, or the lookup finds nothing.
     */
    public static final String EXTRA_EVENT_NAME = "com.lorvivel.android.EXTRA_EVENT_NAME";
    public static final String EXTRA_CAPABILITIES = "com.lorvivel.android.EXTRA_CAPABILITIES";
    public static final String EXTRA_TOKEN = "com.lorvivel.android.EXTRA_TOKEN";
    /**
     * Unlike its neighbours, this key's value has no EXTRA_ in it, so a search for that prefix
     * will not find it.
     */
    public static final String EXTRA_FROM_SDK = "com.lorvivel.android.FROM_SDK";
    public static final String EXTRA_ACCESS_TOKEN = "com.lorvivel.android.EXTRA_ACCESS_TOKEN";
    public static final String EXTRA_REGISTRATION_ACTION =
            "com.lorvivel.android.EXTRA_REGISTRATION_ACTION";
    public static final String EXTRA_SUCCESS = "com.lorvivel.android.EXTRA_SUCCESS";
    public static String EXTRA_ERROR_CODE = "com.lorvivel.android.EXTRA_ERROR_CODE";
    public static final String EXTRA_APP_ID = "com.lorvivel.android.EXTRA_APP_ID";
    public static final String EXTRA_APP_SECRET = "com.lorvivel.android.EXTRA_APP_SECRET";
    public static final String EXTRA_SDK_TOKEN = "com.lorvivel.android.EXTRA_SDK_TOKEN";
    public static final String EXTRA_SUBSCRIPTION_IDENTIFIER =
            "com.lorvivel.android.EXTRA_SUBSCRIPTION_IDENTIFIER";
    public static final String EXTRA_APPLICATION_ID = "com.lorvivel.android.EXTRA_APPLICATION_ID";
    public static final String EXTRA_USER_LORVIVEL_ID = "com.lorvivel.android.EXTRA_USER_LORVIVEL_ID";
    public static final String EXTRA_EXTERNAL_ID = "com.lorvivel.android.EXTRA_EXTERNAL_ID";
    /**
     * Uses the same prefix as the extras, though neither the field name nor the value carries
     * EXTRA_.
     */
    public static final String SELECTED_LABEL = "com.lorvivel.android.SELECTED_LABEL";

    // SDK Errors
    public static final String KEY_RESULT = "result";
    /**
     * Plain strings without the prefix used by the extra keys above.
     */
    public static final String ACCESS_TOKEN_MISSING = "access_token_missing";
    /**
     * Positive error codes run from 1 to 41 and each number is used once, but they are not
     * declared in numeric order: 3 comes before 1 and 2, and 6 comes before 5. A new code should
     * take the next free number, 42, rather than the previous line's value plus one.
     */
    public static final int ERROR_NO_NETWORK = 3;
    public static final String ERROR_NO_NETWORK_STRING = "No network";
    public static final int ERROR_UNEXPECTED = 1;
    public static final String ERROR_UNEXPECTED_STRING = "Unexpected error occurred";
    public static final int ERROR_SERVER_ERROR = 2;
    public static final String ERROR_SERVER_ERROR_STRING = "There was a server error";
    /**
     * These two messages have no integer code, and ERROR_USER_NOT_LOGGED_IN (24) further down has
     * no message of its own.
     */
    public static final String ERROR_AUTH_FAILURE_STRING = "AuthFailureError";
    public static final String ERROR_USER_IS_NOT_LOGGED_IN_STRING = "User is not logged in";
    public static final int ERROR_REMOTE_SERVICE_EXCEPTION = 4;
    public static final String ERROR_REMOTE_SERVICE_EXCEPTION_STRING =
            "Failed to start lorvivel services";
    /**
     * Declared before code 5, so reading down the file does not show the numbers in sequence.
     */
    public static final int ERROR_PACKAGE_NAME_NOT_AS_DEFINED_IN_LORVIVEL_DEV_SITE = 6;
    public static final String ERROR_PACKAGE_NAME_NOT_AS_DEFINED_IN_LORVIVEL_DEV_SITE_STRING =
            "Can't authenticate with Lorvivel since the current package name doesn't match the package name you've " +
                    "specified to your application, on the lorvivel dev site";
    public static final int ERROR_USER_CANCELED_AUTHENTICATION = 5;
    public static final String ERROR_USER_CANCELED_AUTHENTICATION_STRING =
            "User canceled authentication with Lorvivel (pressed back button)";
    public static final int ERROR_INVALID_ACCESS_TOKEN = 7;
    public static final String ERROR_INVALID_ACCESS_TOKEN_STRING = "Invalid access token";
    public static final int ERROR_APP_PERMISSIONS = 8;
    public static final String ERROR_APP_PERMISSIONS_STRING =
            "Error receiving application's permissions, there's no permissions defined to the appUid you're specifying.";
    public static final int ERROR_MISSING_IDENTIFIER = 9;
    public static final String ERROR_MISSING_IDENTIFIER_STRING =
            "Missing identifier - failed to query subscription identifier by event name";
    public static final int ERROR_MISSING_ANDROID_PLATFORM = 10;
    public static final String ERROR_MISSING_ANDROID_PLATFORM_STRING =
            "Android platform is missing to the call";
    public static final int ERROR_UNKNOWN_EVENT_NAME = 11;
    public static final String ERROR_UNKNOWN_EVENT_NAME_STRING =
            "Unknown event name, please check that the eventName you've " +
                    "specified is a valid Lorvivel event name";
    public static final int ERROR_PARSING_CLASS_TO_JSON = 12;
    /**
     * Contains a %s placeholder, so it must pass through String.format with the class name as its
     * argument; if shown as is, the text keeps the literal %s.
     */
    public static final String ERROR_PARSING_CLASS_TO_JSON_STRING =
            "There was an error parsing class %s to json";
    public static final int ERROR_IDENTIFIER_EXISTS = 13;
    public static final String ERROR_IDENTIFIER_EXISTS_STRING =
            "Specified identifier already exists";
    public static final int ERROR_INVALID_PHONE_INJECTION_NUMBER = 14;
    public static final String ERROR_INVALID_PHONE_INJECTION_NUMBER_STRING =
            "Phone provided is invalid. Should be in the format COUNTRYCODEPHONENUMBER";
    public static final int ERROR_INVALID_PUSH_TOKEN = 15;
    public static final String ERROR_INVALID_PUSH_TOKEN_STRING = "Push token is empty or not set";
    public static final int ERROR_ANONIMOUS_AUTHENTICATION_FAILED = 16;
    public static final String ERROR_ANONIMOUS_AUTHENTICATION_FAILED_STRING =
            "Anonymous authentication failed";
    public static final int ERROR_AUTHENTICATE_CANCELLED_BY_USER = 17;
    public static final String ERROR_AUTHENTICATE_CANCELLED_BY_USER_STRING = "User cancelled authentication process";
    public static final int ERROR_WEBHOOK_ID_IS_MISSING = 18;
    public static final String ERROR_WEBHOOK_ID_IS_MISSING_STRING =
            "WebHookId is missing, it is mandatory when using subscription method of type WEBHOOK";
    public static final int ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS = 19;
    public static final String ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS_STRING =
            "Authentication is already in progress";
    /**
     * Codes 20 to 25 have no message strings.
     */
    public static final int ERROR_INVALID_LABEL = 20;
    public static final int ERROR_INVALID_GEO_COORDINATES = 21;
    public static final int ERROR_INVALID_LATITUDE = 22;
    public static final int ERROR_INVALID_LONGITUDE = 23;
    public static final int ERROR_USER_NOT_LOGGED_IN = 24;
    public static final int ERROR_NETWORK = 25;
    public static final int ERROR_NO_REQUIRED_HARDWARE = 26;
    public static final String ERROR_NO_REQUIRED_HARDWARE_STRING =
            "Missing required hardware BLUETOOTH or/and LOCATION";
    public static final int ERROR_INVALID_EXTERNAL_ID = 27;
    /**
     * The non-empty and 128-character limits appear only in this message; nothing in this class
     * checks an external ID.
     */
    public static final String ERROR_INVALID_EXTERNAL_ID_STRING =
            "The supplied external ID is not valid, it cannot be empty or contain more than 128 chars";
    public static final int ERROR_INTERNAL_SDK_ERROR = 28;
    public static final String ERROR_INTERNAL_SDK_ERROR_STRING =
            "An Internal SDK error has accord, please contact Lorvivel support team";
    /**
     * Codes 29 and 30 have no messages, and the message for 31 is named with a _MSG_ERR suffix
     * instead of _STRING.
     */
    public static final int ERROR_ROUTE_ANONIMOUS_AUTHENTICATION_FAILED = 29;
    public static final int ERROR_ROUTE_PHONE_AUTHENTICATION_FAILED = 30;
    public static final int ERROR_ENV_ROUTE_RESPONSE_NO_DATA = 31;
    public static final String ERROR_ENV_ROUTE_RESPONSE_NO_DATA_MSG_ERR =
            "Environment routing request failed, no data received";
    public static final int ERROR_NOT_SUPPORTED_SDK_LEVEL = 32;
    /**
     * This message's name does not mirror its code's name, ERROR_NOT_SUPPORTED_SDK_LEVEL, and the
     * level 19 is only text here, not a value other code can read.
     */
    public static final String ERROR_SDK_NOT_SUPPORTED_STRING =
            "This device SDK level is not supported, our minSdkLevel is 19";
    public static final int ERROR_TOKEN_EXPIRED = 33;
    public static final String ERROR_TOKEN_EXPIRED_STRING =
            "Access Token Expired - please authenticate again";
    public static final int ERROR_PLACE_DOES_NOT_EXIST = 34;
    public static final String ERROR_PLACE_DOES_NOT_EXIST_STRING =
            "The supplied PlaceID is wrong";
    public static final int ERROR_EVENS_TABLES_IS_NOT_INITIALIZED = 35;
    public static final String ERROR_EVENS_TABLES_IS_NOT_INITIALIZED_STRING =
            "Internal Error, Events table is not initialized yet";
    /**
     * Codes 36 to 38 have no _STRING partner; the ERROR_CLIENT_* messages below describe the same
     * three conditions but have no codes, and nothing links the two.
     */
    public static final int ERROR_APP_UID_IS_EMPTY = 36;
    public static final int ERROR_USER_ALREADY_LOGGED_IN = 37;
    public static final int ERROR_INVALID_TIME_STAMP = 38;
    public static final int ERROR_BAD_PARAMS = 39;
    public static final String ERROR_BAD_PARAMS_STRING = "The passed params are invalid";
    public static final int ERROR_MOMENT_ALREADY_SUBSCRIBED = 40;
    public static final String ERROR_MOMENT_ALREADY_SUBSCRIBED_STRING =
            "You are already subscribed to this moment";
    /**
     * 41 is the highest positive code.
     */
    public static final int ERROR_API_BLOCKED = 41;
    public static final String ERROR_API_BLOCKED_STRING = "This api has been blocked by Lorvivel - please contact support at https://support.example";

    // Engagement errors
    public static final String ERROR_CLIENT_ALREADY_LOGGED_IN_STRING =
            "Lorvivel sdk - don't need to authenticate, user is already logged in";
    public static final String ERROR_CLIENT_INVALID_APP_USER_ID_STRING =
            "The appUID you passed on LorvivelApiCLient.init is empty";
    public static final String ERROR_CLIENT_INVALID_TIME_STAMP_STRING =
            "Lorvivel sdk - time stamp can't be smaller than 0";

    /**
     * Engagement-tagging codes are negative, from -1 to -4, so they never collide with the
     * positive SDK codes.
     */
    public static final int ERROR_MANDATORY_PARAM = -1;
    public static final String ERROR_MANDATORY_PARAM_STRING =
            "Missing a mandatory parameter while tagging engagement.";
    public static final int ERROR_CLIENT_NOT_LOGGED_IN = -2;
    public static final String ERROR_CLIENT_NOT_LOGGED_IN_STRING =
            "User must be logged in while tagging the engagement.";
    public static final int ERROR_CLIENT_INVALID_FEATURE_NAME_PARAM = -3;
    public static final String ERROR_CLIENT_INVALID_FEATURE_NAME_PARAM_STRING =
            "Invalid parameter \"featureName\" passed inside the tag engagement method.";
    public static final int ERROR_CLIENT_INVALID_VALUE_PARAM = -4;
    public static final String ERROR_CLIENT_INVALID_VALUE_PARAM_STRING =
            "Invalid parameter \"value\" passed inside the tag engagement method.";

    //time intervals
    public static final long ONE_MINUTE = (60 * 1000);
    /**
     * In milliseconds, ONE_MINUTE is 60,000 and TEN_MINUTES is 600,000. The products are computed
     * as int and only then widened to long. That is fine here, but 25 days (25*24*60*60*1000 =
     * 2,160,000,000) would overflow int before widening unless one factor is written as a long,
     * such as 1000L.
     */
    public static final long TEN_MINUTES = (10 * 60 * 1000);
}
