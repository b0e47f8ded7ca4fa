package com.talberel.pangoandroid.data;
import android.os.Handler;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.PoliceSendLocationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.requests.interfaces.ICarActionListener;
import com.talberel.pangoandroid.requests.interfaces.IDriverActListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLinksList;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashesRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetETAFromGoogleListener;
import com.talberel.pangoandroid.requests.interfaces.IGetEditableDriversAndCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetFullMenu;
import com.talberel.pangoandroid.requests.interfaces.IGetFullNavBar;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetHtmlListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingStatusListener;
import com.talberel.pangoandroid.requests.interfaces.IGotLocationAddress;
import com.talberel.pangoandroid.requests.interfaces.IJoinPangoExtraService;
import com.talberel.pangoandroid.requests.interfaces.IJoinReminderService;
import com.talberel.pangoandroid.requests.interfaces.ILogoutRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBenefitRedeemListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBillListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCanLeaveListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCodeListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckDownloadStringsListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitsListListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetGasHistoryListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetPreviousOrderListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckLoginListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IOnDone;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingOpListener;
import com.talberel.pangoandroid.requests.interfaces.IPoliceStartSessionRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IPromotionBannerListener;
import com.talberel.pangoandroid.requests.interfaces.IRateCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegisterToCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Data Manager is a singleton that manages a single instance of {@link PangoAccount} as well
 * as the {@link Car}s of the logged in {@link PangoAccount} and the supporting
 * data such as {@link ParkingLot}s, {@link ParkingStation}s, {@link GasStation}s and
 * {@link CarWash}es
 * 
 * @see Car
 * @see GasStation
 * @see CarWash
 * @see ParkingLot
 * @see ParkingStation
 * 
 */
public class DataManager {

	// Counter of requests of one type
	private class RequestsTypeCounter{
		public RequestsTypeCounter(long pRequestTimeStamp, int pCounter ){
			requestTimeStamp = pRequestTimeStamp;
			counter = pCounter;
		}
		long requestTimeStamp;
		int	 counter;
	}

	private static int sPendingRequest = 0;

	public static final String PREFS_NAME = "MyPrefsFile";
	public final static String PREFS_TLV_REMAINDER_ALARM_TIME ="Tlv_remainder_alarm_time";
	public final static String PREFS_TLV_REMAINDER_MSG ="Tlv_remainder_msg";
	private static final String PREFS_ZAZTI_STATE = "ZaztiStateForAccount";
	private static final String PREFS_ZAZTI_STATE_NEXT_PARKING_OP = "ZaztiStateOnNextParkingOperation";
	
	public static final String LATEST_GEO_FENCE_TYPE_INT = "LATEST_GEO_FENCE_TYPE_INT";
	public static final String ZAZTI_STARTED_STATE_BOOL  = "ZAZTI_STARTED_STATE_BOOL";
	public static final String ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER = "ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER";
	public static final String PREFS_IS_REPORTING_TO_POLICE ="PREFS_IS_REPORTING_TO_POLICE";
	public static final String PREFS_IS_PARKING_TUTORIAL_SHOWN = "PREFS_IS_PARKING_TUTORIAL_SHOWN";
	public static final String PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION = "PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION";
	public static final String ZAZTI_CAR_ID_INT = "ZAZTI_CAR_ID_INT";
	public static final String PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN = "PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN";
	public static final String CAR_LOCATION_NAME = "carLocationName";
	public static final String MYCHECK_PREFS = "MyCheckPrefsFile";
	
	public static final String DETECTION_COUNTER_INT = "DETECTION_COUNTER_INT";
	public static final String LAST_PARKING_LOT_SUGGESTION_TIME = "LAST_PARKING_LOT_SUGGESTION_TIME";
	
	private static final String FAKE_LOCATION_FOR_PROMOTION = "FakeLocationForPromotion";
	
	public static final String ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE = "ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE";
	public static final String ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING = "ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING";
	public static final String ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE = "ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE";
	public static final String ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER = "ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER";
	public static final String PREFS_LAST_APP_FORCE_RESTART = "PREFS_LAST_APP_FORCE_RESTART";
	private static final String PREFS_LAST_HTML_LINK_ID = "LastHtmlLinkId";
	private static final String PREFS_SEEN_LAST_HTML_LINK_TIMESTAMP = "SeenLastHtmlLinkTimeStamp";
	
	public static final String LAST_LOCATION_LOC  = "LAST_LOCATION_LOC";
	private static final String PREFS_ZAZTI_RECORD_IDS = "ZaztiRecordIds";
	private static final String PREFS_FIRST_TIME_CARWASH = "FirstTimeCarWash";
	private static final String PREFS_FIRST_TIME_LOGIN = "FirstTimeLogin";
	private static final String PREFS_FIRST_TIME_GPS_DISABLED_TOAST = "FirstTimeGPSDisabledToast";
	private static final String PREFS_FIRST_TIME_PARKINGLOTS = "FirstTimeParkinglots";
	private static final String PREFS_FIRST_PARKING_FINDER_RUN = "FirstParkingFinderRun";
	private static final String PREFS_FIRST_PARKING_FINDER_PARKINGLOT_CLICK = "FirstParkingFinderLotClick";
	private static final String PREFS_DEVICE_PARKING_CARS = "DeviceParkingCars";
	private static final String PREFS_PARKING_LOCATOR_SERVICE = "ParkingLocatorService";
	private static final String PREFS_LAYER_VISIBILITY = "VisibilityOfLayer_";
	private static final String PREFS_PROD_SERVER = "ProdServer";
	private static final String PREFS_WELCOME_SEEN_FOR_VER = "WelcomeSeenForVersion";
	private static final String PREFS_NAV_BAR_VERSION = "NavBarVersionNum";
	private static final String PREFS_FULL_MENU_VERSION = "MenuVersionNum";
	private static final String PREFS_LATEST_APP_VERSION = "latest_app_version";
	private static final String PREFS_APP_LINKS_CACHED_VERSION = "AppLinksCachedVersion";
	private static final String PREFS_HTML_LINKS_SEEN_IDS = "HtmlLinksSeen";
	private static final String PREFS_HTML_LINKS_HISTORY = "HTMLLinksHistory";
	private static final String PREFS_MYCHECK_CAR_RECEIPT_NUM = "car_receipt_number";
	private static final String PREFS_MYCHECK_GAS_CATEGORY_NAME = "gas_category_name";
	private static final String PREFS_MYCHECK_FB_TEXT = "fb_text";
	private static final String PREFS_EMAIL_ADDRESS = "Email";
	private static final String PREFS_MAP_ZOOM = "MapZoom";
	private static final String PREFS_RETURN_TO_PARKING_TIMEOUT = "Return_timeout";
	private static final String PREFS_CAR_LOCATIONS = "CarLocations";
	private static final String PREFS_LAST_CAR_LOCATIONS = "LasrCarLocations";
	private static final String PREFS_LAST_FENRONOR_CAR_LOCATION = "LastANGCarLocations";
	private static final String PREFS_CAR_LOCATIONS_SOURCES = "CarLocationsSources";

	private static final String PREFS_SERVER_ENVIRONMENT = "ServerEnv";
	private static final String PREFS_MONTHLY_OR_DAILY_PARKING_RECORDS = "MonthlyOrDailyParkingRecords";
	private static final String PREFS_KEY_LOGIN_PHONE = "PhoneNum";
	private static final String PREFS_KEY_LOGIN_CAR = "CarNum";
	private static final String PREFS_FIRST_TIME_RUN = "FirstTimeRun";
	private static final String PREFS_REGISTRATION_TIME = "RegistrationTime";
	private static final String PREFS_UPGRADED_FROM_VER_4 = "UpgradedFromVer4";

	private static DataManager sInstance = null;

	// Handler bound to the thread that creates the manager
	private Handler mHandler = new Handler();
	private boolean mIsStaticDataReady = false;
	private boolean mIsCityZoneRateReady = false;
	private List<Car> mCars;
	private long mCarsMs;
	private List<GasStation> mGasStations;
	private long mGasStationsMs;
	private List<CarWash> mCarWashList;
	private long mCarWashListMs;
	private List<ParkingStation> mParkingStations;
	private LinkedList<IGetAccountDetailsRequestListener> mGetAccountDetailsListeners =
	new LinkedList<IGetAccountDetailsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IGetParkingStatusListener> mGetParkingStatusListeners =
	new LinkedList<IGetParkingStatusListener> () {
		private static final long serialVersionUID = 1L;
	};

	private LinkedList<IGetEditableDriversAndCarsListener> mGetEditableDriversAndCarsListener = new LinkedList<IGetEditableDriversAndCarsListener>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IGetCarWashPriceListListener> mGetCarWashPriceListListener = new LinkedList<IGetCarWashPriceListListener>() {
		private static final long serialVersionUID = 1L;
	};

	private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsListeners =
	new LinkedList<IGetParkingLotsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IGetParkingLotsRequestListener>
	mGetClosestParkingLotsListeners =
	new LinkedList<IGetParkingLotsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IPoliceStartSessionRequestListener> mPoliceStartSessionListeners =
	new LinkedList<IPoliceStartSessionRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<PoliceSendLocationRequestListener> mPoliceSendLocationListeners =
	new LinkedList<PoliceSendLocationRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IGetCarWashesRequestListener>
	mGetCarWashesListeners =
	new LinkedList<IGetCarWashesRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IParkingCardListener.ParkingCardListener> mParkingCardListener =
	new LinkedList<IParkingCardListener.ParkingCardListener> () {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IParkingOpListener> mParkingOpListener =
	new LinkedList<IParkingOpListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IRegistrationRequestListener>
	mRegistrationListener =
	new LinkedList<IRegistrationRequestListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<ICarActionListener>
	mCarAddListener =
	new LinkedList<ICarActionListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<ICarActionListener>
	mCarEditListener =
	new LinkedList<ICarActionListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<ICarActionListener>
	mCarDeleteListener =
	new LinkedList<ICarActionListener>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IDriverActListener>
	mDriverAddListener =
	new LinkedList<IDriverActListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IDriverActListener>
	mDriverEditListener =
	new LinkedList<IDriverActListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IDriverActListener>
	mDriverDeleteListener =
	new LinkedList<IDriverActListener>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IJoinReminderService>
	mJoinReminderServiceListener =
	new LinkedList<IJoinReminderService>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IJoinPangoExtraService>
	mJoinPangoExtraServiceListener =
	new LinkedList<IJoinPangoExtraService>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IAllowMarketingEmails>
	mAllowMarketingEmailsListener =
	new LinkedList<IAllowMarketingEmails>() {
		private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IPromotionBannerListener>
	mPromotionBannerListener =
	new LinkedList<IPromotionBannerListener>() {
		private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckRegistrationRequestListener>
	mMyCheckRegistrationListener =
	new LinkedList<IMyCheckRegistrationRequestListener>() {
		private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckLoginListener>
	mMyCheckLoginListener =
	new LinkedList<IMyCheckLoginListener>() {
		private static final long serialVersionUID = 1L;
	};
	private LinkedList<IMyCheckCodeListener> mMyCheckCodeListener =
		new LinkedList<IMyCheckCodeListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckDownloadStringsListener> mMyCheckStringsListener =
		new LinkedList<IMyCheckDownloadStringsListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IGetGasStationsRequestListener> mGetGasStationsListeners =
		new LinkedList<IGetGasStationsRequestListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckGetBenefitsListListener> mMyCheckBenefitsListListener =
		new LinkedList<IMyCheckGetBenefitsListListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckGetBenefitListener> mMyCheckBenefitListener =
		new LinkedList<IMyCheckGetBenefitListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckBenefitRedeemListener> mMyCheckBenefitRedeemListener =
		new LinkedList<IMyCheckBenefitRedeemListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckBillListener> mMyCheckStationBillListener =
		new LinkedList<IMyCheckBillListener>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IMyCheckCanLeaveListener> mMyCheckCanLeaveOrderListener =
		new LinkedList<IMyCheckCanLeaveListener>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IGetETAFromGoogleListener> mGetETAFromGoogleListener =
			new LinkedList<IGetETAFromGoogleListener>() {
				private static final long serialVersionUID = 1L;
	};

	private LinkedList<ILogoutRequestListener> mLogoutListener =
		new LinkedList<ILogoutRequestListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IRegisterToCarWash> mRegisterToCarWash =
		new LinkedList<IRegisterToCarWash>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<ISendSMSListener> mSendGiftSMS =
		new LinkedList<ISendSMSListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IRateCarWash> mRateCarWash =
		new LinkedList<IRateCarWash>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IGetHtmlListener> mGetHtmlListeners =
		new LinkedList<IGetHtmlListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IGetCarsListener> mGetCarsListeners =
		new LinkedList<IGetCarsListener>() {
			private static final long serialVersionUID = 1L;
	};


	private LinkedList<IMyCheckGetGasHistoryListener> mMyCheckGasHistoryListener =
		new LinkedList<IMyCheckGetGasHistoryListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IMyCheckGetPreviousOrderListener> mMyCheckGetPrevOrderListener =
		new LinkedList<IMyCheckGetPreviousOrderListener>() {
			private static final long serialVersionUID = 1L;
	};

	private LinkedList<IGotLocationAddress> mLocationAddressListener =
		new LinkedList<IGotLocationAddress>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IGetFullMenu> mGetFullMenuListeners =
		new LinkedList<IGetFullMenu>() {
			private static final long serialVersionUID = 1L;
	};
	
	private LinkedList<IGetAppLinksList> mGetAppLinksListeners =
		new LinkedList<IGetAppLinksList>() {
			private static final long serialVersionUID = 1L;
	};
	
	protected LinkedList<IGetFullNavBar> mGetFullNavBars =
		new LinkedList<IGetFullNavBar>() {
			private static final long serialVersionUID = 1L;
	};
	
	protected LinkedList<IOnDone> mStaticDataListeners =
		new LinkedList<IOnDone>() {
			private static final long serialVersionUID = 1L;
	};
	
	private ArrayList<ParkingLot> mParkingLotsByLoc;
	private List<CarWashPrice> mCarWashPriceList;
	private ArrayList<AppLink> mAppLinks;
	private Map<Integer, City> mCities;
	private PangoAccount mAccount;
	private PangoAccount.AccountType mAccountType;
	private EditableDriversAndCars mEditableDriversNCars;
	private long mParkingLotsMs;
	private int mAccountId;
	private long mAccountMs;
	private Map<Integer, CityZoneRateInfo> mCityZoneRates;
	private IRequestListenerError mGeneralErrorListener;
	private IValidateSmsRequestListener mSmsValidationListener = null;
	private FullNavBar mFullNavBar = null;
	private String mLatestNavBarServerVersion = "";
	// Request counters, one RequestsTypeCounter per request type key
	private HashMap<String, RequestsTypeCounter> mRequestsCounterMap = new HashMap<String, RequestsTypeCounter>();
	
}
