package com.lorvivel.wtf;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.AppSubscription;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's event subscriptions from the server, on the SDK's executor.
 */
public class SubscriptionsRequest {

    private final Context context;

    public SubscriptionsRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetch(final GetSubscriptionsRequestCallbacks callbacks, final String appUid) {
        RequestConfig config = new RequestConfig(context, appUid, ApiConfigHolder.getDeviceInfo(context), Request.Method.GET, null);
        final ApiTask task = new ApiTask(config) {
            @Override
            protected String getPath() {
                return "subscriptions";
            }
        };
        TaskExecutor.getInstance().execute(context, "getSubscriptions", () -> {
            try {
                try {
                    JSONObject response = task.call();
                    List<AppSubscription> subscriptions = new ArrayList<>();
                    JSONArray data = response.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        subscriptions.add(new AppSubscription(appUid, data.optJSONObject(i)));
                    }
                    callbacks.onSuccess(subscriptions);
                } catch (VolleyError error) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", ApiTask.describe(error));
                    callbacks.onFailure(bundle, LorvivelConsts.ERROR_SERVER_ERROR);
                }
            } catch (RemoteException ignored) {
                // the callbacks are local
            }
        });
    }
}
