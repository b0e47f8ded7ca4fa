package com.lorvivel.wtf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Data;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.android.receiver.LorvivelReceiver;
import com.lorvivel.android.workers.UserDetailsWorker;
import com.lorvivel.core.credential.executors.js.RefreshTokenJS;
import com.lorvivel.resources.authentication.AuthenticationState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The user's tokens against the server: refreshing the access token with the refresh token, and upgrading
 * the sign-in to an SDK token once the server confirmed the push token. The calls wait on this thread.
 */
public class TokenManager {

    public TokenData refreshToken(Context context) throws VolleyError {
        SettingsManager settings = SettingsManager.getInstance(context);
        String refreshToken = settings.getRefreshToken();
        String apiUrl = ApiConfigHolder.getApiUrl(context);
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(apiUrl)) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("refreshToken", refreshToken);
            body.put("appUid", AppIdentity.getAppKey(context));
        } catch (JSONException e) {
            throw new VolleyError(e);
        }
        JSONObject response = ApiTask.execute(context, Request.Method.POST, apiUrl + "token/refresh", body, new HashMap<>());
        return TokenData.fromJson(response, System.currentTimeMillis());
    }

    public void storeToken(Context context, TokenData tokenData) {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.saveAccessToken(tokenData.accessToken);
        settings.setAccessTokenExpiry(tokenData.expiresAt);
        if (!TextUtils.isEmpty(tokenData.refreshToken)) {
            settings.setRefreshToken(tokenData.refreshToken);
        }
        if (!TextUtils.isEmpty(tokenData.userId)) {
            settings.saveUserId(tokenData.userId);
        }
        scheduleRefresh(context, tokenData.expiresAt);
    }

    public TokenData upgradeToken(Context context) throws VolleyError {
        SettingsManager settings = SettingsManager.getInstance(context);
        String requestCode = settings.prefs.getString("KEY_REQUEST_CODE", null);
        String apiUrl = ApiConfigHolder.getApiUrl(context);
        if (TextUtils.isEmpty(requestCode) || TextUtils.isEmpty(apiUrl)) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("requestCode", requestCode);
        } catch (JSONException e) {
            throw new VolleyError(e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getValidAccessToken(context));
        JSONObject response = ApiTask.execute(context, Request.Method.POST, apiUrl + "token/upgrade", body, headers);
        return TokenData.fromJson(response, System.currentTimeMillis());
    }

    /**
     * Keeps the SDK token; the anonymous sign-in is then complete: LorvivelReceiver hears SDK_AUTHENTICATE_SUCCESSFUL
     * and UserDetailsWorker stores the user's details.
     */
    public void storeUpgradedToken(Context context, TokenData tokenData) {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.setSdkToken(tokenData.sdkToken);
        if (!TextUtils.isEmpty(tokenData.refreshToken)) {
            settings.setRefreshToken(tokenData.refreshToken);
        }
        if (!TextUtils.isEmpty(tokenData.userId)) {
            settings.saveUserId(tokenData.userId);
        }
        settings.prefs.edit().remove("KEY_REQUEST_CODE").commit();
        AuthenticateManager.getInstance(context).onStateChanged(AuthenticationState.AuthenticatedAnonymously);
        context.sendBroadcast(new Intent("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL")
                .setComponent(new ComponentName(context, LorvivelReceiver.class)));
        WorkScheduler.getInstance(context).enqueueWork("userDetailsWorkTag", 0L, TimeUnit.MINUTES, UserDetailsWorker.class, Data.EMPTY);
    }

    /** The user's access token, refreshed first when it has expired. */
    public static String getValidAccessToken(Context context) throws VolleyError {
        SettingsManager settings = SettingsManager.getInstance(context);
        long expiresAt = settings.getAccessTokenExpiry();
        if (expiresAt > 0 && System.currentTimeMillis() >= expiresAt) {
            TokenManager tokenManager = new TokenManager();
            TokenData tokenData = tokenManager.refreshToken(context);
            if (tokenData != null) {
                tokenManager.storeToken(context, tokenData);
            }
        }
        return settings.getToken();
    }

    /** Has RefreshTokenJS refresh the token when it expires. */
    private static void scheduleRefresh(Context context, long expiresAt) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null || expiresAt <= 0) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(LorvivelSdkManager.REFRESH_TOKEN_JOB_ID,
                new ComponentName(context, RefreshTokenJS.class));
        builder.setMinimumLatency(Math.max(0L, expiresAt - System.currentTimeMillis()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobScheduler.schedule(builder.build());
    }
}
