package com.lorvivel.wtf;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.volley.Request;
import com.lorvivel.sdk.callbacks.GetPermissionsRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.Permission;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the permissions an app asks of the user; the callback hears on the main thread.
 */
public class PermissionsManager {

    private final Context context;

    public PermissionsManager(Context context) {
        this.context = context;
    }

    public void getPermissions(final String appId, final GetPermissionsRequestCallbacks callbacks) {
        AuthenticationTask task = new AuthenticationTask(context, AuthenticationConfig.DEFAULT, Request.Method.GET, new ResponseCallback() {
            @Override
            public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                JSONArray data = ((JSONObject) baseResponseData.getResponse()).optJSONArray("data");
                List<Permission> permissions = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    permissions.add(Permission.fromJson(data.optJSONObject(i)));
                }
                try {
                    if (permissions.isEmpty()) {
                        callbacks.onFailure(new Bundle(), LorvivelConsts.ERROR_APP_PERMISSIONS);
                    } else {
                        callbacks.onSuccess(permissions);
                    }
                } catch (RemoteException ignored) {
                    // a local callback
                }
            }

            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                Bundle result = new Bundle();
                result.putString("com.lorvivel.android.EXTRA_ERROR", errorMessage);
                try {
                    callbacks.onFailure(result, LorvivelConsts.ERROR_SERVER_ERROR);
                } catch (RemoteException ignored) {
                    // a local callback
                }
            }
        });
        final String path = task.config.path + "apps/" + appId + "/permissions";
        new ApiTask(task.requestConfig) {
            @Override
            protected String getPath() {
                return path;
            }

            @Override
            protected boolean isAuthorized() {
                return false;
            }
        }.send();
    }
}
