package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.android.database.EventDefinitionsTable;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.object.EventDefinition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the events the server defines for an app into the event definitions table, then tells the
 * sign-in screens (ACTION_EVENT_DEFINITION_DONE, with this package) that the sign-in's last step is over.
 */
public class EventDefinitionsSync {

    private static final EventDefinitionsSync sInstance = new EventDefinitionsSync();

    public static EventDefinitionsSync getInstance() {
        return sInstance;
    }

    public void sync(final Context context, final String appId) {
        TaskExecutor.getInstance().execute(context, "EventDefinitionsSync", () -> {
            RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.GET, null, null);
            try {
                JSONObject response = new ApiTask(config) {
                    @Override
                    protected String getPath() {
                        return "events/definitions?appId=" + android.net.Uri.encode(appId);
                    }
                }.call();
                JSONArray data = response.optJSONArray("data");
                ArrayList<EventDefinition> definitions = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    definitions.add(new EventDefinition(item.optString("code"), item.optString("name"), item.optString("displayName")));
                }
                EventDefinitionsTable.getInstance().replaceAll(context, appId, definitions);
            } catch (VolleyError | org.json.JSONException e) {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.SYNC_MANAGER, "EventDefinitionsSync", "sync()", e);
            }
            Intent done = new Intent("com.lorvivel.android.ACTION_EVENT_DEFINITION_DONE").setPackage(context.getPackageName());
            done.putExtra("com.lorvivel.android.EXTRA_PACKAGE", context.getPackageName());
            context.sendBroadcast(done);
        });
    }
}
