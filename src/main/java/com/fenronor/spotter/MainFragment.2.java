package com.fenronor.spotter;

import android.database.Cursor;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RouteStep;
import com.fenronor.spotter.util.Street;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends Fragment implements SensorEventListener, 
											 GoogleApiClient.ConnectionCallbacks,
											 GoogleApiClient.OnConnectionFailedListener,
											 LocationListener,
											 MapLayers,
											 MapSettings,
											 MapInfo,
											 ConfigConstants,
											 OnMapReadyCallback {

	private static MainFragment myFragment = null;
	private AppConfig appConfig = null;
	
	private Cursor mCursor;
	
	private GoogleMap mMap;
	private GoogleApiClient mLocationClient;

	private ImageView mMyLocationButton;

	private boolean mFetchRTEnabled = false;
	private boolean mFetchOccEnabled = false;

	private int mFetchRate = 30;
	private int mLayersFetchRate = 30;

	private boolean mVoiceNavEnabled = true;

	private int flowMessagesInterval = 0;

	private GetRealTime mGetTask = null;

	private List<Marker> mAllMarkers = Collections.synchronizedList(new ArrayList<Marker>());

	private List<Street> mStreets = null;

	private static float mLastZoomLevel = 15.5f;

	private boolean myDestinationClicked = false;

	private boolean mDestinationSearchStarted = false;

	private long destinationSearchStart = 0;

	private int secondsPassed = 0;

	private boolean zoomToMarkers = false;

	Runnable mLayersRunnable;

	private Handler mLayersHandler = new Handler();

	Runnable mParkingRunnable;

	private Handler mNewParkingsHandler = new Handler();

	Runnable mFlowMessagesRunnable;

	private Handler mFlowMessagesHandler = new Handler();
	
	Runnable mSoundRunnable;
	
	private int mSoundToPlay = 0;

	Runnable mPathToCarRunnable;

	private Handler mPathToCarHandler = new Handler();

	Runnable mButtonsRunnable;

	private boolean myLocationClickDelay = false;
	
	Runnable mMyLocationRunnable;

	Runnable mAnimateRunnable;

	Runnable mPathToDestinationRunnable;

	Runnable mZoomToMarkersRunnable;

	private boolean reachedDestinationPlayed;

	private Handler mPathToDestinationHandler = new Handler();

	private boolean mDuringNavigation = false;

	private boolean mCalculatingNewRoute = false;

	private long lastReRoute = System.currentTimeMillis();

	private List<RouteStep> mCurrentPath = null;

	private int mCurrentPathLeg = 0;

	private int currentRouteType;

	private String mDebugText = "";

	private boolean mFirstPathToCar = false;

	private boolean mFirstPathToDestination = false;

	private float mBearing = 0;

	private Location mLastLocation = null;

	private long mLastCamereMove = 0;

	private int mTiltAngle = 0;

	private Object mVarProtect = new Object();

	private boolean isShowProgessDuringRealTimeReload = false;

	private float mLastKnownSpeed= 0;

	private LatLng mLastKnownCarLocation = null;

	private LatLng mLastKnownDestinationMarker = null;
	
	private ImageView stop;

	private ImageView remove;
	
	private TextView destAddrTextView;

	private LatLng myLastPos;

	private String mNavigationMode;
	
	private final int DESTINATION = 0;
	private final int PARKING = 1;
	private final int MARKER = 2;
	
	private long mLastTime = 0;
	
	private boolean wanderHelpShown = false;
	
	private Marker closestMarker = null;
	
	private enum HelpState {
        READY,
        ACTIVATE,
        DEACTIVATE
    };
	
    private HelpState spotHelp = HelpState.READY;
    private HelpState lotHelp = HelpState.READY;
    private int mRefetchRadius = 1500;
    private TextView navHelp = null;
	private boolean mAutoZoom = false;

	private boolean mCarLocEnabled = false;
	
	private boolean mPhoneStatusAlert = false;

	private boolean mReturnFromSearch = false;

	private boolean mAfterStart = false;

	private AlphaAnimation extAnimationFadeIn;

	private AlphaAnimation extAnimationFadeOut;

    public MainFragment() {
    	
        mLayersRunnable = new Runnable() {
            public void run() {

                mLayersHandler.removeCallbacks(mLayersRunnable);

                checkLayersUpdateNew();

                mLayersHandler.postDelayed(mLayersRunnable, mLayersFetchRate * 1000);

            }
        };



        mParkingRunnable = new Runnable() {
            public void run() {

                mNewParkingsHandler.removeCallbacks(mParkingRunnable);

                if( mGetTask != null) {

                    mGetTask.cancel(true);

                }

                if(mMap != null) {

                    mGetTask = new GetRealTime(isShowProgessDuringRealTimeReload);

                    LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

                    if (mMap.getCameraPosition().target.latitude != 0 && mMap.getCameraPosition().target.longitude != 0) { 

                        if (Build.VERSION.SDK_INT >= 11)
                            mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMap.getCameraPosition().target, bounds);
                        else
                            mGetTask.execute(mMap.getCameraPosition().target, bounds);

                    } else  { 

                        if (mLastLocation != null) {
                            if (Build.VERSION.SDK_INT >= 11) {

                                mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LatLng(
                                        mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude()), bounds);

                            } else {
                                mGetTask.execute(new LatLng(
                                        mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude()), bounds);
                            }
                        } else {
                            mLastLocation = findUserLocation();

                            if (Build.VERSION.SDK_INT >= 11) {

                                mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LatLng(
                                        mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude()), bounds);

                            } else {

                                mGetTask.execute(new LatLng(
                                        mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude()), bounds);
                            }
                        }
                    }
                }

                isShowProgessDuringRealTimeReload = false;

                mNewParkingsHandler.postDelayed(mParkingRunnable, mFetchRate * 1000);

            }
        };

        mFlowMessagesRunnable = new Runnable() {
            public void run() {
                if(mMap != null) {
                    LatLng center = mMap.getCameraPosition().target;
                    float zoom = mMap.getCameraPosition().zoom;
                    
                    double numMarkers = 0;
                    double numStreets = 0;
                    
                    if(mFetchRTEnabled)
                    	numMarkers = mAllMarkers.size();
                    
                    if(mFetchOccEnabled && mStreets != null)
                    	numStreets = mStreets.size();

                    if(appConfig.getFeature("HyperLocal").exists()){
                        // Report parameters; unused slots stay null
                        Object[] params = new Object[11];
                        params[0] = new String("state");
                        if(mLastLocation != null){
                            params[1] = mLastLocation.getLatitude();
                            params[2] = mLastLocation.getLongitude();
                        }
                        params[3] = center.latitude;
                        params[4] = center.longitude;
                        params[5] = (double)zoom;
                        params[6] = numMarkers;
                        params[7] = numStreets;
                        new ReportToServer("FLW").execute(params);
                    }
                    mFlowMessagesHandler.postDelayed(mFlowMessagesRunnable, flowMessagesInterval * 1000);
                }
            }
        };
		
		mSoundRunnable = new Runnable() {
			public void run() {
				
				playSound(mSoundToPlay);
				
			}
		};
		
		mPathToCarRunnable = new Runnable() {
            public void run() {

                if(mLastLocation != null) {
                    if (mFirstPathToCar) {

                        myLastPos = new LatLng(
                            mLastLocation.getLatitude(),
                            mLastLocation.getLongitude()
                        );

                        if( appConfig.getFeature("Route").getFunction("Engine").getValue().equalsIgnoreCase("YOURS")) {
                            new DrawYOURSRoute(1, mFirstPathToCar).execute(myLastPos, mLastKnownCarLocation);
                        }

                        if( appConfig.getFeature("Route").getFunction("Engine").getValue().equalsIgnoreCase("Google")) {
                            new DrawGoogleRoute(1, mFirstPathToCar).execute(myLastPos, mLastKnownCarLocation);
                        }

                        mFirstPathToCar = false;
                    }  else {

                        LatLng myPos = new LatLng(
                                mLastLocation.getLatitude(),
                                mLastLocation.getLongitude()
                        );

                        double moved = GeneralUtil.getDistance(myLastPos, myPos);

                        if(moved > 100) {

                            if( appConfig.getFeature("Route").getFunction("Engine").getValue().equalsIgnoreCase("YOURS")) {
                                new DrawYOURSRoute(1, mFirstPathToCar).execute(myPos, mLastKnownCarLocation);
                            }

                            if( appConfig.getFeature("Route").getFunction("Engine").getValue().equalsIgnoreCase("Google")) {
                                new DrawGoogleRoute(1, mFirstPathToCar).execute(myPos, mLastKnownCarLocation);
                            }

                            myLastPos = myPos;

                        }
                    }
                }
                mPathToCarHandler.postDelayed(mPathToCarRunnable, 10000); //10 secs


            }
        };
		

        mButtonsRunnable = new Runnable() {
            public void run() {

                long now = System.currentTimeMillis();

                if (!mDestinationSearchStarted || (now - destinationSearchStart) > 29000) {

                    if(appConfig.getFeature("SearchBox").exists() && appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")){
                        myFragment.hideSearchBox();
                        myFragment.closeKeyBoard();
                    }

                    myFragment.showIcons();
                }

                if (appConfig.getFeature("Zoom").getVisibility().equalsIgnoreCase("OnTouch")) {
                    myFragment.hideZooms();
                }

                if (appConfig.getFeature("Compass").getVisibility().equalsIgnoreCase("OnTouch")) {
                    myFragment.hideCompass();
                }
            }
        };
		
		mMyLocationRunnable = new Runnable() {
            public void run() {

                myLocationClickDelay = false;
                mMyLocationButton.performClick();

            }
        };

        mAnimateRunnable = new Runnable() {
            public void run() {

                if (!zoomToMarkers) {

                    synchronized (mVarProtect) {

                        if(mMyLocationButton.getVisibility() == View.INVISIBLE && !myDestinationClicked) {

                            LatLng fixLatLng = null;

                            if (mLastLocation != null) {

                                fixLatLng = new LatLng(
                                        mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude()
                                );
                            } else {

                                if( mLocationClient != null && mLocationClient.isConnected() ) {
                                    Location loc = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
                                    if( loc != null )  {
                                        fixLatLng = new LatLng(
                                                loc.getLatitude(),
                                                loc.getLongitude()
                                        );
                                    }
                                }
                            }

                            if(fixLatLng != null) {
                                float[] bearing = new float[1];
                                bearing[0] = mBearing;

                                if (mCurrentPath != null && mCurrentPath.size() > 0 && mCurrentPathLeg < mCurrentPath.size() && stop.getVisibility() == View.VISIBLE) {
                                    GeneralUtil.snap(mCurrentPath, mCurrentPathLeg, mDebugText, fixLatLng, bearing, mBearing);
                                }

                                mLastCamereMove = SystemClock.elapsedRealtime(); 

                                LatLng latLonG = new LatLng(fixLatLng.latitude,fixLatLng.longitude);

                                float zoomLevel;
                                if( mAutoZoom )
                                    zoomLevel = 15.5f;
                                else
                                    zoomLevel = mLastZoomLevel;

                                CameraPosition cameraPosition =
                                        new CameraPosition.Builder()
                                                .target(latLonG)
                                                .tilt(mTiltAngle)            
                                                .zoom(zoomLevel)
                                                .bearing(bearing[0])         
                                                .build();                    

                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            }

                        } else if ( myDestinationClicked ) {
                            myDestinationClicked = false;
                        }
                    }
                }

            }
        };

        mPathToDestinationRunnable = new Runnable() {
            public void run() {

                boolean continueRunnable = false;

                if (mLastLocation == null)
                    mLastLocation = findUserLocation();

                if(mFirstPathToDestination) {

                    myLastPos = new LatLng(
                            mLastLocation.getLatitude(),
                            mLastLocation.getLongitude()
                    );

                    if(mNavigationMode.equalsIgnoreCase("YOURS")) {
                        new DrawYOURSRoute(currentRouteType, mFirstPathToDestination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myLastPos, mLastKnownDestinationMarker);
                    } else if (mNavigationMode.equalsIgnoreCase("Google")) {
                    	reachedDestinationPlayed = false;
                        new DrawGoogleRoute( currentRouteType , mFirstPathToDestination).execute(myLastPos, mLastKnownDestinationMarker);
                    }

                    mFirstPathToDestination = false;

                } else { 

                    if (Boolean.parseBoolean(appConfig.getFeature("Route").getFunction("Recalculate").getValue())) {

                    	if(mLastLocation != null) {

                    		LatLng myPos = new LatLng(
                    				mLastLocation.getLatitude(),
                    				mLastLocation.getLongitude()
                    				);

                    			double distanceToDestination = GeneralUtil.getDistance(myPos, mLastKnownDestinationMarker);

                    			if(distanceToDestination < 30) {

                    				if(remove != null) {
                    					remove.performClick();
                    				}

                    			} else {

                    				continueRunnable = true;

                    				double moved = GeneralUtil.getDistance(myLastPos, myPos);

                    				if(moved > 100) {

                    					if(mNavigationMode.equalsIgnoreCase("YOURS")) {
                    						new DrawYOURSRoute(currentRouteType, mFirstPathToDestination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPos, mLastKnownDestinationMarker);
                    					} else if (mNavigationMode.equalsIgnoreCase("Google")) {
                    						new DrawGoogleRoute( currentRouteType , mFirstPathToDestination).execute(myPos, mLastKnownDestinationMarker);
                    					}

                    					myLastPos = myPos;

                    				}

                                    handleGoogleRoute(myPos);
                                }

                            } else 
                            	continueRunnable = true;
                        }

                        if(continueRunnable) {
                        	mPathToDestinationHandler.postDelayed(mPathToDestinationRunnable, 1 * 1000); 
                        }
                    }

			}

            private void handleGoogleRoute(LatLng myPos) {
                if(mNavigationMode.equalsIgnoreCase("Google") && !mCalculatingNewRoute && mCurrentPath != null && mCurrentPath.size() > mCurrentPathLeg) {

                	List<LatLng> currentLegRoad = mCurrentPath.get(mCurrentPathLeg).getPoints();
                	double distanceFromRoute = GeneralUtil.getDistance(myPos, currentLegRoad);

                	long now = System.currentTimeMillis();

                	// Off the route by more than 100 m: re-route, at most once every 15 seconds
                	if(distanceFromRoute > 100 && ((now - lastReRoute) > 15000)) {

                		if(mVoiceNavEnabled)
                			playVoiceNavigation("re-route",null,0);

                		lastReRoute = now;

                		mCalculatingNewRoute = true;

                		new DrawGoogleRoute( currentRouteType , mFirstPathToDestination).execute(myLastPos, mLastKnownDestinationMarker);

                	} else {

                		int index;

                		int nextLeg = mCurrentPathLeg + 1;

                		secondsPassed++;

                		if(secondsPassed == 5) {

                			secondsPassed = 0;

                			index = GeneralUtil.getClosestPoint(myPos, currentLegRoad);

                			showTimeAndDistance(mCurrentPathLeg, index);

                			if( nextLeg < mCurrentPath.size()) {
                                String instr = mCurrentPath.get(nextLeg).getInstructions();
                                String maneuver = mCurrentPath.get(nextLeg).getManeuver();
    							showInstruction(maneuver, instr);
                            }
                		}
                
                		if( nextLeg < mCurrentPath.size()) {
                	
                			boolean[] res = new boolean[2];
                			double[] distance = new double[2];
                	
                			GeneralUtil.soundAndDraw(mCurrentPath, mCurrentPathLeg, nextLeg, myPos, distance, res);
                	
                			if( mVoiceNavEnabled && res[0] ) {
                                String instr = mCurrentPath.get(nextLeg).getInstructions();
                                String maneuver = mCurrentPath.get(nextLeg).getManeuver();

                                boolean played = false;
                        
                                if ((nextLeg == 1 && mLastKnownSpeed > 4) || nextLeg > 1) {
                                	played = playVoiceNavigation(maneuver, instr, (int)distance[0]);
                                }	

                                if(played)
                                    mCurrentPath.get(nextLeg).setHeard(true, (int)distance[0]);

                                showInstruction(maneuver, instr);
                			}
                	
                			if( res[1] ) {
                		
                				removePath();

                				drawPath(nextLeg);

                				mCurrentPathLeg++;
                		
                			}
                	
                		} else {
                	
                			List<LatLng> lastLegPoints = mCurrentPath.get(mCurrentPath.size() - 1).getPoints();
                	
                			LatLng lastLegPoint  = lastLegPoints.get(lastLegPoints.size() - 1);
                	
                			double distance = GeneralUtil.getDistance(myPos, lastLegPoint);
                	
                			if(distance < 30) {

                				mDuringNavigation = false;

                				removeTimeAndDistance();

                				mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);

                				LatLng center = mMap.getCameraPosition().target;
                				if(appConfig.getFeature("HyperLocal").exists()){
                                    if(mLastLocation != null){
                                        sendReportToServer("ReachDest",
                                                    mLastLocation.getLatitude(),
                                                    mLastLocation.getLongitude(),
                                                    center.latitude,
                                                    center.longitude,
                                                    (double)GeneralUtil.calcRouteDuration(mCurrentPath,0,0),
                                                    (double)GeneralUtil.calcRouteDistance(mCurrentPath,0,0),
                                                    null,
                                                    null,
                                                    null,
                                                    null);
                                    }else{
                                    	sendReportToServer("ReachDest",
                                                null,
                                                null,
                                                center.latitude,
                                                center.longitude,
                                                (double)GeneralUtil.calcRouteDuration(mCurrentPath,0,0),
                                                (double)GeneralUtil.calcRouteDistance(mCurrentPath,0,0),
                                                null,
                                                null,
                                                null,
                                                null);
                                    }
                                }
                				if(mVoiceNavEnabled && !reachedDestinationPlayed){
                					reachedDestinationPlayed = true;
                					playSound(20);
                				}
                				removePath();
                				removeTimeAndDistance();
                				mCurrentPath = null;
                				stop.setVisibility(View.INVISIBLE);

                			}
                		}
                	}
                }
            }
        };
    
        mZoomToMarkersRunnable = new Runnable() {
            public void run() {
            	
            	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target,mLastZoomLevel),new GoogleMap.CancelableCallback() {
					
					public void onFinish() {
						
                    	zoomToMarkers = false;
                    	mMap.getUiSettings().setAllGesturesEnabled(true);
                    	mapUiSetup();
					}
					
					public void onCancel() {
						
						zoomToMarkers = false;
						
					}
				});

            }
        };

        extAnimationFadeIn = new AlphaAnimation(0.0f, 1.0f);
        extAnimationFadeOut = new AlphaAnimation(1.0f , 0.0f) ;
        extAnimationFadeIn.setDuration(1000);
        extAnimationFadeOut.setStartOffset(5000);
        extAnimationFadeOut.setDuration(1000);
        extAnimationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation arg0) {
                    
                    destAddrTextView.setVisibility(TextView.VISIBLE);
            }
            
            public void onAnimationRepeat(Animation arg0) {
                    
            }
            
            public void onAnimationEnd(Animation arg0) {
                    
                    destAddrTextView.setAnimation(extAnimationFadeOut);
            }
        });
        extAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation arg0) {
        			destAddrTextView.setVisibility(View.VISIBLE);
            }
            
            public void onAnimationRepeat(Animation arg0) {
                    
            }
            
            public void onAnimationEnd(Animation arg0) {
                    destAddrTextView.setVisibility(TextView.INVISIBLE);

            }
        });
    
    } 

}
