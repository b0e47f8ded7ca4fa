package com.lorvivel.wtf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.SubscriptionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds or removes an event subscription on the server, then in the SDK's "subscriptions" table, and tells
 * the callbacks (on this thread).
 */
public class SubscriptionRequester {

    private final Context context;

    public SubscriptionRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void subscribe(final SubscriptionRequest subscription, SubscriptionRequestCallbacks callbacks) throws RemoteException {
        RequestConfig config = new RequestConfig(context, subscription.appId, ApiConfigHolder.getDeviceInfo(context),
                subscription.isSubscribe() ? Request.Method.POST : Request.Method.DELETE, null);
        ApiTask task = new ApiTask(config) {
            @Override
            protected String getPath() {
                return subscription.isSubscribe() ? "subscriptions"
                        : "subscriptions?identifier=" + android.net.Uri.encode(subscription.identifier);
            }

            @Override
            protected JSONObject getBody() throws JSONException {
                return subscription.isSubscribe() ? subscription.toJson() : null;
            }
        };
        Bundle bundle = new Bundle();
        try {
            JSONObject response = task.call();
            bundle.putString("result", response.toString());
        } catch (VolleyError error) {
            bundle.putString("result", ApiTask.describe(error));
            callbacks.onFailure(subscription.eventName, bundle, LorvivelConsts.ERROR_SERVER_ERROR);
            return;
        }
        store(subscription);
        callbacks.onSuccess(subscription.eventName, bundle, subscription.action);
    }

    private void store(SubscriptionRequest subscription) {
        try {
            if (subscription.isSubscribe()) {
                ContentValues values = new ContentValues();
                values.put("identifier", subscription.identifier);
                values.put("event_name", subscription.eventName);
                values.put("app_id", subscription.appId);
                values.put("method", subscription.method == null ? null : subscription.method.name());
                values.put("webhook_id", subscription.webhookId);
                EventLogger.insert(context, "subscriptions", values);
            } else {
                context.getContentResolver().delete(EventLogger.getTableUri(context, "subscriptions", null, null, null),
                        "identifier = ? AND app_id = ?", new String[]{subscription.identifier, subscription.appId});
            }
        } catch (RuntimeException e) {
            Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.SUBSCRIPTION, "SubscriptionRequester", "store()", e);
        }
    }
}
