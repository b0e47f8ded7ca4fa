/*
 * IntentService that refreshes the credential token and broadcasts whether it worked. Each intent
 * runs on the service's worker thread: TokenManager.refreshToken gets new token data, and
 * storeToken saves it. Every path ends by sending a "TOKEN_ACTION" broadcast whose "RESULT" extra
 * is true only after the token was stored.
 */
package com.lorvivel.core.credential.executors.is;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.TokenData;
import com.lorvivel.wtf.TokenManager;

public class RefreshTokenIS extends IntentService {

    public RefreshTokenIS() {
        super("RefreshTokenIS");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

        // Stays false for both a null refresh result and a VolleyError, so listeners cannot tell
        // those failures apart.
        boolean result = false;

        TokenManager tokenManager = new TokenManager();
        try {
            TokenData tokenData = tokenManager.refreshToken(getApplicationContext());
            if (tokenData != null) {
                tokenManager.storeToken(getApplicationContext(), tokenData);
                result = true;

                // The success broadcast is sent here and the method returns early, so the failure
                // broadcast below is not sent as well.
                Intent responseIntent = new Intent("com.lorvivel.core.credential.service.TokenService.TOKEN_ACTION");
                responseIntent.putExtra("com.lorvivel.core.credential.service.TokenService.RESULT", result);
                sendBroadcast(responseIntent);

                return;
            }
        } catch (VolleyError volleyError) {
            // Only a VolleyError is caught; it is logged and control falls through to the failure
            // broadcast.
            Logger.logWithContext(getApplicationContext(), Logger.Level.ERROR, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "RefreshTokenIS", "onHandleIntent()", volleyError.getMessage());
        }

        // Reached when refreshToken returned null or threw, so RESULT is false here.
        Intent responseIntent = new Intent("com.lorvivel.core.credential.service.TokenService.TOKEN_ACTION");
        responseIntent.putExtra("com.lorvivel.core.credential.service.TokenService.RESULT", result);
        sendBroadcast(responseIntent);
    }
}
