/*
 * Sends the user to system screens and back into the app. One method opens this app's details page
 * in system settings for a result. The other schedules BootActivity through AlarmManager and can
 * optionally end the current process.
 */
package com.talberel.pangoandroid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.entities.AppLink;

public class ApplicationRouter {


    public static void openAppSettings(final Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The default request code is 525, and any requestCode other than -1 replaces it, so a
        // caller passing -1 gets 525.
        int reqCode = 525;
        if (requestCode != -1)
            reqCode = requestCode;
        // The result comes back to the fragment's onActivityResult; the activity only supplies the
        // package name.
        fragment.startActivityForResult(intent, reqCode);
    }

    public static void restartApp(Context context, boolean kill, Integer intentFlags) {
        Intent mStartActivity = new Intent(context, BootActivity.class);
        if (intentFlags != null) {
            mStartActivity.setFlags(intentFlags);
        }
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same id, so the intent and
        // flags built here are the ones that fire.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires about 100 ms after now, so System.exit can end the process before
        // BootActivity starts again.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        if (kill)
            System.exit(0);
    }

    /** Starts the app again from its launcher screen, on a new task. */
    public static void relaunchApp(Context context) {
        context.startActivity(new Intent(context, BootActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /*
     * The older screens' routes. The login and the main screen are both MainActivity now: its graph
     * starts at the authentication screens or at parking (MainActivityArgs), on a new task.
     */

    public static void routeToLogin(Activity activity) {
        routeToLogin(activity, null);
    }

    public static void routeToLogin(Activity activity, Bundle extras) {
        activity.startActivity(mainActivityIntent(activity, false, false, extras));
    }

    /** The login screen waiting for the SMS code of a login already asked for. */
    public static void routeToLoginWithSMS(Activity activity, Bundle extras) {
        activity.startActivity(mainActivityIntent(activity, false, true, extras));
    }

    /** The registration starts from the login screen (its register link). */
    public static void routeToRegistration(Activity activity) {
        routeToLogin(activity, null);
    }

    public static void routeToMainActivity(Activity activity) {
        routeToMainActivity(activity, (Bundle) null);
    }

    public static void routeToMainActivity(Activity activity, Bundle extras) {
        activity.startActivity(mainActivityIntent(activity, true, false, extras));
    }

    /** The main screen, which then opens the link (by its universal link name). */
    public static void routeToMainActivity(Activity activity, AppLink appLink) {
        activity.startActivity(mainActivityIntent(activity, true, false, null)
                .putExtra("navigate_to_app_link_extra", appLink.getUniversalLinkName()));
    }

    private static Intent mainActivityIntent(Activity activity, boolean loggedIn, boolean smsPending, Bundle extras) {
        Intent intent = new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("is_logged_in", loggedIn)
                .putExtra("go_to_no_car_login", false)
                .putExtra("do_account_details", loggedIn)
                .putExtra("show_sms_validation", smsPending);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
