package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.PhoneStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements SensorEventListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private AppConfig appConfig = null;
	private boolean onConnected = false;
	private static Context mContext;

	private GoogleApiClient mLocationClient = null;
	
	/* Navigation members related */
	private boolean mUseCompass = true;
	private boolean myDestinationClicked = false;
	// Animate switch default members
	private Handler mAnimateHandler = new Handler();
	private Handler mButtonsHandler = new Handler();
	Runnable mButtonsRunnable;
	Runnable mAnimateRunnable;
	private ImageView mNavArrow = null;
	private boolean mDuringNavigation = false;
	private boolean mFollowNorth = false;
	private float mBearing = 0;
	private ArrayList<Float> bearingHistory = new ArrayList<Float>();
	private float mCompassBearing = 0;
	private float mLastCompassBearing = 0;
	
	/* Movements Related Members */
	private Location mLastLocation = null;
	private long mLastCamereMove = 0;
	private boolean mZoomEvent = false;
	private float mZoomLevelAdjust = 19.0f;
	private Object mVarProtect = new Object();
	
	private LatLng mLastKnownDestination = null;
	private float mLastKnownSpeed = 0;
	private boolean speedOver40 = false;
	
	/* Phone status members related */
	private boolean mPhoneStatusAlert = false;		// reset once the reported phone status problem is resolved
	
	private boolean mReturnFromSearch = false;
	private boolean mShowInitSearch = false;

	public static boolean mNextCameraChangeIsManual = true;
	private static String sDestAddr;
	private static float mLastZoomLevel = 15.5f;
	
	private LocationRequest mLocationRequest;
	private GoogleMap mMap = null;
	private ImageView mMyDestinationButton = null;
	private ImageView mMyLocationButton = null;
	private Marker mPositionMarker = null;
	private ToggleButton m3DViewButton = null;
	private AutoCompleteTextView atvPlaces = null;	
	private Geocoder gc = null;
	private SharedPreferences mPreferences = null;
	private FragmentReadyCallback callback = null;
	private DestinationSelectedCallback destinationCallback = null;
	private AnalyticsCallback analyticsCallback = null;
	private boolean mInWazeState = false;
	
	// Method to start the Voice Recognition Activity
	private void startVoiceRecognitionActivity(boolean parent) {
		Intent intent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say your destination...");
		atvPlaces.setText("");
		if (parent) {
			Fragment fragment = getParentFragment();
			if (fragment != null) {
				fragment.startActivityForResult(intent, 32212);
			} else {
				startActivityForResult(intent, 32212);
			}
		} else {
			startActivityForResult(intent, 32212);
		}
	}
	
	void putMarkerOnTop(Marker marker) {
		mMap.setInfoWindowAdapter(new EmptyWindowAdapter(this.getActivity()));

		marker.showInfoWindow();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 32212: { // voice recognition
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				
				LatLng waze = mMap.getCameraPosition().target;
				if (appConfig.getFeature("HyperLocal").exists()) {
					if (mLastLocation != null) {
						sendReportToServer("voice", mLastLocation.getLatitude(), mLastLocation.getLongitude(), waze.latitude, waze.longitude, null, null, null, null, null, matches.get(0));
					} else {
						sendReportToServer("voice", null, null, waze.latitude, waze.longitude, null, null, null, null, null, matches.get(0));
					}
				}
				atvPlaces.setText(matches.get(0));
				atvPlaces.showDropDown();
				if (analyticsCallback != null) {
					analyticsCallback.voiceSearch(matches.get(0));
				}
		    }
			break;
		}
			
		case 4213: // airplane mode settings
			if (!PhoneStatus.isAirplaneModeOn(mContext))
				mPhoneStatusAlert = false;
			break;
		case 4231: // network settings
			if (!PhoneStatus.isNetworkOn(mContext))
				mPhoneStatusAlert = false;
			break;
		case 4321: // GPS settings
			if (PhoneStatus.isGpsOn(mContext))
				mPhoneStatusAlert = false;
			break;
		case 144:
		case 1144: {
			mInWazeState = false;
			String addr = null;
			boolean history = false;
			boolean voice = false;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					addr = data.getStringExtra("ADDR_INPUT");
					history = data.getBooleanExtra("HISTORY_ITEM", false);
					voice = data.getBooleanExtra("VOICE_INPUT", false);
				}
			}
			
			if (addr != null && addr.length() > 0) {
					LatLngBounds bounds = SearchActivity.SEARCH_BOUNDS;
				try {
					List<Address> address = gc.getFromLocationName(addr, 1);
					if (address != null && !address.isEmpty() && 
							(address.get(0).getCountryCode() == null || address.get(0).getCountryCode().equalsIgnoreCase("IL"))) {
						mLastKnownDestination = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());
						mNextCameraChangeIsManual = true;
						mReturnFromSearch = true;
						sDestAddr = addr;
						if (destinationCallback != null) {
							destinationCallback.destinationSelected(addr);
						}
						
						if (analyticsCallback != null) {
							if (history) {
								analyticsCallback.historyAddressSelected(addr);
							} else if (voice) {
								analyticsCallback.voiceSearch(addr);
							} else {
								analyticsCallback.addressSelected(addr);
							}
						}
						
						if (appConfig.getFeature("Destination").isPersistent() ) {
							SharedPreferences.Editor ed = mPreferences.edit();

							ed.putString("LastDestination", new StringBuilder().append(mLastKnownDestination.latitude).append(":").append(mLastKnownDestination.longitude).toString());
							ed.commit();
						}
						
						if (requestCode == 144) {
							mLastZoomLevel = 15.5f;
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastKnownDestination, mLastZoomLevel));
							
							if ( appConfig.getFeature("MyLocation").exists() ) {
								mMyLocationButton.setVisibility(View.VISIBLE);
							}
							
							// when moving to specific location or setting destination, the different buttons
							// should be displayed.
							showIcons();
							if (appConfig.getFeature("SearchBox").exists() && appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")) {
								closeKeyBoard();
								hideSearchBox();
								mButtonsHandler.removeCallbacks(mButtonsRunnable);
							}
						}
					} else {
						sDestAddr = "";
						mLastKnownDestination = null;
						mNextCameraChangeIsManual = false;
						mReturnFromSearch = false;
						if (mMyDestinationButton != null) {
							mMyDestinationButton.setVisibility(View.INVISIBLE);
						}
					}
				} catch (IOException e) {
					sDestAddr = "";
					mNextCameraChangeIsManual = false;
					mReturnFromSearch = false;
					mLastKnownDestination = null;
					if (mMyDestinationButton != null) {
						mMyDestinationButton.setVisibility(View.INVISIBLE);
					}
					e.printStackTrace();
				}
			} else {
					sDestAddr = "";
					mLastKnownDestination = null;
					if (mMyDestinationButton != null) {
						mMyDestinationButton.setVisibility(View.INVISIBLE);
					}
					mNextCameraChangeIsManual = false;
					mReturnFromSearch = false;
					
					if (analyticsCallback != null) {
						analyticsCallback.spotsAroundMeClicked();
					}
			}
			
			break;
			}
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
			
		}
	}

	private void setUpLocationClientIfNeeded() {
		
		if (mLocationClient == null) {
			mLocationClient = new GoogleApiClient.Builder(mContext)
			.addApi(LocationServices.API)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		}
	}

	/**	 Location Listener Methods	**/
	@Override
	public void onLocationChanged(Location location) {
		
		if (!mNextCameraChangeIsManual) {
		
		synchronized (mVarProtect) {
		
		if ( appConfig.getFeature("Zoom").isPersistent() ) {
			SharedPreferences.Editor ed = mPreferences.edit();
			ed.putFloat("LastKnownZoomLevel", mMap.getCameraPosition().zoom);
			ed.commit();
		}
		
		if (appConfig.getFeature("2D/3D").exists()) {
			if(m3DViewButton.isChecked()){

				if (mPositionMarker == null) {
					mPositionMarker = mMap.addMarker(new MarkerOptions()
					.flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.fenronor_navarrow))
					.anchor(0.5f, 0.5f)
					.position(
							new LatLng(location.getLatitude(), location
									.getLongitude())));
				}

				animateMarker(mPositionMarker, location);

			}
		} 
		
		
		/** movement damping **/
		if (mFollowNorth)
			mBearing = 0;
		else	// Movement Damping and Hysteresis bearing calculations
		{
			if (location.hasSpeed())
			{
				mLastKnownSpeed = location.getSpeed();
				if (mLastKnownSpeed >= 16 && !speedOver40)
				{
					speedOver40 = true;
					LatLng waze = mMap.getCameraPosition().target;
					if (appConfig.getFeature("HyperLocal").exists()) {
						if (mLastLocation != null) {
							sendReportToServer("speed", mLastLocation.getLatitude(), mLastLocation.getLongitude(), waze.latitude, waze.longitude, null, null, null, null, null, null);
						} else {
							sendReportToServer("speed", null, null, waze.latitude, waze.longitude, null, null, null, null, null, null);
						}
					}
				}
			}
			
			float compDiff = Math.abs(mCompassBearing - mLastCompassBearing);
			if (compDiff > 180)
				compDiff = 360 - compDiff;
			mLastCompassBearing = 	mCompassBearing;	
		
			if (location.hasBearing() && location.hasSpeed() && (location.getSpeed() > 1))		// Allow drifting only in above 3.6 Km/h
			{
				if (compDiff > 5 && mUseCompass)
					bearingHistory.clear(); // From compass to Speed Bearing
				
				bearingHistory.add(location.getBearing());			
				
				if (bearingHistory.size() > 6)
					bearingHistory.remove(0);

				boolean isBigExist = false;							/* Overcome the 360 <--> 0 degrees issue, when calculate average */
				mBearing = 0;
				
				for (int i = 0; i < bearingHistory.size(); i++)
					if (bearingHistory.get(i) > 270)
						isBigExist = true;
				
				for (int i = 0; i < bearingHistory.size(); i++)
				{
					if (bearingHistory.get(i) < 90 && isBigExist)
						mBearing += 360;
					mBearing += bearingHistory.get(i);
				}
				
				if (bearingHistory.size() > 0)
					mBearing /= bearingHistory.size();
				
				if (mBearing > 360)
					mBearing -= 360;				
			}
			
	        if (mDuringNavigation) {
	        	if (mNavArrow.getVisibility() == View.VISIBLE)
	        		mLastZoomLevel = mZoomLevelAdjust - mLastKnownSpeed/15f;
	        }
		}
		
		mLastLocation = location;

		if (!mNextCameraChangeIsManual && ((mLastCamereMove + 4000) <  SystemClock.elapsedRealtime()) && !myDestinationClicked) {

			mAnimateHandler.postDelayed(mAnimateRunnable, 200);	
		} else if (myDestinationClicked) {
			myDestinationClicked = false;
		}
		
		synchronized (mVarProtect) {
		if (mNextCameraChangeIsManual) {												// In case we finished the transition to initial manual location

			if (mLocationClient != null) {	
				mLocationClient.disconnect();
			}
			
			if (appConfig.getFeature("MyLocation").exists() )
				mMyLocationButton.setVisibility(View.VISIBLE);	
			
			mNextCameraChangeIsManual = false;
		}
		
		if (mZoomEvent) {
			mZoomEvent = false;

		}
		}	// eof synchronized (mVarProtect)
		}
		}	// eof synchronized (mVarProtect)
	}
	
	/**
	 * Called when the Activity could not connect to Google
	 * Play services.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		if (callback != null) {
			callback.fragmentReady(false);
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		onConnected = true;

		if (mReturnFromSearch) 
		{ 
			mLocationClient.disconnect();

		} else {
			LocationAvailability avl = LocationServices.FusedLocationApi.getLocationAvailability(mLocationClient);
			if (avl.isLocationAvailable())
			{
				Location loc = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
				mLastLocation = loc;
			}

			if (appConfig.getFeature("BlockedRoads").exists() && appConfig.getFeature("BlockedRoads").getValue().equalsIgnoreCase("true"))
			{                   
				(new DrawBlockedRoads(false)).execute();
			}
			if (mMyLocationButton != null) 
			{
				mMyLocationButton.setVisibility(View.INVISIBLE);
			}

			mReturnFromSearch = true;
			synchronized (mVarProtect) {
			if (mMap != null) {
				if (mNextCameraChangeIsManual && mLastKnownDestination != null) {
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownDestination.latitude, mLastKnownDestination.longitude), mLastZoomLevel));
					mLocationClient.disconnect();
					mShowInitSearch = true;
				} 
				else if (mLastLocation != null && 
						(!mNextCameraChangeIsManual || (mNextCameraChangeIsManual && mLastKnownDestination == null)))
				{
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), mLastZoomLevel));
					mNextCameraChangeIsManual = false;

				}
			}	
			else {	

				if (mLastKnownDestination == null) {
					mNextCameraChangeIsManual = false;
				}
			}
			} // eof synchronized (mVarProtect)

			if (!mNextCameraChangeIsManual) {
				mLocationRequest = LocationRequest.create();
				mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				// Update location every second
				mLocationRequest.setInterval(1000);

				// Request location updates
				LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
			}
		}
	}

}
