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
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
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

	private static MainFragment myFragment;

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
	private static ImageView sCancelText;
	private static String sDestAddr;
	private static LatLng sDestLoc;
	private static ImageView sMapMicSearch;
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
	private Marker mSelectedMarker;
	private Marker mPositionMarker;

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
	private GoogleMap mMap;
	private LatLng lastCenter;
	private LocationRequest mLocationRequest;
	private boolean firstRun;

	private boolean mInit;
	private String mNavigationMode;
	private int mMapType;
	private boolean mReturnFromSearch;

	private String mUserSelectedNavigationMode;
	private int mUserMapType;
	private boolean mLotsWanderEnabled = false;
	private String mUserSelectedRTKey;
	private String mUserSelectedRTServer;

	private String mRTClickFunction;
	private String mUserRTClickFunction;
	private SharedPreferences mPreferences;

	private static final float DEFAULT_ZOOM = 15.5f;
	private final int DESTINATION;
	private final int PARKING;
	private final int MARKER;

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
	private ImageView mMinusButton, mPlusButton;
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

	private ImageView mMyDestinationButton;
	private ImageView mMyLocationButton;
	private ToggleButton mFindMyCarButton;
	private ToggleButton m3DViewButton;
	private ImageView mNavArrow;
	private ToggleButton mSpeakerButton, mCompassButton;

	private ToggleButton mAboutButton;
	private ImageView mContactButton;
	private ImageView mDrawerButton;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mDrawerTitles;
	private ImageView mMapSearch;
	private ImageView mMapSettingsButton;
	private Dialog mAlertDialog;
	private TextView mParkingStatText;
	private DotsProgressBar mProgressBar;
	private TextView mProgressText;
	private TextView mWanderHelp;
	private ImageView myCarBgIm;
	private ToggleButton lot;
	private ToggleButton occ;
	private ToggleButton rt;
	private ImageView remove;
	private TextView removeHelp;
	private ImageView start;
	private ImageView stop;
	private TextView searchPathText;
	private TextView destAddrTextView;
	private ImageView extSearch;
	private AutoCompleteTextView atvPlaces;

	private AnalyticsCallback analyticsCallback;
	private FragmentReadyCallback callback;
	private MyDestinationClickedCallback destClickedCallback;
	private DestinationSelectedCallback destinationCallback;
	private LocationFixedCallback locationCallback;
	private MyLocationClickedCallback locationClickedCallback;
	private ParkingSpotClickedCallback spotClickedCallback;

	String devId;
	private Marker dummyMarker;
	private Geocoder gc;
	private boolean mInWazeState;
	private GoogleApiClient mLocationClient;
	private LocationManager mLocationManager;
	private RealTimeParkingLots mRealTimeParkingSpots;
	private boolean mShowInitSearch;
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
	private long mLastTime;

	private boolean wanderHelpShown;
	private boolean removeHelpShown;
	private boolean navHelpShown;

	private int mRefetchRadius;

	private LatLng mLastKnownDestination = null;

	private float mLastKnownSpeed = 0;
	private boolean speedOver40 = false;
	private Marker lastSelectedMarker = null;
	private LayerItem lastSelectedItem = null;

	private LatLng mLastKnownCarLocation = null;

	private LatLng mLastKnownDestinationMarker = null;

	private List<LatLng> pathPoints = null;

	private Marker closestMarker;

	private boolean mAutoZoom;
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

	private boolean mCarLocEnabled;

	private HelpState spotHelp;

	private HelpState lotHelp;

	private static final int[] OCCUPATION_COLORS = new int[]
			{Color.argb(255, 190, 213, 129), Color.argb(255, 232, 178, 109),
					Color.argb(255, 206, 108, 108), Color.argb(20, 250, 250, 250)
	};
	private static final int[] OCCUPATION_COLORS_TRANS = new int[]
			{Color.argb(50, 255, 4, 8), Color.argb(50, 254, 142, 0),
					Color.argb(50, 7, 150, 68)
	};

	private boolean mPhoneStatusAlert;
	private static boolean FENRONOR_VERSION = false;
	private GetRealTime mGetTask = null;
	private boolean mAfterStart;

	public TimeoutCallback timeoutCallback;

	private LatLng myLastPos;

	private boolean mFloatingWinOn;

	private ToggleButton navigateBtn;
	private TextView navHelp;

	private AlphaAnimation extAnimationFadeIn;
	private AlphaAnimation extAnimationFadeOut;

}
