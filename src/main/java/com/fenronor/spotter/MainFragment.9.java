package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.RouteStep;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends Fragment implements SensorEventListener, 
GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers, MapSettings, MapInfo,ConfigConstants, OnMapReadyCallback {
	private GoogleMap mMap;

	private ToggleButton mSpeakerButton;

	private boolean runTutorial;

	private TextView mParkingStatText;
	private TextView mParkedT;
	private TextView mDepartT;
	private TextView mHistParkedT;
	private TextView mHistDepartT;
	private DotsProgressBar mProgressBar;
	private RealTimeParkingLots mRealTimeParkingSpots;
	private Marker mHighLightMarker;
	private Marker mWazeMarker;

	private boolean zoomToMarkers = false;
	private AppConfig appConfig = null;

	private Polygon[] mAllAreas;
	private Marker mSelectedMarker =null;
	private boolean mSpeakerEnabled = false;
	private boolean mFetchRTEnabled = false;
	private boolean mRTOnRouteEnabled = false;
	private boolean mRTDistanceEnabled = false;
	private List<Marker> mAllMarkers = Collections.synchronizedList(new ArrayList<Marker>());
	private int numUsingProgressBar=0;
	private List<RouteStep> mCurrentPath = null;
	private Marker lastSelectedMarker = null;
	private LayerItem lastSelectedItem = null;
	private Marker closestMarker;
	Runnable mZoomToMarkersRunnable;
	private void removeOccupancyRectangles(){
		if (mAllAreas != null){
			for (int i=0; i< mAllAreas.length; i++){
				if (mAllAreas[i]!= null){
					mAllAreas[i].remove();
					mAllAreas[i] = null;
				}
			}
		}
	}
	private Handler mZoomToMarkersHandler = new Handler();
	private void removeParkingMarkers(){
		for (Marker mk: mAllMarkers){
			mk.remove();
		}
		mAllMarkers.clear();
		if (spotHelp == HelpState.ACTIVATE){
			if (mHighLightMarker!= null){
				mHighLightMarker.remove();
				mHighLightMarker = null;
			}if (closestMarker!= null){
				closestMarker.hideInfoWindow();
				closestMarker =null;
			}

		}
	}

	private void removeMarkers(int layerID, List<Marker> markers){
		if (lastSelectedMarker!= null && layerID == lastSelectedItem.getLayerID()){
			lastSelectedMarker = null;
			lastSelectedItem = null;
		}
		if (lotHelp == HelpState.ACTIVATE){
			if (mHighLightMarker!= null){
				mHighLightMarker.remove();
				mHighLightMarker = null;
			}if (closestMarker!= null){
				closestMarker.hideInfoWindow();
				closestMarker =null;
			}
		}
		if (markers!= null){
			for (int i=0; i< markers.size(); i++){
				Marker m = markers.get(i);
				if (m!= null){
					try{
						m.remove();
					}catch(Exception e){
						// removal failures are ignored
					}
				}
			}
			markers.clear();
		}
	}

	private Marker generateMarker(LayerItem item){
		MarkerOptions mo = new MarkerOptions();
		mo.position(item.getLocation());
		if (item.getTitle()!= null){
			mo.title(item.getTitle());
		}
		if (item.getSnippet()!= null){
			mo.snippet(item.getSnippet());
		}
		if (item.getIconResourceID()!= -1){
			mo.icon(BitmapDescriptorFactory.fromResource(item.getIconResourceID()));
		}else if (item.isSelected()){
			if (item.getSelectedIconResource()!= -1){
				mo.icon(BitmapDescriptorFactory.fromResource(item.getSelectedIconResource()));
			}
		}else if (item.getUnSelectedIconResource()!= -1){
			mo.icon(BitmapDescriptorFactory.fromResource(item.getUnSelectedIconResource()));
		}
		Marker m = mMap.addMarker(mo);
		return m;
	}

	private List<Marker> generateMarkers(int layerID, List<LayerItem> items){
		boolean selectedMarker = false;
		List<Marker> markers = new ArrayList<Marker>();
		for (int i=0; i< items.size(); i++){
			LayerItem item = items.get(i);
			MarkerOptions mo = new MarkerOptions();
			mo.position(item.getLocation());
			if (item.getTitle()!= null){
				mo.title(item.getTitle());
			}
			if (item.getSnippet()!= null){
				mo.snippet(item.getSnippet());
			}
			PointF anchor = item.getAnchor();
			if (anchor!= null){
				mo.anchor(anchor.x, anchor.y);
			}
			if (item.getIconResourceID()!= -1){
				mo.icon(BitmapDescriptorFactory.fromResource(item.getIconResourceID()));
			}else if (item.isSelected()){
				if (item.getSelectedIconResource()!= -1){
					mo.icon(BitmapDescriptorFactory.fromResource(item.getSelectedIconResource()));
					selectedMarker = true;
				}else if (item.getSelectedImage()!= null){
					mo.icon(BitmapDescriptorFactory.fromBitmap(item.getSelectedImage()));
					selectedMarker = true;
				}
			}else if (item.getUnSelectedIconResource()!= -1){
				mo.icon(BitmapDescriptorFactory.fromResource(item.getUnSelectedIconResource()));
			}else if (item.getUnSelectedImage()!= null){
				mo.icon(BitmapDescriptorFactory.fromBitmap(item.getUnSelectedImage()));
			}
			Marker m = mMap.addMarker(mo);
			if (selectedMarker){
				// the previously selected marker of another layer gets its unselected icon back
				if (lastSelectedMarker!= null && layerID != lastSelectedItem.getLayerID() && lastSelectedMarker!= null
						&& lastSelectedMarker.isVisible()){
					try{
						if (lastSelectedItem.getUnSelectedIconResource()!= -1){
							lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(lastSelectedItem.getUnSelectedIconResource()));
						}else if (lastSelectedItem.getUnSelectedImage()!= null){
							lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(lastSelectedItem.getUnSelectedImage()));
						}
					}catch(Exception e){
						// the previous marker may already be gone
					}
				}
				lastSelectedMarker = m;
				lastSelectedItem = item;
				selectedMarker = false;
			}
			markers.add(m);
		}
		return markers;
	}

	private void showParkingMarkers(boolean isRetreive, List<LatLng> dLoc, List<String> sDist){
		removeParkingMarkers();
		closestMarker =null;
		if (mFetchRTEnabled &&  isAdded()){

			List<MarkerOptions> allOps = mRealTimeParkingSpots.getItems();
			synchronized(allOps){

				if (allOps!= null){
					LatLngBounds routeBB = null;
					if (mCurrentPath!= null && mRTOnRouteEnabled){
						routeBB =   GeneralUtil.getPathBoundingBox(mCurrentPath);
					}
					boolean addToBoundingBox = true;
					Marker topMarker = null;
					synchronized (allOps){
						for (MarkerOptions mo: allOps){
							addToBoundingBox = true;
							if (mCurrentPath!= null && mRTOnRouteEnabled){
								LatLng ll = mo.getPosition();

								if (!GeneralUtil.isPointInArea(ll, routeBB)){
									addToBoundingBox = false;
								}
							}

							if (addToBoundingBox){
								if (mRTDistanceEnabled){
									LatLng ll = new LatLng(mo.getPosition().latitude, mo.getPosition().longitude);
									int index = GeneralUtil.getIndexInList(ll, dLoc);
									if (index!= -1){
										if (index<sDist.size()){
											mo.title(mo.getTitle()+" Distance="+sDist.get(index));
										}
									}
								}
								mo.anchor(0.5f, 1.0f);
								Marker m =mMap.addMarker(mo);
								if (mSelectedMarker!= null){
									if (m.getPosition().equals(mSelectedMarker.getPosition())){
										topMarker = m;
									}
								}

								mAllMarkers.add(m);
							}
						}
					}
					if(topMarker!= null){
						putMarkerOnTop(topMarker);
					}
					if (mWazeMarker!= null){
						putMarkerOnTop(mWazeMarker);
					}
					if (runTutorial && (spotHelp != HelpState.DEACTIVATE) && (lotHelp != HelpState.ACTIVATE)  ){
						if (showStreetParkingHelp()){
							spotHelp = HelpState.ACTIVATE;
						}else{
							spotHelp = HelpState.READY;
						}
					}

					if (isRetreive){
						if (allOps.size()>0){
							zoomToMarkers = true;
							LatLng latLng = mMap.getCameraPosition().target;
							mMap.getUiSettings().setAllGesturesEnabled(false);
							mParkingStatText.setText(getString(R.string.found)+" "+allOps.size()+" "+ getString(R.string.parking_spots));

							Circle cs = mMap.addCircle(new CircleOptions().center(latLng).
									radius(3500).strokeColor(Color.TRANSPARENT));
							cs.setVisible(false);
							float mZoomLevel = getZoomLevel(cs);
							cs.remove();
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mZoomLevel));

							 mZoomToMarkersHandler.postDelayed(mZoomToMarkersRunnable, 2000);
						}else{
							mParkingStatText.setText(R.string.no_found);
						}

						if (appConfig.getFeature("ProgressBar").exists()){
							numUsingProgressBar--;
							mProgressBar.setVisibility(View.INVISIBLE);
							mProgressBar.stop();
						}


						fadeParkingText();
					}
				}
			}
			float curZoom = mMap.getCameraPosition().zoom;
			if (appConfig.getFeature("Speaker").exists()){
				if (!appConfig.getFeature("Speaker").getVisibility().equals("Never")){
					if (curZoom>appConfig.getFeature("Speaker").getZoomLevel()){
						mSpeakerButton.setVisibility(View.VISIBLE);
					}else{
						mSpeakerButton.setVisibility(View.INVISIBLE);
					}				
				}
			}
			if (appConfig.getFeature("SupplyDemand").exists()){
				if (curZoom <= appConfig.getFeature("SupplyDemand").getZoomLevel()){
					mParkedT.setVisibility(View.INVISIBLE);
					mDepartT.setVisibility(View.INVISIBLE);
					mHistParkedT.setVisibility(View.INVISIBLE);
					mHistDepartT.setVisibility(View.INVISIBLE);

				}
			}


			if ((appConfig.getFeature("Speaker").exists() && 
					!appConfig.getFeature("Speaker").getVisibility().equals("Never") && mSpeakerButton.isChecked()) || mSpeakerEnabled){
				if (!isRetreive){
					if (curZoom > appConfig.getFeature("Speaker").getZoomLevel()){
						List<RealTimeParkingLots.Parking> toPlay = mRealTimeParkingSpots.getNewItems();
						LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
						LatLng NE = new LatLng(bounds.northeast.latitude,bounds.northeast.longitude);
						LatLng SW = new LatLng( bounds.southwest.latitude, bounds.southwest.longitude);
						LatLngBounds finalBounds = GeneralUtil.getReducedBounds(NE, SW, 20);
						NE = finalBounds.northeast;
						SW = finalBounds.southwest;
						//create the new bounds.
						finalBounds = new LatLngBounds(new LatLng(SW.latitude,SW.longitude), new LatLng(NE.latitude,NE.longitude));


						boolean done = false;
						for (RealTimeParkingLots.Parking p: toPlay){
							if (finalBounds.contains(new LatLng( p.mLat, p.mLng))){
								if (p.mType==0 ){			
									playSound(1);
									done = true;
								}else if (p.mType ==1 ){
									playSound(2);
									done = true;
								}
							}
							if (done){
								break;
							}
						}
					}
				}
			}
		}
		if (!isAdded()){
			if (mParkingStatText.getVisibility()==View.VISIBLE){
				fadeParkingText();
			}
		}
	}
	private void fadeParkingText(){
		// fade out text after 6 seconds

		AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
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
				mParkingStatText.setVisibility(View.INVISIBLE);       
			}
		});
		mParkingStatText.setAnimation(alphaAnim);		  
	}
	private enum HelpState{READY, ACTIVATE, DEACTIVATE};
	private HelpState spotHelp;
	private HelpState lotHelp;
}
