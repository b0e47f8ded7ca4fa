package com.lorvivel.wtf;

import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.resources.authentication.AnonymousAuthenticationStateListener;
import com.lorvivel.resources.authentication.AuthenticationState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries an anonymous sign-in from the server's first answer to the SDK token: asks the server to confirm
 * the push token with the request code (again from PushRequestJobService or after a data sync, until
 * PushRequestCallback stops it), and tells the state listener of each step.
 */
public class AuthenticateManager {

    private static AuthenticateManager sInstance;

    public final Context context;
    public final SettingsManager settings;
    public AuthenticationState state;
    public AnonymousAuthenticationStateListener authStateListener;
    public String clientId;
    public String instanceIdToken;
    public String requestCode;
    public int pushRequestAttempts;
    public JobScheduler jobScheduler;

    /** Asks again for the push confirmation after a data sync while the sign-in waits for it. */
    public final BroadcastReceiver syncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state == AuthenticationState.NotAuthenticated && !TextUtils.isEmpty(requestCode)) {
                requestPush(context, requestCode, new PushRequestCallback(AuthenticateManager.this, context));
            }
        }
    };

    private AuthenticateManager(Context context) {
        this.context = context;
        this.settings = SettingsManager.getInstance(context);
        this.state = TextUtils.isEmpty(settings.getAppAccessToken()) || !settings.hasActiveSession()
                ? AuthenticationState.NotAuthenticated : AuthenticationState.AuthenticatedAnonymously;
        this.requestCode = settings.prefs.getString("KEY_REQUEST_CODE", null);
    }

    public static synchronized AuthenticateManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new AuthenticateManager(appContext);
        }
        return sInstance;
    }

    /** Moves to a new state and tells the listener; a state that does not change tells nobody. */
    public void onStateChanged(AuthenticationState newState) {
        AnonymousAuthenticationStateListener listener;
        synchronized (this) {
            if (newState == state) {
                return;
            }
            state = newState;
            listener = authStateListener;
        }
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /** Stops asking for the push confirmation: the retry job and the wait for a data sync. */
    public void stopAccessTokenRequest(Context context) {
        JobScheduler scheduler = jobScheduler != null ? jobScheduler
                : (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(LorvivelSdkManager.PUSH_REQUEST_JOB_ID);
        }
        try {
            context.getApplicationContext().unregisterReceiver(syncCompleteReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // nothing was waiting for a sync
        }
    }

    /** Asks the server to confirm the push token with the sign-in's request code. */
    public void requestPush(final Context context, final String requestCode, final PushRequestCallback callback) {
        settings.prefs.edit().putString("KEY_REQUEST_CODE", requestCode).commit();
        final String pushToken = new AppCredentialsStore().get(context, AppCredentialsStore.PUSH_TOKEN);
        RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, null, null);
        final ApiTask pushTask = new ApiTask(config) {
            @Override
            protected String getPath() {
                return "auth/push";
            }

            @Override
            protected JSONObject getBody() throws JSONException {
                JSONObject body = new JSONObject();
                body.put("requestCode", requestCode);
                body.put("pushToken", pushToken);
                return body;
            }
        };
        TaskExecutor.getInstance().execute(context, "requestPush", () -> {
            try {
                pushTask.call();
                callback.onSuccess();
            } catch (VolleyError error) {
                callback.onFailure(ApiTask.describe(error));
            }
        });
    }
}
