package com.fenronor.spotter;

import fenronor.pd.service.util.EncodingUtil;
import fenronor.spotter.com.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.fenronor.spotter.util.FenronorUtil;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.ServerClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainFragment extends Fragment implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private static Context mContext;
    
	private GoogleMap mMap;
	private boolean zoomToMarkers = false;
	
	private static float mLastZoomLevel = 15.5f;

	private AppConfig appConfig = null;
    
    private TextView searchPathText;
    
	private boolean mParkedEvents = false;
	private boolean mParkedEventsHeatmap = false;
    private boolean mParkedEventsHighway = false;
    private HeatmapTileProvider mParkHeatmapProvider;
    private TileOverlay mParkHeatmapOverlay;
    
    private boolean mShowWanderRoute = false;
	
	private int parkPathPercent = 0;
	private int destPathPercent = 0;

	public static String sRTKey;
	private static String sRTServer;

	private boolean sendFlowMessages = false;
	private int flowMessagesInterval = 0;
    
    private List<Marker> mParkedMarkers = new ArrayList<Marker>();
	
    private DotsProgressBar mProgressBar;
    private TextView mProgressText;
    private int numUsingProgressBar = 0;
    
    private Handler mFlowMessagesHandler = new Handler();

    private boolean mShowPathToCar = false; 

    private boolean mFirstPathToCar = false;  
    private boolean mFirstPathToDestination = false;  
    
    private int currentRouteType;

    private ImageView remove;
    private LatLng mLastKnownCarLocation = null;
    Runnable mPathToCarRunnable;
    private ImageView stop;
    private ImageView start;
    private LatLng mLastKnownDestinationMarker = null;
    Runnable mPathToDestinationRunnable;
    Runnable mFlowMessagesRunnable;
    
    String devId;
    
	private class IncomingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("fenronor.pd.service.intent.PARKING_UPDATE")) {
				if (!mShowPathToCar)
					return;
				Bundle bundle = intent.getExtras();
				double latitude = bundle.getDouble("Lat");
				double longitude = bundle.getDouble("Long");
				
				mLastKnownCarLocation = new LatLng(latitude, longitude);
				float accuracy = bundle.getFloat("Accuracy");
				long duration = bundle.getLong("Duration");
				if (latitude == -1000.0 || longitude == -1000.0 || zoomToMarkers) {
					Toast.makeText(mContext, getResources().getString(R.string.car_no_addr), Toast.LENGTH_LONG).show();
				} else {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastKnownCarLocation, mLastZoomLevel));
					if (appConfig.getFeature("FindMyCar").getClick().equalsIgnoreCase("Route")){
						mFirstPathToCar = true;
						mPathToCarRunnable.run();
					}
				}
			}
		}
    }
    
    private enum HelpState {
    	READY, ACTIVATE, DEACTIVATE;
	};

    private class GetRelevantMarkers extends AsyncTask<Object, Integer, Object[]> {
    	private boolean showProgress;	
    	public GetRelevantMarkers(boolean showProgress) {
    		this.showProgress = showProgress;
    	}
    	@Override
		protected void onCancelled() {
    		if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
    			numUsingProgressBar--;
    			if (numUsingProgressBar==0) { 
    				mProgressBar.setVisibility(View.INVISIBLE);
    				mProgressBar.stop();
    				mProgressText.setVisibility(View.INVISIBLE);
    			}	
    		}	
    		searchPathText.setVisibility(View.INVISIBLE);
    	}
    	@Override
		protected void onPreExecute() {
    		if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
    			numUsingProgressBar++;
    			mProgressBar.setVisibility(View.VISIBLE);
    			mProgressBar.start();
    		}	
    		if (showProgress)
    			searchPathText.setVisibility(View.VISIBLE);
    	}
    	@Override
		protected Object[] doInBackground(Object... params) {
			LatLng destLoc = (LatLng) params[0];
			List<LatLng> markers = (List<LatLng>) params[1];
    		LatLngBounds bounds = (LatLngBounds) params[2];
    		LatLng userLoc = (LatLng) params[3];
			Set<LatLng> allRelevantMarkers = new HashSet<LatLng>();
    		mShowWanderRoute = false; // reset for every search
    		for (LatLng marker: markers) {
    			double distFromFilter = GeneralUtil.getDistance(marker, destLoc);
    			if (GeneralUtil.isPointInArea(marker, bounds)) {
    				allRelevantMarkers.add(marker);
    			}
    		}
			Object[] objects = {destLoc, userLoc, allRelevantMarkers};
			return objects;	
		}
    	@Override
		protected void onPostExecute(Object[] results) {
    		LatLng destLoc = (LatLng)results[0];
    		LatLng userLoc = (LatLng)results[1];
    		Set<LatLng> allMarkers = (Set<LatLng>)results[2];
   			if (allMarkers.size() > 0) {
				if (currentRouteType == 0) {
					new GetBestYOURSRoute(currentRouteType, mFirstPathToDestination)
							.execute(userLoc, destLoc, allMarkers, destPathPercent);
				} else {
					new GetBestYOURSRoute(currentRouteType, mFirstPathToDestination)
							.execute(userLoc, destLoc, allMarkers, parkPathPercent);
				}
			} else {
				mLastKnownDestinationMarker = destLoc;
				mFirstPathToDestination = true;
				currentRouteType = 2;
				mPathToDestinationRunnable.run();
			}
    		if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
    			numUsingProgressBar--;
    			if (numUsingProgressBar==0) { 
    				mProgressBar.setVisibility(View.INVISIBLE);
    				mProgressBar.stop();
    				mProgressText.setVisibility(View.INVISIBLE);
    			}	
    		}
    	}
    }

    // Reports an event to the hyper-local server
    public class ReportToServer extends AsyncTask<Object, Integer, String>  {
    	String tableName = null;
    	
    	public ReportToServer(String tableName) {
    		this.tableName = tableName;
    	}
    	
		@Override
		protected String doInBackground(Object... params) {
			return reportToServer(params);
		}

		private String reportToServer(Object[] params) {
			String type = (String)params[0];
			Double lat = (Double)params[1];
			Double lng = (Double)params[2];
			Double mapLat = (Double)params[3];
			Double mapLng = (Double)params[4];
			Double iparm1 = (Double)params[5];
			Double iparm2 = (Double)params[6];
			Double iparm3 = (Double)params[7];
			Double iparm4 = (Double)params[8];
			Double iparm5 = (Double)params[9];
			String sparm = (String)params[10];
			
			String REQ_TABLE = tableName;
			String REQ_VER = "SPT_1_"+FenronorUtil.getVersion();
			String REQ_USER = devId;
			
			String params1 = null;
			String params2 = "php/services/hl.php?params=";
			Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
			params1 = "tbl="+REQ_TABLE+"&"+"usr="+REQ_USER+"&"+"ver="+REQ_VER+"&"+"key="+getKey()+"&"+"type="+type+"&"+"time="+timeStamp.toString();
			if (lat!=null) {
				params1 += "&"+"lat="+lat+"&"+"lng="+lng;
			} else {
				params1 += "&"+"lat="+-1+"&"+"lng="+-1;				
			}
			if (mapLat!=null) {
				params1 += "&"+"MapLat="+mapLat+"&"+"MapLng="+mapLng;				
			}
			
			String paramsEncode = EncodingUtil.encodeString((params1+"&"+"iparm1="+iparm1+"&"+"iparm2="+iparm2+"&"+"iparm3="+iparm3+"&"+"iparm4="+iparm4+"&"+"iparm5="+iparm5+"&"+"sparm="+sparm).trim());  
	    	params2 += paramsEncode;
	    	params2 = params2.replace(' ','_');
			
	    	String hlServer = "http://"+appConfig.getFeature("HyperLocal").getFunction("Server").getValue()+"/";
	    	
			String result = new ServerClient().getDataFromServer(hlServer, params2, "Spotter", 8000);
			
			return result;
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result!=null) {
				boolean sendFlowMessages = false;
				String params[] = result.split(";");
				if (params.length>0) {
					if (!params[0].isEmpty()) {
						try {
							if (Integer.valueOf(params[0])==1) {
								sendFlowMessages = true;
							} else {
								sendFlowMessages = false;
							}
							flowMessagesInterval = Integer.valueOf(params[1]);
						} catch (Exception ex) {
							
						}
					}
					if (sendFlowMessages) {
						if (!MainFragment.this.sendFlowMessages) {
							MainFragment.this.sendFlowMessages = true;
							mFlowMessagesRunnable.run();
						}
					} else {
						mFlowMessagesHandler.removeCallbacks(mFlowMessagesRunnable);
					}
				}
			}
		}
    }
    
    private class ShowParkedEvents extends AsyncTask<Object, Integer, Object[]> {
		@Override
    	protected Object[] doInBackground(Object... params) {
    		LatLngBounds bounds = (LatLngBounds)params[0];
    		String url = "php/real_time/rtp_park_events.php?API_KEY="+sRTKey+"&lat1="+bounds.southwest.latitude+"&lat2="+bounds.northeast.latitude+"&long1="+bounds.southwest.longitude+"&long2="+bounds.northeast.longitude;
    		if (mParkedEventsHighway)
    			url+="&"+"highway="+1;
    		else
    			url+="&"+"highway="+0;
    		String rtServer = "http://"+sRTServer+"/";
    		String events = new ServerClient().getDataFromServer(rtServer, url, "Spotter", 10000);
    		Object[] ret = {events};
    		return ret;
    	}
        @Override
		protected void onPostExecute(Object[] results) {
    		int i;
			String events = (String)results[0];
			// remove previous events on the map
    		for (i = 0;i<mParkedMarkers.size();i++) {
    			mParkedMarkers.get(i).remove();
    		}
    		mParkedMarkers.clear();
    		if (events!=null) {
	    		// create marker with specific icon on map for each parked event
	    		String[] coords = events.split(";");
	    		if (mParkedEventsHeatmap) {
					List<LatLng> list = new ArrayList<LatLng>();
					// heatmap
					for (i = 0;i<coords.length ;i++) {
						String[] coords2 = coords[i].split(",");
						if (coords2[0].isEmpty() ||  coords2[1].isEmpty())
							continue;
						LatLng loc = new LatLng(Double.valueOf(coords2[0])/1000000,Double.valueOf(coords2[1])/1000000);
						list.add(loc);
					}
					if (list.size()>0) {
						if (mParkHeatmapProvider==null) {
							mParkHeatmapProvider = new HeatmapTileProvider.Builder().data(list).build();
					        mParkHeatmapProvider.setRadius(20);
							mParkHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mParkHeatmapProvider));
					        
						} else {
					        mParkHeatmapProvider.setData(list);
					        mParkHeatmapProvider.setRadius(20);
							if (mParkHeatmapOverlay!=null)
					        	mParkHeatmapOverlay.clearTileCache();
							else {
								mParkHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mParkHeatmapProvider));
							}
						}
						
					}
	    		}
	    		if (mParkedEvents) {
					for (i = 0;i<coords.length ;i++) {
						String[] coords2 = coords[i].split(",");
						MarkerOptions markerOptions = new MarkerOptions();
						if (coords2[0].isEmpty() ||  coords2[1].isEmpty())
							continue;
						markerOptions.position(new LatLng(Double.valueOf(coords2[0])/1000000,Double.valueOf(coords2[1])/1000000));
	   					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_parked_grey));
	   					Marker marker = mMap.addMarker(markerOptions);
	    				mParkedMarkers.add(marker);
	    			}
	    		}
    		}
		}
    }

}
