/*
 * Waits for a coordinates-selected broadcast and passes its JSON extra to the stored Cordova
 * callback as a success result. It unregisters itself from the application when the first such
 * broadcast arrives.
 */
package org.fenberex.dialmyapp.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

public class UIPluginBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_COORDINATES_SELECTED = "ACTION_COORDINATES_SELECTED";
    public static final String BUNDLE_COORDINATES = "BUNDLE_COORDINATES";

    private final BaseApplication application;
    private final CallbackContext callbackContext;

    UIPluginBroadcastReceiver(BaseApplication application, CallbackContext callbackContext) {
        this.application = application;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null)
            if (ACTION_COORDINATES_SELECTED.equals(intent.getAction())) {
                // Unregistering happens before parsing, so a malformed extra still ends the
                // listening. The JSONException is only logged, and the callback then gets no
                // answer.
                application.unregisterReceiver(this);
                try {
                    JSONObject coordinates = new JSONObject(intent.getStringExtra(BUNDLE_COORDINATES));
                    callbackContext.success(coordinates);
                } catch (JSONException e) {
                    BaseApplication.e(e.getMessage());
                }
            }
    }

}
