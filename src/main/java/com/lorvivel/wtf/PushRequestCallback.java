package com.lorvivel.wtf;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.resources.authentication.AuthenticationState;

/**
 * Hears whether the server confirmed the push token. Once it did, the sign-in is upgraded to an SDK token;
 * after three refusals the sign-in is given up.
 */
public class PushRequestCallback {

    static final int MAX_ATTEMPTS = 3;

    private final AuthenticateManager authManager;
    private final Context context;

    public PushRequestCallback(AuthenticateManager authManager, Context context) {
        this.authManager = authManager;
        this.context = context.getApplicationContext();
    }

    public void onSuccess() {
        authManager.stopAccessTokenRequest(context);
        authManager.onStateChanged(AuthenticationState.AccessTokenRequested);
        ThreadPool.getInstance().execute(context, "upgradeToken", () -> {
            TokenManager tokenManager = new TokenManager();
            try {
                TokenData tokenData = tokenManager.upgradeToken(context);
                if (tokenData != null) {
                    tokenManager.storeUpgradedToken(context, tokenData);
                    return;
                }
            } catch (VolleyError error) {
                Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "PushRequestCallback", "onSuccess()", ApiTask.describe(error));
            }
            authManager.onStateChanged(AuthenticationState.FailedReceivingAccessToken);
        });
    }

    public void onFailure(String message) {
        Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "PushRequestCallback", "onFailure()", String.valueOf(message));
        authManager.pushRequestAttempts++;
        if (authManager.pushRequestAttempts >= MAX_ATTEMPTS) {
            authManager.stopAccessTokenRequest(context);
            authManager.onStateChanged(AuthenticationState.FailedReceivingAccessToken);
        }
    }
}
