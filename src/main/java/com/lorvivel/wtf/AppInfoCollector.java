package com.lorvivel.wtf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects what a crash report says of the host app: its package, version and label.
 */
public class AppInfoCollector {

    public JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("package", context.getPackageName());
            info.put("sdkVersion", SdkInfo.getInstance().version);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("versionName", packageInfo.versionName);
                info.put("label", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
            } catch (Exception ignored) {
                // the package manager has nothing on this app
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
