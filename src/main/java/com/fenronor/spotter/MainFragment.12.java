package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.fenronor.spotter.floating.SpotterFloatingService;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.Street;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.ClusterManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private SharedPreferences mPreferences;
	private GoogleMap mMap;
	private GoogleApiClient mLocationClient;
	private static final int[] OCCUPATION_COLORS = { Color.argb(255, 190, 213,
			129), Color.argb(255, 232, 178, 109),
			Color.argb(255, 206, 108, 108), Color.argb(20, 250, 250, 250) };
	public static boolean mNextCameraChangeIsManual = true;
	private static float mLastZoomLevel = 15.5F;
	private static ImageView sCancelText;
	private static ImageView sMapMicSearch;
	private static LinearLayout searchLayout;
	private static ImageView searchBackground;

	private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();

	private DotsProgressBar mProgressBar;
	private TextView mProgressText;

	private Polyline mParkingPath = null;
	private List<Marker> pathArrows = null;
	private ToggleButton mCompassButton;
	private float mCompassBearing = 0.0F;
	private AutoCompleteTextView atvPlaces;
	private ImageView mMyLocationButton;
	private ImageView mPlusButton;
	private ImageView mMinusButton;
	private ToggleButton m3DViewButton;
	private ImageView remove;
	private ImageView mMyDestinationButton;
	private ToggleButton navigateBtn;

	private boolean mInWazeState;
	private Marker mWazeMarker;

	private AppConfig appConfig = null;
	private RealTimeParkingLots mRealTimeParkingSpots;
	private ClusterManager<ClusteredMarker> mClusterManager;
	private ToggleButton mSpeakerButton;
	private boolean mTrafficEnabled = false;
	private boolean mFetchRTEnabled = false;
	private boolean mFetchOccEnabled = false;

	private boolean mFirstrRealTimeParkingsUpdate = true;
	private Handler mNewParkingsHandler = new Handler();
	private Location mLastLocation = null;
	private Object mSyncPark = new Object();
	Runnable mParkingRunnable;

	private LatLng mLastKnownDestination = null;
	private Marker mMyDestinationMarker = null;
	private int mMapType;

	private List<Street> mStreets = null;
	private Map<String, Double> segments;
	private final Object lockSegmentsAccess = new Object();
	private List<Polyline> mAllRTStreets;
	private List<PolylineOptions> mAllRTLines;

	private boolean mDestinationButtonShown = false;
	private boolean mLocationButtonShown = false;
	private boolean mDestinationSearchStarted = false;

		@Override public void
			deactivateLayer(int ID) {

				LatLng center = mMap.getCameraPosition().target;
				if(ID == 1){
					mFetchOccEnabled = false;
					removeOccupancyLines();
					layers.get(ID).setActivated(false);
					
					if(appConfig.getFeature("HyperLocal").exists()){
						if(mLastLocation != null)
							sendReportToServer("CloseOccupancyLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude, null, null, null, null, null, null);
						else
							sendReportToServer("CloseOccupancyLayer", null, null, center.latitude, center.longitude, null, null, null, null, null, null);
					}
						
				}else if(ID == 2){
					
					// REPORT CLOSE
					if(appConfig.getFeature("HyperLocal").exists()){
						if(mLastLocation != null)
							sendReportToServer("CloseRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude, null, null, null, null, null, null);
						else
							sendReportToServer("CloseRealTimeLayer", null, null, center.latitude, center.longitude, null, null, null, null, null, null);
					}
					synchronized (mSyncPark) {
						
						removeParkingMarkers();
						
						if(appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never")){
							mSpeakerButton.setVisibility(View.INVISIBLE);
						}
						mNewParkingsHandler.removeCallbacks(mParkingRunnable);
						mRealTimeParkingSpots.removeItems();
						mFirstrRealTimeParkingsUpdate = true;
						mFetchRTEnabled = false;		
					}
					
				}else{
					if(layers == null || layers.get(ID) == null){
						return;
					}
					layers.get(ID).setActivated(false);
					removeMarkers(ID, layers.get(ID).getMarkers());
					layers.get(ID).setMarkers(null);
				}
			}

		private void sendEmail(String subject, String email, String body, String path) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT   , body);

			if(path != null){
				Uri myUri = Uri.parse("file://" + path);
				i.putExtra(Intent.EXTRA_STREAM,myUri);
			}
			try {
				startActivity(Intent.createChooser(i, getString(R.string.feedback)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		}
		
		private void sendReportToServer(String type, Double param1,
				Double param2, Double param3, Double param4, Double param5,
				Double param6, Double param7, Double param8, Double param9, String param10){
		
			if (Build.VERSION.SDK_INT >= 11) {
				new ReportToServer("APN").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
			  }
			  else {
				new ReportToServer("APN").execute(type, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
			  }
		}

		@Override public int
			getMapType() {
				return mMapType;
			}

		@Override public void
			setMapType(int type) {

				switch(type){
				case 0:  {
							mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							break;
						}

				case 1 : {
							mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
							break;
						}
				case 2 : {
							mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
							break;
						}
				}

				mMapType = type;
			}

		@Override public float
			getZoomLevel() {
				return mLastZoomLevel;
			}

		@Override public void
			setZoomLevel(float zoom) {
				mLastZoomLevel = zoom;
			}

		@Override public boolean
			isTrafficEnabled() {
				return mTrafficEnabled;
			}

		@Override public void
			setTraffic(boolean traffic) {
				mTrafficEnabled = traffic;
			}

		@Override public void
			setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter){
				mMap.setInfoWindowAdapter(adapter);
			}

		@Override public Location
			getLastKnownUserLocation(){
				Location location = null;
				if(mLastLocation != null){
					location = mLastLocation;
				}else{
					location = findUserLocation();
					if(location.getLatitude() == 0 && location.getLongitude() == 0){
						location = null;
					}
				}

				return location;
			}

		@Override public LatLng
			getMapCenter(){
				return mMap.getCameraPosition().target;
			}

		@Override public void
			stopProgressBar(){

				if(mProgressBar != null){
					mProgressBar.setVisibility(View.INVISIBLE);
					mProgressBar.stop();
					mProgressText.setVisibility(View.INVISIBLE);
				}
			}

		@Override public void
			hideIcons(){
				if(mMyDestinationButton != null){
					if(mMyDestinationButton.isShown()){
						mDestinationButtonShown = true;
						mMyDestinationButton.setVisibility(View.INVISIBLE);						
					}else
						mDestinationButtonShown = false;
				}

				if(mMyLocationButton != null){
					if(mMyLocationButton.isShown()){
						mLocationButtonShown = true;
						mMyLocationButton.setVisibility(View.INVISIBLE);
					}else
						mLocationButtonShown = false;
				}}

		@Override public void
			showIcons(){
				if(mDestinationButtonShown){
					mMyDestinationButton.setVisibility(View.VISIBLE);
				}
				if(mLocationButtonShown){
					mMyLocationButton.setVisibility(View.VISIBLE);
				}
			}

		public void hideZooms(){
			if(mPlusButton != null){
				mPlusButton.setVisibility(View.INVISIBLE);
			}
			if(mMinusButton != null){
				mMinusButton.setVisibility(View.INVISIBLE);
			}
			if(m3DViewButton != null){
				m3DViewButton.setVisibility(View.INVISIBLE);
			}
		}
		
		
		public void hideCompass(){			
			if(mCompassButton != null){
				mCompassButton.setVisibility(View.INVISIBLE);
			}						
		}
		
		public void showCompass(){			
			if(mCompassButton != null){
				mCompassButton.setVisibility(View.VISIBLE);
			}						
		}

		public void showZooms(){
			if(mPlusButton != null){
				mPlusButton.setVisibility(View.VISIBLE);
			}
			if(mMinusButton != null){
				mMinusButton.setVisibility(View.VISIBLE);
			}
			if(m3DViewButton != null){
				m3DViewButton.setVisibility(View.VISIBLE);
			}
		}

		@Override	public void 
		hideSearchBox(){
			if(appConfig.getFeature("SearchBox").exists()){
				if(appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists())
					sMapMicSearch.setVisibility(View.INVISIBLE);
				sCancelText.setVisibility(View.INVISIBLE);
				searchLayout.setVisibility(View.INVISIBLE);
				searchBackground.setVisibility(View.INVISIBLE);
				mDestinationSearchStarted = false;
			}
		}

		@Override public void 
		showSearchBox(){
			if(appConfig.getFeature("SearchBox").exists()){
				if(atvPlaces != null){
					if (atvPlaces.getText().length() > 0){
						sCancelText.setVisibility(View.VISIBLE);				
					}else{
						if(appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists())
							sMapMicSearch.setVisibility(View.VISIBLE);
					}
				}
				searchLayout.setVisibility(View.VISIBLE);
				searchBackground.setVisibility(View.VISIBLE);
			}
		}

		@Override public LatLngBounds
			getMapBounds(){
			return mMap.getProjection().getVisibleRegion().latLngBounds;
		}

		@Override public LatLng
			getLastKnownDestination(){
				return mLastKnownDestination;
			}

		@Override public void 
			showPath(List<LatLng> route){
			if(route != null && route.size() > 1){
				mInWazeState = true;
				PolylineOptions path = new PolylineOptions();				
				path.addAll(route);
				path.width(20);
				path.zIndex(99999);
				String[] split = appConfig.getFeature("Route").getFunction("WazeColor").getValue().split(",");
				path.color(Color.rgb(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2])));
				

				if(mParkingPath != null){
					mParkingPath.remove();
				}
				if(pathArrows != null){
					for(int i = 0; i < pathArrows.size(); i++){
						pathArrows.get(i).remove();
					}
					pathArrows.clear();
				}
				else{
					pathArrows = new ArrayList<Marker>();
				}

				if(mWazeMarker != null){
					mWazeMarker.remove();
					mWazeMarker = null;
				}

				mParkingPath = mMap.addPolyline(path);
				mParkingPath.setZIndex(99999);
				
				MarkerOptions options4 = new MarkerOptions();
				options4.position(route.get(route.size()-1));
				options4.icon(BitmapDescriptorFactory.fromResource(R.drawable.waze_right));
				options4.anchor((float)-0.2, (float)0.5);
				mWazeMarker = mMap.addMarker(options4);


				mNextCameraChangeIsManual = true;
				remove.setVisibility(View.VISIBLE);

				if(appConfig.getFeature("Route").getFunction("NavigateButton").exists()){
					navigateBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override public void
			showDestination(LatLng destination){
			mLastKnownDestination = destination;

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastKnownDestination, mLastZoomLevel));

			// place marker on destination
			MarkerOptions item = new MarkerOptions();
			item.position(mLastKnownDestination);
			
			int resourceID = appConfig.getFeature("Destination").getIconFor("reg").getResourceID();
			item.icon(BitmapDescriptorFactory.fromResource(resourceID));
			if(!appConfig.getFeature("ExtSearchBox").exists()){
				item.snippet(getResources().getString(R.string.navigate));
				item.title(getResources().getString(R.string.dest));
			}

			if(mMyDestinationMarker != null)
				mMyDestinationMarker.remove();
			mMyDestinationMarker = mMap.addMarker(item);

			if(mWazeMarker != null){
				putMarkerOnTop(mWazeMarker);
			}
		}

		private boolean isLocationVisible(LatLng loc){
			VisibleRegion region = mMap.getProjection().getVisibleRegion();
			LatLngBounds bounds = region.latLngBounds;
			return bounds.contains(loc);
		}

		private Location findUserLocation(){
			Location location = null;


			if(getActivity() != null){
				// Getting LocationManager object from System Service LOCATION_SERVICE
				LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

				if (mLocationClient != null && mLocationClient.isConnected())
				{
					// get location from play services
					location = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
				}
				if (location == null)
				{
					location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location == null)
				{
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}

			if(location == null){
				float lat = mPreferences.getFloat("lastLocationLat", 0);
				float lon = mPreferences.getFloat("lastLocationLon", 0);
				location = new Location("myLocation");
				location.setLongitude(lon);
				location.setLatitude(lat);
			}

			return location;
		}	
		
		public static String
		getKey(){
		String key = Constants.SPOTTER_API_KEY;	
		return key;
		}

		private String
			serializeLayers(){
				String out = "";
				Iterator<MapLayer> iter = layers.values().iterator();
				while (iter.hasNext()) {
					MapLayer layer = iter.next();
					out += layer.toString() + "&";
				}
				return out.substring(0, out.length() - 1);
			}

		@Override
		public void onConnectionSuspended(int cause) {
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }

		@Override
		public void onSensorChanged(SensorEvent event) {
			mCompassBearing = event.values[0];
		}

		private void StartFloatingWin(){
			Intent i = new Intent(getActivity().getApplication(), SpotterFloatingService.class);
			i.putExtra("FOREGROUND", true);
			getActivity().startService(i);
		}

			
			private void calcRTOccStreets(LatLngBounds bounds) {
				synchronized(lockSegmentsAccess) {	
					segments = new HashMap<String, Double>();
					mAllRTStreets= new ArrayList<Polyline>();
					mAllRTLines= new ArrayList<PolylineOptions>();
					if (mStreets == null) {
						return;
					} else {
						List<RealTimeParkingLots.Parking> rtItems = mRealTimeParkingSpots
								.getParkedItems();
						for (RealTimeParkingLots.Parking item : rtItems) {
							LatLng bubbleLoc = new LatLng(item.mLat, item.mLng);
							if (bounds.contains(bubbleLoc)) {
								double minDist = Double.MAX_VALUE;
								LatLng startSegment = null;
								LatLng endSegment = null;
								for (int i = 0; i < mStreets.size(); i++) {
									Street street = mStreets.get(i);
									String path = street.getPath();
									if (path.length() <= 0)
										continue;
									String[] points = path.split(",");
									// cur pairs lon lat
									for (int j = 0; j < points.length; j++) {
										String[] point = points[j].split(" ");
										Double lon = Double.valueOf(point[0]);
										Double lat = Double.valueOf(point[1]);
										LatLng curPoint = new LatLng(lat, lon);
										if (j < (points.length - 1)) // not the last point
										{
											if (bounds.contains(curPoint)) {
												point = points[j + 1].split(" ");
												Double nextLon = Double
														.valueOf(point[0]);
												Double nextLat = Double
														.valueOf(point[1]);
												LatLng nextPoint = new LatLng(
														nextLat, nextLon);
												double dist = GeneralUtil
														.get_geo_distance_point_to_segment(
																bubbleLoc,
																curPoint,
																nextPoint);
												if (dist < minDist) {
													minDist = dist;
													startSegment = curPoint;
													endSegment = nextPoint;
												}
											}
										}
									}
								}

								if (minDist < 0.01) {
									String key = startSegment.latitude + ","
											+ startSegment.longitude + ":"
											+ endSegment.latitude + ","
											+ endSegment.longitude;
									Double score = segments.get(key);
									if (score == null) {
										score = Double.valueOf(item.getScore());
									} else {
										score = score.doubleValue()
												+ item.getScore();
									}
									segments.put(key, score);
								}

							}
						}
					}
				}
			}
		
		private void drawRTOccSStreets() {
			synchronized (lockSegmentsAccess) {
				removeOccupancyLines();
				if(mAllRTStreets != null){
					for(int i = 0; i < mAllRTStreets.size(); i++){
						if(mAllRTStreets.get(i) != null){
							mAllRTStreets.get(i).remove();
							mAllRTStreets.set(i, null);
						}
					}
				}				
				Iterator<Map.Entry<String, Double>> itr = segments
						.entrySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next().getKey();
					String[] points = key.split(":");
					String[] pointParams = points[0].split(",");
					LatLng startSegment = new LatLng(
							Double.valueOf(pointParams[0]),
							Double.valueOf(pointParams[1]));
					pointParams = points[1].split(",");
					LatLng endSegment = new LatLng(
							Double.valueOf(pointParams[0]),
							Double.valueOf(pointParams[1]));

					PolylineOptions options = new PolylineOptions();
					options.add(startSegment);
					options.add(endSegment);
					int color = OCCUPATION_COLORS[0];
					options.color(color).width(5);
					Polyline line = mMap.addPolyline(options);
					mAllRTStreets.add(line);
					mAllRTLines.add(options);
				}

			}
		}
		
		private void showClusters(){
		
			this.removeClusters();
			
			// add items
			if (mRealTimeParkingSpots != null) {
				
				final List<RealTimeParkingLots.Parking> parkingItems = new ArrayList<RealTimeParkingLots.Parking>(mRealTimeParkingSpots.getParkedItems());

				for (RealTimeParkingLots.Parking park : parkingItems) {
					ClusteredMarker item = new ClusteredMarker(park.mLat, park.mLng);
					item.setAge(park.mAge);
					item.setAgeLevel(park.mAgeLevel);
					item.setType(park.mType);
					mClusterManager.addItem(item);
				}
				
			}
			mClusterManager.cluster();						
		}
		
		
		private void removeClusters(){
			mClusterManager.clearItems();
			mClusterManager.cluster();
			
			System.gc();
		}
		
		
}
