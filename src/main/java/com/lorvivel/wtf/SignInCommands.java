package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.networkproxy.data.response.AuthenticationResponse;

import java.util.TimeZone;

/**
 * The full sign-in screen's commands to CommandService, answered with broadcasts to the screen:
 * 1 signs in with the phone number (the server sends a code to it: ACTION_AUTHENTICATION_PHONE with the
 * confirmation's token; a phone already confirmed on this device: ACTION_AUTHENTICATION_COMPLETE),
 * 2 confirms the phone with the code (ACTION_AUTHENTICATION_COMPLETE), and 51, after a sign-in, fetches the
 * events the server defines for the app (ACTION_EVENT_DEFINITION_DONE). A failure is ACTION_AUTHENTICATION_FAILED.
 */
public class SignInCommands {

    public static boolean handles(int commandId) {
        return commandId == 1 || commandId == 2 || commandId == 51;
    }

    public static void run(Context context, Command command) {
        if (command.id == 51) {
            EventDefinitionsSync.getInstance().sync(context, AppIdentity.getAppKey(context));
            return;
        }
        String phone = command.extras.getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
        try {
            AuthenticationResponse response;
            if (command.id == 1) {
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                AuthenticationRequest request = new AuthenticationRequest(deviceId, phone, TimeZone.getDefault().getID(),
                        AppIdentity.getAppKey(context), AppIdentity.getAppSecret(context), null, ApiConfigHolder.getDeviceInfo(context));
                AuthenticateCommand authenticate = new AuthenticateCommand(
                        new AuthenticationTask(context, AuthenticationConfig.DEFAULT, Request.Method.POST, null), request);
                response = (AuthenticationResponse) authenticate.parse(authenticate.call());
            } else {
                CodeConfirmationCommand confirm = new CodeConfirmationCommand(
                        new AuthenticationTask(context, CodeConfirmationConfig.DEFAULT, Request.Method.POST, null),
                        new CodeConfirmationRequest(command.extras.getString("com.lorvivel.android.EXTRA_PHONE_CODE")),
                        command.extras.getString("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN"));
                response = (AuthenticationResponse) confirm.parse(confirm.call());
            }
            Intent answer;
            if (!TextUtils.isEmpty(response.confirmationToken)) {
                answer = new Intent("com.lorvivel.android.ACTION_AUTHENTICATION_PHONE")
                        .putExtra("com.lorvivel.android.EXTRA_PHONE_IDENTIFYING_TOKEN", response.confirmationToken);
            } else if (!TextUtils.isEmpty(response.accessToken)) {
                if (!TextUtils.isEmpty(response.userData)) {
                    AuthorizedAppStore.getInstance(context).setUserData(response.userData);
                }
                answer = new Intent("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE");
            } else {
                answer = new Intent("com.lorvivel.android.ACTION_AUTHENTICATION_FAILED")
                        .putExtra("com.lorvivel.android.EXTRA_ERROR", "No confirmation and no token");
            }
            context.sendBroadcast(answer.setPackage(context.getPackageName()));
        } catch (VolleyError error) {
            context.sendBroadcast(new Intent("com.lorvivel.android.ACTION_AUTHENTICATION_FAILED")
                    .putExtra("com.lorvivel.android.EXTRA_ERROR", ApiTask.describe(error))
                    .setPackage(context.getPackageName()));
        }
    }
}
