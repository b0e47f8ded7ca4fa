package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.fenronor.spotter.util.AppConfig;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class MainFragment extends Fragment implements  
		SensorEventListener, GoogleApiClient.ConnectionCallbacks, 
		GoogleApiClient.OnConnectionFailedListener, LocationListener, 
		MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private FragmentReadyCallback callback;
	public TimeoutCallback timeoutCallback; 
	private LocationFixedCallback locationCallback;
	private DestinationSelectedCallback destinationCallback;
	private MyLocationClickedCallback locationClickedCallback;
	private MyDestinationClickedCallback destClickedCallback;
	private static MainFragment myFragment;
	private static Context mContext;
	private static int mSearchInterval;
 
	private static String sDestAddr;
	private static LatLng sDestLoc;

	private static LatLng mInitialCenter = null;
	private static float mLastZoomLevel = 15.5f;

	private static LayoutInflater mInflater;

	private SharedPreferences mPreferences;

 
	private Geocoder gc;

	private boolean mfragmentReadySent;
 
	public static boolean mNextCameraChangeIsManual = true;
  
	private boolean mInWazeState;

	private AppConfig appConfig = null;

	private SensorManager mSensorManager = null;
	 
	private LatLng mLastKnownDestination = null;

	private boolean mPhoneStatusAlert;
	private boolean mAfterStart;

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContext = inflater.getContext().getApplicationContext();
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

		appConfig = AppConfig.loadConfiguration(mContext);

		int fragmentResource = mContext.getResources().getIdentifier(appConfig.getLayoutFor("fragment"), "layout", mContext.getPackageName());
		gc = new Geocoder(getActivity());

		return inflater.inflate(fragmentResource, container, false); 

	}

	public static MainFragment newInstance(String address, float zoom, FragmentReadyCallback callback, LatLng center,
			String destAddr, LatLng destLoc, int searchInterval, LocationFixedCallback locationCallback, 
			DestinationSelectedCallback destinationCallback, MyLocationClickedCallback locationClickedCallback, 
			MyDestinationClickedCallback destClickedCallback,
			TimeoutCallback timeoutCallback) {
		myFragment = new MainFragment();

		Bundle args = new Bundle();
		args.putString("address", address);
		myFragment.setArguments(args);
		mLastZoomLevel = zoom;
		myFragment.callback = callback;
		myFragment.locationCallback = locationCallback;
		myFragment.destinationCallback = destinationCallback;
		myFragment.locationClickedCallback = locationClickedCallback;
		myFragment.destClickedCallback = destClickedCallback;	
		myFragment.timeoutCallback = timeoutCallback;
		sDestAddr = destAddr;
		sDestLoc = destLoc;
		mSearchInterval = searchInterval*60*1000;
		mInitialCenter = center;
		
		return myFragment;
	}

	private LatLng getDefaultLocation() {
		LatLng mLastKnownDestination;
		// Get a location manager
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Check if we already know of our location
		if (mNextCameraChangeIsManual && this.mLastKnownDestination!=null)
			mLastKnownDestination = this.mLastKnownDestination;
		else {
			Location lastGpsLocation;
			lastGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(lastGpsLocation == null) {
				lastGpsLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if(lastGpsLocation != null) {
				mLastKnownDestination = new LatLng(lastGpsLocation.getLatitude(), lastGpsLocation.getLongitude());
			}
			// Default to Tel Aviv in case we have no known location
			else {
				mLastKnownDestination = new LatLng(32.06,34.80);
			}
		}
		return mLastKnownDestination;
	}

	@Override
	public void onStart() {
		super.onStart();

		mInWazeState = false;
	    	
		mPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getApplicationContext());

		checkPhoneStatues();
		
		if (!mPhoneStatusAlert) {
			if (mSearchInterval < 0) {
				Resources res = getResources();
				mSearchInterval = res.getInteger(R.integer.search_interval);
			}
			
			if (System.currentTimeMillis() - mPreferences.getLong("LastSearchTime", 0L) >= mSearchInterval) {
				// External search is implemented: let the activity continue the startup process
				if (appConfig.getFeature("ExtSearchBox").exists()) {
	  				if(callback !=null) {
						callback.fragmentReady(true);
						mfragmentReadySent = true;
	  				}
					callInitSearch();
					mAfterStart = true;
				}
			}
		}
		
	}
}
