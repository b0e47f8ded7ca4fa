/*
 * Shows the user's parked car as one map marker and keeps it in step with broadcasts. The
 * constructor adds the marker hidden and registers three receivers on the activity. A
 * PARKING_EVENT triggers start(), which asks MobilityService for a parking update. A
 * PARKING_UPDATE moves the marker and records when the car was parked, or hides it, and a
 * DEPART_EVENT hides it. Clicking the marker toggles an info window that closes itself after ten
 * seconds; destroy() unregisters the receivers and removes the marker.
 */
package com.fenronor.spotter;

import fenronor.spotter.com.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.util.Date;

public class MyCarLocation implements GoogleMap.OnMarkerClickListener {

	private Marker mMarker;
	private Activity mActivity;
	private GoogleMap mMap;
	private LastParkedReceiver mParkedReceiver;

	private LatLng mCarLocation;
	/**
	 * Milliseconds since the epoch, derived as the current time minus the reported duration.
	 */
	private long parkedTime;
	/**
	 * Formatted form of parkedTime, the text the info window shows.
	 */
	private String date;
	private BroadcastReceiver mParkingReceiver;
	private BroadcastReceiver mDepartReceiver;
	private boolean hasLocation;
	/**
	 * Cleared after the first located update, so only that update opens the info window on its
	 * own.
	 */
	private boolean firstTime = true;
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only this object's visible marker is handled; returning true consumes the click so the
		// map's default click behavior is skipped, while false leaves other markers to the map.
		if (marker.equals(mMarker) && mMarker.isVisible()) {
			
			if (mMarker.isInfoWindowShown()) {
				mMarker.hideInfoWindow();
			} else {
				// The adapter is set on the whole map, so it replaces any adapter set before and
				// applies to every marker's info window.
				mMap.setInfoWindowAdapter(new ParkedCarWindowAdapter(mActivity,date));
				mMarker.showInfoWindow();
				final Handler handler = new Handler();
			    final Runnable runnable = new Runnable() {
			        @Override
			        public void run() {
			            mMarker.hideInfoWindow();
			        }
			    };
			    // Hides the window after 10000 ms, ten seconds, whether or not it is still shown.
			    handler.postDelayed(runnable, 10000);  
			    }
			return true;
		} 
		return false;
	}

	/**
	 * Meant to run once: a second call would unregister the same receivers again, which throws
	 * IllegalArgumentException.
	 */
	public void destroy() {
		if (mParkingReceiver != null) {
			mActivity.unregisterReceiver(mParkingReceiver);
		}
		if (mDepartReceiver != null) {
			mActivity.unregisterReceiver(mDepartReceiver);
		}
		if (mParkedReceiver != null) {
			mActivity.unregisterReceiver(mParkedReceiver);
		}

		mMarker.remove();

	}

	public void start() {
		Intent i = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");

		i.setClassName(mActivity.getPackageName(), "fenronor.pd.service.MobilityService");
		mActivity.startService(i);
	}
	
	public class LastParkedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fenronor.pd.service.intent.PARKING_UPDATE")) {
				Bundle bundle = intent.getExtras();
				double parkingLat = bundle.getDouble("Lat");
				double parkingLong = bundle.getDouble("Long");
				// -1000 in both Lat and Long means no parked location, a value outside any valid
				// coordinate range.
				if (parkingLat == -1000 && parkingLong == -1000) {
					hasLocation = false;
					mMarker.setVisible(false);
				} else {
					mCarLocation = new LatLng(parkingLat, parkingLong);
					// Duration arrives in seconds and becomes milliseconds, e.g. 90 becomes 90000,
					// so parkedTime lands ninety seconds before now.
					long duration = bundle.getLong("Duration") * 1000;
					parkedTime = System.currentTimeMillis() - duration;
					mMarker.setPosition(mCarLocation);
					
				    // Uses the device's default locale and time zone for the shown date and time.
				    DateFormat df = DateFormat.getDateTimeInstance();
				    date = df.format(new Date(parkedTime));
					mMap.setInfoWindowAdapter(new ParkedCarWindowAdapter(mActivity,date));
					mMarker.setVisible(true);
					if (firstTime) {
						mMarker.showInfoWindow();
						final Handler handler = new Handler();
					    final Runnable runnable = new Runnable() {
					        @Override
					        public void run() {
					            mMarker.hideInfoWindow();
					        }
					    };
					    handler.postDelayed(runnable, 10000);  
					    firstTime =false;
					    }
				
				}
			}

		}
	}

	public MyCarLocation(Activity activity, GoogleMap map) {
		mActivity = activity;
		mMap = map;
		// Added hidden at 0,0 so later updates only move and show it; anchor 0.5,1 puts the bottom
		// centre of the icon on the car's position.
		mMarker = map.addMarker(new MarkerOptions().visible(false).position(new LatLng(0, 0)).anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.parked_car2)));
		 

		
		mParkingReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				start();
			}
		};
		// Not exported, so only broadcasts sent from within this app reach these receivers.
		ContextCompat.registerReceiver(mActivity, mParkingReceiver, new IntentFilter("fenronor.pd.service.intent.PARKING_EVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
		

		mDepartReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mMarker.setVisible(false);
			}
		};
		ContextCompat.registerReceiver(mActivity, mDepartReceiver, new IntentFilter("fenronor.pd.service.intent.DEPART_EVENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("fenronor.pd.service.intent.PARKING_UPDATE");
		mParkedReceiver = new LastParkedReceiver();
		ContextCompat.registerReceiver(mActivity, mParkedReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);

	}

}
