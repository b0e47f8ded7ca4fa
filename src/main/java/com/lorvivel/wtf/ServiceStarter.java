package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvivel.android.utils.Logger;

/**
 * Starts one of the SDK's services, as a foreground service where Android no longer lets a background app
 * start a plain one.
 */
public class ServiceStarter {

    public static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.SERVICE, "ServiceStarter", "start()", e);
            }
        }
    }

    /**
     * Carries out a command: 63 sets the user's external id at the server; other commands belong to the
     * collection's services and are logged until they are there.
     */
    public static void start(Context context, Command command) {
        if (command.id == 63) {
            final String externalId = command.extras.getString("EXTRA_EXTERNAL_ID");
            RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), com.android.volley.Request.Method.POST, null, null);
            try {
                new ApiTask(config) {
                    @Override
                    protected String getPath() {
                        return "user/external-id";
                    }

                    @Override
                    protected org.json.JSONObject getBody() throws org.json.JSONException {
                        return new org.json.JSONObject().put("externalId", externalId);
                    }
                }.call();
            } catch (com.android.volley.VolleyError error) {
                Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.COMMAND, Logger.Type.DEFAULT, "ServiceStarter", "start(63)", ApiTask.describe(error));
            }
            return;
        }
        Logger.logWithContext(context, Logger.Level.WARNING, Logger.Category.COMMAND, Logger.Type.PENDING_COMMAND, "ServiceStarter", "start()", "no service for command " + command.id);
    }
}
