package com.fenronor.spotter.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * The phone's GPS, network and airplane mode states.
 */
public class PhoneStatus {

	public static boolean isGpsOn(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isNetworkOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	// the request codes are those the map screen's onActivityResult checks the state again on
	public static void launchLocationSettings(Fragment fragment) {
		fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 4321);
	}

	public static void launchNetworkSettings(Fragment fragment) {
		fragment.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 4231);
	}

	public static void launchAirplaneModeSettings(Fragment fragment) {
		fragment.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 4213);
	}
}
