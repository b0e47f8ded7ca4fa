package org.fenberex.dialmyapp.webview;

import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * The page's bridge to the library (window.__LucyConnector__): the values the screen shares with
 * the page (the called number, the profile, ...) and the push message that opened the screen.
 */
public class PlatformConnector {
    protected final BaseApplication application;
    private final JSONObject pushData;
    private final Map<String, String> sharedProps = new ConcurrentHashMap<String, String>();

    public PlatformConnector(BaseApplication application, JSONObject pushData) {
        this.application = application;
        this.pushData = pushData;
    }

    public void setSharedProp(String name, Object value) {
        if (value == null)
            sharedProps.remove(name);
        else
            sharedProps.put(name, value.toString());
    }

    @JavascriptInterface
    public String getSharedProp(String name) {
        return sharedProps.get(name);
    }

    @JavascriptInterface
    public String getPushData() {
        return pushData == null ? null : pushData.toString();
    }
}
