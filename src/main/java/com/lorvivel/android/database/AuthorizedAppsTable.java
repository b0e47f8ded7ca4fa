package com.lorvivel.android.database;

import android.content.ContentValues;
import android.content.Context;

import com.lorvivel.networkproxy.data.response.AuthorizedAppData;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.wtf.EventLogger;

import org.json.JSONArray;

/**
 * The apps the user authorized through the SDK's sign-in screens, in the SDK's authorized_apps table (one
 * row an app).
 */
public class AuthorizedAppsTable {

    private static final AuthorizedAppsTable sInstance = new AuthorizedAppsTable();

    public static AuthorizedAppsTable getInstance() {
        return sInstance;
    }

    public void insert(Context context, AuthorizedAppData app) {
        delete(context, app.mAppId);
        JSONArray permissions = new JSONArray();
        if (app.mPermissions != null) {
            for (Permission permission : app.mPermissions) {
                permissions.put(permission.toJson());
            }
        }
        ContentValues values = new ContentValues();
        values.put("app_id", app.mAppId);
        values.put("name", app.mName);
        values.put("image_url", app.mImageUrl);
        values.put("package_name", app.mPackageName);
        values.put("permissions", permissions.toString());
        EventLogger.insert(context, "authorized_apps", values);
    }

    public void delete(Context context, String appId) {
        context.getContentResolver().delete(EventLogger.getTableUri(context, "authorized_apps", null, null, null),
                "app_id = ?", new String[]{String.valueOf(appId)});
    }
}
