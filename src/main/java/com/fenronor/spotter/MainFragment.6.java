package com.fenronor.spotter;
import fenronor.spotter.com.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.RouteStep;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.clustering.ClusterManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment
							implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
							GoogleApiClient.OnConnectionFailedListener, LocationListener,
							MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private static Context mContext;

	private static float 			mLastZoomLevel = 15.5f;

	private static int				DISTANCE_FROM_LOT = 2000;

	private static ImageView     	sMapMicSearch = null;

	private static ImageView     	sCancelText = null;

	private ImageView            	mPlusButton = null;
	private ImageView            	mMinusButton = null;

	private ImageView 				mMapSettingsButton = null;

	private ToggleButton        	occ = null;
	private ToggleButton        	lot = null;
	private ToggleButton        	rt = null;

	private ToggleButton        	navigateBtn = null;

	private ImageView				mMyLocationButton = null;
	private ImageView				mMyDestinationButton = null;

	private ImageView				mMapSearch = null;

	private ToggleButton        	mFindMyCarButton = null;

	private ToggleButton        	mCompassButton = null;

	private ToggleButton        	mSpeakerButton = null;

	private ToggleButton        	m3DViewButton;

	private ImageView 				mNavArrow;

	private ImageView           	start;
	private ImageView           	stop;
	private ImageView           	remove;
	private TextView            	removeHelp;

	private int						runNum;
	private HelpState				lotHelp;

	private TextView            	mParkedT;
	private TextView            	mDepartT;

	private TextView            	mHistParkedT;
	private TextView            	mHistDepartT;

	private MarkerOptions       	mArrowOpt;

	private MarkerOptions       	mNoEntryOpt;

	private GoogleApiClient     	mLocationClient;

	private boolean					zoomToMarkers = false;

	private SharedPreferences  		mPreferences;

	private boolean             	firstRun;

	private AutoCompleteTextView 	atvPlaces;

	private AppConfig				appConfig = null;

	public boolean mDetailsMode = false;

	private boolean mApproachMode = false;

	private boolean mApproachGetChangeEvents = false;

	private String mApproachUser = null;

	private boolean	mFetchRTEnabled = false;

	private boolean	mFetchLotsEnabled = false;

	private	boolean	mLotsWanderEnabled = false;

	private	boolean	mDestWanderEnabled = false;

	private	boolean	mShowWanderRoute = false;

	private int		parkPathPercent = 0;

	private boolean	mVoiceNavEnabled = true;

	private boolean	mDebugNavEnabled = false;

	private	boolean	mAutoZoom;

	private List<Marker> mAllMarkers = Collections.synchronizedList(new ArrayList<Marker>());

	private ClusterManager<ClusteredMarker> mClusterManager;

	private boolean	myDestinationClicked = false;

	private boolean						mDestinationSearchStarted = false;
	private long						destinationSearchStart = 0L;

	private int currentRouteType;

	private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();

	private Handler mPathToCarHandler = new Handler();

	private Handler mPathToDestinationHandler = new Handler();

	private Handler mButtonsHandler = new Handler();

	private TextView mWanderHelp;


	private boolean mDuringNavigation = false;

	private Polyline mParkingPath = null;

	private Marker mLastClickedMarker = null;

	private List<RouteStep> mCurrentPath = null;

	private boolean mCarLocEnabled;

	private boolean mShowPathToCar = false;

	private boolean mFirstPathToDestination = false;

	private boolean mFollowNorth = false;

	private float mBearing = 0;

	private Location mLastLocation = null;

	private boolean mZoomEvent = false;

	private float mLastZoomLevelSave = 15.5f;

	private float mZoomLevelAdjust = 19.0f;

	private int	mTiltAngle = 0;

	private Object mVarProtect = new Object();

	private Object mSyncPark = new Object();

	private boolean isShowProgessDuringRealTimeReload = false;


	private LatLng mLastKnownDestination = null;

	private Marker mMyDestinationMarker = null;

	private Marker lastSelectedMarker = null;
	private LayerItem lastSelectedItem = null;

	private LatLng mLastKnownDestinationMarker = null;

	private GoogleMap mMap;

	private TextView navHelp;

	private boolean runTutorial;

	private Marker closestMarker;

	private MyDestinationClickedCallback destClickedCallback;

	private MyLocationClickedCallback locationClickedCallback;

	private RealTimeParkingLots mRealTimeParkingSpots;

	private MyCarLocation mMyCarLoc;

	private Marker mPositionMarker;

	private Marker mSelectedMarker;

	private Marker dummyMarker;

	private Marker mHighLightMarker;

	private Marker mWazeMarker;

	private boolean mInWazeState;

	private String mRTClickFunction;

	private TextView 				destAddrTextView;

	private ParkingSpotClickedCallback spotClickedCallback;

	private HelpState spotHelp;

	public static boolean	mNextCameraChangeIsManual = true;

	Runnable mPathToCarRunnable;

	Runnable mButtonsRunnable;

	Runnable mPathToDestinationRunnable;

	private AlphaAnimation extAnimationFadeOut;

	private enum HelpState {
		READY, ACTIVATE, DEACTIVATE
 	}

	private void setUpMap() {

		if ( appConfig.getFeature("Settings").exists() ) {
			mMapSettingsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					createMapSettingsMenu();
				}
			});
		}

		if (appConfig.getFeature("SearchBox").exists()) {

			if (appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists()) {
				final boolean parent = appConfig.getFeature("SearchBox").getFunction("VoiceSearch").getValue().equalsIgnoreCase("parent");

				sMapMicSearch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startVoiceRecognitionActivity(parent);
					}
				});
			}

			mMapSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String query = atvPlaces.getEditableText().toString();
					LatLng mapLoc = mMap.getCameraPosition().target;

					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							sendReportToServer("search", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, query);
						} else {
							sendReportToServer("search", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, query);
						}
					}

					FocusTask ft =  new FocusTask();
					if (Build.VERSION.SDK_INT >= 11) {
						ft.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {query});
					} else {
						ft.execute(new String[] {query});
					}
				}
			});

			sCancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					atvPlaces.setText("");
					showIcons();
				}
			});
		}

		if (appConfig.getFeature("MyLocation").exists()) {
			mMyLocationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mNextCameraChangeIsManual = false;

					if (locationClickedCallback != null) {
						locationClickedCallback.myLocationCLicked();
					}
					if (zoomToMarkers == false) {
						setUpLocationClientIfNeeded();
						if (!mLocationClient.isConnected()) {
							mLocationClient.connect();
						}

						LatLng mapLoc = mMap.getCameraPosition().target;

						if ( appConfig.getFeature("HyperLocal").exists() ) {

							if ( mLastLocation != null ) {
								sendReportToServer("MyLocation", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("MyLocation", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}
					}
				}
			});

			if (appConfig.getFeature("MyLocation").getFunction("AutoZoom").exists()) {
				mAutoZoom = true;
			}
		}
		if (appConfig.getFeature("MyDestination").exists()) {
			mMyDestinationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (destClickedCallback != null) {
						destClickedCallback.myDestinationCLicked();
					}
					if (zoomToMarkers == false) {
						myDestinationClicked = true;
						mNextCameraChangeIsManual = true;
						synchronized(mVarProtect) {
							if ( mLocationClient != null ) {
								mLocationClient.disconnect();
								mMyLocationButton.setVisibility(View.INVISIBLE);
							}
							if ( mLastKnownDestination != null ) {
								mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastKnownDestination, mLastZoomLevel));
                                MarkerOptions item = new MarkerOptions();
								item.position(mLastKnownDestination);
								int resouceID = appConfig.getFeature("Destination").getIconFor("reg").getResourceID();
								item.icon(BitmapDescriptorFactory.fromResource(resouceID));
								if (!appConfig.getFeature("ExtSearchBox").exists()) {
									item.snippet(getResources().getString(R.string.navigate));
                                    item.title(getResources().getString(R.string.dest));
                                }
								if ( mMyDestinationMarker != null){
									mMyDestinationMarker.remove();
								}
								mMyDestinationMarker = mMap.addMarker(item);
								if (mWazeMarker != null) {
									putMarkerOnTop(mWazeMarker);
								}
								if(appConfig.getFeature("ExtSearchBox").exists()) {
									destAddrTextView.startAnimation(extAnimationFadeOut);
								}
							}
						}
					}
				}
			});
		}
		if (appConfig.getFeature("2D/3D").exists()) {
			m3DViewButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton, boolean b) {
					if (zoomToMarkers == false) {
						LatLng mapLoc = mMap.getCameraPosition().target;

						if ( b ) {
							mTiltAngle = 90;
							m3DViewButton.setBackgroundResource(appConfig.getFeature("2D/3D").getIconFor("2D").getResourceID());
							mLastZoomLevelSave = mLastZoomLevel;
							if ( mDuringNavigation ) {
								mLastZoomLevel = 20.0f;
							}
							mNavArrow.setVisibility(View.VISIBLE);
							mMap.setMyLocationEnabled(mDebugNavEnabled);
							if ( appConfig.getFeature("HyperLocal").exists() ) {
								if ( mLastLocation != null ) {
									sendReportToServer("ViewChange", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, "3D");
								} else {
									sendReportToServer("ViewChange", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, "3D");
								}
							}
						} else {

							if ( mPositionMarker != null ) {
								mPositionMarker.remove();
								mPositionMarker = null;
							}

							mTiltAngle = 0;
							m3DViewButton.setBackgroundResource(appConfig.getFeature("2D/3D").getIconFor("3D").getResourceID());
							mLastZoomLevel = mLastZoomLevelSave;
							mNavArrow.setVisibility(View.INVISIBLE);
							mMap.setMyLocationEnabled(true);

							if ( appConfig.getFeature("HyperLocal").exists() ) {
								if ( mLastLocation != null ) {
									sendReportToServer("ViewChange", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, "2D");
								} else {
									sendReportToServer("ViewChange", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, "2D");
								}
							}
						}
						CameraPosition cameraPosition = new CameraPosition.Builder().target(mMap.getCameraPosition().target)
								.tilt(mTiltAngle).zoom(mLastZoomLevel).bearing(mBearing).build();

						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

					}
				}
			});
		}

		if (appConfig.getFeature("FindMyCar").exists()) {
			mFindMyCarButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton, boolean b) {
					if (b) {
						LatLng mapLoc = mMap.getCameraPosition().target;

						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("FMC", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("FMC", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}

						mFindMyCarButton.setBackgroundResource(appConfig.getFeature("FindMyCar").getIconFor("toggle").getResourceID());

						if ( appConfig.getFeature("FindMyCar").getClick().equalsIgnoreCase("Route") ) {
							mShowPathToCar = true;
						}

						Intent i = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
						i.setClassName(getActivity().getPackageName(), "fenronor.pd.service.MobilityService");
						getActivity().startService(i);

					} else {
						mFindMyCarButton.setBackgroundResource(appConfig.getFeature("FindMyCar").getIconFor("reg").getResourceID());
						if ( appConfig.getFeature("FindMyCar").getClick().equalsIgnoreCase("Route") ) {

							mShowPathToCar = false;

							removePathItems();
							if ( remove != null ) {
								remove.setVisibility(View.INVISIBLE);
							}

							if ( mMyDestinationMarker != null ) {
								mMyDestinationMarker.remove();
								mMyDestinationMarker = null;
							}
							mPathToCarHandler.removeCallbacks(mPathToCarRunnable);
						}

						CameraPosition cameraPosition = new CameraPosition.Builder().target(mMap.getCameraPosition().target)
								.tilt(mTiltAngle).zoom(mLastZoomLevel).bearing(0).build();

						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					}
				}
			});
		}


		if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("icon")) {
			rt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton toggleButton,
											 boolean b) {
					LatLng mapLoc = mMap.getCameraPosition().target;

					if (b) {
						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("OpenRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("OpenRealTimeLayer", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}

						rt.setBackgroundResource(appConfig.getFeature("RT").getFunction("activation").getIconFor("toggle").getResourceID());

						isShowProgessDuringRealTimeReload = true;

						activateLayer(2);

					} else {
						rt.setBackgroundResource(appConfig.getFeature("RT").getFunction("activation").getIconFor("reg").getResourceID());

						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("CloseRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("CloseRealTimeLayer", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}

						synchronized(mSyncPark) {
							deactivateLayer(2);
						}
					}
				}
			});
		}

		if (appConfig.getFeature("Occupancy").exists() && appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("icon")) {

			occ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton,
						boolean b) {
					if (b) {
						activateLayer(1);
						occ.setBackgroundResource(appConfig.getFeature("Occupancy").getFunction("activation").getIconFor("toggle").getResourceID());
					} else {
						deactivateLayer(1);
						occ.setBackgroundResource(appConfig.getFeature("Occupancy").getFunction("activation").getIconFor("reg").getResourceID());
					}
				}
			});
		}

		if (appConfig.getFeature("ParkingLots").exists() && appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("icon")) {
			lot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton,
						boolean b) {
					LatLng mapLoc = getMapCenter();

					if (b) {
						activateLayer(3);
						lot.setBackgroundResource(appConfig.getFeature("ParkingLots").getFunction("activation").getIconFor("toggle").getResourceID());

						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("OpenLotsLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("OpenLotsLayer", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}
					} else {
						lot.setBackgroundResource(appConfig.getFeature("ParkingLots").getFunction("activation").getIconFor("reg").getResourceID());
						deactivateLayer(3);

						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("CloseLotsLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							} else {
								sendReportToServer("CloseLotsLayer", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						}
					}
				}
			});
		}

		if (appConfig.getFeature("Compass").exists() && !appConfig.getFeature("Compass").getVisibility().equalsIgnoreCase("None")) {
			mCompassButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton,
						boolean b) {
					if (b) {
						mFollowNorth = true;
						mCompassButton.setBackgroundResource(appConfig.getFeature("Compass").getIconFor("toggle").getResourceID());
						CameraPosition cameraPosition = new CameraPosition.Builder().target(mMap.getCameraPosition().target)
								.tilt(mTiltAngle).zoom(mLastZoomLevel).bearing(0).build();

						mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

					} else {
						mFollowNorth = false;
						mCompassButton.setBackgroundResource(appConfig.getFeature("Compass").getIconFor("reg").getResourceID());
					}
				}
			});
		}

		if (appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never")){
			mSpeakerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton,
						boolean b) {
					if (b) {
						mSpeakerButton.setBackgroundResource(appConfig.getFeature("Speaker").getIconFor("toggle").getResourceID());
					} else {
						mSpeakerButton.setBackgroundResource(appConfig.getFeature("Speaker").getIconFor("reg").getResourceID());
					}
				}
			});
		}

		if (appConfig.getFeature("Zoom").exists()) {
			mPlusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (zoomToMarkers == false) {
						synchronized(mVarProtect) {
							mZoomEvent = true;
							mNextCameraChangeIsManual = false;

							mMap.animateCamera(CameraUpdateFactory.zoomIn());

							if ( appConfig.getFeature("Zoom").isPersistent() ) {
								SharedPreferences.Editor editor = mPreferences.edit();
								float currentLevel = mMap.getCameraPosition().zoom;
								editor.putFloat("LastKnownZoomLevel", currentLevel);
								editor.commit();
							}

							mLastZoomLevel += 1.0f;
							if (mDuringNavigation) {
								mZoomLevelAdjust += 1.0f;
							}

							float currentZoom = mMap.getCameraPosition().zoom;

							if ( appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never")) {

								if (currentZoom > appConfig.getFeature("Speaker").getZoomLevel() && mFetchRTEnabled ) {
									mSpeakerButton.setVisibility(View.VISIBLE);
								} else {
									mSpeakerButton.setVisibility(View.INVISIBLE);
								}
							}

							if ( appConfig.getFeature("SupplyDemand").exists() ) {
								if( currentZoom <= appConfig.getFeature("SupplyDemand").getZoomLevel() && mFetchRTEnabled ) {
									mParkedT.setVisibility(View.INVISIBLE);
									mDepartT.setVisibility(View.INVISIBLE);

									mHistParkedT.setVisibility(View.INVISIBLE);
									mHistDepartT.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
			});
			mMinusButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (zoomToMarkers == false) {
						synchronized(mVarProtect) {
							mZoomEvent = true;
							mNextCameraChangeIsManual = false;

							mMap.animateCamera(CameraUpdateFactory.zoomOut());
							if ( appConfig.getFeature("Zoom").isPersistent() ) {
								SharedPreferences.Editor editor = mPreferences.edit();
								float currentLevel = mMap.getCameraPosition().zoom;
								editor.putFloat("LastKnownZoomLevel", currentLevel);
								editor.commit();
							}
							mLastZoomLevel -= 1.0f;
							if (mDuringNavigation) {
								mZoomLevelAdjust -= 1.0f;
							}

							float currentZoom = mMap.getCameraPosition().zoom;

							if ( appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never") ) {
								if ( currentZoom > appConfig.getFeature("Speaker").getZoomLevel() && mFetchRTEnabled ) {
									mSpeakerButton.setVisibility(View.VISIBLE);
								} else {
									mSpeakerButton.setVisibility(View.INVISIBLE);
								}
							}

							if ( appConfig.getFeature("SupplyDemand").exists() ) {
								if( currentZoom <= appConfig.getFeature("SupplyDemand").getZoomLevel() && mFetchRTEnabled ) {
									mParkedT.setVisibility(View.INVISIBLE);
									mDepartT.setVisibility(View.INVISIBLE);

									mHistParkedT.setVisibility(View.INVISIBLE);
									mHistDepartT.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
			});
		}
		if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("NavigationType").getValue().equalsIgnoreCase("TunByTurn")) {
			start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					sCancelText.performClick();

					if (mVoiceNavEnabled == true) {
						playSound(29);
					}
					mDuringNavigation = true;
					mZoomLevelAdjust = 19.0f;
					int tval = GeneralUtil.calcRouteDuration(mCurrentPath, 0, 0);
					int meters = GeneralUtil.calcRouteDistance(mCurrentPath, 0, 0);
					int minutes = tval / 60;

					LatLng mapLoc = mMap.getCameraPosition().target;

					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							if ( mLastKnownDestination != null ) {
								sendReportToServer("StartNavigate", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, mLastKnownDestination.latitude, mLastKnownDestination.longitude, null, null, null, null);
							} else {
								sendReportToServer("StartNavigate", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						} else if ( mLastKnownDestination != null ) {
							sendReportToServer("StartNavigate", null, null, mapLoc.latitude, mapLoc.longitude, mLastKnownDestination.latitude, mLastKnownDestination.longitude, null, null, null, null);
						} else {
							sendReportToServer("StartNavigate", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
						}
					}
					stop.setVisibility(View.VISIBLE);
					start.setVisibility(View.INVISIBLE);

					setUpLocationClientIfNeeded();
				}
			});

			stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mDuringNavigation = false;

					LatLng mapLoc = mMap.getCameraPosition().target;

					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							if ( mLastKnownDestination != null ) {
								sendReportToServer("StopNavigate", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, mLastKnownDestination.latitude, mLastKnownDestination.longitude, null, null, null, null);
							} else {
								sendReportToServer("StopNavigate", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
							}
						} else if ( mLastKnownDestination != null ) {
							sendReportToServer("StopNavigate", null, null, mapLoc.latitude, mapLoc.longitude, mLastKnownDestination.latitude, mLastKnownDestination.longitude, null, null, null, null);
						} else {
							sendReportToServer("StopNavigate", null, null, mapLoc.latitude, mapLoc.longitude, null, null, null, null, null, null);
						}
					}

					stop.setVisibility(View.INVISIBLE);
					start.setVisibility(View.INVISIBLE);

					mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);
					removePath();
					removeTimeAndDistance();

					mCurrentPath = null;
				}

			});

		}

		if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("NavigationType").getValue().equalsIgnoreCase("Path")) {
			remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mInWazeState = false;
					remove.setVisibility(View.INVISIBLE);

					if ( appConfig.getFeature("Route").getFunction("NavigateButton").exists() ) {
						navigateBtn.setVisibility(View.INVISIBLE);
					}

					if ( runTutorial == true ) {
						if ( appConfig.getFeature("Route").getFunction("NavigateButton").exists() ) {
							if ( navHelp.getVisibility()==View.VISIBLE ) {
								navHelp.setVisibility(View.INVISIBLE);
							}
						}

						if ( removeHelp.getVisibility()==View.VISIBLE ) {
							removeHelp.setVisibility(View.INVISIBLE);
						}
					}

					if ( runNum < 10 ) {
						if ( mWanderHelp.getVisibility()==View.VISIBLE ) {
							mWanderHelp.setVisibility(View.INVISIBLE);
						}
					}

					removeCallBack();

				}

			});
		}

		if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
			navigateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton toggleButton, boolean b) {
					navHelp.setVisibility(View.INVISIBLE);
					mLastZoomLevel = 17.0f;
					m3DViewButton.setChecked(b);
					if ((!b) && mPositionMarker != null) {
						mPositionMarker.remove();
						mPositionMarker = null;
					}
					if (b){
						mMyLocationButton.performClick();
					}

					if ( appConfig.getFeature("Route").getFunction("NavigateButton").exists() ) {
						if (b) {
							navigateBtn.setBackground(getResources().getDrawable(R.drawable.navigation_btn_on));
						} else {
							navigateBtn.setBackground(getResources().getDrawable(R.drawable.navigation_btn_off));
						}
					}
				}
			});
		}

		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {

				mApproachGetChangeEvents = false;

				if (zoomToMarkers == false) {
					if (runTutorial == true) {
						if (mHighLightMarker != null) {
							mHighLightMarker.remove();
							mHighLightMarker = null;
						}

						if (spotHelp == HelpState.ACTIVATE) {
							spotHelp = HelpState.DEACTIVATE;
							if (lotHelp == HelpState.READY) {
								boolean info = false;

								if (mFetchLotsEnabled == true) {
									MapLayer lotsLayer = layers.get(3);
									info = showParkingLotHelp(lotsLayer.getMarkers(), 3);
								} else {
									if ( appConfig.getFeature("Layers").exists() ) {
										List<Marker> markers = findExternalLayerMarkers();
										info = showParkingLotHelp(markers, -1);
									}
								}
								if (info) {
									lotHelp = HelpState.ACTIVATE;
								}
							}
						} else {
							if (lotHelp == HelpState.ACTIVATE) {
								lotHelp = HelpState.DEACTIVATE;
								if (spotHelp == HelpState.READY) {
									boolean info = showStreetParkingHelp();
									if (info) {
										spotHelp = HelpState.ACTIVATE;
									}
								}
							}
						}
					}

					if (runNum < 10) {
						if (mWanderHelp.getVisibility() == View.VISIBLE) {
							mWanderHelp.setVisibility(View.INVISIBLE);
						}
					}

					if (appConfig.getFeature("SearchBox").exists() && appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")) {
						showSearchBox();
					}

					if (appConfig.getFeature("Zoom").getVisibility().equalsIgnoreCase("OnTouch")) {
						showZooms();
					}

					if (appConfig.getFeature("Compass").getVisibility().equalsIgnoreCase("OnTouch")) {
						showCompass();
					}


					mButtonsHandler.postDelayed(mButtonsRunnable, 5000);
				}
			}
		});

		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				if ( marker == mLastClickedMarker ) {
					return true;
				}

				mApproachGetChangeEvents = false;

				if ( mMyCarLoc != null ) {
					if ( mMyCarLoc.onMarkerClick(marker) ) {
						return true;
					}
				}

				if (zoomToMarkers == false) {

					if ( mSelectedMarker != null ) {
						mSelectedMarker.remove();
						mSelectedMarker = null;
					}

					if( dummyMarker != null ) {
						dummyMarker.remove();
						dummyMarker = null;
					}

					mLastClickedMarker = marker;

					if ( mLastLocation == null ) {
						mLastLocation = findUserLocation();
					}

					if ( mClusterManager != null ) {
						mClusterManager.onMarkerClick(marker);
					}

					LatLng markerLoc = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

					LatLng mapLoc = mMap.getCameraPosition().target;

					String title = marker.getTitle();

					if (runTutorial == true) {
						if (mHighLightMarker != null) {
							mHighLightMarker.remove();
							mHighLightMarker = null;
						}
						if (closestMarker != null) {
							closestMarker.hideInfoWindow();
							closestMarker = null;
						}

						if (spotHelp == HelpState.ACTIVATE) {
							spotHelp = HelpState.DEACTIVATE;
						} else {
							if (lotHelp == HelpState.ACTIVATE) {
								lotHelp = HelpState.DEACTIVATE;
							}
						}
					}

					if (runNum < 10) {
						if (mWanderHelp.getVisibility() == View.VISIBLE) {
							mWanderHelp.setVisibility(View.INVISIBLE);
						}
					}

					if ( mInWazeState == false ) {
						removePathItems();
						mShowWanderRoute = false;
					}


					LatLng userLoc = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
					double distance = GeneralUtil.getDistance(userLoc, markerLoc);

					if (title != null) {

						if ( lastSelectedMarker != null ) {
							try {
								if ( lastSelectedItem.getUnSelectedIconResource() != -1) {
									lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(lastSelectedItem.getUnSelectedIconResource()));
								} else if ( lastSelectedItem.getUnSelectedImage() != null) {
									lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(lastSelectedItem.getUnSelectedImage()));
								}
								lastSelectedMarker = null;
								lastSelectedItem = null;
							} catch ( Exception  e ) {
							}
						}

						if (title.equals("Parking Lot")) {
							Log.i("Spotter","userLoc: " + mLastLocation.getLatitude() +"," + mLastLocation.getLongitude() + " markerLoc: " + marker.getPosition().latitude + "," + marker.getPosition().longitude + " distance: " + distance );
							return handleParkingLotClicked(marker, markerLoc, mapLoc, userLoc, distance);
						} else if (title.contains("Free Parking Space")) {
							return handleFreeParkingClicked(marker, markerLoc, mapLoc, distance);
						} else if (title.equals("Destination")) {

							return handleDestinationClicked(markerLoc, mapLoc, userLoc, distance);
						}
					}

					if ( appConfig.getFeature("Layers").exists() ) {
						boolean found = false;
						Iterator<MapLayer> iter = layers.values().iterator();
						while( iter.hasNext() && !found ) {
							MapLayer layer = iter.next();
							LayerItem item = layer.findItem(markerLoc);
							if ( item != null ) {

								if ( appConfig.getFeature("HyperLocal").exists() ) {
									if ( mLastLocation != null ) {
										sendReportToServer("LayerParkingLotClick", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
									} else {

										sendReportToServer("LayerParkingLotClick", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
									}
								}
								if ( lastSelectedMarker != null ) {
									try {
										if (lastSelectedItem.getUnSelectedIconResource() != -1) {
											lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(lastSelectedItem.getUnSelectedIconResource()));
										} else if ( lastSelectedItem.getUnSelectedImage() != null) {
											lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(lastSelectedItem.getUnSelectedImage()));
										}
									} catch ( Exception e) {
									}
								}
								found = true;
								if ( item.getSelectedIconResource() != -1 ) {
									lastSelectedMarker = marker;
									lastSelectedItem = item;
									try {
										marker.setIcon(BitmapDescriptorFactory.fromResource(item.getSelectedIconResource()));
										putMarkerOnTop(marker);
									} catch ( Exception e ) {
									}
								} else if ( item.getSelectedImage() != null ) {
									lastSelectedMarker = marker;
									lastSelectedItem = item;
									try {
										marker.setIcon(BitmapDescriptorFactory.fromBitmap(item.getSelectedImage()));
										putMarkerOnTop(marker);
									} catch ( Exception e ) {
									}
                                }

								if (runTutorial == true) {
									lotHelp = HelpState.DEACTIVATE;
								}

								item.getClickEventHandler().itemClicked(item.getID());


								if ( appConfig.getFeature("Layers").getClick().equalsIgnoreCase("Route") ) {

									if ( appConfig.getFeature("HyperLocal").exists() ) {
										if ( mLastLocation != null ) {
											sendReportToServer("route", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
										} else {
											sendReportToServer("route", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
										}
									}

									if (mInWazeState == false) {
										if (mParkingPath != null) {
											mParkingPath.remove();
										}
										if (remove != null) {
											remove.setVisibility(View.INVISIBLE);
										}

										if ( appConfig.getFeature("Layers").getFunction("Wandring").exists() ) {

											if ( mLastLocation != null ) {
												if (distance > DISTANCE_FROM_LOT) {
													if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
														Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
														t.show();
													}
												} else {

													if (mRealTimeParkingSpots != null) {

														List<RealTimeParkingLots.Parking> spots = null;

														if ( mParkingPath == null ) {
															spots = mRealTimeParkingSpots.getParkedItems();
														} else {
															spots = mRealTimeParkingSpots.getNewItems();
														}
														LatLngBounds box = GeneralUtil.getBoundingBox(markerLoc, 0.3);
														mLotsWanderEnabled = true;
														parkPathPercent = 75;
														mFirstPathToDestination = true;

														List<LatLng> markerPoints = new ArrayList<LatLng>();
														if (mAllMarkers != null) {
															Iterator<Marker> iter1 = mAllMarkers.iterator();
															while (iter1.hasNext()) {
																Marker entry = iter1.next();
																markerPoints.add(entry.getPosition());
															}
														}
														new GetRelevantMarkers(mFirstPathToDestination).execute(markerLoc, markerPoints, box, userLoc);
													}
												}
											}
										} else {
											if (distance > DISTANCE_FROM_LOT) {
												if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
													Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
													t.show();
												}
											} else {

												mLastKnownDestinationMarker = markerLoc;
												mFirstPathToDestination = true;
												currentRouteType = 2;
												mPathToDestinationRunnable.run();
												return true;
											}
										}
									}
								}
							}
						}
					}

				}
				return true;
			}

			private boolean handleDestinationClicked(LatLng markerLoc, LatLng mapLoc, LatLng userLoc, double distance) {
				boolean ret = false;

				if ( appConfig.getFeature("Destination").getClick().equalsIgnoreCase("Route") ) {

					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							sendReportToServer("route", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						} else {
							sendReportToServer("route", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						}
					}

					if (mDestWanderEnabled == true && mInWazeState == false) {
						if (mParkingPath != null) {
							mParkingPath.remove();
						}
						if (remove != null) {
							remove.setVisibility(View.INVISIBLE);
						}

						if (distance > DISTANCE_FROM_LOT) {
							if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
								Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
								t.show();
							}
						} else {
							List<LatLng> markerPoints = new ArrayList<LatLng>();
							if ( mRealTimeParkingSpots != null ) {
								LatLngBounds box = GeneralUtil.getBoundingBox(markerLoc, 0.3);
								mFirstPathToDestination = true;

								if (mAllMarkers != null) {
									Iterator<Marker> iter = mAllMarkers.iterator();
									while (iter.hasNext()) {
										Marker entry = iter.next();
										markerPoints.add(entry.getPosition());
									}
								}
								new GetRelevantMarkers(mFirstPathToDestination).execute(markerLoc, markerPoints, box, userLoc);
							}
						}
					}
					ret = true;
				}
				return ret;
			}

			private boolean handleFreeParkingClicked(Marker marker, LatLng markerLoc, LatLng mapLoc, double distance) {

				if ( appConfig.getFeature("HyperLocal").exists() ) {
					if ( mLastLocation != null ) {
						sendReportToServer("RealTimeClick", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
					} else {
						sendReportToServer("RealTimeClick", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
					}
				}




				if ( mLastLocation != null ) {

					LatLng userLoc = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

					if ( mRTClickFunction.equalsIgnoreCase("Route") ) {


						if ( appConfig.getFeature("HyperLocal").exists() ) {
							if ( mLastLocation != null ) {
								sendReportToServer("route", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
							} else {
								sendReportToServer("route", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
							}
						}

						MarkerOptions options = new MarkerOptions();
						options.position(marker.getPosition());
						options.anchor(0.5f, 1.0f);

						options.icon(BitmapDescriptorFactory.fromResource(appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("selected").getResourceID()));

						if ( mSelectedMarker != null ) {
							mSelectedMarker.remove();
						}
						mSelectedMarker = mMap.addMarker(options);

						putMarkerOnTop(marker);

						if (firstRun == true) {
							spotHelp = HelpState.DEACTIVATE;
						}

						if ( mInWazeState == false ) {

							if (mParkingPath != null) {
								mParkingPath.remove();
							}
							if (remove != null) {
								remove.setVisibility(View.INVISIBLE);
							}

							if ( distance > DISTANCE_FROM_LOT ) {
								if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
									Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
									t.show();
								}
							} else {

								mLastKnownDestinationMarker = markerLoc;
								mFirstPathToDestination = true;
								currentRouteType = 2;
								mPathToDestinationRunnable.run();
							}
						}
					}
				}

				if ( mDetailsMode ) {
					mMap.setInfoWindowAdapter(null);
					marker.showInfoWindow();
				}
				if ( spotClickedCallback != null ) {
					if ( mLastLocation != null ) {
						spotClickedCallback.spotCLicked(markerLoc.latitude, markerLoc.longitude, GeneralUtil.getDistance(markerLoc.latitude, markerLoc.longitude, mLastLocation.getLatitude(), mLastLocation.getLongitude()));
					} else {
						spotClickedCallback.spotCLicked(markerLoc.latitude, markerLoc.longitude, 0.0);
					}
				}
				return true;
                }

			private boolean handleParkingLotClicked(Marker marker, LatLng markerLoc, LatLng mapLoc, LatLng userLoc, double distance) {

				boolean ret = false;



				if ( appConfig.getFeature("HyperLocal").exists() ) {
					if ( mLastLocation != null ) {
						sendReportToServer("ParkingLotClick", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
					} else {

						sendReportToServer("ParkingLotClick", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
					}
				}
				if ( appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("Route") ) {
					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							sendReportToServer("route", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						} else {
							sendReportToServer("route", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						}
					}
					MarkerOptions options = new MarkerOptions();
					options.position(marker.getPosition());
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.parkinglot_pin_selected));
					options.anchor(0.5f, 0.5f);
					if ( mSelectedMarker != null ) {
						mSelectedMarker.remove();
					}
					mSelectedMarker = mMap.addMarker(options);

					if (runTutorial == true) {
						lotHelp = HelpState.DEACTIVATE;
					}

					if ( mInWazeState == false ) {
						if (mParkingPath != null) {
							mParkingPath.remove();
						}
						if (remove != null) {
							remove.setVisibility(View.INVISIBLE);
						}

						if ( mLotsWanderEnabled == true ) {

							if (distance > DISTANCE_FROM_LOT) {
								if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
									Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
									t.show();
								}
							} else {
								List<LatLng> markerPoints = new ArrayList<LatLng>();
								if (mRealTimeParkingSpots != null) {
									List<RealTimeParkingLots.Parking> spots = null;
									if ( mParkingPath == null ) {
										spots = mRealTimeParkingSpots.getParkedItems();
									} else {
										spots = mRealTimeParkingSpots.getNewItems();
									}
									LatLngBounds box = GeneralUtil.getBoundingBox(markerLoc, 0.3);
									mFirstPathToDestination = true;
									if (mAllMarkers != null) {
										Iterator<Marker> iter = mAllMarkers.iterator();
										while (iter.hasNext()) {
											Marker entry = iter.next();
											markerPoints.add(entry.getPosition());
										}
									}
									new GetRelevantMarkers(mFirstPathToDestination).execute(markerLoc, markerPoints, box, userLoc);
								}
							}
						} else {
							Log.i("Spotter","Route to parking spot distance set to " + DISTANCE_FROM_LOT);
							if ( distance > DISTANCE_FROM_LOT ) {
								if (appConfig.getFeature("Route").getFunction("ShowMessage").exists()) {
									Toast t = Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG);
									t.show();
								}
							} else {


								mLastKnownDestinationMarker = markerLoc;
								mFirstPathToDestination = true;
								currentRouteType = 2;
								mPathToDestinationRunnable.run();
							}
						}
					}
					ret = true;
				}
				if ( appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("ParkRoute") ) {

					if ( appConfig.getFeature("HyperLocal").exists() ) {
						if ( mLastLocation != null ) {
							sendReportToServer("route", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						} else {
							sendReportToServer("route", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
						}
					}

					removePathItems();
					if ( remove != null ) {
						remove.setVisibility(View.INVISIBLE);
					}

					List<LatLng> markersInBox = new ArrayList<>();
					List<RealTimeParkingLots.Parking> spots = null;
					LatLngBounds box = mMap.getProjection().getVisibleRegion().latLngBounds;
					if (mRealTimeParkingSpots != null) {
						if ( mParkingPath == null ) {
							spots = mRealTimeParkingSpots.getParkedItems();
						} else {
							spots = mRealTimeParkingSpots.getNewItems();
						}

						Iterator<RealTimeParkingLots.Parking> iter0 = spots.iterator();
						while (iter0.hasNext()) {
							RealTimeParkingLots.Parking entry = iter0.next();
							LatLng loc = new LatLng(entry.mLat, entry.mLng);
							if ( GeneralUtil.isPointInArea(loc, box) ) {
								markersInBox.add(loc);
							}
						}
					}

					if ( markersInBox.size() > 0 ) {
						mFirstPathToDestination = true;
						new AutoSelectRoute(mFirstPathToDestination).execute(userLoc, markersInBox, markerLoc);
					} else if ( distance > DISTANCE_FROM_LOT ) {
						if ( appConfig.getFeature("Route").getFunction("ShowMessage").exists() ) {
							Toast.makeText(mContext, getResources().getString(R.string.too_away), Toast.LENGTH_LONG).show();
						}
					} else {
						mLastKnownDestinationMarker = markerLoc;
						mFirstPathToDestination = true;
						currentRouteType = 2;
						mPathToDestinationRunnable.run();
					}


					ret = true;
				}

				return ret;
			}
		});

		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				LatLng markerLoc = null;

				mApproachGetChangeEvents = false;

				markerLoc = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
				LatLng mapLoc = mMap.getCameraPosition().target;

				boolean route = false;
				String title = marker.getTitle();

				if (title != null) {
					if (title.contains("Free Parking Space")) {
						if (mRTClickFunction.equalsIgnoreCase("InfoRoute")) {
							route = true;
						}
						if (mApproachMode) {
							if (marker.getSnippet().contains("Appr")) {
								String str2 = marker.getSnippet();
								// the approaching user follows the "Usr" tag in the snippet
								String apprFromServer = str2.substring(str2.indexOf("Usr") + "Usr".length() + 2);
								mApproachGetChangeEvents = true;
								mApproachUser = apprFromServer;
							}
						}
					}

					if (title.equals("Destination")) {
						if (appConfig.getFeature("Destination").getClick().equalsIgnoreCase("InfoRoute")) {
							route = true;
						}
					}
				}

				if (route) {
					mLastKnownDestinationMarker = markerLoc;
					mFirstPathToDestination = true;

					if (title.equals("Destination")) {
						currentRouteType = 0;

						if (appConfig.getFeature("HyperLocal").exists()) {
							if (mLastLocation != null) {
								sendReportToServer("DestClick", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
							} else {
								sendReportToServer("DestClick", null, null, mapLoc.latitude, mapLoc.longitude, markerLoc.latitude, markerLoc.longitude, null, null, null, null);
							}
						}

					} else {
						currentRouteType = 2;
					}

					mPathToDestinationRunnable.run();
				}
			}
		});

		if (appConfig.getFeature("SearchBox").exists()) {

			atvPlaces.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mDestinationSearchStarted = true;
					destinationSearchStart = System.currentTimeMillis();
					return false;
				}
			});

			atvPlaces.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					mDestinationSearchStarted = true;
					destinationSearchStart = System.currentTimeMillis();
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String str = s.toString();

					if (str.length() > 0) {
						if (appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists()) {
							sMapMicSearch.setVisibility(View.INVISIBLE);
						}
						sCancelText.setVisibility(View.VISIBLE);
					} else {
						if (appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists()) {
							sMapMicSearch.setVisibility(View.VISIBLE);
						}
						sCancelText.setVisibility(View.INVISIBLE);
					}

					if (appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch") ||
							appConfig.getFeature("Zoom").getVisibility().equalsIgnoreCase("OnTouch") ||
							appConfig.getFeature("Compass").getVisibility().equalsIgnoreCase("OnTouch")
							) {
						mButtonsHandler.postDelayed(mButtonsRunnable, 30000);
					}
				}
			});

			atvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					String query = (String) parent.getItemAtPosition(position);
					LatLng mapLoc = mMap.getCameraPosition().target;
					if (appConfig.getFeature("HyperLocal").exists()) {
						if (mLastLocation != null) {
							sendReportToServer("autocomplete", mLastLocation.getLatitude(), mLastLocation.getLongitude(), mapLoc.latitude, mapLoc.longitude, (double) position, null, null, null, null, query);
						} else {
							sendReportToServer("autocomplete", null, null, mapLoc.latitude, mapLoc.longitude, (double) position, null, null, null, null, query);
						}
					}

					FocusTask ft = new FocusTask();
					if (Build.VERSION.SDK_INT >= 11) {
						ft.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
					} else {
						ft.execute(new String[]{query});
					}
				}
			});
		}

		if ( appConfig.getFeature("RT").exists() ) {
			mRealTimeParkingSpots = new RealTimeParkingLots(this, mContext, false);
		}

		if ( appConfig.getFeature("CarLocation").exists() && mCarLocEnabled == true ) {
			mMyCarLoc = new MyCarLocation(getActivity(), mMap);
			mMyCarLoc.start();
		}

		mArrowOpt = new MarkerOptions();

		mArrowOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));
		mArrowOpt.anchor(0.5f, 1.0f);

		mNoEntryOpt = new MarkerOptions();

		mNoEntryOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.no_entry));
		mNoEntryOpt.anchor(0.5f, 0.5f);
	}

}
