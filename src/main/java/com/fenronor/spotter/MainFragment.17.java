package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.ParkingLot;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.RouteResult;
import com.fenronor.spotter.util.ServerClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map screen fragment. Fetches parking data and routes in the background and updates the map
 * with the results.
 */
public class MainFragment extends Fragment implements SensorEventListener,
GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener,
LocationListener,
MapLayers,
MapSettings,
MapInfo,
ConfigConstants, OnMapReadyCallback
{	
	private static Context mContext;
	private static float mLastZoomLevel = 15.5f;
	private static MainFragment myFragment;
	private AppConfig appConfig = null;
	
	//---- Extra Feature flags ----
	private boolean mSupplyDemandEnabled = false;
	private boolean mAutoSelect = false;
	private boolean mParkedEvents = false;
	private boolean mParkedEventsHeatmap = false;
	private boolean mApproachMode = false;
	private boolean mApproachGetChangeEvents = false;
	private String mApproachUser = null;
	private boolean mRTOccMode = false;
	private boolean mHeatmapMode = false;
	private boolean mClusterMode = false;
	private boolean mRTDistanceEnabled = false;
	private boolean mShowWanderRoute = false;
	private int mHistFetchPeriod = 10;
	private String mHistFetchSpan;
	
	public static String sRTKey;
	private static String sRTServer;

	//---- Layer markers ----
	private List<Marker> mApprMarkers = new ArrayList<Marker>();

	//---- Progress views ----
	private DotsProgressBar mProgressBar;
	private TextView mProgressText;
	private int numUsingProgressBar = 0;
	private TextView mParkingStatText;
	private TextView mHistParkedT, mHistDepartT, mParkedT, mDepartT;

	//---- Search path and remove views ----
	private ToggleButton lot;

    private ToggleButton navigateBtn;
    private TextView navHelp;
    private TextView mWanderHelp;

	private ImageView start;
	private ImageView stop;
	private TextView searchPathText;
	private ImageView remove;
	private TextView removeHelp;

	//---- GoogleMap instance variables ----

	private GoogleMap mMap;
	
	private boolean mFirstrRealTimeParkingsUpdate = true;

	private long mLastParkingID = 0;

	private Polyline mParkingPath = null;
	private boolean mFirstPathToDestination = false;
	private int currentRouteType;

	private Location mLastLocation = null;
	private LatLng mLastKnownDestinationMarker = null;

    //saves all path points while in wander mode
    private List<LatLng> pathPoints = null;

	private int runNum;

    private boolean runTutorial;
	
	private RealTimeParkingLots mRealTimeParkingSpots;
	
	private class GetParkingLots extends AsyncTask<Object, Integer, List<LayerItem>>
	{

		@Override
		protected List<LayerItem> doInBackground(Object... tmp) {
			List<LayerItem> items = new ArrayList<LayerItem>();
			LatLngBounds bounds = (LatLngBounds) tmp[0];
			List<ParkingLot> lots = new ServerClient().getParkingLots(bounds);
			for (int i = 0; i < lots.size(); ++i) {
				ParkingLot lot = lots.get(i);
				
				LayerItem item = new LayerItem(i,new LatLng(lot.getLat(),lot.getLon()));
				item.setTitle("Parking Lot");
				item.setSnippet(lot.getName());
				item.setAnchor(0.5f, .5f);
				item.setIconResourceID(appConfig.getFeature("ParkingLots").getFunction("Bubbles").getIconFor("lot").getResourceID());
				
				items.add(item);
			}

			return items;
		}
		
		@Override
		protected void onPostExecute(List<LayerItem> result) {
			super.onPostExecute(result);
			// parking lots layer
			updateItems(3, result);
		}
	}
	//---- Show/erase real time parking utils ----

	//Real-Time Parking
	//Fetches real-time parkings and the data of the enabled extra layers
	private class GetRealTime extends AsyncTask<Object, Void, Object[]> {
		public boolean isShowProgess = true;

		public GetRealTime(boolean isShowProgess) {
			super();
			this.isShowProgess = isShowProgess;
		}

		protected void onPreExecute() { 			
			if (isShowProgess) {
				if (appConfig.getFeature("ProgressBar").exists()) mParkingStatText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object[] doInBackground(Object... tmp) {
			LatLng center_appr;
			center_appr = (LatLng) tmp[0];
			LatLng center = new LatLng(center_appr.latitude, center_appr.longitude);
			LatLngBounds bounds = (LatLngBounds) tmp[1];
			
			// get real-time parking list
			mLastParkingID = mRealTimeParkingSpots.getRealTimeParking(center, 100, mFirstrRealTimeParkingsUpdate, sRTServer);
			
			// get distances of parkings if needed
			List<String> distance_markers = new ArrayList<String>();
			List<LatLng> list_markers = new ArrayList<LatLng>();
			if (mRTDistanceEnabled) {
				double box_side = 1.0;
				LatLng user_loc = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
				LatLngBounds user_bounds = GeneralUtil.getBoundingBox(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), box_side);
				for (MarkerOptions option : mRealTimeParkingSpots.getItems()) {
					LatLng options = new LatLng(option.getPosition().latitude, option.getPosition().longitude);
					if (GeneralUtil.isPointInArea(options, user_bounds)) {
						list_markers.add(options);
					}
				}
				if (list_markers.size() > 0) {
					distance_markers = ServerClient.getDistanceMatrixFromGoogle(user_loc, list_markers);
				}
			}
			
			// check if auto select is needed
			if (mAutoSelect) {
				if (mLastZoomLevel > appConfig.getFeature("RT").getFunction("AutoSelectRoute").getZoomLevel()) {
					List<RealTimeParkingLots.Parking> new_lots;
					LatLng user_loc = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
					
					//check if this is the first path req
					if (mParkingPath == null) {
						new_lots = mRealTimeParkingSpots.getParkedItems();
					} else {
						// only the newly reported parkings
						new_lots = mRealTimeParkingSpots.getNewItems();
					}					

					for (RealTimeParkingLots.Parking new_lot : new_lots) {
						LatLng options = new LatLng(new_lot.mLat, new_lot.mLng);
						if (GeneralUtil.isPointInArea(options, bounds)) list_markers.add(options);
					}
					if (list_markers.size() > 0) {
						mFirstPathToDestination = true;
						new AutoSelectRoute(mFirstPathToDestination).execute(new Object[] {user_loc, list_markers, null});
					}
				}
			}
			
			// check if parking events layer is needed
			 if (mParkedEvents||mParkedEventsHeatmap) 
				if (mLastZoomLevel > appConfig.getFeature("ParkingEvents").getZoomLevel()) new ShowParkedEvents().execute(bounds);
			
			// check if approaching cars layer is needed
			if ((mApproachGetChangeEvents)&&(mApproachMode)) {
				new GetApprChangeEvents().execute();
			}
			
			// Supply-Demand
			String events  = null;
			String hist_events = null;
			if (mSupplyDemandEnabled)
				if (mLastZoomLevel > appConfig.getFeature("SupplyDemand").getZoomLevel()) {
					String sql_cmd = "php/real_time/rtp_events.php?API_KEY=" + sRTKey + "&lat1=" + bounds.southwest.latitude + "&lat2=" + bounds.northeast.latitude + "&long1=" + bounds.southwest.longitude + "&long2=" + bounds.northeast.longitude;
					String serverAdd = "http://" + sRTServer + "/";
					events = new ServerClient().getDataFromServer(serverAdd, sql_cmd, "Spotter", 10000);
					//get historical data
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_WEEK);
					int hour = cal.get (Calendar.HOUR_OF_DAY);
					int start_hour = hour;
					int minutes = cal.get (Calendar.MINUTE);
					int start_minutes = minutes-mHistFetchPeriod;
					if (start_minutes < 0) {
						start_hour = hour - 1;
						if (start_hour < 0) start_hour = 23;
						start_minutes += 60;
					}
					sql_cmd = "real_time/rtp_hist_events.php?lat1=" + bounds.southwest.latitude + "&lat2=" + bounds.northeast.latitude + "&long1=" + bounds.southwest.longitude + "&long2=" + bounds.northeast.longitude + "&day=" + day + "&start_hour=" + start_hour + "&end_hour=" + hour + "&start_min=" + start_minutes + "&end_min=" + minutes;
					if (mHistFetchSpan.equalsIgnoreCase("Current")) {
						sql_cmd = sql_cmd + "&all_days=0";
					} else {
						sql_cmd = sql_cmd + "&all_days=1";
					}
					serverAdd = "http://203.0.113.10/";
					hist_events = new ServerClient().getDataFromServer(serverAdd, sql_cmd, "Spotter", 10000);
				}
			 // RT Occupancy
			 if (mRTOccMode) 
				 if (mLastZoomLevel > appConfig.getFeature("RT").getFunction("RTBasedOccupancy").getZoomLevel()) calcRTOccStreets(bounds);

			 return new Object[] {list_markers, distance_markers, events, hist_events};
		}

		@Override
		protected void onPostExecute(Object[] tmp) {
			if (isShowProgess) {
				if (appConfig.getFeature("ProgressBar").exists()) {				
				}
			}
			// handle parkings
			if (((!mHeatmapMode)&&(!mClusterMode))||((mHeatmapMode)&&(mLastZoomLevel>appConfig.getFeature("RT").getFunction("HeatMapMode").getZoomLevel()))) {
				showParkingMarkers(mFirstrRealTimeParkingsUpdate, (List<LatLng>) tmp[0], (List<String>) tmp[1]);
				removeClusters();
			} else {
				removeParkingMarkers();
			}
			mFirstrRealTimeParkingsUpdate = false;
			
			// handle supply-demand
			if (mSupplyDemandEnabled) {
				// handle current events
				String result = (String) tmp[2];
				if (result != null) {
					String[] result_values = result.split(",");
					mParkedT.setVisibility(View.VISIBLE);
					mDepartT.setVisibility(View.VISIBLE);
					if (result_values.length > 1) {
						int park_val = Integer.parseInt(result_values[1]);
						int depart_val = Integer.parseInt(result_values[0]);
						DecimalFormat formatter = new DecimalFormat("00");
						String park_num = formatter.format(park_val);
						String depart_num = formatter.format(depart_val);
						if (park_val > 40) park_val = 40;
						if (depart_val > 40) depart_val = 40;
						StringBuilder park_text = new StringBuilder("Park ");
						park_text.append(park_num);
						for (int i = 0; i < park_val; i++) {
							park_text.append(' ');
						}
						mParkedT.setText(park_text.toString());
						StringBuilder depart_text = new StringBuilder("Free ");
						depart_text.append(depart_num);
						for (int i = 0; i < depart_val; i++) {
							depart_text.append(' ');
						}
						mDepartT.setText(depart_text.toString());
					}
				}
				//handle hist events
				String hist_result = (String) tmp[3];
				if (hist_result != null) {
					String[] result_values = hist_result.split(",");
					mHistParkedT.setVisibility(View.VISIBLE);
					mHistDepartT.setVisibility(View.VISIBLE);
					if (result_values.length > 1) {
						int park_val = Integer.parseInt(result_values[1]);
						int depart_val = Integer.parseInt(result_values[0]);	
						DecimalFormat formatter = new DecimalFormat("00");
						String park_num = formatter.format(park_val);
						String depart_num = formatter.format(depart_val);
						if (park_val > 40) park_val = 40;
						if (depart_val > 40) depart_val = 40;
						StringBuilder park_text = new StringBuilder("Hist Park ");
						park_text.append(park_num);
						for (int i = 0; i < park_val; i++) {
							park_text.append(' ');
						}
						mHistParkedT.setText(park_text.toString());
						StringBuilder depart_text = new StringBuilder("Hist Free ");
						depart_text.append(depart_num);
						for (int i = 0; i < depart_val; i++) {
							depart_text.append(' ');
						}
						mHistDepartT.setText(depart_text.toString());
					}
				}
			}
			
			// handle RT occupancy 
			if (mRTOccMode) if (mLastZoomLevel>appConfig.getFeature("RT").getFunction("RTBasedOccupancy").getZoomLevel()) drawRTOccSStreets();
			
			// handle heat map
			if (mHeatmapMode) showHeatMap();
			if (mClusterMode) showClusters();
		}
		
		@Override
		protected void onCancelled() {
			if (isShowProgess) {
				if (appConfig.getFeature("ProgressBar").exists()) {				
					mProgressBar.setVisibility(View.INVISIBLE);
					mProgressBar.stop();
				}
			}
		}
	}

	//---- Search and remove utils ----
	Runnable mPathToDestinationRunnable;

	private class GetApprChangeEvents extends AsyncTask<Object, Integer, Object[]> {

		@Override
		protected Object[] doInBackground(Object... tmp) {
			String sql_cmd = "php/real_time/rtp_appr_change_events.php?API_KEY=" + sRTKey + "&user=" + mApproachUser; 
			String serverAdd = "http://" + sRTServer + "/";
			String latest_approaching_events_text = new ServerClient().getDataFromServer(serverAdd, sql_cmd, "Spotter", 10000);
			return new Object[] {latest_approaching_events_text};
		}

		@Override
		protected void onPostExecute(Object[] tmp) {
			String latest_approaching_events_text = (String) tmp[0];
			for (int i=0;i<mApprMarkers.size();i++) {
				Marker appr_marker = mApprMarkers.get(i);
				appr_marker.remove();
			}
			mApprMarkers.clear();
			if (latest_approaching_events_text != null) {
				JSONArray latest_approaching_events;
				try {
					latest_approaching_events = new JSONArray(latest_approaching_events_text);
					for(int i=0;i<latest_approaching_events.length();i++) {
						MarkerOptions item = new MarkerOptions();
						JSONObject curr = (JSONObject) latest_approaching_events.get(i);
						item.position(new LatLng(Double.valueOf(curr.getString("lat"))/1e6,Double.valueOf(curr.getString("lon"))/1e6));
						item.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_dot));
						Marker marker = mMap.addMarker(item);
						mApprMarkers.add(marker);
					}
				} catch (Exception e) {}
			}
		}
	}
	private class GetBestYOURSRoute extends AsyncTask<Object, Integer, Object[]> {
		
		private final double degreesPerRadian = 180.0 / Math.PI;
		private int type;
		private boolean showProgress;
		public GetBestYOURSRoute(int route_type, boolean show_progress_bar) {
			super();
			type = route_type;
			showProgress = show_progress_bar;
		}
		
		@Override
		protected void onPreExecute() {
			if (showProgress) {
				if (appConfig.getFeature("ProgressBar").exists()) {
					numUsingProgressBar++;
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.start();
				}
			}

            if(runTutorial){
			    removeHelp.setVisibility(View.INVISIBLE);
            }
			remove.setVisibility(View.INVISIBLE);
			if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()){
				navigateBtn.setVisibility(View.INVISIBLE);
                if (runTutorial) {
					navHelp.setVisibility(View.INVISIBLE);
				}
			}
			if (showProgress) searchPathText.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Object[] doInBackground(Object... tmp) {								
			LatLng myLoc = (LatLng) tmp[0];
			LatLng parkLoc = (LatLng) tmp[1];
			Set<LatLng> dests = (Set<LatLng>) tmp[2];
			Integer parkID = (Integer) tmp[3];
			Object result = null;
			RouteResult tmp_result = null;
			String serverAdd = appConfig.getFeature("Route").getFunction("Server").getValue();				

			String transType;

			// route types 0 and 2 are driven, all others are walked
			if (type != 0 && type != 2) {
				transType = "foot";
			} else {
				transType = "motorcar";
			}

			result = ServerClient.getBestRouteFromFenronorYOURS(serverAdd, myLoc, parkLoc, dests, parkID, "Spotter", 15000, transType);

			tmp_result = (RouteResult) result;
			return new Object[]{tmp_result, type, parkLoc};
		}
		
		@Override
		protected void onPostExecute(Object[] tmp) {
			searchPathText.setVisibility(View.INVISIBLE);
			RouteResult result = null;
			List<LatLng> mPoint = null;
			result = (RouteResult) tmp[0];
			Integer routeType = (Integer) tmp[1];
			LatLng parkLoc = (LatLng) tmp[2];
			if(result.getStatus().equalsIgnoreCase("OK")){
				mPoint = result.getRoute();
                mShowWanderRoute = true;
                pathPoints = new ArrayList<LatLng>();
                for(int i = 0; i < mPoint.size(); i++)
                {
                    pathPoints.add(mPoint.get(i));
                }
				mLastKnownDestinationMarker = parkLoc;
				mFirstPathToDestination = true;
				// wander route
				currentRouteType = 2;
                mPathToDestinationRunnable.run();

                //Hide wander help after 6 seconds, fade out for 0.4 seconds
                if(runNum < 10) {
					mWanderHelp.setVisibility(View.VISIBLE);
					AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
					alphaAnim.setStartOffset(6000);
					alphaAnim.setDuration(400);
					alphaAnim.setAnimationListener(new Animation.AnimationListener() {


						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mWanderHelp.setVisibility(View.INVISIBLE);
						}
					});
					mWanderHelp.setAnimation(alphaAnim);
				}
			}
			else {
				Toast t  = Toast.makeText(mContext, "Route is not presented because " + result.getStatus(), Toast.LENGTH_LONG);
				t.show();
				searchPathText.setVisibility(View.INVISIBLE);
			}
			if (showProgress) {
				if (appConfig.getFeature("ProgressBar").exists()) {
					numUsingProgressBar--;
					if (numUsingProgressBar == 0) {
						mProgressBar.setVisibility(View.INVISIBLE);
						mProgressBar.stop();
						mProgressText.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (showProgress) {
				if (appConfig.getFeature("ProgressBar").exists()) {
					numUsingProgressBar--;
					if (numUsingProgressBar == 0) {
						mProgressBar.setVisibility(View.INVISIBLE);
						mProgressBar.stop();
						mProgressText.setVisibility(View.INVISIBLE);
					}
				}
			}
			searchPathText.setVisibility(View.INVISIBLE);
			remove.setVisibility(View.INVISIBLE);
			removeHelp.setVisibility(View.INVISIBLE);
			if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()){
				navigateBtn.setChecked(false);
                navHelp.setVisibility(View.INVISIBLE);
				navigateBtn.setVisibility(View.INVISIBLE);
			}
			removePathItems();
		}
	}
	private class GPSCheck extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

			if ( !manager.isProviderEnabled(  LocationManager.GPS_PROVIDER )  ) {
				myFragment.checkPhoneStatues();
			}
		}
	}

}
