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

    /** Checks that the SDK's services that should run do (KeepAliveSyncIntentService); sent by the keep-alive job. */
    public static final int COMMAND_KEEP_ALIVE = 20;
    /** The network became available: a sync that could not run is asked for again. */
    public static final int COMMAND_NETWORK_AVAILABLE = 28;
    /** The app was upgraded: the sign-in's token is upgraded (UpgradeTokenJS, UpgradeTokenIS before Android 8). */
    public static final int COMMAND_APP_UPGRADED = 56;
    /** Sets the user's external id (EXTRA_EXTERNAL_ID) at the server. */
    public static final int COMMAND_SET_EXTERNAL_ID = 63;

    public static final int UPGRADE_TOKEN_JOB_ID = 802160653;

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
     * Carries out a command (see the COMMAND_ numbers; 1, 2 and 51 are the sign-in screen's: SignInCommands); an
     * unknown one is logged.
     */
    public static void start(Context context, Command command) {
        if (SignInCommands.handles(command.id)) {
            SignInCommands.run(context, command);
            return;
        }
        if (command.id == COMMAND_KEEP_ALIVE) {
            start(context, new Intent(context, com.lorvivel.android.service.KeepAliveSyncIntentService.class));
            return;
        }
        if (command.id == COMMAND_NETWORK_AVAILABLE) {
            if (SettingsManager.getInstance(context).prefs.getBoolean("KEY_SYNC_PENDING", false)) {
                SyncScheduler.requestSync(context, true, com.lorvivel.networkproxy.sync.SyncSource.NotDefined, null);
            }
            return;
        }
        if (command.id == COMMAND_APP_UPGRADED) {
            android.app.job.JobScheduler jobScheduler = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && jobScheduler != null) {
                jobScheduler.schedule(new android.app.job.JobInfo.Builder(UPGRADE_TOKEN_JOB_ID, new android.content.ComponentName(context,
                        com.lorvivel.core.credential.executors.js.UpgradeTokenJS.class))
                        .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY).build());
            } else {
                start(context, new Intent(context, com.lorvivel.core.credential.executors.is.UpgradeTokenIS.class));
            }
            return;
        }
        if (command.id == COMMAND_SET_EXTERNAL_ID) {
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
        Logger.logWithContext(context, Logger.Level.WARNING, Logger.Category.COMMAND, Logger.Type.PENDING_COMMAND, "ServiceStarter", "start()", "unknown command " + command.id);
    }
}
