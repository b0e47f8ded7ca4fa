package com.lorvivel.wtf;

import android.content.Context;
import android.text.TextUtils;

import com.lorvivel.core.environment.LorvivelEnvironmentType;
import com.lorvivel.sdk.config.LorvivelConsts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the discovery server where this app's API is. The discovery addresses are settings
 * (SettingsManager.getDiscoveryUrl); the API address found is kept in the settings and in ApiConfigHolder.
 */
public class RouteDiscovery {

    public final Context context;
    public RouteCallback listener;
    public LorvivelEnvironmentType environment;
    public boolean enabled;
    public final String discoveryUrl;
    public final String stagingDiscoveryUrl;

    public RouteDiscovery(Context context) {
        this.context = context;
        ApiConfigHolder.ApiConfig config = loadConfig(context);
        environment = config.environment;
        enabled = config.enabled;
        SettingsManager settings = SettingsManager.getInstance(context);
        discoveryUrl = settings.getDiscoveryUrl(true);
        stagingDiscoveryUrl = settings.getDiscoveryUrl(false);
    }

    public static ApiConfigHolder.ApiConfig loadConfig(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        ApiConfigHolder.ApiConfig config = new ApiConfigHolder.ApiConfig();
        String environment = settings.prefs.getString("KEY_ENVIRONMENT", null);
        if (environment != null) {
            config.environment = LorvivelEnvironmentType.valueOf(environment);
        }
        config.enabled = settings.prefs.getBoolean("KEY_ROUTE_DISCOVERY", true);
        config.apiUrl = settings.prefs.getString("KEY_API_URL", null);
        return config;
    }

    void onResponse(String body) {
        RouteResponse response;
        try {
            response = new RouteResponse(new JSONObject(body));
        } catch (JSONException e) {
            onError(0, e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(response.apiUrl)) {
            onError(LorvivelConsts.ERROR_ENV_ROUTE_RESPONSE_NO_DATA, LorvivelConsts.ERROR_ENV_ROUTE_RESPONSE_NO_DATA_MSG_ERR);
            return;
        }
        String apiUrl = response.apiUrl.endsWith("/") ? response.apiUrl : response.apiUrl + "/";
        SettingsManager.getInstance(context).prefs.edit().putString("KEY_API_URL", apiUrl).commit();
        if (ApiConfigHolder.config == null) {
            ApiConfigHolder.config = loadConfig(context);
        }
        ApiConfigHolder.config.apiUrl = apiUrl;
        if (listener != null) {
            listener.onRouteReceived(response);
        }
    }

    void onError(int errorCode, String message) {
        if (listener != null) {
            listener.onRouteFailed(errorCode, message);
        }
    }
}
