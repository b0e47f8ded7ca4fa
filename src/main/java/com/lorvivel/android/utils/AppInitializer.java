package com.lorvivel.android.utils;

import android.content.Context;

import com.lorvivel.sdk.util.Utils;
import com.lorvivel.standalonesdk.util.SDKUtils;
import com.lorvivel.wtf.ApiConfigHolder;
import com.lorvivel.wtf.DeviceInfo;
import com.lorvivel.wtf.RemoteImageView;
import com.lorvivel.wtf.SettingsManager;

/**
 * Readies the SDK before a service handles work that a scheduler or Play services handed it, or before one of
 * the SDK's screens shows.
 */
public class AppInitializer {

    public static void init(Context context) {
        ContextUtils.prepare(context, 1);
    }

    /** True once the SDK's database is switched on. */
    public static boolean isReady(Context context) {
        return SettingsManager.getInstance(context).isDbEnabled();
    }

    /** True when the SDK's companion app is installed. */
    public static boolean isLorvivelAppInstalled(Context context) {
        return Utils.isPackageInstalled(SDKUtils.getLorvivelPackage(), context);
    }

    /** This device as a sign-in request describes it. */
    public static DeviceInfo getDeviceDetails(Context context) {
        return ApiConfigHolder.getDeviceInfo(context);
    }

    public static void loadImage(RemoteImageView view, String url) {
        if (view != null) {
            view.setImageUrl(url);
        }
    }
}
