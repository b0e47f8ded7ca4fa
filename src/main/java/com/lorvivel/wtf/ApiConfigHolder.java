package com.lorvivel.wtf;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.core.environment.LorvivelEnvironmentType;

/**
 * The API configuration in force: the environment, whether the route must be discovered, and the API's
 * base address once it is known.
 */
public class ApiConfigHolder {

    public static ApiConfig config;

    public static class ApiConfig {
        public LorvivelEnvironmentType environment = LorvivelEnvironmentType.PRODUCTION;
        public boolean enabled = true;
        public String apiUrl;
    }

    /** The API's base address (ending in "/"), or null before a discovery told it. */
    public static String getApiUrl(Context context) {
        if (config != null && !TextUtils.isEmpty(config.apiUrl)) {
            return config.apiUrl;
        }
        return SettingsManager.getInstance(context).prefs.getString("KEY_API_URL", null);
    }

    /** The device as each API request describes it. */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceId = PermissionChecker.getDeviceIdentifier(context);
        deviceInfo.hardwareId = deviceInfo.deviceId;
        deviceInfo.category = "device";
        deviceInfo.osType = 5;
        deviceInfo.model = Build.MODEL;
        return deviceInfo;
    }
}
