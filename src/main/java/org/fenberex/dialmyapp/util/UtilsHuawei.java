/*
 * Shows a one-time dialog asking the user to add the app to a vendor system manager's protected
 * apps screen, and opens that screen with a shell command. handleProtectedAppsAlert checks a
 * preference flag, the SDK level and a preinstall test, then whether the vendor activity resolves,
 * before showing the dialog. The dialog's checkbox and its OK button both change the flag in a
 * private preferences file, which is what stops later alerts. getUserSerial finds the current
 * user's serial by reflection to target the launch command.
 */
package org.fenberex.dialmyapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneUtils;

public class UtilsHuawei {

    /**
     * Name of the private preferences file holding the show-alert flag.
     */
    private static final String SHARED_PREFERENCE_PROTECTED_APPS = "ProtectedApps";
    private static final String SHARED_PREFERENCE_SHOW_PROTECTED_APPS_MESSAGE = "showProtectedAppsMessage";

    private static final String[] huaweiModelsWithPreinstall = new String[]{
            "ALE-L02",
            "EVA-L09",
            "HUAWEI CRR-L09",
            "HUAWEI GRA-L09",
            "HUAWEI NXT-L09",
            "HUAWEI RIO-L02",
            "HUAWEI VNS-L22",
            "VIE-L09"};
    private static final List huaweiIsraelModelsList = Arrays.asList(huaweiModelsWithPreinstall);

    /**
     * Takes already resolved UI strings; nothing is shown if the flag or device checks fail or the
     * vendor activity cannot be resolved.
     */
    public static void handleProtectedAppsAlert(final Context context, final String dialogTitle, final String dialogMessage, final String okButtonText, final String dontShowAgainString) {
        if (needToShowProtectedAppsAlert(context)) {
            Intent intent = new Intent();
            // Explicit component of the vendor's protect screen; isCallable confirms it exists
            // before the dialog offers to open it.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            if (isCallable(context, intent)) {
                showProtectedAppsAlert(context, dialogTitle, dialogMessage, okButtonText, dontShowAgainString);
            }
        }
    }

    private static void showProtectedAppsAlert(final Context context, final String dialogTitle, final String dialogMessage, final String okButtonText, final String dontShowAgainString) {
        final CheckBox dontShowAgain = new CheckBox(context);
        dontShowAgain.setText(dontShowAgainString);
        // The checkbox writes the flag at once, so ticking it suppresses future alerts even if the
        // dialog is then cancelled; unticking sets it back to true.
        dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    skipProtectedAppsAlertFromNowOn(context);
                } else {
                    getProtectedAppsSharedPreferences(context).edit().putBoolean(SHARED_PREFERENCE_SHOW_PROTECTED_APPS_MESSAGE, true).apply();
                }
            }
        });
        new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(dialogMessage).setView(dontShowAgain)
                .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // OK opens the vendor screen and then turns the alert off for good.
                        huaweiProtectedApps(context);
                        skipProtectedAppsAlertFromNowOn(context);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private static boolean needToShowProtectedAppsAlert(final Context context) {
        // Reads as (not preinstalled and SDK at most M) ? flag : false, with the flag true when
        // unset; for example, on SDK 24 the result is false whatever the flag says.
        return !isHuaweiIsraelPreinstalled(context) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getProtectedAppsSharedPreferences(context).getBoolean(SHARED_PREFERENCE_SHOW_PROTECTED_APPS_MESSAGE, true) : false;
    }

    private static void skipProtectedAppsAlertFromNowOn(final Context context) {
        final SharedPreferences.Editor editor = getProtectedAppsSharedPreferences(context).edit();
        editor.putBoolean(SHARED_PREFERENCE_SHOW_PROTECTED_APPS_MESSAGE, false);
        editor.apply();
    }

    private static SharedPreferences getProtectedAppsSharedPreferences(final Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCE_PROTECTED_APPS, Context.MODE_PRIVATE);
    }

    private static boolean isCallable(final Context context, final Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that can take an implicit launch; an empty
        // list means the screen is absent.
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private static void huaweiProtectedApps(final Context context) {
        try {
            // Starts the activity through the am shell tool; an IOException is swallowed, so the
            // user gets no feedback on failure.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 the command names the current user by serial so that the activity
                // opens in that user's profile.
                cmd += " --user " + getUserSerial(context);
            }
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    /**
     * Calls Process.myUserHandle and then UserManager.getSerialNumberForUser by reflection; a
     * missing service, a failed reflective call or a null serial yields an empty string.
     */
    private static String getUserSerial(final Context context) {
        //noinspection ResourceType
        final Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) return "";

        try {
            final Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[])null);
            final Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[])null);
            final Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            final Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (final NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }

    /**
     * True only when the package name, the build manufacturer and the SIM country code all match
     * fixed values, ignoring case; any Throwable, such as a failed manager lookup, is logged and
     * gives false.
     */
    public static boolean isHuaweiIsraelPreinstalled(final Context app) {
        try {
            String packageName = app.getPackageName();
            PhoneUtils phoneUtils = InjectingRef.getManager(app).get(PhoneUtils.class);
            String manufacturer = Build.MANUFACTURER;
            if ("lucy.me".equalsIgnoreCase(packageName) && "HUAWEI".equalsIgnoreCase(manufacturer) && "IL".equalsIgnoreCase(phoneUtils.getSimCountryIsoCode())) {
                //it is huawei from israel with preinstalled
                return true;
            }
        } catch (final Throwable e) {
            BaseApplication.i("exception in figuring whether huawei preinstalled" + e);
        }
        return false;
    }
}
