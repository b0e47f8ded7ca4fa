package com.fenronor.spotter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.widget.ImageView;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.PhoneStatus;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener, MapLayers, MapSettings, MapInfo,
		ConfigConstants, OnMapReadyCallback {
	private static Context mContext;
	public static FileWriter sLogWriter;
	private LocationManager mLocationManager;
	private android.location.LocationListener mGpsListener = null;
	private AppConfig appConfig = null;
	private IncomingReceiver incomingReceiver = null;
	private SensorManager mSensorManager = null;
	private List<Marker> mAllMarkers = Collections
			.synchronizedList(new ArrayList<Marker>());
	private int numSpeedOver20 = 0;
	private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();
	private Handler mNewParkingsHandler = new Handler();
	private Handler mFlowMessagesHandler = new Handler();
	private Handler mLayersHandler = new Handler();
	private Location mLastLocation = null;
	private int mTiltAngle = 0;
	private File logFile;
	private BroadcastReceiver mGpsReceiver;
	private ImageView mMyLocationButton;
	private ImageView mNavArrow;
	private boolean mInit;
	private GoogleApiClient mLocationClient;
	private GoogleMap mMap;
	private SharedPreferences mPreferences;
	private AnalyticsCallback analyticsCallback;
	private ParkingSpotClickedCallback spotClickedCallback;
	private boolean mFloatingWinOn;
	private boolean mOpenOnSpotter;
	private ImageView start;
	private long startSessionTime;
	private boolean mCarLocEnabled;
	private MyCarLocation mMyCarLoc;
	private boolean mPhoneStatusAlert;
	private boolean mAfterStart;
	Runnable mLayersRunnable;
	Runnable mParkingRunnable;
	Runnable mFlowMessagesRunnable;

	@Override
	public void registerAnalyticsCallback(AnalyticsCallback callback) {
		analyticsCallback = callback;
	}

	@Override
	public void registerParkingSpotClickedCallback(ParkingSpotClickedCallback callback) {
		spotClickedCallback = callback;
	}

	private class GPSCheck extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				myFragment.checkPhoneStatues();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(incomingReceiver);
			long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
			mPreferences.edit().putString("LayersState", null).commit();
			if (mLastLocation != null) {
				mPreferences.edit()
						.putFloat("lastLocationLat",
								(float) mLastLocation.getLatitude()).commit();
				mPreferences.edit()
						.putFloat("lastLocationLon",
								(float) mLastLocation.getLongitude()).commit();

			}
			LatLng center = mMap.getCameraPosition().target;
			if (appConfig.getFeature("HyperLocal").exists()) {
				if (mLastLocation != null)
					sendReportToServer("exit",
							mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude,
							center.longitude, (double) duration, null, null,
							null, null, null);
				else
					sendReportToServer("exit", null, null,
							center.latitude, center.longitude,
							(double) duration, null, null, null, null, null);
			}
			checkUserClose2RT("OnDestroy");
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
			mLayersHandler.removeCallbacks(mLayersRunnable);
			mFlowMessagesHandler.removeCallbacks(mFlowMessagesRunnable);
			sLogWriter.flush();
			sLogWriter.close();
			if (mMyCarLoc != null)
				mMyCarLoc.destroy();

		} catch (Exception e) {

		}
	}

	private void checkUserClose2RT(String method) {
		Location loc = null;
		LatLng cLatLng = null;

		if (mLastLocation != null)
			cLatLng = new LatLng(mLastLocation.getLatitude(),
					mLastLocation.getLongitude());
		else {
			loc = LocationServices.FusedLocationApi
					.getLastLocation(mLocationClient);
			if (loc != null)
				cLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
		}

		if (cLatLng != null)
			for (Marker m : mAllMarkers) {
				LatLng mloc = m.getPosition();
				LatLng mLatLng = new LatLng(mloc.latitude, mloc.longitude);
				if (GeneralUtil.getDistance(mLatLng, cLatLng) < 15) {
					long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
					LatLng center = mMap.getCameraPosition().target;
					if (appConfig.getFeature("HyperLocal").exists()) {
						if (mLastLocation != null)
							sendReportToServer(method + " success",
									mLastLocation.getLatitude(),
									mLastLocation.getLongitude(),
									center.latitude, center.longitude,
									mloc.latitude, mloc.longitude,
									(double) duration, null, null, null);
						else
							sendReportToServer(method + " success", null,
									null, center.latitude, center.longitude,
									mloc.latitude, mloc.longitude,
									(double) duration, null, null, null);
					}
				}
			}
	}

	private void checkPhoneStatues() {
		if (!mPhoneStatusAlert) {
			if (PhoneStatus.isAirplaneModeOn(mContext)) {
				buildAlertMessageAirplaneMode();
				mPhoneStatusAlert = true;
			} else if (!PhoneStatus.isGpsOn(mContext)) {
				buildAlertMessageNoGps();
				mPhoneStatusAlert = true;
			} else if (!PhoneStatus.isNetworkOn(mContext)) {
				buildAlertMessageNoNetwork();
				mPhoneStatusAlert = true;
			}
		}
	}

	private boolean afterOnResume = false;

	@Override
	public void onResume() {
		super.onResume();

		checkPhoneStatues();
		if (mAfterStart && appConfig.getFeature("ExtSearchBox").exists()) {
			return;
		}

		if (mPhoneStatusAlert) {
			return;
		}

		afterOnResume = true;
		if (!mInit)
			init();

		mGpsReceiver = new GPSCheck();
		getContext().registerReceiver(mGpsReceiver,
				new IntentFilter("android.location.PROVIDERS_CHANGED"));

		startSessionTime = System.currentTimeMillis();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);

		setUpLocationClientIfNeeded();
		if (!mLocationClient.isConnected())
			mLocationClient.connect();

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (appConfig.getFeature("MyLocation").getFunction("ReturnDriving")
				.exists()) {
			mGpsListener = new android.location.LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					if (location.hasSpeed()) {
						double distanceFromCenter = GeneralUtil.getDistance(
								new LatLng(location.getLatitude(), location
										.getLongitude()), mMap
										.getCameraPosition().target);
						if (location.getSpeed() >= 5)
							numSpeedOver20++;
						else
							numSpeedOver20 = 0;
						if (numSpeedOver20 >= 3 && distanceFromCenter > 5) {
							if (mMyLocationButton != null)
								mMyLocationButton.performClick();
							numSpeedOver20 = 0;
						}
					}
				}
			};
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0L, 0.0F, mGpsListener);

		}

		if (mNavArrow != null
				&& mNavArrow.getVisibility() == ImageView.VISIBLE) {
			mTiltAngle = 90;
		} else
			mTiltAngle = 0;

		if(sLogWriter == null) {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "Logs");
			logFile = new File (dir, "FenronorLog.txt");
			try {
				sLogWriter = new FileWriter(logFile);
			}
			catch (IOException e){
			}
		}

		String state = mPreferences.getString("LayersState", null);
		if (state != null) {
			String[] separated = state.split("&");
			for (int i = 0; i < separated.length; i++) {
				String layer = separated[i];
				String[] inner = layer.split(";");
				MapLayer ml = layers.get(Integer.valueOf(inner[0]));
				if (ml != null) {
					ml.getFromString(layer);
				}
			}
		}

		if (mFloatingWinOn == true && mOpenOnSpotter)
			StartFloatingWin();

		Intent localIntent = new Intent("SPOTTER_STATE");
		localIntent.putExtra("FOREGROUND", true);

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				localIntent);

		if (appConfig.getFeature("CarLocation").exists() && mCarLocEnabled)
			if (mMyCarLoc != null)
				mMyCarLoc.start();

	}

	

	@Override
	public void onPause() {
		super.onPause();

		if (mPhoneStatusAlert) {
			return;
		}
		
		if (mAfterStart && appConfig.getFeature("ExtSearchBox").exists()) {
			mAfterStart = false;
			return;
		}

		if (mGpsReceiver != null) {
			getContext().unregisterReceiver(mGpsReceiver);
			mGpsReceiver = null;
		}
		mSensorManager.unregisterListener(this);
		if (mLocationClient != null)
			mLocationClient.disconnect();
		if (mGpsListener != null) {
			mLocationManager.removeUpdates(mGpsListener);
		}
		try {
			mPreferences.edit().putString("LayersState", serializeLayers())
					.commit();
			Iterator<MapLayer> iter = layers.values().iterator();
			while (iter.hasNext()) {
				MapLayer mapLayer = iter.next();
				if (mapLayer.isActivated()) {
					if (mapLayer.getID() != 1 && mapLayer.getID() != 2)
						removeMarkers(mapLayer.getID(), mapLayer.getMarkers());
				}
			}
			checkUserClose2RT("OnPause");
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
			mLayersHandler.removeCallbacks(mLayersRunnable);
			
			sLogWriter.flush();
			sLogWriter.close();

			long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
			LatLng center = mMap.getCameraPosition().target;
			if (appConfig.getFeature("HyperLocal").exists()) {
				if (mLastLocation != null)
					sendReportToServer("exit",
							mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude,
							center.longitude, (double) duration, null, null,
							null, null, null);
				else
					sendReportToServer("exit", null, null,
							center.latitude, center.longitude,
							(double) duration, null, null, null, null, null);
			}
		} catch (Exception e) {
		}

		Intent localIntent = new Intent("SPOTTER_STATE");
		localIntent.putExtra("FOREGROUND", false);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				localIntent);
	}

	public boolean onBackPressed() {
		if (mNewParkingsHandler != null)
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
		if (mFlowMessagesHandler != null)
			mFlowMessagesHandler.removeCallbacks(mFlowMessagesRunnable);
		if (mLayersHandler != null)
			mLayersHandler.removeCallbacks(mLayersRunnable);
		if (mMyCarLoc != null)
			mMyCarLoc.destroy();
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return true;
	}

}
