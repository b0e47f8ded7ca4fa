package com.fenronor.spotter.util;

import android.content.Context;
import android.content.pm.PackageManager;

import fenronor.pd.service.util.DeviceUUID;

/**
 * The device id and the app version that the map screen sends with its reports.
 */
public class FenronorUtil {

	private static String deviceId = null;
	private static String version = "";

	public static void create(Context context) {
		if (deviceId == null) {
			deviceId = new DeviceUUID(context).getDeviceId();
			try {
				String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				version = name == null ? "" : name;
			} catch (PackageManager.NameNotFoundException e) {
				version = "";
			}
		}
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getVersion() {
		return version;
	}
}
