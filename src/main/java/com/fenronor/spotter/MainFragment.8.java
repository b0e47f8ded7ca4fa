package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.MapUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
	LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {
    
    private enum HelpState  {
	READY, ACTIVATE, DEACTIVATE
    }
    
    private static MainFragment myFragment; 
    private GoogleMap                 mMap;
    private GoogleApiClient           mLocationClient;
    private TextView       mParkedT;
    private TextView       mDepartT;
    private TextView       mHistParkedT;
    private TextView       mHistDepartT;
    private ImageView      mMyLocationButton;
    private ImageView      mMyDestinationButton;
    private ToggleButton   mSpeakerButton;
    private LocationFixedCallback locationCallback;
    private ClusterManager<ClusteredMarker> mClusterManager;
    private SharedPreferences mPreferences;
    
    private Handler mNewParkingsHandler = new Handler(); // for polling for new parkings in the area
    private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();

    private Polyline    mParkingPath = null;
    private List<Marker> pathArrows  = null;
    private MarkerOptions   mArrowOpt;
    private Marker           mWazeMarker;
    
    private ImageView remove;
    private TextView destAddrTextView; //external address
    private AlphaAnimation extAnimationFadeOut;

    // init state variables
    private boolean    mFetchRTEnabled      = false;
    private boolean    mFetchOccEnabled     = false;
    private boolean    mFetchLotsEnabled    = false;
    
    private static String sDestAddr;
    
    // App Configuration file
    private AppConfig appConfig = null;
    
    private int   mRefetchRadius; // how far to user has to go to re-fetch parkings
    
    public static boolean mNextCameraChangeIsManual = true;
    
    private static float     mLastZoomLevel = 15.5F;
    
    private LatLng  lastCenter;
    
    private Handler mAnimateHandler = new Handler();
    
    private Marker mHighLightMarker;
    
    private boolean locationFixedSent = false;
    
    private boolean zoomToMarkers = false;
    
    private Polyline[] mAllStreets;
    private PolylineOptions[] mAllLines;
    
    private boolean    mRTOccMode   = false; // real time parked/departed
    private boolean    mPDOccMode   = false; // trailing parked/departed
    private boolean    mHeatmapMode = false;
    
    private boolean    afterOnResume = false;
    
    private int mHourToShow = 0;
    
    private boolean mFirstrRealTimeParkingsUpdate = true;
    
    private Location mLastLocation = null;
    
    private boolean mZoomEvent = false;
    private Object mVarProtect = new Object();
    
    private LatLng mLastKnownDestination = null;   
    private Marker mMyDestinationMarker = null;
    
    private Marker closestMarker;
    private boolean runTutorial;
    
    private HelpState spotHelp;
    private HelpState lotHelp;
    
    private boolean mReturnFromSearch;
    
    Runnable mLayersRunnable;
    Runnable mParkingRunnable;
    Runnable mAnimateRunnable;
        
    private void removeOccupancyLines() {
	removeOccupancyStreets();
	removeOccupancyRectangles();
    }
    
    private void removeOccupancyStreets() {
	if (mAllStreets != null) {
	    for (int i=0; i<mAllStreets.length; i++) {
		if (mAllStreets[i] != null) {
		    mAllStreets[i].remove();
		    mAllStreets[i] = null;
		}
	    }
	}
    }
    
    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
	return new GoogleMap.OnCameraChangeListener() {
	    @Override
	    public void onCameraChange(CameraPosition position) {

		if (zoomToMarkers)
		    return;
		if (mClusterManager != null) {
		    mClusterManager.onCameraChange(position);
		}
		
		float prevZoomLevel = mLastZoomLevel;
		        		
		mLastZoomLevel = mMap.getCameraPosition().zoom;
		
		if (mReturnFromSearch) {
		    mReturnFromSearch = false;
		    
		    if (!locationFixedSent && locationCallback != null) {
		        locationCallback.locationFixed();
		        locationFixedSent = true;
		    }
	                
		    LatLng center = mMap.getCameraPosition().target;
		    
		    if (appConfig.getFeature("HyperLocal").exists()) {
   		        if (mLastLocation != null) {
		            sendReportToServer("firstLoc", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude, null, null, null, null, null, null); 
		        } else {
		            sendReportToServer("firstLoc", null, null, center.latitude, center.longitude, null, null, null, null, null, null);
		        }
		    }
	            
		    if (mFetchOccEnabled) {
			activateLayer(1);
		    }
		    if (mFetchRTEnabled) {
			activateLayer(2);
		    }
		    if (mFetchLotsEnabled) {
			activateLayer(3);
		    }
		    
                    mLayersRunnable.run(); // start polling now
                    
		    if (mNextCameraChangeIsManual) {
			MarkerOptions item = new MarkerOptions();
			
			item.position(mLastKnownDestination);
			
			int resource = appConfig.getFeature("Destination").getIconFor("reg").getResourceID();
			item.icon(BitmapDescriptorFactory.fromResource(resource));
		    
			if (!appConfig.getFeature("ExtSearchBox").exists()) {
			    item.title(getResources().getString(R.string.dest));
			    item.snippet(getResources().getString(R.string.navigate));
			}
			else {
	    			destAddrTextView.setText(sDestAddr);
	    			destAddrTextView.startAnimation(extAnimationFadeOut);
			}
			
			if (mMyDestinationMarker != null) {
			    mMyDestinationMarker.remove();
			}

			mMyDestinationMarker = mMap.addMarker(item);
			
			if (mWazeMarker != null) {
			    putMarkerOnTop(mWazeMarker);
			}	
		   }		 
		}
		     
		if (appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never")) { 
		    if (mLastZoomLevel > appConfig.getFeature("Speaker").getZoomLevel() && mFetchRTEnabled) {
			mSpeakerButton.setVisibility(View.VISIBLE);
		    } else {
			mSpeakerButton.setVisibility(View.INVISIBLE);
		    }
		}
		
		if (prevZoomLevel != mLastZoomLevel) {
		    if (mFetchRTEnabled && mHeatmapMode) {
    	    	        if (mHeatmapMode && 
    	    		mLastZoomLevel > appConfig.getFeature("RT").getFunction("HeatMapMode").getZoomLevel() && 
    	    		 prevZoomLevel <= appConfig.getFeature("RT").getFunction("HeatMapMode").getZoomLevel()) { // zoomed in past the heat map level
    	    		showParkingMarkers(mFirstrRealTimeParkingsUpdate, null, null);
    	    	    } else if (mHeatmapMode && 
    	    		mLastZoomLevel <= appConfig.getFeature("RT").getFunction("HeatMapMode").getZoomLevel() && 
    	    		prevZoomLevel > appConfig.getFeature("RT").getFunction("HeatMapMode").getZoomLevel()) { // zoomed out to the heat map level
    	    	        removeParkingMarkers();
    	    	    }      		    
		    }
		}
		
		if (appConfig.getFeature("Zoom").isPersistent()) {	
		    SharedPreferences.Editor editor = mPreferences.edit();
		    editor.putFloat("LastKnownZoomLevel", mMap.getCameraPosition().zoom);
		    editor.commit();
		}
		
		if (appConfig.getFeature("SupplyDemand").exists()) {
		    if (mLastZoomLevel <= appConfig.getFeature("SupplyDemand").getZoomLevel() && mFetchRTEnabled) {
			mParkedT.setVisibility(View.INVISIBLE);
			mDepartT.setVisibility(View.INVISIBLE);
                        mHistParkedT.setVisibility(View.INVISIBLE);
                        mHistDepartT.setVisibility(View.INVISIBLE);
                    }
		}
		
		if (appConfig.getFeature("MyDestination").exists()) {
	            if (mLastKnownDestination != null) {
	        	if (!isLocationVisible(new LatLng(mLastKnownDestination.latitude, mLastKnownDestination.longitude))) { 
	                    mMyDestinationButton.setVisibility(View.VISIBLE);
	                } else {
	                    mMyDestinationButton.setVisibility(View.INVISIBLE);
	                }
	            }
		}
		
		if (mFetchRTEnabled) {
		    checkRTParkingUpdate();
		}
		addStreetLinesToMap();
		
		synchronized(mVarProtect) {
		    if (mNextCameraChangeIsManual) {
		        if (mLocationClient != null) {
		            mLocationClient.disconnect();
		        }
			if (appConfig.getFeature("MyLocation").exists()) {
		    	    mMyLocationButton.setVisibility(View.VISIBLE);
		    	}
		    }
		    else {
		        mAnimateHandler.postDelayed(mAnimateRunnable, 200);
		    }
		    if (mZoomEvent) {
		    	mZoomEvent = false;
		    }
		}
		
		if (runTutorial) {
		    if (closestMarker == null || (closestMarker != null && !isInScreen(closestMarker.getPosition()))) {
			if (mHighLightMarker != null) {
			    mHighLightMarker.remove();
			    mHighLightMarker = null;
			}
			
			if (spotHelp != HelpState.DEACTIVATE) {
			    if (showStreetParkingHelp()) {
				spotHelp = HelpState.ACTIVATE;
			    } else {
			        spotHelp = HelpState.READY;
			    }
			}
			
			if (lotHelp != HelpState.DEACTIVATE && spotHelp != HelpState.ACTIVATE) {
			    boolean show = false;
			    if (mFetchLotsEnabled) {
				show = showParkingLotHelp(layers.get(3).getMarkers(), 3);
			    } else if (appConfig.getFeature("Layers").exists()) {
				show = showParkingLotHelp(findExternalLayerMarkers(), -1);
			    }
			    if (show) {
				lotHelp = HelpState.ACTIVATE;
			    } else {
			        lotHelp = HelpState.READY;
			    }
			}
		    }
		}
		
		if (pathArrows != null && pathArrows.size() > 0 && mParkingPath != null) { // reposition path arrows
                    for (int i=0; i<pathArrows.size(); i++) {
                	pathArrows.get(i).remove();
                    }
                    pathArrows.clear();
                    drawMarkersOnPath(pathArrows, mParkingPath.getPoints(), mArrowOpt, 7.0f, true);
                }
	    }
	};
    }
    
    private void addStreetLinesToMap() {
        if (mMap != null && mAllLines != null && mFetchOccEnabled && !mRTOccMode) {
            boolean showLines = true;
            int skipCount = 1;
            float currentZoom = mMap.getCameraPosition().zoom;
            if (mPDOccMode) {
		if (currentZoom < appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").getZoomLevel()) {
		    showLines = false;
		} 
	    } else {
		if (currentZoom < appConfig.getFeature("Occupancy").getZoomLevel()) {
		    showLines = false;
		}
	    }
	    
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            if (showLines) {
                int numPossibleLines = 0;
                for (int i=0; i<mAllLines.length; i++) {
                    // only plot every Nth line to not overload the map
                    PolylineOptions options = mAllLines[i];
                    if (options != null) {
                        List<LatLng> lineBounds = MapUtils.getBounds(options);
                        if (bounds.contains(lineBounds.get(0)) ||
                            bounds.contains(lineBounds.get(1))) {
                            // line probably appears: plot it
                            numPossibleLines++;
                            if (numPossibleLines % skipCount == 0)  {
                        	if (mAllStreets[i] == null) {
                        	    Polyline line = mMap.addPolyline(options);
                        	    mAllStreets[i] = line;
                            	} 
                            }
                        }
                        else {
                            if (mAllStreets[i] != null) {
                        	// line is not in bounds: remove
                        	mAllStreets[i].remove();
                        	mAllStreets[i] = null;
                            }
                        }
                    }
                }
                // wait for all streets to be shown
                boolean allStreetsShown = false;
                while (!allStreetsShown) {
                    int total = 0;
                    int shown = 0;
                    for (int i=0; i<mAllStreets.length; i++) {
                	if (mAllStreets[i] != null && mAllStreets[i].isVisible()) {
                	    total++; shown++;
                	} else if (mAllStreets[i] != null && !mAllStreets[i].isVisible()) {
                	    total++;
                	}
                    }
                    if (total == shown) {
                	allStreetsShown = true;
                    }
                }
            } else {
        	removeOccupancyStreets();
            }
        }
    }
    
    private void checkRTParkingUpdate() {
        LatLng center = mMap.getCameraPosition().target;
        if (lastCenter != null) {
            if (GeneralUtil.getDistance(center, lastCenter) > mRefetchRadius) {
        	lastCenter = center;
        	mNewParkingsHandler.removeCallbacks(mParkingRunnable);
            	mNewParkingsHandler.postDelayed(mParkingRunnable, 200);
            }
        }
    }
           
    private boolean isShowProgessDuringOccReload = false;

    public static void fireLayersUpdate() {
    }
    
    public void checkLayersUpdate() {
        LatLng center = mMap.getCameraPosition().target;
	LatLng currLoc = new LatLng(center.latitude, center.longitude);
	
	for (Iterator<MapLayer> iter = layers.values().iterator(); iter.hasNext(); ) {
            MapLayer layer = iter.next();
	    if (layer.isActivated()) {
		boolean refresh = false;
		// check we can refetch: since last refetch (center distance) we have moved a certain percentage of the fetch radius
		LatLng layerCenter = layer.getLatestCenter();
		double panMove = GeneralUtil.getDistance(currLoc, new LatLng(layerCenter.latitude, layerCenter.longitude));
		if (panMove > (layer.getPercentPanRefetch() * layer.getLatestRadiusSize())) {
		    refresh = true;
		}
		// check if we have zoomed in/out beyond trigger level
		LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
		double currRadius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude), 
			                        new LatLng(bounds.southwest.latitude, bounds.southwest.longitude));
		if (currRadius > (layer.getLatestRadiusSize() * layer.getPercentRadiusFetchSize())) {
		    refresh = true;
		}
		if (refresh) {
		    // for Occupancy the radius is not sent to server but rather the bbox of the visible region
		    if (layer.getID() == 1) {
			float currentZoom = mMap.getCameraPosition().zoom;
			boolean fetchOccupancy = false;
			if (mPDOccMode) {
			    if (currentZoom >= appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").getZoomLevel()) {
				fetchOccupancy = true; // zoom is OK
			    }
			} else {
			    if (currentZoom >= appConfig.getFeature("Occupancy").getZoomLevel()) {
				fetchOccupancy = true; // zoom is OK
			    }
			}
			if (fetchOccupancy) {
		            layer.setLatestCenter(center);
		            layer.setLatestRadiusSize(currRadius);
		            // find hour to show
		            Calendar c = Calendar.getInstance();
		            mHourToShow = c.get(Calendar.HOUR_OF_DAY);
		            int day = c.get(Calendar.DAY_OF_WEEK);
		            LatLngBounds newBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target, 
				(currRadius / 1000.0) * layer.getPercentRadiusFetchSize());
		            new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(newBounds, mHourToShow, day);
			}
		    }
		    else if (layer.getID() == 3) {
                	int fetchRadius = (int)(layer.getPercentRadiusFetchSize() * currRadius);
                	layer.setLatestRadiusSize(currRadius);
                	if (fetchRadius > 3000) {
                	    fetchRadius = 3000;
                	}
                	LatLngBounds newBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target, fetchRadius/1000.0);
                	playSound(3);
                	new GetParkingLots().execute(newBounds);
                	layer.setLatestCenter(center);
		    }
		    else {
			int fetchRadius = (int)(layer.getPercentRadiusFetchSize() * currRadius);
	                layer.setLatestRadiusSize(currRadius);
	                if (fetchRadius > 3000) {
	                    fetchRadius = 3000;
	                }
	                layer.getHandler().fetchItems(layer.getID(), mMap.getCameraPosition().target, fetchRadius, myFragment);
	                layer.setLatestCenter(center);
		    }
		}
	    }
	}
    }
    
    public void checkLayersUpdateNew() {
	if (mMap == null)
	    return;
	
        LatLng center = mMap.getCameraPosition().target;
	
	for (Iterator<MapLayer> iter = layers.values().iterator(); iter.hasNext(); ) {
            MapLayer layer = iter.next();
	    if (layer.isActivated()) {
		boolean refresh = afterOnResume ? true : false;
		afterOnResume = false;
		// check we can refetch: since last refetch (center distance) we have moved far enough
		if (!refresh) {
		    LatLng layerCenter = layer.getLatestCenter();
		    double panMove = GeneralUtil.getDistance(center, new LatLng(layerCenter.latitude, layerCenter.longitude));
		    if (panMove > 1000) { // move at least 1 KM
			refresh = true;
		    }
		}
		if (refresh) {
		    // for Occupancy the radius is not sent to server but rather the bbox of the visible region
		    if (layer.getID() == 1) {
			float currentZoom = mMap.getCameraPosition().zoom;
			boolean fetchOccupancy = false;
			if (mPDOccMode) {
			    if (currentZoom >= appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").getZoomLevel()) {
				fetchOccupancy = true; // zoom is OK
			    }
			} else {
			    if (currentZoom >= appConfig.getFeature("Occupancy").getZoomLevel()) {
				fetchOccupancy = true; // zoom is OK
			    }
			}
			if (fetchOccupancy) {
		            layer.setLatestCenter(center);
		            layer.setLatestRadiusSize(2000.0);
		            // find hour to show
		            Calendar c = Calendar.getInstance();
		            mHourToShow = c.get(Calendar.HOUR_OF_DAY);
		            int day = c.get(Calendar.DAY_OF_WEEK);
		            LatLngBounds newBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target, 2.0);
		            new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(newBounds, mHourToShow, day);
			}
		    }
		    else if (layer.getID() == 3) {
                	LatLngBounds newBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target, 2.0);
                	new GetParkingLots().execute(newBounds);
                	layer.setLatestCenter(center);
		    }
		    else {
	                layer.getHandler().fetchItems(layer.getID(), mMap.getCameraPosition().target, 1000, myFragment);
	                layer.setLatestCenter(center);
		    }
		}
	    }
	}
    }
    
}
