package com.lorvivel.wtf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.PersistableBundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.android.service.DataSyncJobService;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The sync of the collected data with the server. A request is kept in the settings and scheduled as the
 * DataSyncJobService job, which runs once the network is there (an urgent one at once, others batched within
 * 10 minutes). The sync sends the rows of the collection's tables in one bundle and deletes the rows the
 * server took; rows that could not be sent stay for the next sync. The server's answer brings the remote config
 * and the user's saved moments.
 */
public class SyncScheduler {

    public static final int SYNC_JOB_ID = 802160649;
    static final long BATCH_MILLIS = 600000L;
    static final String[] TABLES = {"device_state", "bt_events", "routers", "transit", "activities", "locations",
            "visible_aps", "wakeups", "network_devices"};

    private static final List<SyncCallback> waiting = new ArrayList<>();

    public static void requestSync(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        SettingsManager.getInstance(context).prefs.edit()
                .putString("KEY_SYNC_SOURCE", source.name())
                .putBoolean("KEY_SYNC_IMMEDIATE", immediate)
                .putLong("KEY_SYNC_REQUESTED_AT", LorvivelTimeStampUtil.getInstance().getTime(context))
                .apply();
        if (callback != null) {
            synchronized (waiting) {
                waiting.add(callback);
            }
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("com.lorvivel.android.sync.EXTRA_SYNC_SOURCE", source.name());
        JobInfo.Builder builder = new JobInfo.Builder(SYNC_JOB_ID, new ComponentName(context, DataSyncJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setExtras(extras);
        if (!immediate) {
            builder.setMinimumLatency(BATCH_MILLIS);
        }
        jobScheduler.schedule(builder.build());
    }

    public static void schedule(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        requestSync(context, immediate, source, callback);
    }

    public static void scheduleSync(Context context, boolean immediate, SyncSource source, SyncCallback callback) {
        requestSync(context, immediate, source, callback);
    }

    /**
     * Runs a sync on the SDK's thread pool; the callback hears the bundle's end whether it was sent or not, and
     * ACTION_COMPLETE_SYNC_CALLED is broadcast in the app.
     */
    public static void sync(final Context context, final boolean force, final SyncSource source, final SyncCallback callback) {
        final Context appContext = context.getApplicationContext();
        ThreadPool.getInstance().execute(appContext, "sync", () -> {
            UUID id = UUID.randomUUID();
            try {
                syncNow(appContext, force, source, id);
            } finally {
                List<SyncCallback> callbacks = new ArrayList<>();
                synchronized (waiting) {
                    callbacks.addAll(waiting);
                    waiting.clear();
                }
                if (callback != null) {
                    callbacks.add(callback);
                }
                for (SyncCallback each : callbacks) {
                    each.onSyncBundleComplete(id);
                }
                appContext.sendBroadcast(new Intent("com.lorvivel.android.ACTION_COMPLETE_SYNC_CALLED").setPackage(appContext.getPackageName()));
            }
        });
    }

    /** Sends the collected rows; true when there was nothing to send or the server took them. */
    static boolean syncNow(Context context, boolean force, SyncSource source, UUID id) {
        SettingsManager settings = SettingsManager.getInstance(context);
        if (!settings.hasActiveSession() || (!force && (settings.isSyncDisabled() || settings.isOfflineMode()))) {
            return false;
        }
        if (!PermissionChecker.isNetworkAvailable(context)) {
            settings.prefs.edit().putBoolean("KEY_SYNC_PENDING", true).apply();
            return false;
        }
        final JSONObject tables = new JSONObject();
        final long[] lastIds = new long[TABLES.length];
        int rows = 0;
        try {
            for (int i = 0; i < TABLES.length; i++) {
                JSONArray table = read(context, TABLES[i], lastIds, i);
                if (table.length() > 0) {
                    tables.put(TABLES[i], table);
                    rows += table.length();
                }
            }
            final JSONObject body = new JSONObject().put("bundleId", id.toString()).put("source", source.name()).put("tables", tables);
            if (rows > 0) {
                RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, null, null);
                JSONObject answer = new ApiTask(config) {
                    @Override
                    protected String getPath() {
                        return "data/sync";
                    }

                    @Override
                    protected JSONObject getBody() {
                        return body;
                    }
                }.call();
                if (answer.has("config")) {
                    settings.setRemoteConfig(answer.optJSONObject("config"));
                }
                if (answer.has("moments")) {
                    settings.setMoments(String.valueOf(answer.optJSONArray("moments")));
                }
                for (int i = 0; i < TABLES.length; i++) {
                    if (lastIds[i] > 0) {
                        context.getContentResolver().delete(EventLogger.getTableUri(context, TABLES[i], null, null, null),
                                "_id <= ?", new String[]{String.valueOf(lastIds[i])});
                    }
                }
            }
            settings.prefs.edit().putBoolean("KEY_SYNC_PENDING", false)
                    .putLong("KEY_LAST_SYNC", LorvivelTimeStampUtil.getInstance().getTime(context)).apply();
            Logger.logWithContext(context, Logger.Level.INFO, Logger.Category.SYNC_MANAGER, Logger.Type.SYNC, "SyncScheduler", "sync()",
                    source + ": " + rows + " rows sent");
            return true;
        } catch (JSONException | VolleyError e) {
            settings.prefs.edit().putBoolean("KEY_SYNC_PENDING", true).apply();
            Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.SYNC_MANAGER, Logger.Type.SYNC, "SyncScheduler", "sync()",
                    e instanceof VolleyError ? ApiTask.describe((VolleyError) e) : String.valueOf(e));
            return false;
        }
    }

    /** The rows of a table as JSON objects; the highest row id read goes into lastIds. */
    private static JSONArray read(Context context, String table, long[] lastIds, int index) throws JSONException {
        JSONArray rows = new JSONArray();
        Uri uri = EventLogger.getTableUri(context, table, null, null, null);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, "_id");
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    String name = cursor.getColumnName(column);
                    if ("_id".equals(name)) {
                        lastIds[index] = cursor.getLong(column);
                    } else if (cursor.getType(column) == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(name, cursor.getLong(column));
                    } else if (cursor.getType(column) == Cursor.FIELD_TYPE_FLOAT) {
                        row.put(name, cursor.getDouble(column));
                    } else if (cursor.getType(column) != Cursor.FIELD_TYPE_NULL) {
                        row.put(name, cursor.getString(column));
                    }
                }
                rows.put(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
