package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;

/**
 * The library's Cordova plugins: their fields are injected by the application when the plugin is
 * initialized, and each action is handled by handle(), which says how it goes on.
 */
public abstract class PlatformPlugin extends CordovaPlugin {
    public enum ResType {
        /** the action answers its callback later, by itself */
        ASYNC,
        /** the action is handled again (secondary = true) on the thread pool */
        ASYNC_POOL,
        /** nothing more to do: an action that answered already, or one that is not known */
        WRONG
    }

    protected BaseApplication application;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        application = InjectingRef.getApplicationInstance(cordova.getActivity());
        application.inject(this);
    }

    @Override
    public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        switch (handle(action, args, callbackContext, false)) {
            case ASYNC:
                return true;
            case ASYNC_POOL:
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(action, args, callbackContext, true);
                        } catch (Exception e) {
                            BaseApplication.e(action + ": " + e.getMessage());
                            callbackContext.error(String.valueOf(e.getMessage()));
                        }
                    }
                });
                return true;
            default:
                // An action that answered its callback is done; for an unknown one Cordova answers
                // INVALID_ACTION.
                return callbackContext.isFinished();
        }
    }

    protected abstract ResType handle(String action, CordovaArgs args, CallbackContext callbackContext, boolean secondary) throws JSONException;
}
