package com.fenronor.spotter;

import fenronor.spotter.com.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.FenronorUtil;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainFragment extends Fragment
		implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener,
		MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	public static boolean mNextCameraChangeIsManual = true;
	private static float mLastZoomLevel = 15.5F;
	private static int DISTANCE_FROM_LOT = 2000;

	private static Context mContext;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mDrawerTitles;
	private ToggleButton mCompassButton;
	private ImageView mMyLocationButton;
	private ImageView mMyDestinationButton;
	private ImageView mContactButton;
	private ImageView mPlusButton;
	private ImageView mMinusButton;
	private ToggleButton mSpeakerButton;
	private ToggleButton mFindMyCarButton;
	private ToggleButton m3DViewButton;
	private ImageView myCarBgIm;
	private ImageView mMapSettingsButton;
	private ImageView mNavArrow;


	// Search and progress bar views
	private static ImageView sMapMicSearch;
	private static LinearLayout searchLayout;
	private static ImageView searchBackground;
	private static ImageView sCancelText;
	private TextView mProgressText;
	private TextView mParkingStatText;
	private DotsProgressBar mProgressBar;
	private ToggleButton lot;
	private ToggleButton occ;
	private ToggleButton rt;
	private ToggleButton navigateBtn;
	private ImageView mMapSearch;
	private ImageView start;
	private ImageView stop;
	private ImageView remove;
	private TextView navHelp;
	private TextView removeHelp;
	private TextView searchPathText;
	private TextView mWanderHelp;
	private TextView mTextDist;
	private AutoCompleteTextView atvPlaces;

	// External search box
	private ImageView extSearch;
	private TextView destAddrTextView;

	private TextView mParkedT;
	private TextView mDepartT;
	private TextView mHistParkedT;
	private TextView mHistDepartT;
	private ImageView mDrawerButton;
	SupportMapFragment mf = null;

	private String mRTClickFunction;
	private static LatLng sDestLoc;
	private static String sDestAddr;
	public static String sRTKey;
	private static String sRTServer;
	private String mHistFetchSpan;
	private boolean zoomToMarkers = false;

	private int mMapType;
	private AppConfig appConfig = null;

	private boolean mOpenOnNavApp, mOpenOnApproaching, mOpenOnDriving, mOpenOnSpotter,
	 mShowIntro, mRemoveOnNavAppBg, mRemoveOnSpotterBg, mRemoveOnPark, mFloatingWinOn;

	private AnalyticsCallback analyticsCallback;
	String devId;
	private boolean firstRun;
	private Geocoder gc;
	private boolean mInit;
	private String mNavigationMode;
	private SharedPreferences mPreferences;
	private int runNum;
	private boolean runTutorial;
	private boolean mTrafficEnabled = false;
	private boolean mSpeakerEnabled = false;
	private boolean mUseCompass = true;
	public boolean mFetchSoundEnabled = false;
	public boolean mDetailsMode = false;
	private boolean mRTOccMode = false;
	private boolean mPDOccMode = false;
	private int pdOccDistance = 0;
	private boolean mHeatmapMode = false;
	private boolean mClusterMode = false;
	private boolean mFetchRTEnabled = false;
	private boolean mFetchOccEnabled = false;
	private boolean mFetchLotsEnabled = false;
	private boolean mLotsWanderEnabled = false;
	private boolean mDestWanderEnabled = false;
	private int parkPathPercent = 0;
	private int destPathPercent = 0;
	private int mFetchRate = 30;
	private int mLayersFetchRate = 30;
	private int mHistFetchPeriod = 10;
	private boolean mVoiceNavEnabled = true;
	private boolean mWanderEnabled = false;
	private boolean mDebugNavEnabled = false;
	private boolean mPathPointsEnabled = false;
	private Map<Integer, MapLayer> layers = new HashMap<>();
	private boolean mFirstrRealTimeParkingsUpdate = true;
	private LatLng mLastKnownDestination = null;
	private int mRefetchRadius;
	private boolean mCarLocEnabled;

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	private File logFile;
	public static FileWriter sLogWriter;
	private IncomingReceiver incomingReceiver = null;


	private void init() {
		mContext = getActivity().getApplicationContext();
		FenronorUtil.create(mContext);

		if (appConfig.getFeature("MapLanguage").exists()) {
			String value = appConfig.getFeature("MapLanguage").getValue();
			String[] values = value.split(",");
			Locale.setDefault(new Locale(values[0], values[1]));
		}
		devId = FenronorUtil.getDeviceId();
		int buttonResId;
		if (appConfig.getFeature("MyLocation").exists()) {
			buttonResId = appConfig.getFeature("MyLocation")
										  .getIconFor("reg")
										  .getResourceID();
			mMyLocationButton = (ImageView) getView().findViewById(R.id.fenronor_mylocation);
			mMyLocationButton.setImageResource(buttonResId);
		}

		if (appConfig.getFeature("MyDestination").exists()) {
			buttonResId = appConfig.getFeature("MyDestination")
					.getIconFor("reg")
					.getResourceID();
			mMyDestinationButton = (ImageView) getView().findViewById(R.id.fenronor_mydestination);
			mMyDestinationButton.setImageResource(buttonResId);
		}

		if (appConfig.getFeature("Route").exists() || appConfig.getFeature("2D/3D").exists()) {
			mNavArrow = (ImageView) getView().findViewById(R.id.navArrow);
		}

		if (appConfig.getFeature("Route").exists()) {
			buttonResId = appConfig.getFeature("Route")
					.getIconFor("start")
					.getResourceID();
			start = (ImageView) getView().findViewById(R.id.fenronor_start);
			start.setImageResource(buttonResId);

			buttonResId = appConfig.getFeature("Route")
					.getIconFor("stop")
					.getResourceID();
			stop = (ImageView) getView().findViewById(R.id.fenronor_stop);
			stop.setImageResource(buttonResId);

			buttonResId = appConfig.getFeature("Route")
					.getIconFor("remove")
					.getResourceID();
			remove = (ImageView) getView().findViewById(R.id.fenronor_remove);
			remove.setImageResource(buttonResId);

			if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
				navigateBtn = (ToggleButton) getView().findViewById(R.id.navigation_btn);
				navHelp = (TextView) getView().findViewById(R.id.textViewNav);
			}

			removeHelp = (TextView) getView().findViewById(R.id.textViewRemove);
			searchPathText = (TextView) getView().findViewById(R.id.parkingSearchTextView);

			boolean enabled = Boolean
					.valueOf(appConfig.getFeature("Route").getFunction("Voice").getValue())
					.booleanValue();
			if (appConfig.getFeature("Route").getFunction("Voice").isPersistent()) {
				mVoiceNavEnabled = mPreferences.getBoolean("VoiceNavigation", enabled);
			} else {
				mVoiceNavEnabled = enabled;
			}

			enabled = Boolean
					.valueOf(appConfig.getFeature("Route").getFunction("Wandring").getValue())
					.booleanValue();
			if (appConfig.getFeature("Route").getFunction("Wandring").isPersistent()) {
				mWanderEnabled = mPreferences.getBoolean("RouteWander", enabled);
			} else {
				mWanderEnabled = enabled;
			}
			mWanderHelp = (TextView) getView().findViewById(R.id.smartPathLayer);

			enabled = Boolean
					.valueOf(appConfig.getFeature("Route").getFunction("Debug").getValue())
					.booleanValue();
			if (appConfig.getFeature("Route").getFunction("Debug").isPersistent()) {
				mDebugNavEnabled = mPreferences.getBoolean("RouteDebug", enabled);
			} else {
				mDebugNavEnabled = enabled;
			}

			enabled = Boolean
					.valueOf(appConfig.getFeature("Route").getFunction("PathPoints").getValue())
					.booleanValue();
			if (appConfig.getFeature("Route").getFunction("PathPoints").isPersistent()) {
				mPathPointsEnabled = mPreferences.getBoolean("PathPoints", enabled);
			} else {
				mPathPointsEnabled = enabled;
			}
		}

		if (appConfig.getFeature("Zoom").exists()) {
			mPlusButton = (ImageView) getView().findViewById(R.id.fenronor_plus);
			mMinusButton = (ImageView) getView().findViewById(R.id.fenronor_minus);
			int plusResID = appConfig.getFeature("Zoom")
										   .getIconFor("plus")
										   .getResourceID();
			int minusResID = appConfig.getFeature("Zoom")
										    .getIconFor("minus")
										    .getResourceID();
			mPlusButton.setImageResource(plusResID);
			mMinusButton.setImageResource(minusResID);
		}
		float zoomLevel = Float
								  .valueOf(appConfig.getFeature("Zoom").getValue())
								  .floatValue();
		if (appConfig.getFeature("Zoom").isPersistent()) {
			mLastZoomLevel = mPreferences.getFloat("LastKnownZoomLevel", zoomLevel);
		} else if (mLastZoomLevel < 0) {
			mLastZoomLevel = zoomLevel;
		}

		if (appConfig.getFeature("2D/3D").exists()) {
			m3DViewButton = (ToggleButton) getView().findViewById(R.id.three_d);
			buttonResId = appConfig.getFeature("2D/3D")
										   .getIconFor("3D")
										   .getResourceID();
			m3DViewButton.setBackgroundResource(buttonResId);
		}

		if (appConfig.getFeature("Compass").exists()) {

			if (appConfig.getFeature("Compass").getVisibility().equalsIgnoreCase("OnTouch")) {
				mCompassButton = (ToggleButton) getView().findViewById(R.id.fenronor_compass);
				buttonResId = appConfig.getFeature("Compass")
											   .getIconFor("reg")
											   .getResourceID();
				mCompassButton.setBackgroundResource(buttonResId);
				hideCompass();
			}

			if(appConfig.getFeature("Compass").getFunction("UseForRotation") != null){
				boolean enabled = Boolean
						.valueOf(appConfig.getFeature("Compass").getFunction("UseForRotation").getValue())
						.booleanValue();
				if (appConfig.getFeature("Compass").getFunction("UseForRotation").isPersistent()) {
					mUseCompass = mPreferences.getBoolean("CompassUseForRotation", enabled);
				}
				else {
					mUseCompass = enabled;
				}
			}

		}

		if (appConfig.getFeature("FindMyCar").exists()) {
			mFindMyCarButton = (ToggleButton) getView().findViewById(R.id.fenronor_findmycar);
			buttonResId = appConfig.getFeature("FindMyCar")
											.getIconFor("reg")
											.getResourceID();
			mFindMyCarButton.setBackgroundResource(buttonResId);

			myCarBgIm = (ImageView) getView().findViewById(R.id.MyCarBgIm);

			mTextDist = (TextView) getView().findViewById(R.id.txtDist);


		}

		if (appConfig.getFeature("Contact").exists()) {
			mContactButton = (ImageView) getView().findViewById(R.id.contact);
			buttonResId = appConfig.getFeature("Contact")
					.getIconFor("reg")
					.getResourceID();
			mContactButton.setImageResource(buttonResId);
			mContactButton.setVisibility(View.VISIBLE);

		}

		if (appConfig.getFeature("Speaker").exists() && !appConfig.getFeature("Speaker").getVisibility().equals("Never")) {
			mSpeakerButton = (ToggleButton) getView().findViewById(R.id.fenronor_speaker);
			buttonResId = appConfig.getFeature("Speaker")
										   .getIconFor("reg")
										   .getResourceID();
			mSpeakerButton.setBackgroundResource(buttonResId);
		}

		if (appConfig.getFeature("Settings").exists()) {
			mMapSettingsButton = (ImageView) getView().findViewById(R.id.fenronor_map_settings);
			buttonResId = appConfig.getFeature("Settings")
										   .getIconFor("reg")
										   .getResourceID();
			mMapSettingsButton.setImageResource(buttonResId);
		}

		if (appConfig.getFeature("SearchBox").exists()) {
			if (appConfig.getFeature("SearchBox").getFunction("VoiceSearch").exists()) {
				sMapMicSearch = (ImageView) getView().findViewById(R.id.fenronor_map_voice);
			}
			mMapSearch = (ImageView) getView().findViewById(R.id.fenronor_map_search);
			sCancelText = (ImageView) getView().findViewById(R.id.fenronor_clear_search);
			sCancelText.setVisibility(View.INVISIBLE);
			searchLayout = (LinearLayout) getView().findViewById(R.id.search_layout);
			searchLayout.setVisibility(View.VISIBLE);
			searchBackground = (ImageView) getView().findViewById(R.id.searchBackground);
			searchBackground.setVisibility(View.VISIBLE);
			if (appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")) {
				hideSearchBox();
			}
			atvPlaces = (AutoCompleteTextView) getView().findViewById(R.id.atv_places);
			String countryName = null;
			if(appConfig.getFeature("SearchBox").getFunction("AddressSearchArea") != null) {
				countryName = appConfig.getFeature("SearchBox").getFunction("AddressSearchArea").getValue();
			}
			PlacesAutoCompleteAdapter dataAdapter = new PlacesAutoCompleteAdapter(getActivity(), R.layout.fenronor_list_item,
					 countryName);
			dataAdapter.setDropDownViewResource(R.layout.fenronor_list_item);
			atvPlaces.setAdapter(dataAdapter);
		}

		if (appConfig.getFeature("ExtSearchBox").exists()) {
			RelativeLayout extSearchLayout = (RelativeLayout) getView().findViewById(R.id.extSearchLayout);
			extSearchLayout.setVisibility(View.VISIBLE);
			destAddrTextView = (TextView) getView().findViewById(R.id.textViewDest);
			extSearch = (ImageView) getView().findViewById(R.id.map_search_img);

			extSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!zoomToMarkers) {
						if (analyticsCallback != null)
							analyticsCallback.additionalSearch();
						stopCalculatePath();
						destAddrTextView.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(mContext, InitialSearchActivity.class);
						intent.putExtra("ADDR_INPUT", destAddrTextView.getText());
						startActivityForResult(intent, 144);
					}
				}
			});

			destAddrTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!zoomToMarkers) {
						stopCalculatePath();
						destAddrTextView.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(mContext, InitialSearchActivity.class);
						intent.putExtra("ADDR_INPUT", destAddrTextView.getText());
						startActivityForResult(intent, 144);
					}
				}
			});
		}

		if (appConfig.getFeature("ProgressBar").exists()) {
			mProgressBar = (DotsProgressBar) getView().findViewById(R.id.fenronor_progressBar);
			mProgressBar.setDotsCount(4);
			mProgressText = (TextView) getView().findViewById(R.id.progressTextView);
			mProgressText.setVisibility(View.INVISIBLE);
			mParkingStatText = (TextView) getView().findViewById(R.id.parkingStatTextView);
		}

		if (appConfig.getFeature("Occupancy").exists()) {

			if (appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("icon")) {
				occ = (ToggleButton) getView().findViewById(R.id.occ);
				buttonResId = appConfig.getFeature("Occupancy").getFunction("activation")
										   .getIconFor("reg")
										   .getResourceID();
				occ.setBackgroundResource(buttonResId);
			}

			boolean enable = Boolean
									 .valueOf(appConfig.getFeature("Occupancy").getValue())
									 .booleanValue();
			if (appConfig.getFeature("Occupancy").getFunction("activation").isPersistent()) {
				mFetchOccEnabled = mPreferences.getBoolean("Occupancy", enable);
			} else {
				mFetchOccEnabled = enable;
			}

		}

		if (appConfig.getFeature("RT").exists()) {

			if (appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("icon")) {
				rt = (ToggleButton) getView().findViewById(R.id.rt);
				buttonResId = appConfig.getFeature("RT").getFunction("activation")
										   .getIconFor("reg")
										   .getResourceID();
				rt.setBackgroundResource(buttonResId);
			}

			boolean enable = Boolean
									 .valueOf(appConfig.getFeature("RT").getValue())
									 .booleanValue();
			if (appConfig.getFeature("RT").getFunction("activation").isPersistent()) {
				mFetchRTEnabled = mPreferences.getBoolean("RT", enable);
			} else {
				mFetchRTEnabled = enable;
			}

			if ((appConfig.getFeature("ProgressBar").exists()) && (mFetchRTEnabled) && (mFirstrRealTimeParkingsUpdate)) {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.start();
			}

			mRTClickFunction = appConfig.getFeature("RT").getFunction("click").getValue();
			if (appConfig.getFeature("RT").getFunction("click").isPersistent()) {
				mRTClickFunction = mPreferences.getString("RTClickFunction",
						appConfig.getFeature("RT").getFunction("click").getValue());
			}

			String RTServer = appConfig.getFeature("RT").getFunction("Server").getValue();
			if (appConfig.getFeature("RT").getFunction("Server").isPersistent()) {
				sRTServer = mPreferences.getString("RTServer", RTServer);
			} else {
				sRTServer = RTServer;
			}

			String APIKey = appConfig.getFeature("RT").getFunction("APIKey").getValue();
			if (appConfig.getFeature("RT").getFunction("APIKey").isPersistent()) {
				sRTKey = mPreferences.getString("RTKey", APIKey);
			} else {
				sRTKey = APIKey;
			}

			int fetchRate = Integer
									.valueOf(appConfig.getFeature("RT").getFunction("FetchRate").getValue())
									.intValue();
			if (appConfig.getFeature("RT").getFunction("FetchRate").isPersistent()) {
				mFetchRate = mPreferences.getInt("RTFetchRate", fetchRate);
			} else {
				mFetchRate = fetchRate;
			}

			fetchRate = Integer
								.valueOf(appConfig.getFeature("Layers").getFunction("FetchRate").getValue())
								.intValue();
			if (appConfig.getFeature("Layers").getFunction("FetchRate").isPersistent()) {
				mLayersFetchRate = mPreferences.getInt("LayersFetchRate", fetchRate);
			} else {
				mLayersFetchRate = fetchRate;
			}

			boolean enableRTBasedOccupancy = Boolean
													 .valueOf(appConfig.getFeature("RT").getFunction("RTBasedOccupancy").getValue())
													 .booleanValue();
			if (appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isPersistent()) {
				mRTOccMode = mPreferences.getBoolean("RTBasedOccupancy", enableRTBasedOccupancy);
			} else {
				mRTOccMode = enableRTBasedOccupancy;
			}

			boolean enablePDOccupancy = Boolean
												.valueOf(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").getValue())
												.booleanValue();
			if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isPersistent()) {
				mPDOccMode = mPreferences.getBoolean("ParkedDepartOccupancy", enablePDOccupancy);
			} else {
				mPDOccMode = enablePDOccupancy;
			}

			boolean enableLotsWander = Boolean
											   .valueOf(appConfig.getFeature("ParkingLots").getFunction("Wandring").getFirstValue())
											   .booleanValue();
			parkPathPercent = Integer.valueOf(appConfig.getFeature("ParkingLots").getFunction("Wandring").getValue());
			if (appConfig.getFeature("ParkingLots").getFunction("Wandring").isPersistent()) {
				parkPathPercent = mPreferences.getInt("ParkPathPercent", parkPathPercent);
				mLotsWanderEnabled = mPreferences.getBoolean("WanderingEnabled", enableLotsWander);
			} else {
				mLotsWanderEnabled = enableLotsWander;
			}

			enableLotsWander = Boolean
						   .valueOf(appConfig.getFeature("Destination").getFunction("Wandring").getFirstValue())
						   .booleanValue();
			destPathPercent = Integer.valueOf(appConfig.getFeature("Destination").getFunction("Wandring").getValue());
			if (appConfig.getFeature("Destination").getFunction("Wandring").isPersistent()) {
				destPathPercent = mPreferences.getInt("DestPathPercent", destPathPercent);
				mDestWanderEnabled = mPreferences.getBoolean("WanderingEnabled", enableLotsWander);
			} else {
				mDestWanderEnabled = enableLotsWander;
			}
			pdOccDistance = Integer.valueOf(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").getValue());
			if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isPersistent()) {
				pdOccDistance = mPreferences.getInt("ParkedDepartOccupancyDistance", pdOccDistance);
			}

			boolean enableHeatMap = Boolean
											.valueOf(appConfig.getFeature("RT").getFunction("HeatMapMode").getValue())
											.booleanValue();
			if (appConfig.getFeature("RT").getFunction("HeatMapMode").isPersistent()) {
				mHeatmapMode = mPreferences.getBoolean("HeatMap", enableHeatMap);
			} else {
				mHeatmapMode = enableHeatMap;
			}

			boolean enableCluster = Boolean
											.valueOf(appConfig.getFeature("RT").getFunction("ClusterMode").getValue())
											.booleanValue();
			if (appConfig.getFeature("RT").getFunction("ClusterMode").isPersistent()) {
				mClusterMode = mPreferences.getBoolean("Cluster", enableCluster);
			} else {
				mClusterMode = enableCluster;
			}

			boolean detailsMode = Boolean
										  .valueOf(appConfig.getFeature("RT").getFunction("DetailsMode").getValue())
										  .booleanValue();
			if (appConfig.getFeature("RT").getFunction("DetailsMode").isPersistent()) {
				mDetailsMode = mPreferences.getBoolean("DetailsMode", detailsMode);
			} else {
				mDetailsMode = detailsMode;
			}

			mRefetchRadius = Integer.valueOf(appConfig.getFeature("RT").getFunction("ReFetchRadius").getValue());

			if (appConfig.getFeature("SupplyDemand").exists()) {
				int period = Integer
								   .valueOf(appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").getValue())
								   .intValue();
				if (appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isPersistent()) {
					mHistFetchPeriod = mPreferences.getInt("SupplyDemandPeriod", period);
				} else {
					mHistFetchPeriod = period;
				}

				String span = appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").getValue();
				if (appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isPersistent()) {
					mHistFetchSpan = mPreferences.getString("SupplyDemandSpan", span);
				} else {
					mHistFetchSpan = span;
				}
			}

			if (appConfig.getFeature("RT").getFunction("FetchSound").exists()) {
				if (appConfig.getFeature("RT").getFunction("FetchSound").isPersistent()) {
					mFetchSoundEnabled = mPreferences.getBoolean("RTFetchSound", false);
				} else {
					mFetchSoundEnabled = false;
				}
			}
		}

		if (appConfig.getFeature("SupplyDemand").exists()) {
			mParkedT = (TextView) getView().findViewById(R.id.txtParked);
			mDepartT = (TextView) getView().findViewById(R.id.txtDepart);
			mHistParkedT = (TextView) getView().findViewById(R.id.txtHistParked);
			mHistDepartT = (TextView) getView().findViewById(R.id.txtHistDepart);
		}

		if (appConfig.getFeature("ParkingLots").exists()) {

			if (appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("icon")) {
				lot = (ToggleButton) getView().findViewById(R.id.fenronor_lot);
				buttonResId = appConfig.getFeature("ParkingLots").getFunction("activation")
										   .getIconFor("reg")
										   .getResourceID();
				lot.setBackgroundResource(buttonResId);
			}

			boolean enable = Boolean
									 .valueOf(appConfig.getFeature("ParkingLots").getValue())
									 .booleanValue();
			if (appConfig.getFeature("ParkingLots").getFunction("activation").isPersistent()) {
				mFetchLotsEnabled = mPreferences.getBoolean("ParkingLots", enable);
			} else {
				mFetchLotsEnabled = enable;
			}
		}

		String mapType = appConfig.getFeature("MapType").getValue().trim();
		if (appConfig.getFeature("MapType").isPersistent()) {
			mMapType = mPreferences.getInt("MapType", Constants.mapTypes.get(mapType).intValue());
		} else {
			mMapType = Constants.mapTypes.get(mapType).intValue();
		}

		if (appConfig.getFeature("Traffic").exists()) {
			boolean enable = Boolean
									 .valueOf(appConfig.getFeature("Traffic").getValue())
									 .booleanValue();
			if (appConfig.getFeature("Traffic").isPersistent()) {
				mTrafficEnabled = mPreferences.getBoolean("ShowTraffic", enable);
			} else {
				mTrafficEnabled = enable;
			}
		}

		if (appConfig.getFeature("Speaker").exists()) {
			boolean enable = Boolean
									 .valueOf(appConfig.getFeature("Speaker").getValue())
									 .booleanValue();
			if (appConfig.getFeature("Speaker").isPersistent()) {
				mSpeakerEnabled = mPreferences.getBoolean("SpeakerOn", enable);
			} else {
				mSpeakerEnabled = enable;
			}
		}

		if ((sDestAddr == null) && (appConfig.getFeature("Destination").isPersistent())) {
			String lastLoc = mPreferences.getString("LastDestination", null);
			if (lastLoc != null) {
				String[] locations = lastLoc.split(":");
				if (locations.length == 2) {
					mLastKnownDestination = new LatLng(Double.valueOf(locations[0]).doubleValue(),
							Double.valueOf(locations[1]).doubleValue());
				}
			}
		}

		if (appConfig.getFeature("Route").getFunction("Engine").isPersistent()) {
			mNavigationMode = mPreferences.getString("NavigationMode",
					appConfig.getFeature("Route").getFunction("Engine").getValue());
		} else {
			mNavigationMode = appConfig.getFeature("Route").getFunction("Engine").getValue();
		}

		DISTANCE_FROM_LOT = Integer.valueOf(appConfig.getFeature("Route").getFunction("DistanceFrom").getValue());

		if (appConfig.getFeature("Intro").exists()) {
			if (appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
				mShowIntro = mPreferences.getBoolean("ShowIntro",
						Boolean.parseBoolean(appConfig.getFeature("Intro").getFunction("ShowIntro").getValue()));
			}
		}

		if (appConfig.getFeature("Widget").exists()) {
			if (appConfig.getFeature("Widget").getFunction("FloatingWinOn").isPersistent()) {
				mFloatingWinOn = mPreferences.getBoolean("FloatingWinOn",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("FloatingWinOn").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("OnNavApp").isPersistent()) {
				mOpenOnNavApp = mPreferences.getBoolean("OnNavApp",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("OnNavApp").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("OnApproaching").isPersistent()) {
				mOpenOnApproaching = mPreferences.getBoolean("OnApproaching",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("OnApproaching").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("RemoveOnNavAppBg").isPersistent()) {
				mRemoveOnNavAppBg = mPreferences.getBoolean("RemoveOnNavAppBg",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("RemoveOnNavAppBg").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("RemoveOnPark").isPersistent()) {
				mRemoveOnPark = mPreferences.getBoolean("RemoveOnPark",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("RemoveOnPark").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("OnDriving").isPersistent()) {
				mOpenOnDriving = mPreferences.getBoolean("OnDriving",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("OnDriving").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("OnSpotter").isPersistent()) {
				mOpenOnSpotter = mPreferences.getBoolean("OnSpotter",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("OnSpotter").getValue()));
			}
			if (appConfig.getFeature("Widget").getFunction("RemoveOnSpotterBg").isPersistent()) {
				mRemoveOnSpotterBg = mPreferences.getBoolean("RemoveOnSpotterBg",
						Boolean.parseBoolean(appConfig.getFeature("Widget").getFunction("RemoveOnSpotterBg").getValue()));
			}
		}

		// check intro
		if (appConfig.getFeature("Intro").exists()) {
			mDrawerTitles = getResources().getStringArray(R.array.drawer_array);
			mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) getActivity().findViewById(R.id.left_drawer);
			mDrawerButton = (ImageView) getView().findViewById(R.id.drawer_button);

			// set what will happen on click on drawer items
			mDrawerList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.drawer_list_item,
					mDrawerTitles));

			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

			// set what will happen on click on hamburger
			mDrawerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// open the drawer menu
					mDrawerLayout.openDrawer(mDrawerList);

				}
			});

		}

		File root = new File(Environment.getExternalStorageDirectory(), "Logs");
		if (!root.exists()) {
			root.mkdirs();
		}
		logFile = new File(root, "FenronorLog.txt");
		try {
			sLogWriter = new FileWriter(logFile);
		} catch (IOException e) {
		}

		Intent i = new Intent("fenronor.pd.service.MobilityService");
		i.setClassName(getActivity().getPackageName(), "fenronor.pd.service.MobilityService");
		getActivity().startService(i);

		initSound();

		if (appConfig.getFeature("HyperLocal").exists()) {
			sendReportToServer("invoke", null, null,
					null, null, null, null, null, null,
					null, null);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("fenronor.pd.service.intent.PARKING_UPDATE");

		incomingReceiver = new IncomingReceiver();
		getActivity().registerReceiver(incomingReceiver, filter);

		firstRun = mPreferences.getBoolean("AcceptTerms", true);
		runNum = mPreferences.getInt("RunTimes", 0);
		runTutorial = runNum < 1;
		if (runTutorial) mPreferences.edit().putInt("RunTimes", ++runNum).commit();
		if (firstRun) mPreferences.edit().putBoolean("AcceptTerms", false).commit();


		if (appConfig.getFeature("RT").exists()) {
			MapLayer pdLayer = new MapLayer(2, null, 1.5f, 0.5f, 0.5f);
			this.layers.put(Integer.valueOf(2), pdLayer);
		}
		if (appConfig.getFeature("Occupancy").exists()) {
			MapLayer pdLayer = new MapLayer(1, null, 1.5f, 0.5f, 0.5f);
			this.layers.put(Integer.valueOf(1), pdLayer);
		}
		if (appConfig.getFeature("ParkingLots").exists()) {
			MapLayer lotsLayer = new MapLayer(3, null, 1.5f, 0.5f, 0.5f);
			this.layers.put(Integer.valueOf(3), lotsLayer);
		}
		if (appConfig.getFeature("CarLocation").exists()) {
			mCarLocEnabled = Boolean.parseBoolean(appConfig.getFeature("CarLocation").getValue());
			if (appConfig.getFeature("CarLocation").isPersistent()) {
				mCarLocEnabled = mPreferences.getBoolean("CarLocation", mCarLocEnabled);
			}
		}

		if (appConfig.getFeature("Calendar").exists()) {
			(new CalendarEvents(mContext)).processCalendarEvents();
			mContext.getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE).edit().putBoolean("calendar_func", true).commit();
		} else
			mContext.getSharedPreferences("FENRONOR_DATA", Context.MODE_PRIVATE).edit().putBoolean("calendar_func", false).commit();

		// resolve the known destination address or location
		if (sDestAddr != null) {
			if (mLastKnownDestination == null) {
				LatLngBounds bounds = SearchActivity.SEARCH_BOUNDS;
				try {
					List<Address> address = gc.getFromLocationName(sDestAddr, 1);
					if (!address.isEmpty() &&
							(address.get(0).getCountryCode() == null ||
									address.get(0).getCountryCode().equalsIgnoreCase("IL"))) { //don't get destination out of the country
						mLastKnownDestination = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());
						mNextCameraChangeIsManual = true;
						destAddrTextView.setText(sDestAddr);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				mNextCameraChangeIsManual = true;
				destAddrTextView.setText(sDestAddr);
			}
		} else if ((mLastKnownDestination != null) || (sDestLoc != null)) {
			if (sDestLoc != null)
				mLastKnownDestination = sDestLoc;

			try {
				List<Address> address = gc.getFromLocation(mLastKnownDestination.latitude, mLastKnownDestination.longitude, 1);
				if (!address.isEmpty()) {
					sDestAddr = address.get(0).getAddressLine(0);
					mNextCameraChangeIsManual = true;
					destAddrTextView.setText(sDestAddr);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		if (mf == null) {
			mf = new SupportMapFragment();
			mf.getMapAsync(this);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.fenronor_map, mf);
			ft.commit();
		}

		mInit = true;
	}

}
