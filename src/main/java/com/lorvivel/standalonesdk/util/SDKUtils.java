package com.lorvivel.standalonesdk.util;

import com.lorvivel.sdk.config.LorvivelConsts;

public class SDKUtils {

    /** The companion app; when it is installed it reports crashes itself. */
    public static String getLorvivelPackage() {
        return "com.lorvivel.weave";
    }

    public static String errorCodeToString(int errorCode) {
        switch (errorCode) {
            case LorvivelConsts.ERROR_NO_NETWORK: return LorvivelConsts.ERROR_NO_NETWORK_STRING;
            case LorvivelConsts.ERROR_SERVER_ERROR: return LorvivelConsts.ERROR_SERVER_ERROR_STRING;
            case LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION: return LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION_STRING;
            case LorvivelConsts.ERROR_INVALID_ACCESS_TOKEN: return LorvivelConsts.ERROR_INVALID_ACCESS_TOKEN_STRING;
            case LorvivelConsts.ERROR_UNKNOWN_EVENT_NAME: return LorvivelConsts.ERROR_UNKNOWN_EVENT_NAME_STRING;
            case LorvivelConsts.ERROR_INVALID_PUSH_TOKEN: return LorvivelConsts.ERROR_INVALID_PUSH_TOKEN_STRING;
            case LorvivelConsts.ERROR_ANONIMOUS_AUTHENTICATION_FAILED: return LorvivelConsts.ERROR_ANONIMOUS_AUTHENTICATION_FAILED_STRING;
            case LorvivelConsts.ERROR_WEBHOOK_ID_IS_MISSING: return LorvivelConsts.ERROR_WEBHOOK_ID_IS_MISSING_STRING;
            case LorvivelConsts.ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS: return LorvivelConsts.ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS_STRING;
            case LorvivelConsts.ERROR_USER_NOT_LOGGED_IN: return LorvivelConsts.ERROR_USER_IS_NOT_LOGGED_IN_STRING;
            case LorvivelConsts.ERROR_NO_REQUIRED_HARDWARE: return LorvivelConsts.ERROR_NO_REQUIRED_HARDWARE_STRING;
            case LorvivelConsts.ERROR_INVALID_EXTERNAL_ID: return LorvivelConsts.ERROR_INVALID_EXTERNAL_ID_STRING;
            case LorvivelConsts.ERROR_NOT_SUPPORTED_SDK_LEVEL: return LorvivelConsts.ERROR_SDK_NOT_SUPPORTED_STRING;
            case LorvivelConsts.ERROR_TOKEN_EXPIRED: return LorvivelConsts.ERROR_TOKEN_EXPIRED_STRING;
            case LorvivelConsts.ERROR_APP_UID_IS_EMPTY: return LorvivelConsts.ERROR_CLIENT_INVALID_APP_USER_ID_STRING;
            case LorvivelConsts.ERROR_USER_ALREADY_LOGGED_IN: return LorvivelConsts.ERROR_CLIENT_ALREADY_LOGGED_IN_STRING;
            case LorvivelConsts.ERROR_INVALID_TIME_STAMP: return LorvivelConsts.ERROR_CLIENT_INVALID_TIME_STAMP_STRING;
            case LorvivelConsts.ERROR_BAD_PARAMS: return LorvivelConsts.ERROR_BAD_PARAMS_STRING;
            case LorvivelConsts.ERROR_MOMENT_ALREADY_SUBSCRIBED: return LorvivelConsts.ERROR_MOMENT_ALREADY_SUBSCRIBED_STRING;
            case LorvivelConsts.ERROR_API_BLOCKED: return LorvivelConsts.ERROR_API_BLOCKED_STRING;
            default: return LorvivelConsts.ERROR_UNEXPECTED_STRING;
        }
    }
}
