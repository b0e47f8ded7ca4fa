/*
 * Base receiver that turns a broadcast's extras into a JSON object. onReceive accepts only intents
 * whose action matches one of getActions, ignoring case. handleReceive then records the action
 * and passes each extra to handleExtra, which subclasses override. The default handleExtra stores
 * every non-empty value through addValue.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both fields live on the receiver instance and are written during onReceive, so they describe
     * the broadcast handled most recently.
     */
    public String action;
    /**
     * Created lazily and never cleared here, so keys from earlier broadcasts stay unless the same
     * key is overwritten.
     */
    public JSONObject extras;

    public abstract String[] getActions();

    public void handleReceive(Context context, Intent intent) {
        long executionTime = LorvivelTimeStampUtil.getInstance().getTime(context) / 1000;
        action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // An intent with no extras still records the action but adds nothing to extras.
        if (bundle != null && bundle.size() > 0) {
            for (String extra : bundle.keySet()) {
                Object extraObject = bundle.get(extra);
                try {
                    // A JSONException on one key is logged and the loop goes on, so one bad value
                    // does not lose the others.
                    handleExtra(context, extra, extraObject);
                } catch (JSONException e) {
                    Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.RECEIVER, Logger.Type.EXCEPTION, "BaseBroadcastReceiver", "handleBroadcast()", e.getMessage());
                }
            }
        }
    }

    public void handleExtra(Context context, String key, Object value) throws JSONException {
        // A value whose string form is empty, for example "", is skipped just like null.
        if (value != null && !"".equals(value.toString())) {
            addValue(key, value);
        }
    }

    public void addValue(String key, Object value) throws JSONException {
        if (extras == null) {
            extras = new JSONObject();
        }
        // JSONObject.put replaces an existing value for the same key.
        extras.put(key, value);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean supported = false;

        if (intent != null) {
            for (String action : this.getActions()) {
                if (action.equalsIgnoreCase(intent.getAction())) {
                    supported = true;
                    break;
                }
            }
        }
        // A null intent, or an action not listed by getActions, is dropped before any state is
        // touched.
        if (!supported) return;
        handleReceive(context, intent);
    }
}
