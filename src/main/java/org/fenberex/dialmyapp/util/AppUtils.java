package org.fenberex.dialmyapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Starts another application's activity described by the server: {"package", "activity",
 * "action", "uri", "extras": {name: value}}. An application that is not installed is opened in the
 * store.
 */
public class AppUtils implements Injectable {
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent createIntent(Context context, JSONObject args) {
        final String packageName = args.optString("package", null);
        final String activity = args.optString("activity", null);
        final String action = args.optString("action", null);
        final String uri = args.optString("uri", null);

        Intent intent;
        if (!TextUtils.isEmpty(packageName) && !isInstalled(context, packageName)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } else {
            if (!TextUtils.isEmpty(packageName) && TextUtils.isEmpty(activity) && TextUtils.isEmpty(action)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null)
                    return null;
            } else {
                intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_MAIN : action);
                if (!TextUtils.isEmpty(activity))
                    intent.setClassName(packageName, activity);
                else if (!TextUtils.isEmpty(packageName))
                    intent.setPackage(packageName);
            }
            if (!TextUtils.isEmpty(uri))
                intent.setData(Uri.parse(uri));
            JSONObject extras = args.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, extras.optString(key));
                }
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, JSONObject args, CallbackContext callbackContext) {
        Intent intent = createIntent(context, args);
        try {
            if (intent == null)
                throw new ActivityNotFoundException(args.toString());
            context.startActivity(intent);
            if (callbackContext != null)
                callbackContext.success();
        } catch (ActivityNotFoundException e) {
            BaseApplication.w("Can't start " + args, e);
            if (callbackContext != null)
                callbackContext.error(e.getMessage());
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getName() {
        return "AppUtils";
    }
}
