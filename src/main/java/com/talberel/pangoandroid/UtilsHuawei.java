package com.talberel.pangoandroid;

import android.content.Context;

import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * The app's notice for Huawei phones, which stop apps in the background unless they are marked
 * protected: it asks the user to protect the app, through the call-menu SDK's same check (shown
 * once a phone needs it, until the user declines it for good).
 */
public class UtilsHuawei {

    public static void showHuaweiNotice(Context context, StringsProvider stringsProvider) {
        org.fenberex.dialmyapp.util.UtilsHuawei.handleProtectedAppsAlert(context,
                context.getString(R.string.huawei_dialog_title),
                context.getString(R.string.huawei_dialog_message),
                context.getString(R.string.huawei_dialog_ok_button),
                context.getString(R.string.huawei_dialog_dont_show_again));
    }
}
