package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The menu screen's chrome client: Cordova's, for the screen's application name and preferences.
 */
public class PlatformWebChromeClient extends SystemWebChromeClient {
    protected final WebViewActivity activity;
    protected final String appName;
    protected final CordovaPreferences preferences;

    public PlatformWebChromeClient(WebViewActivity activity, String appName, CordovaPreferences preferences, SystemWebViewEngine engine) {
        super(engine);
        this.activity = activity;
        this.appName = appName;
        this.preferences = preferences;
    }
}
