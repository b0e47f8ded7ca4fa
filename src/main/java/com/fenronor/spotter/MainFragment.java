package com.fenronor.spotter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AlarmManagerBroadcastReceiver;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.RouteStep;
import com.fenronor.spotter.util.Street;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import com.fenronor.spotter.util.GeneralUtil;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import fenronor.spotter.com.R;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Environment;
import androidx.fragment.app.FragmentTransaction;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import fenronor.pd.service.util.FenronorUtil;
import java.io.IOException;
import java.util.Locale;
import android.hardware.Sensor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;
import com.fenronor.spotter.util.PhoneStatus;
import java.util.Iterator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import android.app.Activity;
import android.speech.RecognizerIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationAvailability;
import com.fenronor.spotter.util.MapUtils;
import java.util.Calendar;
import android.graphics.PointF;
import com.google.android.gms.maps.model.CircleOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;
import com.fenronor.spotter.features.PossibleValue;
import com.fenronor.spotter.floating.SpotterFloatingService;
import android.media.AudioManager;
import java.text.SimpleDateFormat;
import android.content.ActivityNotFoundException;
import android.hardware.SensorEvent;
import android.net.Uri;
import com.google.android.gms.maps.model.VisibleRegion;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.WeightedLatLng;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.fenronor.spotter.util.SepaPnkIterator;
import com.fenronor.spotter.util.ServerClient;
import com.fenronor.spotter.util.FetchRatios;
import com.fenronor.spotter.util.OccupancyColors;
import android.content.res.Configuration;
import com.fenronor.spotter.util.RouteResult;
import fenronor.pd.service.util.ParkingLot;
import java.text.DecimalFormat;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import fenronor.pd.service.util.EncodingUtil;
import java.sql.Timestamp;
import java.util.HashSet;

public class MainFragment extends Fragment
		implements SensorEventListener,
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
		com.google.android.gms.location.LocationListener,
		MapLayers,
		MapSettings,
		MapInfo,
		ConfigConstants,
		OnMapReadyCallback{

	private enum HelpState {
		READY, ACTIVATE, DEACTIVATE,
	}

	public static final int WAZE = 2;
	public static final int GOOGLE = 3;
	public static final int LOCAL_YOURS = 0;
	public static final int LOCAL_GOOGLE = 1;

	public static String sRTKey;
	private static String sRTServer;

	private static MainFragment myFragment = null;

	public static FileWriter sLogWriter;

	private File logFile;

	public static final String TAG = "Spotter";

	public static final boolean DEBUG_LOG = false;

	public static final boolean DEBUG_MOCK_LOCATION = false;
	public static final boolean XML_MODE = true;
	public static final boolean PROPRIETARY_MODE = false;

	private static final String countryCode = "IL";

	SupportMapFragment mf = null;

	public static final int SOUND_APPROACH = 1;
	public static final int SOUND_DEPART = 2;
	public static final int SOUND_START_FETCH = 3;
	public static final int SOUND_END_FETCH = 4;

	public static final int TURN_SHARP_LEFT = 5;
	public static final int UTURN_RIGHT = 6;
	public static final int TURN_SLIGHT_RIGHT = 7;
	public static final int UTURN_LEFT = 8;
	public static final int TURN_SLIGHT_LEFT = 9;
	public static final int TURN_LEFT = 10;
	public static final int TURN_RIGHT = 11;
	public static final int FORK_RIGHT = 12;
	public static final int STRAIGHT = 13;
	public static final int FORK_LEFT = 14;
	public static final int TURN_SHARP_RIGHT = 15;

	public static final int KEEP_LEFT = 16;
	public static final int KEEP_RIGHT = 17;
	public static final int RAMP_LEFT = 18;
	public static final int RAMP_RIGHT = 19;
	public static final int REACHED_DESTINATION = 20;
	public static final int RE_ROUTE = 21;
	public static final int ROUNDABOUT_1 = 22;
	public static final int ROUNDABOUT_2 = 23;
	public static final int ROUNDABOUT_3 = 24;
	public static final int ROUNDABOUT_4 = 25;
	public static final int IN200 = 26;
	public static final int IN400 = 27;
	public static final int IN800 = 28;
	public static final int DRIVE_SAFE = 29;

	public static final int FREE_SPOT = 30;

	public static final int SEARCH_ADDR = 143 + 1;
	public static final int SEARCH_ADDR_INIT = SEARCH_ADDR + 1000;
	private static final int VOICE_REC_CODE = 32212;

	private static SoundPool sSoundPool;
	private static HashMap<Integer, Integer> sSoundPoolMap;

	private static final String RUN_TIMES = "RunTimes";
	private static final String ACCEPT_TERMS = "AcceptTerms";
	private static final int MAX_RUN_NUM = 1;

	private static final double AROUND_LOT_AREA = 0.3;
	private static final int FETCH_RADIUS = 1500;
	protected static final long SHOW_BUTTONS_TIME = 5000L;

	private static Context mContext;
	private static int mSearchInterval;
	private static ImageView sCancelText = null;
	private static String sDestAddr;
	private static LatLng sDestLoc;
	private static ImageView sMapMicSearch = null;
	private static ImageView searchBackground;
	private static LinearLayout searchLayout;

	private static final String[] COLS = {"title", "dtstart", "eventLocation", "calendar_id"};

	private PolylineOptions[] mAllLines;
	private Polygon[] mAllAreas;

	private Polyline[] mAllStreets;
	private List<Polyline> mAllRTStreets;

	private List<PolylineOptions> mAllRTLines;

	private String mHistFetchSpan;
	private String mUserHistFetchSpan;

	private TextView mHistDepartT;
	private TextView mHistParkedT;

	private TextView mDepartT;
	private TextView mParkedT;

	private TextView mTextDist;

	private Polyline mParkingPath = null;
	private List<Marker> pathArrows = null;

	private Marker mWazeMarker;
	private Marker mHighLightMarker;
	private Marker mSelectedMarker = null;
	private Marker mPositionMarker = null;

	private long mLastParkingID = 0L;

	private AboutViewWrapper mAboutView;

	private ClusterManager<ClusteredMarker> mClusterManager;
	private MarkerOptions mNoEntryOpt;
	private MarkerOptions mArrowOpt;

	private TileOverlay mHeatmapOverlay;
	private TileOverlay mParkHeatmapOverlay;

	private HeatmapTileProvider mHeatmapProvider;
	private HeatmapTileProvider mParkHeatmapProvider;

	private BroadcastReceiver mGpsReceiver;
	private android.location.LocationListener mGpsListener = null;
	private AlarmManagerBroadcastReceiver alarm;
	private GoogleMap mMap = null;
	private LatLng lastCenter;
	private LocationRequest mLocationRequest;
	private boolean firstRun;

	private boolean mInit;
	private String mNavigationMode;
	private int mMapType;
	private boolean mReturnFromSearch = false;

	private String mUserSelectedNavigationMode;
	private int mUserMapType;
	private boolean mLotsWanderEnabled = false;
	private String mUserSelectedRTKey;
	private String mUserSelectedRTServer;

	private String mRTClickFunction;
	private String mUserRTClickFunction;
	private SharedPreferences mPreferences = null;

	private static final float DEFAULT_ZOOM = 15.5f;
	private final int DESTINATION = 0;
	private final int PARKING = 1;
	private final int MARKER = 2;

	private static LatLng mInitialCenter = null;
	private boolean mOpenOnDriving;
	private boolean mOpenOnApproaching;
	private boolean mOpenOnNavApp;
	private boolean mOpenOnSpotter;
	private boolean mRemoveOnSpotterBg;
	private boolean mRemoveOnNavAppBg;
	private boolean mRemoveOnPark;

	private static final double ZOOM_TO_MARKERS = 3500;

	private SensorManager mSensorManager = null;
	private List<Marker> mAllMarkers = Collections.synchronizedList(new ArrayList<Marker>());

	private List<Street> mStreets = null;

	public static final String FORCE_START = "FORCE_START";

	private static LayoutInflater mInflater;
	private ImageView mMinusButton = null, mPlusButton = null;
	public static boolean mNextCameraChangeIsManual = true;
	private static float mLastZoomLevel = 15.5f;

	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(1000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private List<Marker> mParkedMarkers = new ArrayList<Marker>();
	private List<Marker> mApprMarkers = new ArrayList<Marker>();

	public static int SOUND_MAX = 30;
	private static int DISTANCE_FROM_LOT = 2000;

	private MyCarLocation mMyCarLoc;
	private boolean mDestinationButtonShown = false;
	private boolean mLocationButtonShown = false;

	private ImageView mMyDestinationButton = null;
	private ImageView mMyLocationButton = null;
	private ToggleButton mFindMyCarButton = null;
	private ToggleButton m3DViewButton = null;
	private ImageView mNavArrow = null;
	private ToggleButton mSpeakerButton = null, mCompassButton = null;

	private ToggleButton mAboutButton;
	private ImageView mContactButton;
	private ImageView mDrawerButton;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mDrawerTitles;
	private ImageView mMapSearch = null;
	private ImageView mMapSettingsButton = null;
	private Dialog mAlertDialog;
	private TextView mParkingStatText;
	private DotsProgressBar mProgressBar;
	private TextView mProgressText;
	private TextView mWanderHelp;
	private ImageView myCarBgIm;
	private ToggleButton lot = null;
	private ToggleButton occ = null;
	private ToggleButton rt = null;
	private ImageView remove;
	private TextView removeHelp;
	private ImageView start;
	private ImageView stop;
	private TextView searchPathText;
	private TextView destAddrTextView;
	private ImageView extSearch;
	private AutoCompleteTextView atvPlaces = null;

	private AnalyticsCallback analyticsCallback = null;
	private FragmentReadyCallback callback = null;
	private MyDestinationClickedCallback destClickedCallback;
	private DestinationSelectedCallback destinationCallback = null;
	private LocationFixedCallback locationCallback;
	private MyLocationClickedCallback locationClickedCallback;
	private ParkingSpotClickedCallback spotClickedCallback;

	String devId;
	private Marker dummyMarker;
	private Geocoder gc = null;
	private boolean mInWazeState = false;
	private GoogleApiClient mLocationClient = null;
	private LocationManager mLocationManager;
	private RealTimeParkingLots mRealTimeParkingSpots;
	private boolean mShowInitSearch = false;
	private boolean mShowIntro;
	private boolean mfragmentReadySent;
	private AsyncTask pathFinderTask;
	private boolean reachedDestinationPlayed;
	private int runNum;
	private boolean runTutorial;
	private Map<String, Double> segments;
	private long startSessionTime;

	private boolean zoomToMarkers = false;
	private AppConfig appConfig = null;
	private IncomingReceiver incomingReceiver = null;
	private boolean onConnected = false;
	private boolean locationFixedSent = false;

	// Current settings and the user's own selections
	private boolean mTrafficEnabled = false;
	private boolean mUserTrafficSelection = false;
	private boolean mSpeakerEnabled = false;
	private boolean mUserSpeakerSelection = false;
	private boolean mSupplyDemandEnabled = false;
	private boolean mUserSupplyDemandEnabled = false;
	private boolean mUserCompassSelection = false;
	private boolean mUserFecthSoundSelection = false;
	private boolean mShowBlockedRoads = false;
	private boolean mUserShowBlockedRoads = false;
	private boolean mAutoSelect = false;
	private boolean mUserAutoSelect = false;
	private boolean mParkedEvents = false;
	private boolean mUserParkedEvents = false;
	private boolean mParkedEventsHeatmap = false;
	private boolean mUserParkedEventsHeatmap = false;
	private boolean mParkedEventsHighway = false;
	private boolean mUserParkedEventsHighway = false;
	public boolean mDetailsMode = false;
	private boolean mUserDetailsMode = false;
	private boolean mApproachMode = false;
	private boolean mUserApproachMode = false;
	private boolean mApproachGetChangeEvents = false;
	private String mApproachUser = null;
	public boolean mMarkersScoreMode = false;
	private boolean mUserMarkersScoreMode = false;
	private boolean mRTOccMode = false;
	private boolean mUserRTOccMode = false;
	private boolean mPDOccMode = false;
	private boolean mUserPDOccMode = false;
	private int pdOccDistance = 0;
	private int userPdOccDistance = 0;
	private boolean mHeatmapMode = false;
	private boolean mUserHeatmapMode = false;
	private boolean mClusterMode = false;
	private boolean mUserClusterMode = false;
	private boolean mFetchRTEnabled = false;
	private boolean mUserFecthRTSelection = false;
	private boolean mRTOnRouteEnabled = false;
	private boolean mUserRTOnRouteSelection = false;
	private boolean mRTDistanceEnabled = false;
	private boolean mUserRTDistanceSelection = false;
	private boolean mFetchOccEnabled = false;
	private boolean mUserFecthOccSelection = false;
	private boolean mFetchLotsEnabled = false;
	private boolean mUserFecthLotsSelection = false;
	private boolean mUserLotsWanderSelection = false;
	private boolean mDestWanderEnabled = false;
	private boolean mShowWanderRoute = false;
	private int parkPathPercent = 0;
	private int userParkPathPercent = 0;
	private int destPathPercent = 0;
	private int mFetchRate = 30;
	private int mUserFetchRate = 30;
	private int mLayersFetchRate = 30;
	private int mHistFetchPeriod = 10;
	private int mUserHistFetchPeriod = 10;
	private boolean mVoiceNavEnabled = true;
	private boolean mUserVoiceNavSelection = false;
	private boolean mWanderEnabled = false;
	private boolean mUserWanderSelection = false;
	private boolean mDebugNavEnabled = false;
	private boolean mUserDebugNavSelection = false;
	private boolean mPathPointsEnabled = false;
	private boolean mUserPathPointsSelection = false;
	private boolean sendFlowMessages = false;
	private int flowMessagesInterval = 0;
	private int mHourToShow = 0;

	private final Object lockSegmentsAccess = new Object();

	private boolean myDestinationClicked = false;
	private boolean myLocationClicked = false;
	private boolean myLocationClickDelay = false;

	private int numUsingProgressBar = 0;
	private boolean mDestinationSearchStarted = false;
	private long destinationSearchStart = 0L;
	private int secondsPassed = 0;
	private LatLng lastKnownMapCenter = null;
	private int numSpeedOver20 = 0;
	private boolean afterOnResume = false;
	private int mSoundToPlay = 0;
	private Map<Integer, MapLayer> layers = new HashMap<>();
	private boolean mFirstrRealTimeParkingsUpdate = true;

	private Handler mNewParkingsHandler = new Handler();
	private Handler mPathToCarHandler = new Handler();
	private Handler mPathToDestinationHandler = new Handler();
	private Handler mAnimateHandler = new Handler();
	private Handler mButtonsHandler = new Handler();
	private Handler mSoundHandler = new Handler();
	private Handler mFlowMessagesHandler = new Handler();
	private Handler mAutoSelectHandler = new Handler();
	private Handler mZoomToMarkersHandler = new Handler();
	private Handler mMyLocationHandler = new Handler();

	private boolean mDuringNavigation = false;
	private boolean mCalculatingNewRoute = false;
	private long lastReRoute = System.currentTimeMillis();
	private int currentRouteType;

	private List<RouteStep> mCurrentPath = null;
	private int mCurrentPathLeg = 0;

	private Marker mMyDestinationMarker = null;
	private Marker mLastClickedMarker = null;

	private Polyline[] mColoredParkingPath = null;
	private List<Circle> circles = null;

	private String mDebugText = "";

	private boolean mShowPathToCar = false;
	private boolean mFirstPathToCar = false;
	private boolean mFirstPathToDestination = false;
	public boolean mFetchSoundEnabled = false;

	private double mLastKnownPathDistance = Double.MAX_VALUE;

	private boolean mFollowNorth = false;
	private float mBearing = 0;

	private ArrayList<Float> bearingHistory = new ArrayList<>();
	private boolean mUseCompass = true;

	private float mCompassBearing = 0;

	private float mLastCompassBearing = 0;

	private Location mLastLocation = null;
	private long mLastCamereMove = 0;
	private float mLastZoomLevelSave = DEFAULT_ZOOM;
	private boolean mZoomEvent = false;
	private float mZoomLevelAdjust = 19F;
	private int mTiltAngle = 0;

	private Object mVarProtect = new Object();
	private Object mSyncPark = new Object();
	private boolean isShowProgessDuringRealTimeReload = false;
	private boolean isShowProgessDuringOccReload = false;
	private long mLastTime = 0;

	private boolean wanderHelpShown = false;
	private boolean removeHelpShown;
	private boolean navHelpShown;

	private int mRefetchRadius = 1500;

	private LatLng mLastKnownDestination = null;

	private float mLastKnownSpeed = 0;
	private boolean speedOver40 = false;
	private Marker lastSelectedMarker = null;
	private LayerItem lastSelectedItem = null;

	private LatLng mLastKnownCarLocation = null;

	private LatLng mLastKnownDestinationMarker = null;

	private List<LatLng> pathPoints = null;

	private Marker closestMarker = null;

	private boolean mAutoZoom = false;
	private Handler mLayersHandler = new Handler();
	Runnable mLayersRunnable;
	Runnable mParkingRunnable;
	Runnable mFlowMessagesRunnable;
	Runnable mSoundRunnable;
	Runnable mPathToCarRunnable;
	Runnable mButtonsRunnable;
	Runnable mMyLocationRunnable;
	Runnable mAnimateRunnable;
	Runnable mPathToDestinationRunnable;
	Runnable mZoomToMarkersRunnable;

	private Cursor mCursor;

	private boolean mCarLocEnabled = false;

	private HelpState spotHelp = HelpState.READY;

	private HelpState lotHelp = HelpState.READY;

	private static final int[] OCCUPATION_COLORS = new int[]
			{Color.argb(255, 190, 213, 129), Color.argb(255, 232, 178, 109),
					Color.argb(255, 206, 108, 108), Color.argb(20, 250, 250, 250)
	};
	private static final int[] OCCUPATION_COLORS_TRANS = new int[]
			{Color.argb(50, 255, 4, 8), Color.argb(50, 254, 142, 0),
					Color.argb(50, 7, 150, 68)
	};

	private boolean mPhoneStatusAlert = false;
	private static boolean FENRONOR_VERSION = false;
	private GetRealTime mGetTask = null;
	private boolean mAfterStart = false;

	public TimeoutCallback timeoutCallback;

	private LatLng myLastPos;

	private boolean mFloatingWinOn;

	private ToggleButton navigateBtn = null;
	private TextView navHelp = null;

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
                    // follow the route from now on (recalculation, turn instructions, arrival)
                    mPathToDestinationHandler.postDelayed(mPathToDestinationRunnable, 1 * 1000);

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
            
            public void onAnimationStart(Animation animation) {
                    
                    destAddrTextView.setVisibility(TextView.VISIBLE);
            }
            
            public void onAnimationRepeat(Animation animation) {
                    
            }
            
            public void onAnimationEnd(Animation animation) {
                    
                    destAddrTextView.setAnimation(extAnimationFadeOut);
            }
        });
        extAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation animation) {
        			destAddrTextView.setVisibility(View.VISIBLE);
            }
            
            public void onAnimationRepeat(Animation animation) {
                    
            }
            
            public void onAnimationEnd(Animation animation) {
                    destAddrTextView.setVisibility(TextView.INVISIBLE);

            }
        });
    
    }

 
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

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}


	private void init() {
		mContext = getActivity().getApplicationContext();
		FenronorUtil.create(mContext, GeneralUtil.getVersionName(mContext));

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
		ContextCompat.registerReceiver(getActivity(), incomingReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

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

	@Override
	public void registerAnalyticsCallback(AnalyticsCallback callback) {
		analyticsCallback = callback;
	}

	@Override
	public void registerParkingSpotClickedCallback(ParkingSpotClickedCallback callback) {
		spotClickedCallback = callback;
	}

	private class GPSCheck extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				myFragment.checkPhoneStatues();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPathToCarHandler.removeCallbacks(mPathToCarRunnable);
		try {
			getActivity().unregisterReceiver(incomingReceiver);
			long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
			mPreferences.edit().putString("LayersState", null).commit();
			if (mLastLocation != null) {
				mPreferences.edit()
						.putFloat("lastLocationLat",
								(float) mLastLocation.getLatitude()).commit();
				mPreferences.edit()
						.putFloat("lastLocationLon",
								(float) mLastLocation.getLongitude()).commit();

			}
			LatLng center = mMap.getCameraPosition().target;
			if (appConfig.getFeature("HyperLocal").exists()) {
				if (mLastLocation != null)
					sendReportToServer("exit",
							mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude,
							center.longitude, (double) duration, null, null,
							null, null, null);
				else
					sendReportToServer("exit", null, null,
							center.latitude, center.longitude,
							(double) duration, null, null, null, null, null);
			}
			checkUserClose2RT("OnDestroy");
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
			mLayersHandler.removeCallbacks(mLayersRunnable);
			mFlowMessagesHandler.removeCallbacks(mFlowMessagesRunnable);
			if (sLogWriter != null) {
				sLogWriter.flush();
				sLogWriter.close();
				sLogWriter = null;
			}
			if (mMyCarLoc != null)
				mMyCarLoc.destroy();

		} catch (Exception e) {

		}
	}

	private void checkUserClose2RT(String method) {
		Location loc = null;
		LatLng cLatLng = null;

		if (mLastLocation != null)
			cLatLng = new LatLng(mLastLocation.getLatitude(),
					mLastLocation.getLongitude());
		else {
			loc = LocationServices.FusedLocationApi
					.getLastLocation(mLocationClient);
			if (loc != null)
				cLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
		}

		if (cLatLng != null)
			for (Marker m : mAllMarkers) {
				LatLng mloc = m.getPosition();
				LatLng mLatLng = new LatLng(mloc.latitude, mloc.longitude);
				if (GeneralUtil.getDistance(mLatLng, cLatLng) < 15) {
					long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
					LatLng center = mMap.getCameraPosition().target;
					if (appConfig.getFeature("HyperLocal").exists()) {
						if (mLastLocation != null)
							sendReportToServer(method + " success",
									mLastLocation.getLatitude(),
									mLastLocation.getLongitude(),
									center.latitude, center.longitude,
									mloc.latitude, mloc.longitude,
									(double) duration, null, null, null);
						else
							sendReportToServer(method + " success", null,
									null, center.latitude, center.longitude,
									mloc.latitude, mloc.longitude,
									(double) duration, null, null, null);
					}
				}
			}
	}

	private void checkPhoneStatues() {
		if (!mPhoneStatusAlert) {
			if (PhoneStatus.isAirplaneModeOn(mContext)) {
				buildAlertMessageAirplaneMode();
				mPhoneStatusAlert = true;
			} else if (!PhoneStatus.isGpsOn(mContext)) {
				buildAlertMessageNoGps();
				mPhoneStatusAlert = true;
			} else if (!PhoneStatus.isNetworkOn(mContext)) {
				buildAlertMessageNoNetwork();
				mPhoneStatusAlert = true;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		checkPhoneStatues();
		if (mAfterStart && appConfig.getFeature("ExtSearchBox").exists()) {
			return;
		}

		if (mPhoneStatusAlert) {
			return;
		}

		afterOnResume = true;
		if (!mInit)
			init();

		mGpsReceiver = new GPSCheck();
		getContext().registerReceiver(mGpsReceiver,
				new IntentFilter("android.location.PROVIDERS_CHANGED"));

		startSessionTime = System.currentTimeMillis();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);

		setUpLocationClientIfNeeded();
		if (!mLocationClient.isConnected())
			mLocationClient.connect();

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (appConfig.getFeature("MyLocation").getFunction("ReturnDriving")
				.exists()) {
			mGpsListener = new android.location.LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					if (location.hasSpeed()) {
						double distanceFromCenter = GeneralUtil.getDistance(
								new LatLng(location.getLatitude(), location
										.getLongitude()), mMap
										.getCameraPosition().target);
						if (location.getSpeed() >= 5)
							numSpeedOver20++;
						else
							numSpeedOver20 = 0;
						if (numSpeedOver20 >= 3 && distanceFromCenter > 5) {
							if (mMyLocationButton != null)
								mMyLocationButton.performClick();
							numSpeedOver20 = 0;
						}
					}
				}
			};
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0L, 0.0F, mGpsListener);

		}

		if (mNavArrow != null
				&& mNavArrow.getVisibility() == ImageView.VISIBLE) {
			mTiltAngle = 90;
		} else
			mTiltAngle = 0;

		if(sLogWriter == null) {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "Logs");
			logFile = new File (dir, "FenronorLog.txt");
			try {
				sLogWriter = new FileWriter(logFile);
			}
			catch (IOException e){
			}
		}

		String state = mPreferences.getString("LayersState", null);
		if (state != null) {
			String[] separated = state.split("&");
			for (int i = 0; i < separated.length; i++) {
				String layer = separated[i];
				String[] inner = layer.split(";");
				MapLayer ml = layers.get(Integer.valueOf(inner[0]));
				if (ml != null) {
					ml.getFromString(layer);
				}
			}
		}

		if (mFloatingWinOn == true && mOpenOnSpotter)
			StartFloatingWin();

		Intent localIntent = new Intent("SPOTTER_STATE");
		localIntent.putExtra("FOREGROUND", true);

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				localIntent);

		if (appConfig.getFeature("CarLocation").exists() && mCarLocEnabled)
			if (mMyCarLoc != null)
				mMyCarLoc.start();

	}

	

	@Override
	public void onPause() {
		super.onPause();

		if (mPhoneStatusAlert) {
			return;
		}
		
		if (mAfterStart && appConfig.getFeature("ExtSearchBox").exists()) {
			mAfterStart = false;
			return;
		}

		if (mGpsReceiver != null) {
			getContext().unregisterReceiver(mGpsReceiver);
			mGpsReceiver = null;
		}
		mSensorManager.unregisterListener(this);
		if (mLocationClient != null)
			mLocationClient.disconnect();
		if (mGpsListener != null) {
			mLocationManager.removeUpdates(mGpsListener);
		}
		try {
			mPreferences.edit().putString("LayersState", serializeLayers())
					.commit();
			Iterator<MapLayer> iter = layers.values().iterator();
			while (iter.hasNext()) {
				MapLayer mapLayer = iter.next();
				if (mapLayer.isActivated()) {
					if (mapLayer.getID() != 1 && mapLayer.getID() != 2)
						removeMarkers(mapLayer.getID(), mapLayer.getMarkers());
				}
			}
			checkUserClose2RT("OnPause");
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
			mLayersHandler.removeCallbacks(mLayersRunnable);
			
			if (sLogWriter != null) {
				sLogWriter.flush();
				sLogWriter.close();
				sLogWriter = null;
			}

			long duration = (System.currentTimeMillis() - startSessionTime) / 1000;
			LatLng center = mMap.getCameraPosition().target;
			if (appConfig.getFeature("HyperLocal").exists()) {
				if (mLastLocation != null)
					sendReportToServer("exit",
							mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude,
							center.longitude, (double) duration, null, null,
							null, null, null);
				else
					sendReportToServer("exit", null, null,
							center.latitude, center.longitude,
							(double) duration, null, null, null, null, null);
			}
		} catch (Exception e) {
		}

		Intent localIntent = new Intent("SPOTTER_STATE");
		localIntent.putExtra("FOREGROUND", false);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				localIntent);
	}

	public boolean onBackPressed() {
		if (mNewParkingsHandler != null)
			mNewParkingsHandler.removeCallbacks(mParkingRunnable);
		if (mFlowMessagesHandler != null)
			mFlowMessagesHandler.removeCallbacks(mFlowMessagesRunnable);
		if (mLayersHandler != null)
			mLayersHandler.removeCallbacks(mLayersRunnable);
		if (mMyCarLoc != null)
			mMyCarLoc.destroy();
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return true;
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
															Iterator<Marker> markerIterator = mAllMarkers.iterator();
															while (markerIterator.hasNext()) {
																Marker entry = markerIterator.next();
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

						Iterator<RealTimeParkingLots.Parking> spotIterator = spots.iterator();
						while (spotIterator.hasNext()) {
							RealTimeParkingLots.Parking entry = spotIterator.next();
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
								String snippet = marker.getSnippet();
								// the approaching user follows the "Usr" tag in the snippet
								String apprFromServer = snippet.substring(snippet.indexOf("Usr") + "Usr".length() + 2);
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
			if (PhoneStatus.isNetworkOn(mContext))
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

    /**
     * Creates the Map settings page populating all of the fields with the current values,
     * and applies and persists the selected values when the dialog is confirmed.
     */
    private void createMapSettingsMenu() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        int mapResource = mContext.getResources().getIdentifier(appConfig.getLayoutFor("settings"),
                "layout",
                mContext.getPackageName());
        View mapSettings = View.inflate(getActivity(), mapResource, null);

        // Set version
        TextView version = (TextView) mapSettings.findViewById(R.id.carma_version);
        version.setText(this.getResources().getString(R.string.version) + " " + FenronorUtil.getVersion());

        // Calculate distance to RT parking
        if (appConfig.getFeature("RT").getFunction("CalculateDistance").isInSettings()) {
            CheckBox rtDist = (CheckBox) mapSettings.findViewById(R.id.rt_dist);
            rtDist.setChecked(mRTDistanceEnabled);
            mUserRTDistanceSelection = mRTDistanceEnabled;
            rtDist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTDistanceSelection = true;
                    else mUserRTDistanceSelection = false;
                }
            });
        }
        
        // Show RT parking on the current route
        if (appConfig.getFeature("RT").getFunction("ParkingOnRoute").isInSettings()) {
            CheckBox rtOnRoute = (CheckBox) mapSettings.findViewById(R.id.rt_on_route);
            rtOnRoute.setChecked(mRTOnRouteEnabled);
            mUserRTOnRouteSelection = mRTOnRouteEnabled;
            rtOnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTOnRouteSelection = true;
                    else mUserRTOnRouteSelection = false;
                }
            });
        }
        
        if (appConfig.getFeature("RT").exists() && (appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should RT points be fetched and displayed
            CheckBox fetchRT = (CheckBox) mapSettings.findViewById(R.id.rt_on);
            fetchRT.setChecked(mFetchRTEnabled);
            mUserFecthRTSelection = mFetchRTEnabled;
            fetchRT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthRTSelection = true;
                    else mUserFecthRTSelection = false;
                }
            });
        }
        
        // Use the compass for rotating the map
        if (appConfig.getFeature("Compass").getFunction("UseForRotation").isInSettings()) {
            CheckBox compass = (CheckBox) mapSettings.findViewById(R.id.compass);
            compass.setChecked(mUseCompass);
            mUserCompassSelection = mUseCompass;
            compass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserCompassSelection = true;
                    else mUserCompassSelection = false;
                }
            });
        }

        if (appConfig.getFeature("Occupancy").exists() && (appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should Occupancies be fetched and then displayed
            CheckBox fetchOcc = (CheckBox) mapSettings.findViewById(R.id.occ_on);
            fetchOcc.setChecked(mFetchOccEnabled);
            mUserFecthOccSelection = mFetchOccEnabled;
            fetchOcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthOccSelection = true;
                    else mUserFecthOccSelection = false;
                }
            });
        }

        if (appConfig.getFeature("ParkingLots").exists() && (appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should Lots be fetched and displayed.
            CheckBox fetchLots = (CheckBox) mapSettings.findViewById(R.id.lots_on);
            fetchLots.setChecked(mFetchLotsEnabled);
            mUserFecthLotsSelection = mFetchLotsEnabled;
            fetchLots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthLotsSelection = true;
                    else {
                        mUserFecthLotsSelection = false;
                        if (runTutorial) {
                            if (mHighLightMarker != null) {
                                mHighLightMarker.remove();
                                mHighLightMarker = null;
                            }
                            if (closestMarker != null) {
                                closestMarker.hideInfoWindow();
                                closestMarker = null;
                            }
                            if (spotHelp == HelpState.ACTIVATE) spotHelp = HelpState.DEACTIVATE;
                            else if (lotHelp == HelpState.ACTIVATE) lotHelp = HelpState.DEACTIVATE;
                        }
                    }
                }
            });
        }
        // Wandering settings for parking lots
        if (appConfig.getFeature("ParkingLots").getFunction("Wandring").exists() && appConfig.getFeature("ParkingLots").getFunction("Wandring").isInSettings()) {

            // Should wandering be enabled when parking lots are requested
            CheckBox lotsWander = (CheckBox) mapSettings.findViewById(R.id.lots_wandering);
            lotsWander.setChecked(mLotsWanderEnabled);
            mUserLotsWanderSelection = mLotsWanderEnabled;
            lotsWander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserLotsWanderSelection = true;
                    else mUserLotsWanderSelection = false;
                }
            });

            // Path percent used for wandering
            userParkPathPercent = parkPathPercent;
            Spinner pers = (Spinner) mapSettings.findViewById(R.id.path_percent);
            final List<PossibleValue> list = appConfig.getFeature("ParkingLots").getFunction("Wandring").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pers.setAdapter(dataAdapter);
            // Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (userParkPathPercent == Integer.valueOf(list.get(i).getValue())) {
                    pers.setSelection(i);
                }
            }
            pers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    userParkPathPercent = Integer.valueOf(list.get(position).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Play a sound on RT fetch
        if (appConfig.getFeature("RT").getFunction("FetchSound").isInSettings()) {
            CheckBox fetchSound = (CheckBox) mapSettings.findViewById(R.id.rt_fetch_sound);
            fetchSound.setChecked(mFetchSoundEnabled);
            mUserFecthSoundSelection = mFetchSoundEnabled;
            fetchSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthSoundSelection = true;
                    else mUserFecthSoundSelection = false;
                }
            });
        }
        if (appConfig.getFeature("BlockedRoads").isInSettings()) {
            CheckBox blockedRoads = (CheckBox) mapSettings.findViewById(R.id.blocked_roads);
            blockedRoads.setChecked(mShowBlockedRoads);
            mUserShowBlockedRoads = mShowBlockedRoads;
            blockedRoads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserShowBlockedRoads = true;
                    else mUserShowBlockedRoads = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("AutoSelectRoute").isInSettings()) {
            CheckBox autoSelect = (CheckBox) mapSettings.findViewById(R.id.rt_auto_select);
            autoSelect.setChecked(mAutoSelect);
            mUserAutoSelect = mAutoSelect;
            autoSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserAutoSelect = true;
                    else mUserAutoSelect = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("Bubbles").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events);
            parkedEvents.setChecked(mParkedEvents);
            mUserParkedEvents = mParkedEvents;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEvents = true;
                    else mUserParkedEvents = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("HeatMapMode").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events_heatmap);
            parkedEvents.setChecked(mParkedEventsHeatmap);
            mUserParkedEventsHeatmap = mParkedEventsHeatmap;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEventsHeatmap = true;
                    else mUserParkedEventsHeatmap = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("Highway").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events_highway);
            parkedEvents.setChecked(mParkedEventsHighway);
            mUserParkedEventsHighway = mParkedEventsHighway;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEventsHighway = true;
                    else mUserParkedEventsHighway = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("DetailsMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.details_mode);
            details.setChecked(mDetailsMode);
            mUserDetailsMode = mDetailsMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserDetailsMode = true;
                    else mUserDetailsMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ShowApproachChange").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.approach_mode);
            details.setChecked(mApproachMode);
            mUserApproachMode = mApproachMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserApproachMode = true;
                    else mUserApproachMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ShowMarkerScore").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.markers_score);
            details.setChecked(mMarkersScoreMode);
            mUserMarkersScoreMode = mMarkersScoreMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserMarkersScoreMode = true;
                    else mUserMarkersScoreMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_occ);
            details.setChecked(mRTOccMode);
            mUserRTOccMode = mRTOccMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTOccMode = true;
                    else mUserRTOccMode = false;
                }
            });
        }
        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.pd_occ);
            details.setChecked(mPDOccMode);
            mUserPDOccMode = mPDOccMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserPDOccMode = true;
                    else mUserPDOccMode = false;
                }
            });
        }
        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isInSettings()) {
            userPdOccDistance = pdOccDistance;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.pd_occ_dist);
            final List<PossibleValue> list = appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (userPdOccDistance == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    userPdOccDistance = Integer.valueOf(list.get(position).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("HeatMapMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_heatmap);
            details.setChecked(mHeatmapMode);
            mUserHeatmapMode = mHeatmapMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserHeatmapMode = true;
                    else mUserHeatmapMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ClusterMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_cluster);
            details.setChecked(mClusterMode);
            mUserClusterMode = mClusterMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserClusterMode = true;
                    else mUserClusterMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("FetchRate").isInSettings()) {
            // Rate at which RT data is fetched
            mUserFetchRate = mFetchRate;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.fetch_rate);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("FetchRate").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserFetchRate == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserFetchRate = Integer.valueOf(list.get(position).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("Voice").isInSettings()) {
            CheckBox voiceNavigation = (CheckBox) mapSettings.findViewById(R.id.check_voice);
            voiceNavigation.setChecked(mVoiceNavEnabled);
            mUserVoiceNavSelection = mVoiceNavEnabled;
            voiceNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserVoiceNavSelection = true;
                    else mUserVoiceNavSelection = false;
                }
            });
        }
        // Wandering on the route
        if (appConfig.getFeature("Route").getFunction("Wandring").exists() && appConfig.getFeature("Route").getFunction("Wandring").isInSettings()) {
            CheckBox wander = (CheckBox) mapSettings.findViewById(R.id.wander);
            wander.setChecked(mWanderEnabled);
            mUserWanderSelection = mWanderEnabled;
            wander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserWanderSelection = true;
                    else mUserWanderSelection = false;
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("Debug").isInSettings()) {
            CheckBox debugNav = (CheckBox) mapSettings.findViewById(R.id.debug_navigation);
            debugNav.setChecked(mDebugNavEnabled);
            mUserDebugNavSelection = mDebugNavEnabled;
            debugNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        mUserDebugNavSelection = true;
                        mMap.setMyLocationEnabled(true);
                    } else {
                        mUserDebugNavSelection = false;
                        mMap.setMyLocationEnabled(false);
                    }
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("PathPoints").isInSettings()) {
            CheckBox pathPoints = (CheckBox) mapSettings.findViewById(R.id.path_points);
            pathPoints.setChecked(mPathPointsEnabled);
            mUserPathPointsSelection = mPathPointsEnabled;
            pathPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserPathPointsSelection = true;
                    else mUserPathPointsSelection = false;
                }
            });
        }
        if (appConfig.getFeature("CarLocation").exists() && appConfig.getFeature("CarLocation").isInSettings()) {
            // Show the car location on the map
            CheckBox carLoc = (CheckBox) mapSettings.findViewById(R.id.show_car);
            carLoc.setChecked(mCarLocEnabled);
            carLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        mCarLocEnabled = true;
                        if (mMyCarLoc == null) {
                            mMyCarLoc = new MyCarLocation(getActivity(), mMap);
                        }
                        mMyCarLoc.start();
                    } else {
                        mCarLocEnabled = false;
                        if (mMyCarLoc != null) {
                            mMyCarLoc.destroy();
                            mMyCarLoc = null;
                        }
                    }
                }
            });
        }
        /**
         * Sets the google maps traffic status display on the screen.
         */
        if (appConfig.getFeature("Traffic").exists() && appConfig.getFeature("Traffic").isInSettings()) {
            CheckBox traffic = (CheckBox) mapSettings.findViewById(R.id.fenronor_traffic);
            traffic.setChecked(mTrafficEnabled);
            mUserTrafficSelection = mTrafficEnabled;
            traffic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserTrafficSelection = true;
                    else mUserTrafficSelection = false;
                }
            });
        }
        // Sound notifications
        if (appConfig.getFeature("Speaker").exists() && appConfig.getFeature("Speaker").isInSettings()) {
            CheckBox speaker = (CheckBox) mapSettings.findViewById(R.id.sound_notification);
            speaker.setChecked(mSpeakerEnabled);
            mUserSpeakerSelection = mSpeakerEnabled;
            speaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserSpeakerSelection = true;
                    else mUserSpeakerSelection = false;
                }
            });
        }
        if (appConfig.getFeature("MapType").getFunction("Types").isInSettings()) {
            // What kind of map to display
            mUserMapType = mMapType;
            Spinner types = (Spinner) mapSettings.findViewById(R.id.map_type);
            String[] values = getResources().getStringArray(R.array.map_types);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R
                    .layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            types.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < values.length; i++) {
                if (mUserMapType == i) {
                    types.setSelection(i);
                }
            }

            //Action on selection change
            types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserMapType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("Server").isInSettings()) {
            // override settings for the RT server
            mUserSelectedRTServer = sRTServer;
            Spinner servers = (Spinner) mapSettings.findViewById(R.id.rt_servers);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("Server").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            servers.setAdapter(dataAdapter);

            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedRTServer.equals(list.get(i).getValue())) {
                    servers.setSelection(i);
                }
            }
            //Action on selection change
            servers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserSelectedRTServer = list.get(position).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("APIKey").isInSettings()) {
            // override settings for the RT key
            mUserSelectedRTKey = sRTKey;
            Spinner keys = (Spinner) mapSettings.findViewById(R.id.rt_keys);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("APIKey").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            keys.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedRTKey.equals(list.get(i).getValue())) {
                    keys.setSelection(i);
                }
            }
            //Action on selection change
            keys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserSelectedRTKey = list.get(position).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("click").isInSettings()) {
            // What to show when user clicks on a RT location
            mUserRTClickFunction = mRTClickFunction;
            Spinner functions = (Spinner) mapSettings.findViewById(R.id.click_function);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("click").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            functions.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserRTClickFunction.equals(list.get(i).getValue())) {
                    functions.setSelection(i);
                }
            }
            //Action on selection change
            functions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserRTClickFunction = list.get(position).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
        
        // Route engine used for navigation
        if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("Engine").isInSettings()) {
            mUserSelectedNavigationMode = mNavigationMode;
            Spinner types = (Spinner) mapSettings.findViewById(R.id.nav_type);
            final List<PossibleValue> list = appConfig.getFeature("Route").getFunction("Engine").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            types.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedNavigationMode.equals(list.get(i).getValue())) {
                    types.setSelection(i);
                }
            }
            //Action on selection change
            types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserSelectedNavigationMode = list.get(position).getValue();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").exists() && appConfig.getFeature("SupplyDemand").isInSettings()) {
            CheckBox supplyDemand = (CheckBox) mapSettings.findViewById(R.id.supply_demand);
            supplyDemand.setChecked(mSupplyDemandEnabled);
            supplyDemand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserSupplyDemandEnabled = true;
                    else mUserSupplyDemandEnabled = false;
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isInSettings()) {
            // Period of the historical supply demand data
            mUserHistFetchPeriod = mHistFetchPeriod;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.hist_fetch_period);
            final List<PossibleValue> list = appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserHistFetchPeriod == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserHistFetchPeriod = Integer.valueOf(list.get(position).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isInSettings()) {
            // What should be time span used for getting data
            mUserHistFetchSpan = mHistFetchSpan;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.hist_fetch_span);
            final List<PossibleValue> list = appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserHistFetchSpan != null && mUserHistFetchSpan.equals(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserHistFetchSpan = list.get(position).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (appConfig.getFeature("Intro").getFunction("ShowIntro").isInSettings()) {
            // Show or hide intro view
            final CheckBox showIntroCb = (CheckBox) mapSettings.findViewById(R.id.show_intro);
            //Restore selection
            showIntroCb.setChecked(mShowIntro);
            showIntroCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mShowIntro = isChecked;
                    mPreferences.edit().putBoolean("ShowIntro", isChecked).commit();
                }
            });

            final CheckBox floatingWinOn = (CheckBox) mapSettings.findViewById(R.id.floating_win_on);
            final CheckBox openOnNavApp = (CheckBox) mapSettings.findViewById(R.id.show_when_nav_app_open);
            final CheckBox openOnApproaching = (CheckBox) mapSettings.findViewById(R.id.show_when_approaching);
            final CheckBox removeOnNavAppBg = (CheckBox) mapSettings.findViewById(R.id.remove_when_nav_app_bg);
            final CheckBox removeOnPark = (CheckBox) mapSettings.findViewById(R.id.remove_when_parked);
            final CheckBox openOnDriving = (CheckBox) mapSettings.findViewById(R.id.show_when_driving);
            final CheckBox openOnSpotter = (CheckBox) mapSettings.findViewById(R.id.show_when_spotter);
            final CheckBox removeOnSpotterBg = (CheckBox) mapSettings.findViewById(R.id.remove_when_spotter_bg);

            floatingWinOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mFloatingWinOn = isChecked;
                    if (!mFloatingWinOn) {
                        openOnNavApp.setEnabled(false);
                        openOnApproaching.setEnabled(false);
                        removeOnNavAppBg.setEnabled(false);
                        removeOnPark.setEnabled(false);
                        openOnDriving.setEnabled(false);
                        openOnSpotter.setEnabled(false);
                        removeOnSpotterBg.setEnabled(false);

                        getActivity().stopService(new Intent(getActivity().getApplication(), SpotterFloatingService.class));
                    } else {
                        openOnNavApp.setEnabled(true);
                        openOnApproaching.setEnabled(true);
                        removeOnNavAppBg.setEnabled(true);
                        removeOnPark.setEnabled(true);
                        openOnDriving.setEnabled(true);
                        openOnSpotter.setEnabled(true);
                        removeOnSpotterBg.setEnabled(true);

                        if (mOpenOnSpotter) {
                            StartFloatingWin();
                        }
                    }
                }
            });
            floatingWinOn.setChecked(mFloatingWinOn);

            if (!mFloatingWinOn) {
                openOnNavApp.setEnabled(false);
                openOnApproaching.setEnabled(false);
                removeOnNavAppBg.setEnabled(false);
                removeOnPark.setEnabled(false);
                openOnDriving.setEnabled(false);
                openOnSpotter.setEnabled(false);
                removeOnSpotterBg.setEnabled(false);
            } else {
                openOnNavApp.setEnabled(true);
                openOnApproaching.setEnabled(true);
                removeOnNavAppBg.setEnabled(true);
                removeOnPark.setEnabled(true);
                openOnDriving.setEnabled(true);
                openOnSpotter.setEnabled(true);
                removeOnSpotterBg.setEnabled(true);
            }

            openOnApproaching.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnApproaching = isChecked;
                }
            });
            openOnApproaching.setChecked(mOpenOnApproaching);

            openOnNavApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnNavApp = isChecked;
                }
            });
            openOnNavApp.setChecked(mOpenOnNavApp);

            removeOnPark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnPark = isChecked;
                }
            });
            removeOnPark.setChecked(mRemoveOnPark);
            removeOnNavAppBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnNavAppBg = isChecked;
                }
            });
            removeOnNavAppBg.setChecked(mRemoveOnNavAppBg);

            openOnDriving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnDriving = isChecked;
                    if (mOpenOnDriving) openOnNavApp.setEnabled(true);
                    else openOnNavApp.setEnabled(false);
                }
            });

            openOnDriving.setChecked(mOpenOnDriving);
            if (!mOpenOnDriving) openOnNavApp.setEnabled(false);

            openOnSpotter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnSpotter = isChecked;
                    if (mOpenOnSpotter) {
                        StartFloatingWin();
                    } else {
                        getActivity().stopService(new Intent(getActivity().getApplication(), SpotterFloatingService.class));
                    }
                }
            });
            openOnSpotter.setChecked(mOpenOnSpotter);

            removeOnSpotterBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnSpotterBg = isChecked;
                }
            });
            removeOnSpotterBg.setChecked(mRemoveOnSpotterBg);

        }


        builder.setView(mapSettings)
                .setTitle(R.string.map_settings)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LatLng center = mMap.getCameraPosition().target;
                        if (appConfig.getFeature("RT").exists() && (appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchRTEnabled) {
                                if (mUserFecthRTSelection) {
                                    if(appConfig.getFeature("HyperLocal").exists()) {
                                    if (mLastLocation != null) {
                                        //REPORT
                                        sendReportToServer("OpenRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude,
                                                null, null, null, null, null, null);
                                    }else{
                                        //REPORT
                                        sendReportToServer("OpenRealTimeLayer", null, null, center.latitude, center.longitude,
                                                null, null, null, null, null, null);
                                    }
                                }
                                activateLayer(2);
                                }
                            } else {
                                if (!mUserFecthRTSelection) {
                                    if(appConfig.getFeature("HyperLocal").exists()) {
                                        if (mLastLocation != null) {
                                            //REPORT
                                            sendReportToServer("CloseRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude,
                                                    null, null, null, null, null, null);
                                        } else {
                                            //REPORT
                                            sendReportToServer("CloseRealTimeLayer", null, null, center.latitude, center.longitude,
                                                    null, null, null, null, null, null);
                                        }
                                    }
                                    deactivateLayer(2);
                                }
                            }
                            mFetchRTEnabled = mUserFecthRTSelection;
                            if (!mFetchRTEnabled) {
                                if (mHighLightMarker != null) {
                                    mHighLightMarker.remove();
                                    mHighLightMarker = null;
                                }
                            }
                        }

                        if (appConfig.getFeature("BlockedRoads").exists() && appConfig.getFeature("BlockedRoads").isInSettings()) {
                            if (!mShowBlockedRoads) {
                                if (mUserShowBlockedRoads) {
                                    new DrawBlockedRoads(false).execute();
                                }
                            }
                            mShowBlockedRoads = mUserShowBlockedRoads;
                        }
                        if (appConfig.getFeature("Occupancy").exists() && (appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchOccEnabled) {
                                if (mUserFecthOccSelection) {
                                    activateLayer(1);
                                }
                            } else {
                                if (!mUserFecthOccSelection) {
                                    deactivateLayer(1);
                                }
                            }
                            mFetchOccEnabled = mUserFecthOccSelection;
                        }
                        if (appConfig.getFeature("ParkingLots").exists() && (appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchLotsEnabled) {
                                if (mUserFecthLotsSelection) {
                                    activateLayer(3);
                                }
                            } else {
                                if (!mUserFecthLotsSelection) {
                                    deactivateLayer(3);
                                }
                            }
                            mFetchLotsEnabled = mUserFecthLotsSelection;
                        }
                        if (appConfig.getFeature("ParkingLots").getFunction("Wandring").exists() && appConfig.getFeature("ParkingLots").getFunction("Wandring").isInSettings()) {
                                mLotsWanderEnabled = mUserLotsWanderSelection;
                                parkPathPercent = userParkPathPercent;
                        }
                        if (appConfig.getFeature("RT").getFunction("CalculateDistance").isInSettings()) {
                            mRTDistanceEnabled = mUserRTDistanceSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("ParkingOnRoute").isInSettings()) {
                            mRTOnRouteEnabled = mUserRTOnRouteSelection;
                            if (mRTOnRouteEnabled) {
                                if ((mFetchRTEnabled) && (mCurrentPath != null)) {
                                    showParkingMarkers(mFirstrRealTimeParkingsUpdate, null, null);
                                }
                            }
                        }
                        if (appConfig.getFeature("Compass").getFunction("UseForRotation").isInSettings()) {
                            mUseCompass = mUserCompassSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("FetchSound").isInSettings()) {
                            mFetchSoundEnabled = mUserFecthSoundSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("AutoSelectRoute").isInSettings()) {
                            mAutoSelect = mUserAutoSelect;
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("HeatMapMode").isInSettings()) {
                            
                            if(mParkedEventsHeatmap && !mUserParkedEventsHeatmap) {
                                 if(mParkHeatmapOverlay != null) mParkHeatmapOverlay.remove();
                                 mParkHeatmapOverlay = null;
                            }
                            
                            mParkedEventsHeatmap = mUserParkedEventsHeatmap;
                            
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("Highway").isInSettings()) {
                            mParkedEventsHighway = mUserParkedEventsHighway;
                        }
                        if (appConfig.getFeature("RT").getFunction("DetailsMode").isInSettings()) {
                            mDetailsMode = mUserDetailsMode;
                        }
                        if (appConfig.getFeature("BlockedRoads").isInSettings()) {
                            mShowBlockedRoads = mUserShowBlockedRoads;
                        }
                        if (appConfig.getFeature("RT").getFunction("ShowApproachChange").isInSettings()) {
                            if(mApproachMode && !mUserApproachMode) {
                                // remove approach markers when the mode is turned off
                                for(int i=0;i<mApprMarkers.size();i++) {
                                    Marker m = mApprMarkers.get(i);
                                    m.remove();
                                }
                                mApprMarkers.clear();
                            }
                            mApproachMode = mUserApproachMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("ShowMarkerScore").isInSettings()) {
                            mMarkersScoreMode = mUserMarkersScoreMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isInSettings()) {
                            mRTOccMode = mUserRTOccMode;
                        }
                        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isInSettings()) {
                            if(mPDOccMode != mUserPDOccMode && mFetchOccEnabled) {
                                Calendar c = Calendar.getInstance();
                                mHourToShow = c.get(Calendar.HOUR_OF_DAY);
                                int day = c.get(Calendar.DAY_OF_WEEK);
                                // reload occupancy for the visible region
                                LatLngBounds b = mMap.getProjection().getVisibleRegion().latLngBounds;
                                double radius = GeneralUtil.getDistance(new LatLng(b.northeast.latitude,b.northeast.longitude), new LatLng(b.southwest.latitude,b.southwest.longitude));
                                LatLngBounds newb = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,(radius/1000)*layers.get(1).getPercentRadiusFetchSize());
                                new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(newb, mHourToShow, day);
                            }
                            mPDOccMode = mUserPDOccMode;
                        }
                        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isInSettings()) {
                            pdOccDistance = userPdOccDistance;
                        }
                        if (appConfig.getFeature("RT").getFunction("HeatMapMode").isInSettings()) {
                            if(!mHeatmapMode && mUserHeatmapMode){
                                showHeatMap();
                            }else if(mHeatmapMode && !mUserHeatmapMode) {
                                if(mHeatmapOverlay != null) mHeatmapOverlay.remove();
                                mHeatmapOverlay = null;
                            }
                            mHeatmapMode = mUserHeatmapMode;
                            
                        }
                        if (appConfig.getFeature("RT").getFunction("ClusterMode").isInSettings()) {
                            if(!mClusterMode && mUserClusterMode){
                                showClusters();
                            }else if(mClusterMode && !mUserClusterMode) {
                                removeClusters();
                            }
                            mClusterMode = mUserClusterMode;
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("Bubbles").isInSettings()) {
                            mParkedEvents = mUserParkedEvents;
                            if (!mParkedEvents) {
                                for (int i = 0; i < mParkedMarkers.size(); i++) {
                                    Marker m = mParkedMarkers.get(i);
                                    m.remove();
                                }
                                mParkedMarkers.clear();
                            }
                        }
                        if (appConfig.getFeature("RT").getFunction("FetchRate").isInSettings()) {
                            mFetchRate = mUserFetchRate;
                        }
                        if (appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isInSettings()) {
                            mHistFetchPeriod = mUserHistFetchPeriod;
                        }
                        if (appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isInSettings()) {
                            mHistFetchSpan = mUserHistFetchSpan;
                        }
                        if (appConfig.getFeature("Route").getFunction("Voice").isInSettings()) {
                            mVoiceNavEnabled = mUserVoiceNavSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("Wandring").exists() && appConfig.getFeature("Route").getFunction("Wandring").isInSettings()) {
                            mWanderEnabled = mUserWanderSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("Debug").isInSettings()) {
                            mDebugNavEnabled = mUserDebugNavSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("PathPoints").isInSettings()) {
                            mPathPointsEnabled = mUserPathPointsSelection;
                        }
                        if (appConfig.getFeature("SupplyDemand").exists() && appConfig.getFeature("SupplyDemand").isInSettings()) {
                            if (!mUserSupplyDemandEnabled) {
                                if (mSupplyDemandEnabled) {
                                    mParkedT.setVisibility(View.INVISIBLE);
                                    mDepartT.setVisibility(View.INVISIBLE);
                                    mHistParkedT.setVisibility(View.INVISIBLE);
                                    mHistDepartT.setVisibility(View.INVISIBLE);
                                }
                            }
                            mSupplyDemandEnabled = mUserSupplyDemandEnabled;
                        }
                        if (appConfig.getFeature("Traffic").exists() && appConfig.getFeature("Traffic").isInSettings()) {
                            mTrafficEnabled = mUserTrafficSelection;
                            mMap.setTrafficEnabled(mTrafficEnabled);
                        }
                        if (appConfig.getFeature("Speaker").exists() && appConfig.getFeature("Speaker").isInSettings()) {
                            mSpeakerEnabled = mUserSpeakerSelection;
                        }
                        if (appConfig.getFeature("MapType").getFunction("Types").isInSettings()) {
                            mMapType = mUserMapType;
                            setMapType(mMapType);
                        }
                        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("Server").isInSettings()) {
                            sRTServer = myFragment.mUserSelectedRTServer;
                        }
                        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("APIKey").isInSettings()) {
                            sRTKey = myFragment.mUserSelectedRTKey;
                        }
                        if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("Engine").isInSettings()) {
                            mNavigationMode = mUserSelectedNavigationMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("click").isInSettings()) {
                            mRTClickFunction = mUserRTClickFunction;
                        }
                      //persistence
                        SharedPreferences.Editor editor = mPreferences.edit();

                        if(appConfig.getFeature("CarLocation").exists() && appConfig.getFeature("CarLocation").isPersistent()) {
                            editor.putBoolean("CarLocation", mCarLocEnabled);
                        }
                        if(appConfig.getFeature("Traffic").isPersistent()) {
                            editor.putBoolean("ShowTraffic", mTrafficEnabled);
                        }
                        if(appConfig.getFeature("Speaker").isPersistent()) {
                            editor.putBoolean("SpeakerOn", mSpeakerEnabled);
                        }
                        if(appConfig.getFeature("MapType").isPersistent()) {
                            editor.putInt("MapType", mMapType);
                        }
                        if(appConfig.getFeature("Route").getFunction("Engine").isPersistent()) {
                            editor.putString("NavigationMode", mNavigationMode);
                        }
                        if(appConfig.getFeature("Route").getFunction("Voice").isPersistent()) {
                            editor.putBoolean("VoiceNavigation", mVoiceNavEnabled);
                        }
                        if(appConfig.getFeature("Compass").getFunction("UseForRotation").isPersistent()) {
                            editor.putBoolean("CompassUseForRotation", mUseCompass);
                        }
                        if(appConfig.getFeature("Route").getFunction("Wandring").isPersistent()) {
                            editor.putBoolean("RouteWander", mWanderEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("FetchSound").isPersistent()) {
                            editor.putBoolean("RTFetchSound", mFetchSoundEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("FetchRate").isPersistent()) {
                            editor.putInt("RTFetchRate", mFetchRate);
                        }
                        if(appConfig.getFeature("Route").getFunction("Debug").isPersistent()) {
                            editor.putBoolean("RouteDebug", mDebugNavEnabled);
                        }
                        if(appConfig.getFeature("Route").getFunction("PathPoints").isPersistent()) {
                            editor.putBoolean("PathPoints", mPathPointsEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("Server").isPersistent()) {
                            editor.putString("RTServer", sRTServer);
                        }
                        if(appConfig.getFeature("RT").getFunction("APIKey").isPersistent()) {
                            editor.putString("RTKey", sRTKey);
                        }
                        if(appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isPersistent()) {
                            editor.putBoolean("RTBasedOccupancy", mRTOccMode);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isPersistent()) {
                            editor.putBoolean("ParkedDepartOccupancy", mPDOccMode);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isPersistent()) {
                            editor.putInt("ParkedDepartOccupancyDistance", pdOccDistance);
                        }
                        if(appConfig.getFeature("RT").getFunction("DetailsMode").isPersistent()) {
                            editor.putBoolean("DetailsMode", mDetailsMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("HeatMapMode").isPersistent()) {
                            editor.putBoolean("HeatMap", mHeatmapMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("ClusterMode").isPersistent()) {
                            editor.putBoolean("Cluster", mClusterMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("click").isPersistent()) {
                            editor.putString("RTClickFunction", mRTClickFunction);
                        }
                        if(appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isPersistent()) {
                            editor.putInt("SupplyDemandPeriod", mHistFetchPeriod);
                        }
                        if(appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isPersistent()) {
                            editor.putString("SupplyDemandSpan", mHistFetchSpan);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("activation").isPersistent()) {
                            editor.putBoolean("Occupancy", mFetchOccEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("activation").isPersistent()) {
                            editor.putBoolean("RT", mFetchRTEnabled);
                        }
                        if(appConfig.getFeature("ParkingLots").getFunction("Wandring").isPersistent()) {
                            editor.putInt("ParkPathPercent", parkPathPercent);
                            editor.putBoolean("WanderingEnabled", mLotsWanderEnabled);
                        }
                        if(appConfig.getFeature("ParkingLots").getFunction("activation").isPersistent()) {
                            editor.putBoolean("ParkingLots", mFetchLotsEnabled);
                        }
                        if(appConfig.getFeature("Intro").exists() && appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
                            editor.putBoolean("ShowIntro", mShowIntro);
                        }
                        if(appConfig.getFeature("Widget").exists()){
                            if(appConfig.getFeature("Widget").getFunction("FloatingWinOn").isPersistent()) {
                                editor.putBoolean("FloatingWinOn", mFloatingWinOn);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnNavApp").isPersistent()) {
                                editor.putBoolean("OnNavApp", mOpenOnNavApp);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnApproaching").isPersistent()) {
                                editor.putBoolean("OnApproaching", mOpenOnApproaching);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnNavAppBg").isPersistent()) {
                                editor.putBoolean("RemoveOnNavAppBg", mRemoveOnNavAppBg);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnPark").isPersistent()) {
                                editor.putBoolean("RemoveOnPark", mRemoveOnPark);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnDriving").isPersistent()) {
                                editor.putBoolean("OnDriving", mOpenOnDriving);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnSpotter").isPersistent()) {
                                editor.putBoolean("OnSpotter", mOpenOnSpotter);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnSpotterBg").isPersistent()) {
                                editor.putBoolean("RemoveOnSpotterBg", mRemoveOnSpotterBg);
                            }
                        }
                        editor.commit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create();
        builder.show();
    }


    private List<Marker> drawMarkersOnPath(List<Marker> marks, List<LatLng> route,MarkerOptions options,float step, boolean rotate) {

        List<Marker>markers = marks;
        double scale=  Math.pow(2, Math.abs(21- mMap.getCameraPosition().zoom));
        double singleStep = scale*step;
        float[] res = new float[2];
        float length = 0;

        for (int j=0;j < route.size()-1;j++) {


            Location.distanceBetween(route.get(j).latitude, route.get(j).longitude, route.get(j + 1).latitude, route.get(j + 1).longitude, res);
            if (res[0] + length > singleStep && res[0] > 10) {
                length = 0;
                options.position(route.get(j));
                if (rotate)
                    options.rotation(res[1] - (mMap.getCameraPosition().bearing));
                markers.add(mMap.addMarker(options));
            } else {
                length = length + res[0];
            }
        }

        /*
         * If no marker was placed, add 1 dot in the route middle
         */
        if (markers.size() ==0) {
            int j = (route.size()-1)/2;
            Location.distanceBetween(route.get(j).latitude, route.get(j).longitude, route.get(j + 1).latitude, route.get(j + 1).longitude, res);
            options.position(route.get(j));
            if(rotate)
                 options.rotation(res[1] - (mMap.getCameraPosition().bearing));
            markers.add(mMap.addMarker(options));
        }

        return markers;
    }



    /********************* SOUND ******************************/
    public void playSound(int snd) {
        AudioManager mgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

        sSoundPool.play(sSoundPoolMap.get(snd), streamVolume, streamVolume, 1, 0, 1f);
    }

    void playSoundDelayed(int snd,int delay) {
        mSoundToPlay = snd;
        mSoundHandler.removeCallbacks(mSoundRunnable);
        mSoundHandler.postDelayed(mSoundRunnable, delay);
    }

    public void initSound() {
        sSoundPool = new SoundPool(SOUND_MAX, AudioManager.STREAM_MUSIC, 100);
        sSoundPoolMap = new HashMap<>();

        int approach = appConfig.getFeature("RT").getFunction("Sound").getSoundFor("approach").getResourceID();
        int depart = appConfig.getFeature("RT").getFunction("Sound").getSoundFor("depart").getResourceID();

        sSoundPoolMap.put(1,sSoundPool.load(getActivity(),approach,1));
        sSoundPoolMap.put(2,sSoundPool.load(getActivity(), depart, 1));

        int fetchStart = appConfig.getFeature("RT").getFunction("FetchSound").getSoundFor("start").getResourceID();
        int fetchEnd = appConfig.getFeature("RT").getFunction("FetchSound").getSoundFor("end").getResourceID();

        sSoundPoolMap.put(3,sSoundPool.load(getActivity(),fetchStart,1));
        sSoundPoolMap.put(4,sSoundPool.load(getActivity(), fetchEnd, 1));
        sSoundPoolMap.put(5,sSoundPool.load(getActivity(), R.raw.vi_turn_sharp_left, 1));
        sSoundPoolMap.put(6,sSoundPool.load(getActivity(), R.raw.vi_uturn_right, 1));
        sSoundPoolMap.put(7,sSoundPool.load(getActivity(), R.raw.vi_turn_slight_right, 1));
        sSoundPoolMap.put(8,sSoundPool.load(getActivity(), R.raw.vi_uturn_left, 1));
        sSoundPoolMap.put(9,sSoundPool.load(getActivity(), R.raw.vi_turn_slight_left, 1));
        sSoundPoolMap.put(10,sSoundPool.load(getActivity(), R.raw.vi_turn_left, 1));
        sSoundPoolMap.put(11,sSoundPool.load(getActivity(), R.raw.vi_turn_right, 1));
        sSoundPoolMap.put(12,sSoundPool.load(getActivity(), R.raw.vi_fork_right, 1));
        sSoundPoolMap.put(13,sSoundPool.load(getActivity(), R.raw.vi_straight, 1));
        sSoundPoolMap.put(14,sSoundPool.load(getActivity(), R.raw.vi_fork_left, 1));
        sSoundPoolMap.put(15,sSoundPool.load(getActivity(), R.raw.vi_turn_sharp_right, 1));
        sSoundPoolMap.put(16,sSoundPool.load(getActivity(), R.raw.vi_keep_left, 1));
        sSoundPoolMap.put(17,sSoundPool.load(getActivity(), R.raw.vi_keep_right, 1));
        sSoundPoolMap.put(18,sSoundPool.load(getActivity(), R.raw.vi_ramp_left, 1));
        sSoundPoolMap.put(19,sSoundPool.load(getActivity(), R.raw.vi_ramp_right, 1));
        sSoundPoolMap.put(22,sSoundPool.load(getActivity(), R.raw.vi_roundabout_1, 1));
        sSoundPoolMap.put(23,sSoundPool.load(getActivity(), R.raw.vi_roundabout_2, 1));
        sSoundPoolMap.put(24,sSoundPool.load(getActivity(), R.raw.vi_roundabout_3, 1));
        sSoundPoolMap.put(25,sSoundPool.load(getActivity(), R.raw.vi_roundabout_4, 1));
        sSoundPoolMap.put(20,sSoundPool.load(getActivity(), R.raw.vi_reached_destination, 1));
        sSoundPoolMap.put(21,sSoundPool.load(getActivity(), R.raw.vi_re_route, 1));
        sSoundPoolMap.put(26,sSoundPool.load(getActivity(), R.raw.vi_in_200_m, 1));
        sSoundPoolMap.put(27,sSoundPool.load(getActivity(), R.raw.vi_in_400_m, 1));
        sSoundPoolMap.put(28,sSoundPool.load(getActivity(), R.raw.vi_in_800_m, 1));
        sSoundPoolMap.put(29,sSoundPool.load(getActivity(), R.raw.drive_carefuly, 1));
        sSoundPoolMap.put(30,sSoundPool.load(getActivity(), R.raw.free_spot, 1));
    }

    private boolean playVoiceNavigation(String maneuver,String instr,int distance) {

        int delay = 0;
        boolean played = false;
        boolean enable = true;
        if (!mDuringNavigation)
            return false;

        if (distance >175) {
            if (distance < 250){
                played = false;
                delay = 2000;
            }
            else if (distance < 450 && distance > 350){
                played = false;
                delay = 2000;
            }
            else if (distance < 850 && distance > 750){
                played = false;
                delay = 2000;
            }
            else if (distance > 75)
                enable = false;
        }
        if (instr!= null && enable) {
            if (instr.contains("At the roundabout, take the  1")) {
                playSoundDelayed(22, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  2")) {
                playSoundDelayed(23, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  3")) {
                playSoundDelayed(24, delay);
                played = true;
            }
            if (instr.contains("At the roundabout, take the  4")) {
                playSoundDelayed(25, delay);
                played = true;
            }
        }


        /*Play instruction only if no voice maneuvers */
        if (!played && maneuver == null && enable && instr!= null) {

            if (instr.contains("Turn left")) {
                playSoundDelayed(10, delay);
                played = true;
            }

            if (instr.contains("Turn right")) {
                playSoundDelayed(11, delay);
                played = true;
            }

            if (instr.contains("Take the 1st  left")) {
                playSoundDelayed(10, delay);
                played = true;
            }

            if (instr.contains("Take the 1st  right")) {
                playSoundDelayed(11, delay);
                played = true;
            }

            if (instr.contains("Make a U-turn")) {
                playSoundDelayed(6, delay);
                played = true;
            }
        }

        if (!played && maneuver != null && enable) {
            if (Constants.routeDirections.contains(maneuver)) {
                int index = Constants.routeDirections.indexOf(maneuver);
                playSoundDelayed(index + 5, delay);
                played = true;
            }
        }

        if (distance > 175 && played) {
            if (distance < 250) {
                playSound(26);
            }
            else if (distance < 450 && distance > 350)
                playSound(27);
            else if (distance < 850 && distance > 750)
                playSound(28);

        }

        return played;
    }

    private void showInstruction(String maneuver,String instr) {
    }


    private void showTimeAndDistance(int stepIndex,int pointIndex) {

        myCarBgIm.setVisibility(View.VISIBLE);
        mTextDist.setVisibility(View.VISIBLE);

        int distance = GeneralUtil.calcRouteDistance(mCurrentPath,stepIndex,pointIndex);
        int ETA = GeneralUtil.calcRouteDuration(mCurrentPath,stepIndex,pointIndex);

        Calendar c = Calendar.getInstance();
        long targetTime = c.getTimeInMillis();
        targetTime = targetTime + (ETA)*1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String sTime = sdf.format(targetTime);
        distance = distance/10;
        double dist = (double)distance/100;
        mTextDist.setText("ETA:"+sTime+"   "+dist+"km   "+ETA/60+"min");


    }

    private void removeTimeAndDistance() {

        myCarBgIm.setVisibility(View.INVISIBLE);
        mTextDist.setVisibility(View.INVISIBLE);
    }

    private void drawInitialPath() {
        try {


            circles = new ArrayList<Circle>();
            mColoredParkingPath = new Polyline[mCurrentPath.size()];
            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(0).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(0).getPoints());
            options.width(13);
            options.color(Color.rgb(7,150,68));
            mColoredParkingPath[0] = mMap.addPolyline(options);


            for (int  i=1;i < mCurrentPath.size();i++) {
                options = new PolylineOptions();
                for (LatLng p : mCurrentPath.get(i).getPoints()) {
                    LatLng point = new LatLng(p.latitude, p.longitude);
                    options.add(point);

                }
                drawCircles(mCurrentPath.get(i).getPoints());
                options.width(13);
                options.color(Color.rgb(151,4,134));
                mColoredParkingPath[i] = mMap.addPolyline(options);
            }



        } catch (Exception ignored) {

        }
    }
    private void drawCircles(List<LatLng> points) {

        if (mPathPointsEnabled) {
            for (LatLng p : points) {
                LatLng point = new LatLng(p.latitude, p.longitude);

                Circle circle = mMap.addCircle(new CircleOptions()
                        .center(point)
                        .radius(2.0d)
                        .strokeColor(Color.BLUE)
                        .fillColor(Color.BLUE));

                circles.add(circle);

            }
        }

    }
    private void drawPath(int leg) {

        circles = new ArrayList<Circle>();
        mColoredParkingPath = new Polyline[mCurrentPath.size()];
        int prev = Math.max(0, mCurrentPathLeg - 1);
        for (int  i=prev;i < leg;i++) {

            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(i).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(i).getPoints());
            options.width(13);
            options.color(Color.rgb(151,4,134));

            mColoredParkingPath[i] = mMap.addPolyline(options);
        }
        int next = Math.min(leg+1, mCurrentPath.size()-1);
        for (int  i=next;i < mCurrentPath.size();i++) {
            PolylineOptions options = new PolylineOptions();
            for (LatLng p : mCurrentPath.get(i).getPoints()) {
                LatLng point = new LatLng(p.latitude, p.longitude);
                options.add(point);

            }
            drawCircles(mCurrentPath.get(i).getPoints());
            options.width(13);
            options.color(Color.rgb(151,4,134));

            mColoredParkingPath[i] = mMap.addPolyline(options);
        }


        PolylineOptions options = new PolylineOptions();
        for (LatLng p : mCurrentPath.get(leg).getPoints()) {
            LatLng point = new LatLng(p.latitude, p.longitude);
            options.add(point);

        }
        drawCircles(mCurrentPath.get(leg).getPoints());
        options.width(13);
        options.color(Color.rgb(7,150,68));
        if (mColoredParkingPath[leg] != null)
            mColoredParkingPath[leg].remove();
        mColoredParkingPath[leg] = mMap.addPolyline(options);
    }

    private void removePath() {
        if (circles!= null)
        {
            for(Circle circle : circles) {
                circle.remove();
            }
        }
        if (mColoredParkingPath == null)
            return;
        for (int  i=0;i < mColoredParkingPath.length;i++) {
            if(mColoredParkingPath[i] != null){
                    mColoredParkingPath[i].remove();
             }
        }
    }


    /********************* LAYERS ******************************/
    @Override
    public void addNewLayer(int id,List<LayerItem> items) {

    }

    @Override
    public void addNewLayer(int id,ItemsFetchHandler handler,float percentRadiusFetchSize,float percentZoomRefecth,float percentPanRefetch) {
        MapLayer layer = new MapLayer(id,handler,percentRadiusFetchSize,percentZoomRefecth,percentPanRefetch);
        layers.put(id,layer);

    }

    @Override
    public void removeLayer(int id) {


    }

    @Override
    public void updateItems(int id,List<LayerItem> items){

        if (layers.get(id).isActivated()) {
            for (LayerItem item : items) {
                item.setLayerID(id);
            }

            layers.get(id).setItems(items);
            removeMarkers(id,layers.get(id).getMarkers());
            // Replace the layer's markers with markers for the new items
            List<Marker> markers = generateMarkers(id, items);
            System.gc();
            layers.get(id).setMarkers(markers);
        }
    }



    @Override
    public void activateLayer(final int id) {

        if (id == 1) {

            LatLng position  = mMap.getCameraPosition().target;

            Calendar c = Calendar.getInstance();

            mHourToShow = c.get(Calendar.HOUR_OF_DAY);
            int day = c.get(Calendar.DAY_OF_WEEK);
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            mFetchOccEnabled = true;
            layers.get(id).setActivated(true);
            layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
            double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude,bounds.northeast.longitude),new LatLng(bounds.southwest.latitude,bounds.southwest.longitude));
            layers.get(id).setLatestRadiusSize(radius);
            LatLngBounds latLngBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,(radius/1000)*layers.get(id).getPercentRadiusFetchSize());
            new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(latLngBounds, mHourToShow,day);

            if (appConfig.getFeature("HyperLocal").exists()) {
                if (mLastLocation != null)
                    sendReportToServer("OpenOccupancyLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(),position.latitude,position.longitude,null,null,null,null,null,null);
                else
                    sendReportToServer("OpenOccupancyLayer",null,null,position.latitude,position.longitude,null,null,null,null,null,null);
            }

            isShowProgessDuringOccReload = false;


        } else if (id == 2) {

            mParkingRunnable.run();
            mFetchRTEnabled = true;

            if (mMap != null)
            {
                LatLng position  = mMap.getCameraPosition().target;
                if (appConfig.getFeature("HyperLocal").exists()) {
                    if (mLastLocation != null)
                        sendReportToServer("OpenRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(),position.latitude,position.longitude,null,null,null,null,null,null);
                    else
                        sendReportToServer("OpenRealTimeLayer",null,null,position.latitude,position.longitude,null,null,null,null,null,null);
                }

            }
        } else if (id == 3) {

            layers.get(id).setActivated(true);
            layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude,bounds.northeast.longitude),new LatLng(bounds.southwest.latitude,bounds.southwest.longitude));
            layers.get(id).setLatestRadiusSize(radius);
            if (radius*layers.get(id).getPercentRadiusFetchSize() > 3000)
                radius = 2000;


            radius = 2000;
            LatLngBounds latLngBounds = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,radius/1000);
            new GetParkingLots().execute(latLngBounds);

        } else {
            if ( layers != null && layers.get(id) != null) {
                layers.get(id).setActivated(true);
                LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                double radius = GeneralUtil.getDistance(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude), new LatLng(bounds.southwest.latitude, bounds.southwest.longitude));
                layers.get(id).setLatestCenter(mMap.getCameraPosition().target);
                int fetchRadius = (int) (layers.get(id).getPercentRadiusFetchSize() * radius);
                layers.get(id).setLatestRadiusSize(radius);
                fetchRadius = 1000;
                layers.get(id).getHandler().fetchItems(id, mMap.getCameraPosition().target, fetchRadius, this);
            }



        }
    }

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
		
		private void sendReportToServer(String type, Double lat,
				Double lng, Double mapLat, Double mapLng, Double iparm1,
				Double iparm2, Double iparm3, Double iparm4, Double iparm5, String sparm){
		
			if (Build.VERSION.SDK_INT >= 11) {
				new ReportToServer("APN").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, lat, lng, mapLat, mapLng, iparm1, iparm2, iparm3, iparm4, iparm5, sparm);
			  }
			  else {
				new ReportToServer("APN").execute(type, lat, lng, mapLat, mapLng, iparm1, iparm2, iparm3, iparm4, iparm5, sparm);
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
				
				MarkerOptions wazeOptions = new MarkerOptions();
				wazeOptions.position(route.get(route.size()-1));
				wazeOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.waze_right));
				wazeOptions.anchor((float)-0.2, (float)0.5);
				mWazeMarker = mMap.addMarker(wazeOptions);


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
	
	private void showHeatMap() {
		if (mRealTimeParkingSpots != null) {

			List<RealTimeParkingLots.Parking> parkingItems = new ArrayList<RealTimeParkingLots.Parking>(
					mRealTimeParkingSpots.getParkedItems());

			List<WeightedLatLng> data = new ArrayList<WeightedLatLng>();
			WeightedLatLng weightedItem;
			for (RealTimeParkingLots.Parking park : parkingItems) {
				LatLng item = new LatLng(park.mLat, park.mLng);
				if (park.getScore() > 0) {
					weightedItem = new WeightedLatLng(item, park.getScore());
				} else {
					weightedItem = new WeightedLatLng(item, 0.0);
				}
				data.add(weightedItem);
			}
			if (data.size() <= 0) {
				return;
			}

			if (mHeatmapProvider == null) {
				mHeatmapProvider = new HeatmapTileProvider.Builder().weightedData(data).build();
				mHeatmapProvider.setRadius(50);
				mHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mHeatmapProvider));
			} else {
				mHeatmapProvider.setWeightedData(data);
				mHeatmapProvider.setRadius(50);

				if (mHeatmapOverlay != null) {
					mHeatmapOverlay.clearTileCache();
				} else {
					mHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mHeatmapProvider));

				}
			}
		}
	}

	// Looks up a resource id by its package, type and name
	public static int getResourceIdByName(String packageName, String className,
			String name) {
		String request = packageName + ":" + className + "/" + name;
		return mContext.getResources().getIdentifier(request, null, null);
	}

	/**
	 * Highlights the street parking marker closest to the screen center
	 * 
	 * @return true if a marker was highlighted
	 */
	private boolean showStreetParkingHelp() {
		if (mFetchRTEnabled) {
			
			if (mHighLightMarker != null) {
				mHighLightMarker.remove();
				mHighLightMarker = null;
			}
			
			closestMarker = findClosestMarker(mAllMarkers);
			if (closestMarker != null) {
				if (mHighLightMarker == null) {
					MarkerOptions options = new MarkerOptions();
					options.position(closestMarker.getPosition());
					options.anchor(0.5f, 0.93f);
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.highlight_circle));
					mHighLightMarker = mMap.addMarker(options);
					mMap.setInfoWindowAdapter(new StreetParkingWindowAdapter(getActivity()));
					closestMarker.setInfoWindowAnchor(0.5f, -0.2f);
					closestMarker.showInfoWindow();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Highlights the parking lot marker closest to the screen center
	 * 
	 * @param markers
	 * @param id layer id
	 * @return true if a marker was highlighted
	 */
	private boolean showParkingLotHelp(List<Marker> markers, int id) {
		if (mHighLightMarker != null) {
			mHighLightMarker.remove();
			mHighLightMarker = null;
		}
		if (mFetchLotsEnabled || appConfig.getFeature("Layers").exists()) {
			closestMarker = findClosestMarker(markers);
			if (closestMarker != null) {
				MarkerOptions options = new MarkerOptions();
				options.position(closestMarker.getPosition());
				if (id == 3) {
					options.anchor(0.5f, 0.5f);
					closestMarker.setInfoWindowAnchor(0.5f, -0.55f);
				} else {
					options.anchor(0.5f, 0.93f);
					closestMarker.setInfoWindowAnchor(0.5f, -0.25f);
				}
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.highlight_circle));
				mHighLightMarker = mMap.addMarker(options);
				mMap.setInfoWindowAdapter(new ParkingLotWindowAdapter(getActivity()));
				closestMarker.showInfoWindow();
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether a LatLng is shown in the central area of the screen
	 * 
	 * @param loc
	 * @return
	 */
	private boolean isInScreen(LatLng loc) {
		Projection projection = mMap.getProjection();
		if (projection != null) {
			Point screenPosition = projection.toScreenLocation(loc);
			if (screenPosition != null && getActivity() != null
					&& getActivity().getWindowManager() != null) {
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();

				if (display != null) {
					Point size = new Point();
					display.getSize(size);

					if (screenPosition.x < 0.85 * size.x
							&& screenPosition.x > 0.15 * size.x
							&& screenPosition.y < 1 * size.y
							&& screenPosition.y > 0.1 * size.y) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Find the marker closest to the center of the screen
	 * 
	 * @param markers
	 * @return
	 */
	Marker findClosestMarker(List<Marker> markers) {
		Marker closestMarker = null;
		if (markers != null) {
			LatLng center = mMap.getCameraPosition().target;
			float[] result = new float[1];
			float shortestDist = Float.MAX_VALUE;
			for (Marker marker : markers) {
				Location.distanceBetween(marker.getPosition().latitude,
						marker.getPosition().longitude, center.latitude,
						center.longitude, result);
				if (result[0] < shortestDist
						&& isInScreen(marker.getPosition())) {
					shortestDist = result[0];
					closestMarker = marker;
				}
			}
			return closestMarker;
		}
		return closestMarker;
	}

	private List<Marker> findExternalLayerMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		if (layers != null) {
			Iterator<MapLayer> iter = layers.values().iterator();
			MapLayer layer;
			while (iter.hasNext()) {
				layer = iter.next();
				if (layer.getID() != 1 &&  
						layer.getID() != 3 &&
						layer.getID() != 2) {
					if (layer.getMarkers() != null) {
						markers.addAll(layer.getMarkers());
					}
				}
			}
		}
		return markers;
	}

	/**
	 * Show the user system messages about GPS and Internet
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.use_gps))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchLocationSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void buildAlertMessageNoNetwork() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.use_network))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchNetworkSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void buildAlertMessageAirplaneMode() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.airplane_mode))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchAirplaneModeSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public float getZoomLevel(Circle circle) {
		float zoomLevel = 1;
		if (circle != null) {
			double radius = circle.getRadius();
			zoomLevel = (int) (16 - Math.log(radius / 500) / Math.log(2));
		}

		if (zoomLevel == 1) {
			zoomLevel = 15.5f;
		}
		return zoomLevel;
	}

	private void mapUiSetup() {
		final UiSettings settings = mMap.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setCompassEnabled(false);
		settings.setMapToolbarEnabled(false);
	}

	private void removePathItems() {
		
		// remove the destination parking path if it exists
		if (mParkingPath != null) {
			mParkingPath.remove();
			mParkingPath = null;
		}
		
		// remove the arrows on the path to the destination as well
		if (pathArrows != null) {
			for (int i = 0; i < pathArrows.size(); i++) {
				pathArrows.get(i).remove();
			}
			pathArrows.clear();
			pathArrows = null;
		}
		if (mWazeMarker != null) {
			mWazeMarker.remove();
			mWazeMarker = null;
		}
		mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);
		mLastKnownPathDistance = Double.MAX_VALUE;

		if (mSelectedMarker != null) {
			mSelectedMarker.remove();
			mSelectedMarker = null;
		}
		
		if (dummyMarker != null) {
			dummyMarker.remove();
			dummyMarker = null;
		}
		
		if (remove != null) {
			remove.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private void removeCallBack() {
		
		removePathItems();
		
		if (m3DViewButton != null) {
			m3DViewButton.setChecked(false);
			if (mPositionMarker != null) {
				mPositionMarker.remove();
				mPositionMarker = null;
			}
		}

		if (mLastClickedMarker != null) {
			mLastClickedMarker.hideInfoWindow(); 
		}
		
		if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
			navigateBtn.setChecked(false);
			navigateBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void animateMarker(
			final Marker marker, final Location location) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final LatLng startLatLng = marker.getPosition();
		final double startRotation = marker.getRotation();
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * location.getLongitude() + (1 - t)
						* startLatLng.longitude;
				double lat = t * location.getLatitude() + (1 - t)
						* startLatLng.latitude;
				float rotation = (float) (t * location.getBearing() + (1 - t)
						* startRotation);
				marker.setPosition(new LatLng(lat, lng));
				marker.setRotation(rotation);
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/** Handles a selection in the navigation drawer */
	private void selectItem(int position) {
		mDrawerList.setItemChecked(position, true);

		switch (position) {
		case 0:
			createMapSettingsMenu();
			break;

		case 1:

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setMessage(R.string.screenshot);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					captureScreen();
				}
			});

			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Email without an image
					sendEmail(
							getResources()
							.getString(
									appConfig
									.getFeature(
											"Contact")
											.getTextFor("title")
											.getResourceID()),
											getResources()
											.getString(
													appConfig
													.getFeature(
															"Contact")
															.getTextFor("destEmail")
															.getResourceID()),
															getResources()
															.getString(
																	appConfig
																	.getFeature(
																			"Contact")
																			.getTextFor("content")
																			.getResourceID()),
																			null);
				}
			});

			builder.create().show();
			break;

		case 3:
			try {
				Intent intent = new Intent();
				intent.setClassName(getActivity(),
						"com.fenronor.spotter.tutorial.ScreenSlideActivity");
				intent.putExtra("FORCE_START", true);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		default:

		}

		mDrawerLayout.closeDrawer(mDrawerList);
	}

	public void captureScreen() {
		GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				String mPath = "/mnt/sdcard/MyMapScreen" + System.currentTimeMillis() + ".png";
				try {
					FileOutputStream fout = new FileOutputStream(mPath);
					snapshot.compress(Bitmap.CompressFormat.JPEG, 90, fout);
					fout.flush();
					fout.close();

				} catch (FileNotFoundException e) {

					mPath = null;
				} catch (IOException e) {
					mPath = null;
				}
				
				sendEmail(
						getResources().getString(
								appConfig
										.getFeature("Contact")
										.getTextFor("title")
										.getResourceID()),
						getResources()
								.getString(appConfig
										.getFeature("Contact")
										.getTextFor("destEmail")
										.getResourceID()),
						getResources()
								.getString(appConfig
										.getFeature("Contact")
										.getTextFor("content")
										.getResourceID()),
										mPath);

			}
		};

		mMap.snapshot(callback);

	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		mMap = googleMap;
		

		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getDefaultLocation(),
				15.5f));
		setUpMap();

		mapUiSetup();
		
		googleMap.setMyLocationEnabled(true);
		
		googleMap.setOnCameraChangeListener(getCameraChangeListener());
		
		if (mNextCameraChangeIsManual) {
			if (mLastKnownDestination != null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(mLastKnownDestination.latitude,
								mLastKnownDestination.longitude),
						mLastZoomLevel));
			}
		}
		setMapType(mMapType);
		googleMap.setTrafficEnabled(mTrafficEnabled);
		mClusterManager = new ClusterManager<ClusteredMarker>(mContext, googleMap);
		mClusterManager.setRenderer(new ClusteredMarkerRenderer(mContext, mInflater, googleMap,
				mClusterManager));
		if (callback != null && !mfragmentReadySent) {
			callback.fragmentReady(true);
		}
	}

	private void callInitSearch() {
		if (analyticsCallback != null) {
			analyticsCallback.searchWindowOpen();
		}
		mPreferences.edit().putLong("LastSearchTime", System.currentTimeMillis()).commit();
		MainFragment.mNextCameraChangeIsManual = true;
		Intent intent = new Intent(mContext, InitialSearchActivity.class);
		startActivityForResult(intent, 1144);
		mShowInitSearch = true;

	}
	
	private void closeKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(atvPlaces.getWindowToken(), 0);
	}
	
	private void stopCalculatePath() {

		stop.setVisibility(View.INVISIBLE);
		start.setVisibility(View.INVISIBLE);
		if (appConfig.getFeature("ProgressBar").exists() && mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.stop();
			mProgressText.setVisibility(View.INVISIBLE);
		}
		searchPathText.setVisibility(View.INVISIBLE);
		if (runTutorial) {
			removeHelp.setVisibility(View.INVISIBLE);
		}

		if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
			navigateBtn.setChecked(false);
			if (runTutorial) {
				navHelp.setVisibility(View.VISIBLE);
			}
			navigateBtn.setVisibility(View.INVISIBLE);
		}
		removePathItems();
		mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);
		removePath();
		mCurrentPath = null;
	}

    private class DrawBlockedRoads extends AsyncTask<Object, Void, List<Street>> {

        public boolean isShowProgess = true;

        public DrawBlockedRoads(boolean showProgress){
            isShowProgess = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (isShowProgess) {
                appConfig.getFeature("ProgressBar").exists();
                numUsingProgressBar++;
            }
        }
        @Override
        protected List<Street> doInBackground(Object... params) {
            String key = appConfig.getFeature("BlockedRoads").getFunction("APIKey").getValue();
            String server = appConfig.getFeature("BlockedRoads").getFunction("Server").getValue();
            return ServerClient.getBlockedStreets(server,key);
        }

        @Override
        protected void onPostExecute(List<Street> blockedStreets) {
            for (int i = 0; i < blockedStreets.size(); i++) {
                Street currentStreet = blockedStreets.get(i);
                List<LatLng> locations = currentStreet.getPathLatLng();
                List<Marker> currentMarkers = new ArrayList<Marker>(0);
                mMap.addPolyline(new PolylineOptions().addAll(locations).width(15).color(Color.RED));
                drawMarkersOnPath(currentMarkers, locations, mNoEntryOpt, 3f, false);
            }
            if (isShowProgess) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }

                }
            }
        }

        @Override
        protected void onCancelled() {
            if (isShowProgess) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }
                }
            }
        }

    }





    private class AutoSelectRoute extends AsyncTask<Object, Integer, Object[]> {
        double minLength = Double.MAX_VALUE;
        private boolean showProgress;
        public AutoSelectRoute(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar++;
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.start();
            }
        }

        @Override
        protected void onCancelled() {
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                    mProgressText.setVisibility(View.INVISIBLE);
                }
            }
            removePathItems();
        }

        @Override
        protected Object[] doInBackground(Object... params) {
            final LatLng userLoc = (LatLng) params[0];
            final List<LatLng> markers = (List<LatLng>) params[1];
            final LatLng destLoc = (LatLng) params[2];
            final int numOfMarkers = markers.size();
            String path = null;
            String server = appConfig.getFeature("Route").getFunction("Server").getValue();
            double[][] distances = ServerClient.getDistanceMatrixFromYours(server,userLoc,markers,destLoc);
            boolean notReal = true;
            for (int i=0; i<distances.length && notReal; i++) {
                for (int j=0; j<distances.length && notReal; j++) {
                    if (distances[i][j] != 0) {
                        notReal = false;
                    }
                }
            }
            if (notReal == false) {
                double[] userDistances = new double[numOfMarkers + 1];
                double[] parkDistances = new double[numOfMarkers + 1];
                double[][] pathDistances = new double[numOfMarkers][numOfMarkers];


                for (int i=0; i<=numOfMarkers; i++) {
                    if (i == 0) { // user distances from others
                        for (int j=0; j<=numOfMarkers; j++) {
                            if (destLoc == null) {
                                if (j != 0) userDistances[j-1] = distances[i][j];
                            }
                            else {
                                if (j != 0) {
                                    userDistances[j-1] = distances[i][j];
                                }
                            }
                        }
                    }
                    else {
                        for (int j=0; j<=numOfMarkers; j++) { //others distances
                            if (destLoc == null) {
                                if (j != 0) pathDistances[i-1][j-1] = distances[i][j];
                            }
                            else {
                                if (j==0) { // last marker to destination
                                    parkDistances[i-1] = distances[i][j];
                                }
                                else { // sub-matrix path distances
                                    pathDistances[i-1][j-1] = distances[i][j];
                                }
                            }
                        }
                    }
                }

                double straightPathLength = distances[0][0];

                if (destLoc == null) {
                    path = getBestPathGeneric(numOfMarkers, straightPathLength, userDistances, pathDistances, null);
                }
                else { // using destination
                    path = getBestPathGeneric(numOfMarkers, straightPathLength, userDistances, pathDistances, parkDistances);
                }

                return new Object[] { path, markers, destLoc, userLoc, distances[0][0] };
            } else { // all distances are zero: no path
                return new Object[] { null, markers, destLoc, userLoc, distances[0][0] };
            }
        }

        private String getBestPathGeneric(int markerRange, double minRange, double [] firstDistances, double [][] pathDistances, double [] afterDistances /* can be null */) {
            String path = "";
            boolean refinedEnough = false;
            for (int l=markerRange; l>=1 && refinedEnough == false; l--) {
                SepaPnkIterator itr = new SepaPnkIterator(markerRange, l);
                while (itr.hasNext()) {
                    final int[] res = itr.next();
                    double currLength = firstDistances[(res[0])];
                    String currPath = "";
                    for (int j=0; j<res.length-1; j++) {
                        currLength += pathDistances[res[j]][res[j+1]];
                        currPath += res[j] + ",";
                    }
                    currPath += res[res.length-1];
                    if (afterDistances != null) {
                        currLength += afterDistances[res[res.length-1]];
                    }
                    if (currLength < minLength) { // found a minimum
                        minLength = currLength;
                        path = currPath;
                    }
                }
                if (mLotsWanderEnabled && afterDistances != null) {
                    if (minLength < minRange + (minRange * parkPathPercent/100)) { // stop once the route is within the allowed detour
                        refinedEnough = true;
                    }
                }
                else { // if refining is not wanted or not relevant
                    refinedEnough = true;
                }
            }

            return path;
        }


        private String getBestPath(int numOfMarkers, double[] firstDistances, double [][] pathDistances, double [] afterDistances /* can be null */) {
            String path = "";
            if (numOfMarkers < 3) {
                if (numOfMarkers == 1) {
                    path = "0";
                    minLength = firstDistances[0];
                    if (afterDistances != null)
                        minLength += afterDistances[0];
                }
                else {
                    double path1length = firstDistances[0] + pathDistances[0][1];
                    double path2length = firstDistances[1] + pathDistances[1][0];
                    if (afterDistances != null) {
                        path1length = firstDistances[0] + pathDistances[0][1] + afterDistances[1];
                        path2length = firstDistances[1] + pathDistances[1][0] + afterDistances[0];
                    }

                    if (path1length <= path2length) {
                        path = "0,1";
                        minLength = path1length;
                    }
                    else {
                        path = "1,0";
                        minLength = path2length;
                    }
                }
            }
            else { // at least 3 markers and a potential destination
                for (int i=0; i<numOfMarkers; i++) {
                    for (int j=0; j<numOfMarkers; j++) {
                        for (int k=0; k<numOfMarkers; k++) {
                            if (i!=j && j!=k && i!=k) { // path i->j->k
                                double currLength = firstDistances[i] + pathDistances[i][j] + pathDistances[j][k];
                                if (afterDistances != null) {
                                    currLength = firstDistances[i] + pathDistances[i][j] + pathDistances[j][k] + afterDistances[k];
                                }
                                if (currLength < minLength) {
                                    minLength = currLength;
                                    path = i + "," + j + "," + k;
                                }
                            }
                        }
                    }
                }
            }
            return path;
        }

        @Override
        protected void onPostExecute(Object[] pathAndMarkerList) {
            final String path = (String) pathAndMarkerList[0];
            final List<LatLng> locations = (List<LatLng>) pathAndMarkerList[1];
            final LatLng destinationLocation = (LatLng) pathAndMarkerList[2];
            final LatLng userLocation = (LatLng) pathAndMarkerList[3];
            final double straightPathLength = (double)pathAndMarkerList[4];

            if (path != null) {
                String googleStr = "";
                if (mLotsWanderEnabled && destinationLocation != null) {
                    if (minLength < straightPathLength + (straightPathLength * parkPathPercent/100)) {
                        mShowWanderRoute = true;
                    }
                }

                pathPoints = new ArrayList<LatLng>();
                String[] pathIndices = path.split(",");
                int lastCoord = pathIndices.length - 1;
                if (destinationLocation != null) {
                    lastCoord = pathIndices.length;
                }
                for (int i=0; i < lastCoord; i++) {
                    LatLng currMarker = locations.get(Integer.parseInt(pathIndices[i]));

                    pathPoints.add(currMarker);
                    googleStr += currMarker.latitude + "," + currMarker.longitude + ";";
                }

                mLastKnownDestinationMarker = locations.get(Integer.parseInt(pathIndices[pathIndices.length-1]));
                if (destinationLocation != null) {
                    pathPoints.add(destinationLocation);
                    googleStr += destinationLocation.latitude + "," + destinationLocation.longitude + ";";
                    mLastKnownDestinationMarker = destinationLocation;
                }

                mFirstPathToDestination = true;
                currentRouteType = 2;
                mPathToDestinationRunnable.run();

            }
            else { // no path through markers
                if (destinationLocation != null) {
                    pathPoints = null;
                    mLastKnownDestinationMarker = destinationLocation;

                    mFirstPathToDestination = true;
                    currentRouteType = 2;
                    mPathToDestinationRunnable.run();
                }
            }
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                    mProgressText.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    private class AutoSelectDistances extends AsyncTask<Object, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(Object... params) {
            LatLng userLoc = (LatLng) params[0];
            List<LatLng> markers = (List<LatLng>) params[1];

            List<String> distances = ServerClient.getDistanceMatrixFromGoogle(userLoc, markers);

            double minLength = mLastKnownPathDistance;
            int minIndex = -1; // no new item
            double currDistance;

            for (int i=0; i<distances.size(); i++) {
                String currDistanceString = distances.get(i).split(" ")[0];
                currDistance = Double.valueOf(currDistanceString);
                if (currDistance < minLength) {
                    minLength = currDistance;
                    minIndex = i;
                }
            }

            return new Object[] {minIndex, minLength, markers};
        }

        @Override
        protected void onPostExecute(Object[] params) {
            int minIndex = (int) params[0];
            List<LatLng> markers = (List<LatLng>) params[2];

            if (minIndex != -1) {
                // a closer marker was found
                mLastKnownPathDistance = (double) params[1];
                mLastKnownDestinationMarker = markers.get(minIndex);

                mFirstPathToDestination = true;
                currentRouteType = 2;
                mPathToDestinationRunnable.run();
            }

        }

    }

    private class DrawGoogleRoute extends AsyncTask<Object, Integer, Object[]> {

        private int type;
        private boolean showProgress;

        public DrawGoogleRoute(int type, boolean showProgress) {
            this.type = type;
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {

            if (showProgress) {

                if (appConfig.getFeature("ProgressBar").exists()) {
                    // show progress
                    ++numUsingProgressBar;
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.start();
                }

                searchPathText.setVisibility(View.VISIBLE);

            }

        }

        @Override
        protected Object[] doInBackground(Object... params) {

            LatLng myLoc = (LatLng) params[0];
            LatLng parkPoint = new LatLng(((LatLng) params[1]).latitude,
                    ((LatLng) params[1]).longitude);

            List<LatLng> waypoints = new ArrayList<LatLng>();

            long tm = 0;

            if (mWanderEnabled) {
                long startTm = System.currentTimeMillis();

                tm = (System.currentTimeMillis() - startTm) / 1000;
            }

            if ((mAutoSelect && mLastZoomLevel > appConfig.getFeature("RT")
                    .getFunction("AutoSelectRoute").getZoomLevel())
                    || appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("ParkRoute")) {
                waypoints = pathPoints;
                pathPoints = null;
            }

            String routeType;

            if (type == 0)
                routeType = "driving";
            else
                routeType = "walking";

            List<RouteStep> route = ServerClient.getRouteFromGoogle(
                    Double.toString(myLoc.latitude), Double.toString(myLoc.longitude),
                    Double.toString(parkPoint.latitude), Double.toString(parkPoint.longitude),
                    "Spotter", 15000, routeType, waypoints);

            return new Object[] { route, type };

        }

        @Override
        protected void onPostExecute(Object[] params) {

            mCurrentPath = (List<RouteStep>) params[0];
            Integer type = (Integer) params[1];

            mCurrentPathLeg = 0;

            if (mCurrentPath.size() > 0) {

                double dist = GeneralUtil.getDistance(myLastPos, mCurrentPath.get(0).getPoints());
                double tmpDist = 0;

                for (int i = 1; i < 3 && i < mCurrentPath.size(); i++) {
                    tmpDist = GeneralUtil.getDistance(myLastPos, mCurrentPath.get(i).getPoints());
                    if (tmpDist < dist) {
                        dist = tmpDist;
                        mCurrentPathLeg = i;
                    }
                }

            }

            removePath();
            drawInitialPath();

            if (mCurrentPath != null && mCurrentPath.size() > 0) {

                // add spotter destination marker
                if (mMyDestinationMarker != null) {
                    mMyDestinationMarker.remove();
                    mMyDestinationMarker = null;
                }

                GeneralUtil.calcDistanceFromEnd(mCurrentPath);

                MarkerOptions item = new MarkerOptions();

                List<LatLng> lastSegmentPoints = mCurrentPath.get(mCurrentPath.size() - 1)
                        .getPoints();
                LatLng lastPoint = lastSegmentPoints.get(lastSegmentPoints.size() - 1);
                LatLng lastPointG = new LatLng(lastPoint.latitude, lastPoint.longitude);

                item.position(lastPointG);

                if (type == 0) {
                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("Destination").getIconFor("reg").getResourceID()));

                    if (!appConfig.getFeature("ExtSearchBox").exists()) {
                        item.title(getResources().getString(R.string.dest));
                        item.snippet(getResources().getString(R.string.navigate));
                    }

                } else if (type == 1) {

                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("FindMyCar").getIconFor("route").getResourceID()));

                    item.title(getResources().getString(R.string.car_park));
                    item.snippet(getResources().getString(R.string.navigate));

                } else {

                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("Destination").getIconFor("reg").getResourceID()));

                    item.title(getResources().getString(R.string.spot));
                    item.snippet(getResources().getString(R.string.navigate));

                }

                if (mMyDestinationMarker != null) {
                    mMyDestinationMarker.remove();
                }

                mMyDestinationMarker = mMap.addMarker(item);

                if (mWazeMarker != null)
                    putMarkerOnTop(mWazeMarker);

                if (mVoiceNavEnabled) {
                    showInstruction(mCurrentPath.get(0).getManeuver(), mCurrentPath.get(0)
                            .getInstructions());
                }

                // auto zoom results
                if (!mCalculatingNewRoute) {

                    LatLng myPos = new LatLng(mLastLocation.getLatitude(),
                            mLastLocation.getLongitude());

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    if (lastPoint != null)
                        builder.include(lastPointG);

                    for (int i = 0; i < mCurrentPath.size(); i++)
                        builder.include(new LatLng(mCurrentPath.get(i).getPoints().get(0).latitude,
                                mCurrentPath.get(i).getPoints().get(0).longitude));
                    builder.include(myPos);

                    LatLngBounds bounds = builder.build();

                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.VISIBLE);

                }

                showTimeAndDistance(0, 0);

                mCalculatingNewRoute = false;

            }

            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }

            searchPathText.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onCancelled() {

            if (appConfig.getFeature("ProgressBar").exists() && mProgressBar != null) {

                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                }
            }

            searchPathText.setVisibility(View.INVISIBLE);
            removePath();
        }

    }

    private class DrawOSMOccupancy extends AsyncTask<Object, Void, Integer> {

        public boolean isShowProgess = true;

        public DrawOSMOccupancy(boolean isShowProgess) {
            this.isShowProgess = isShowProgess;
        }

        @Override
        protected void onPreExecute() {

            if (isShowProgess) {

                appConfig.getFeature("ProgressBar").exists();

                ++numUsingProgressBar;
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {

            LatLngBounds bounds = (LatLngBounds) params[0];
            int hour = ((Integer) params[1]).intValue();
            int day = ((Integer) params[2]).intValue();

            String key = appConfig.getFeature("Occupancy")
                    .getFunction("APIKey").getValue();

            FetchRatios fetchRatios = new FetchRatios();
            OccupancyColors occupancyColors = new OccupancyColors();

            String server = appConfig.getFeature("Occupancy").getFunction("Server").getValue();

            mStreets = ServerClient.getOccupancyStreets(server, mPDOccMode, fetchRatios, occupancyColors,
                    key, bounds, hour, day, pdOccDistance);

            layers.get(1).setPercentPanRefetch(
                    fetchRatios.getPercentPanRefetch());
            layers.get(1).setPercentRadiusFetchSize(
                    fetchRatios.getPercentRadiusFetchSize());
            layers.get(1).setPercentZoomRefecth(
                    fetchRatios.getPercentZoomRefecth());

            try {

                for (int i = 0; i < occupancyColors.getColors().length; ++i) {

                    String[] colorFromServer = occupancyColors.getColors()[i].split(",");

                    OCCUPATION_COLORS[i] = Color.argb(Integer.valueOf(colorFromServer[0]),
                            Integer.valueOf(colorFromServer[1]),
                            Integer.valueOf(colorFromServer[2]),
                            Integer.valueOf(colorFromServer[3]));

                }

            } catch (Exception e) {
                // a malformed color entry leaves the remaining colors unchanged
            }

            return 1;

        }

        @Override
        protected void onPostExecute(Integer hour) {

            removeOccupancyLines();

            mAllLines = new PolylineOptions[mStreets.size()];
            mAllStreets = new Polyline[mStreets.size()];

            for (int i = 0; i < mStreets.size(); ++i) {
                // add an item (polyline) to the collection

                Street street = mStreets.get(i);

                String path = street.getPath();
                int occupancy = street.getOcc()[hour];
                int color = OCCUPATION_COLORS[occupancy - 1];

                if (path.length() > 0) {

                    PolylineOptions options = new PolylineOptions();

                    String[] points = path.split(",");

                    for (int j = 0; j < points.length; ++j) {
                        String[] point = points[j].split(" ");
                        Double lon = Double.valueOf(point[0]);
                        Double lat = Double.valueOf(point[1]);

                        options.add(new LatLng(lat.doubleValue(), lon.doubleValue()));
                    }

                    if (mPDOccMode) {
                        options.color(color).width(8);
                    } else {
                        options.color(color).width(5);
                    }

                    mAllLines[i] = options;

                }
            }

            addStreetLinesToMap();

            if (isShowProgess) {
                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress if needed
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }

                }
            }

        }

        @Override
        protected void onCancelled() {

            if (isShowProgess) {

                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress if needed
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }
                }

            }
        }

    }


	private class DrawYOURSRoute extends AsyncTask<Object, Integer, Object[]> {
		private int type;
		private boolean showProgress;
		private final double degreesPerRadian = 180.0 / Math.PI;

		public DrawYOURSRoute(int type, boolean showProgress) {
			this.type = type;
			this.showProgress = showProgress;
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
			if (runTutorial) {
				removeHelp.setVisibility(View.INVISIBLE);
			}
			remove.setVisibility(View.INVISIBLE);
			if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
				if (runTutorial) {
					navHelp.setVisibility(View.INVISIBLE);
				}
				navigateBtn.setVisibility(View.INVISIBLE);
			}
			if (showProgress) {
				searchPathText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object[] doInBackground(Object... params) {
			LatLng myLoc, parkPoint;
			List<LatLng> route;
			RouteResult result;

			myLoc = (LatLng) params[0];
			parkPoint = (LatLng) params[1];
			route = new ArrayList<LatLng>();
			// In these modes the already known path points are shown instead of asking the server for a route
			if ((mAutoSelect && (mLastZoomLevel > appConfig.getFeature("RT").getFunction(
					"AutoSelectRoute").getZoomLevel()))
					|| (appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("ParkRoute"))
					|| (appConfig.getFeature("Layers").getFunction("Wandring").exists() && mShowWanderRoute)
					|| ((appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("Route"))
							&& appConfig.getFeature("ParkingLots").getFunction("Wandring").exists()
							&& mShowWanderRoute && mLotsWanderEnabled)
					|| ((appConfig.getFeature("Destination").getClick().equalsIgnoreCase("Route"))
							&& appConfig.getFeature("Destination").getFunction("Wandring").exists()
							&& mShowWanderRoute && mDestWanderEnabled)) {

				route = pathPoints;
				result = new RouteResult(route, "OK");
			} else {
				result = getRoute(myLoc, parkPoint, route);
			}

			return new Object[] { result, type, parkPoint };
		}

		private RouteResult getRoute(LatLng myLoc, LatLng parkPoint, List<LatLng> route) {

			String routeType;

			if (type == 0 || type == 2) {
				routeType = "motorcar";
			} else {
				routeType = "foot";
			}

			String server = appConfig.getFeature("Route").getFunction("Server").getValue();
			RouteResult res = ServerClient.getRouteFromFenronorYOURS(server, Double.toString(myLoc.latitude),
					Double.toString(myLoc.longitude), Double.toString(parkPoint.latitude),
					Double.toString(parkPoint.longitude), "Spotter", 10000, routeType);
			return res;
		}

		@Override
		protected void onPostExecute(Object[] resultArr) {
			searchPathText.setVisibility(View.INVISIBLE);
			RouteResult result = (RouteResult) resultArr[0];
			Integer type = (Integer) resultArr[1];
			LatLng parkPoint = (LatLng) resultArr[2];
			if ((!mAutoSelect || (mAutoSelect && (mLastZoomLevel <= appConfig.getFeature("RT").getFunction(
					"AutoSelectRoute").getZoomLevel())))
					|| (mParkingPath == null)) {
				if (!result.getStatus().equalsIgnoreCase("OK")) {
					Toast t = Toast.makeText(mContext, "Route is not presented because " + result.getStatus(), Toast.LENGTH_LONG);
					t.show();
					searchPathText.setVisibility(View.INVISIBLE);
				} else {
					List<LatLng> route = result.getRoute();
					PolylineOptions rectOptions = new PolylineOptions();
					rectOptions.addAll(route);
					rectOptions.width(25);
					String[] color = appConfig.getFeature("Route").getFunction("Color").getValue()
							.split(",");
					int r = Integer.valueOf(color[0]).intValue();
					int g = Integer.valueOf(color[1]).intValue();
					int b = Integer.valueOf(color[2]).intValue();

					rectOptions.color(Color.rgb(r, g, b));
					if (mParkingPath != null) {
						mParkingPath.remove();
					}
					if ((mMyDestinationMarker != null)
							&& (type.intValue() == 0 || type.intValue() == 1)) {
						mMyDestinationMarker.remove();
						mMyDestinationMarker = null;
					}
					if (pathArrows != null) {
						for (int i = 0; i < pathArrows.size(); i++) {
							pathArrows.get(i).remove();
						}
						pathArrows.clear();
					} else {
						pathArrows = new ArrayList<Marker>();
					}

					mParkingPath = mMap.addPolyline(rectOptions);
					drawMarkersOnPath(pathArrows, route, mArrowOpt, 7, true);
					if (appConfig.getFeature("Route").getFunction("AutoZoom").exists()
							&& Boolean.valueOf(appConfig.getFeature("Route").getFunction("AutoZoom").getValue())
							&& appConfig.getFeature("2D/3D").exists() && !m3DViewButton.isChecked()) {
						if (showProgress) {
							// zooming to the path
							List<LatLng> points = mParkingPath.getPoints();
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (LatLng point : points) {
								builder.include(point);
							}
							builder.include(mMap.getCameraPosition().target);
							LatLngBounds bounds = builder.build();
							Configuration config = mContext.getResources().getConfiguration();

							float newZoom = MapUtils.getBoundsZoomLevel(bounds.northeast, bounds.southwest,
									config.screenWidthDp, config.screenHeightDp);
							newZoom = Math.min(mMap.getMaxZoomLevel(), newZoom - 1);
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),
									mLastLocation.getLongitude()), newZoom));
						}
					}
					MarkerOptions item = new MarkerOptions();
					item.position(parkPoint);
					if (type.intValue() == 0) {
						item.icon(BitmapDescriptorFactory.fromResource(appConfig.getFeature("Destination")
								.getIconFor("reg").getResourceID()));
						if (!appConfig.getFeature("ExtSearchBox").exists()) {
							item.title(getResources().getString(R.string.dest));
							item.snippet(getResources().getString(R.string.navigate));
						}
						if (mMyDestinationMarker != null) {
							mMyDestinationMarker.remove();
						}
						mMyDestinationMarker = mMap.addMarker(item);
						if (mWazeMarker != null) {
							putMarkerOnTop(mWazeMarker);
						}

					} else if (type.intValue() == 1) {
						item.icon(BitmapDescriptorFactory.fromResource(appConfig.getFeature("FindMyCar")
								.getIconFor("route").getResourceID()));
						item.title(getResources().getString(R.string.car_park));
						item.snippet(getResources().getString(R.string.navigate));
						if (mMyDestinationMarker != null) {
							mMyDestinationMarker.remove();
						}
						mMyDestinationMarker = mMap.addMarker(item);
					}
					if (runTutorial && !removeHelpShown){
						removeHelp.setVisibility(View.VISIBLE);
						removeHelpShown = true;
					}
					remove.setVisibility(View.VISIBLE);
					if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
						navigateBtn.setVisibility(View.VISIBLE);
						if (runTutorial && !navHelpShown){
							navHelp.setVisibility(View.VISIBLE);
							navHelpShown = true;
						}
					}

				}
				searchPathText.setVisibility(View.INVISIBLE);
				if (showProgress) {
					if (appConfig.getFeature("ProgressBar").exists()) {
						numUsingProgressBar--;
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
            if (runTutorial) {
                removeHelp.setVisibility(View.INVISIBLE);
            }
            if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
                navigateBtn.setChecked(false);
                if (runTutorial) {
                    navHelp.setVisibility(View.VISIBLE);
                }
                navigateBtn.setVisibility(View.INVISIBLE);
            }
            removePathItems();
			
        }
	}

	private class FocusTask extends AsyncTask<String, Void, LatLng> {
		boolean valid = false;
		String addr = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LatLng doInBackground(String... place) {
			LatLng ll = null;
			addr = place[0];
			try {
				LatLngBounds bounds = SearchActivity.SEARCH_BOUNDS;

				List<android.location.Address> address = gc.getFromLocationName(place[0], 1);

				if (!address.isEmpty()) {
					if ((address.get(0).getCountryCode() == null)
							|| (address.get(0).getCountryCode().equalsIgnoreCase("IL"))) {
						double lat = address.get(0).getLatitude();
						double lng = address.get(0).getLongitude();

						LatLng locPoint = new LatLng(lat, lng);
						if ((lat * lng) != 0) {
							valid = true;
							return locPoint;
						}
					} else {
						return null;
					}
				} else {
					return null;
				}

			} catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(LatLng latlong) {
			if (isAdded()) {
				if (mMap != null & valid) {
					LatLng center = mMap.getCameraPosition().target;

					if (appConfig.getFeature("HyperLocal").exists()) {
						if ((mLastLocation != null) && (addr != null)) {
							sendReportToServer("AddrFound", mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude, center.longitude, latlong.latitude,
							latlong.longitude, null, null, null, addr);
						} else {
							sendReportToServer("AddrFound", null, null, center.latitude, center.longitude,
									latlong.latitude, latlong.longitude, null, null, null, addr);
						}
					}
					mNextCameraChangeIsManual = true;
					if (destinationCallback != null) {
						destinationCallback.destinationSelected(addr);
					}
					mLastKnownDestination = latlong;
					if (appConfig.getFeature("Destination").isPersistent()) {
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("LastDestination",
								new StringBuilder(String.valueOf(latlong.latitude)).append(":").append(latlong.longitude)
										.toString());
						editor.commit();
					}
					mLastZoomLevel = 15.5F;
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlong, mLastZoomLevel));
					MarkerOptions item = new MarkerOptions();
					item.position(latlong);
					int resource = appConfig.getFeature("Destination").getIconFor("reg")
							.getResourceID();
					item.icon(BitmapDescriptorFactory.fromResource(resource));
					if (!appConfig.getFeature("ExtSearchBox").exists()) {
						item.title(getResources().getString(R.string.dest));
						item.snippet(getResources().getString(R.string.navigate));
					} else {
						destAddrTextView.setText(addr);
						destAddrTextView.startAnimation(extAnimationFadeOut);
					}
					if (mMyDestinationMarker != null) {
						mMyDestinationMarker.remove();
					}
					mMyDestinationMarker = mMap.addMarker(item);
					if (mWazeMarker != null){
						putMarkerOnTop(mWazeMarker);
					}
					if (mLocationClient != null) {
						mLocationClient.disconnect();
					}
					if (appConfig.getFeature("MyLocation").exists()) {
						mMyLocationButton.setVisibility(View.VISIBLE);
					}
					showIcons();
					if (appConfig.getFeature("SearchBox").exists()
							&& appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")) {
						closeKeyBoard();
						hideSearchBox();
						mButtonsHandler.removeCallbacks(mButtonsRunnable);
					}

				} else {
					boolean mMapExists = false;

					if (mMap != null) {
						mMapExists = true;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(new StringBuilder(getResources().getString(R.string.no_addr)).append(" valid = ")
							.append(valid).append(" mMap != null ").append(mMapExists).toString());
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.show();
					if (mMap != null && appConfig.getFeature("HyperLocal").exists()) {
						LatLng center = mMap.getCameraPosition().target;
						if (mLastLocation != null) {
							sendReportToServer("AddrNotFound", mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude, center.longitude, null, null, null, null,
							null, addr);
						} else {
							sendReportToServer("AddrNotFound", null, null, center.latitude, center.longitude,
									null, null, null, null, null, addr);
						}
					}
					if (appConfig.getFeature("Destination").isPersistent()) {
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("LastDestination", "");
						editor.commit();
					}

					mLastKnownDestination = null;
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (mMyDestinationMarker != null) {
				mMyDestinationMarker.remove();
				mMyDestinationMarker = null;
			}
			sDestAddr = "";
			destAddrTextView.setText(sDestAddr);
			mLastKnownDestination = null;
			mMyDestinationButton.setVisibility(View.INVISIBLE);
			mNextCameraChangeIsManual = false;
			mReturnFromSearch = false;
			mLastZoomLevel = 15.5F;
			setUpLocationClientIfNeeded();
			if (mLocationClient != null && !mLocationClient.isConnected()) {
				mLocationClient.connect();
			}
		}
	}
	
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
						final Object[] routeParams = new Object[] {user_loc, list_markers, null};
						mAutoSelectHandler.post(new Runnable() {
							public void run() {
								new AutoSelectRoute(mFirstPathToDestination).execute(routeParams);
							}
						});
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
					String serverAdd = "https://" + sRTServer + "/";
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
					serverAdd = appConfig.getFeature("Occupancy").getFunction("Server").getValue();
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

	private class GetApprChangeEvents extends AsyncTask<Object, Integer, Object[]> {

		@Override
		protected Object[] doInBackground(Object... tmp) {
			String sql_cmd = "php/real_time/rtp_appr_change_events.php?API_KEY=" + sRTKey + "&user=" + mApproachUser; 
			String serverAdd = "https://" + sRTServer + "/";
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
			
			String fields = null;
			String query = "php/services/hl.php?params=";
			Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
			fields = "tbl="+REQ_TABLE+"&"+"usr="+REQ_USER+"&"+"ver="+REQ_VER+"&"+"key="+getKey()+"&"+"type="+type+"&"+"time="+timeStamp.toString();
			if (lat!=null) {
				fields += "&"+"lat="+lat+"&"+"lng="+lng;
			} else {
				fields += "&"+"lat="+-1+"&"+"lng="+-1;				
			}
			if (mapLat!=null) {
				fields += "&"+"MapLat="+mapLat+"&"+"MapLng="+mapLng;				
			}
			
			String paramsEncode = EncodingUtil.encodeString((fields+"&"+"iparm1="+iparm1+"&"+"iparm2="+iparm2+"&"+"iparm3="+iparm3+"&"+"iparm4="+iparm4+"&"+"iparm5="+iparm5+"&"+"sparm="+sparm).trim());  
	    	query += paramsEncode;
	    	query = query.replace(' ','_');
			
	    	String hlServer = "https://"+appConfig.getFeature("HyperLocal").getFunction("Server").getValue()+"/";
	    	
			String result = new ServerClient().getDataFromServer(hlServer, query, "Spotter", 8000);
			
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
    		String rtServer = "https://"+sRTServer+"/";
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
