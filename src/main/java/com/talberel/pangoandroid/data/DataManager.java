/*
 * Acts as the app's central data hub. Public request methods put the caller's listener on a
 * LinkedList kept for that request type, build a URL with PangoUrlBuilder and send it to
 * PangoService in an Intent. Results come back as RestResult events from the EventBus into
 * onEventAsync, where they are parsed off the main thread. For most types the first listener in
 * that type's queue is then called through a Handler. Fetched lists are cached with timestamps for
 * freshness checks, and many device flags and ';'-separated per-car records are kept in
 * SharedPreferences. A pending-request counter drives a sticky spinner state, static data is
 * refetched whenever it is missing, and a repeat detector relaunches or ends the app when some
 * request types loop.
 */
package com.talberel.pangoandroid.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import com.MyCheck.objects.GasBenefit;
import com.MyCheck.objects.Order;
import com.galrino.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.services.PangoService;
import com.talberel.pangoandroid.PlatformUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.dialogs.BlockedCreditCardDialog;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.network.responses.GetStaticLocationsResponse;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.HtmlLinkItem;
import com.talberel.pangoandroid.entities.InterstitialAppLink;
import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.entities.MenuItemRule;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckBenefits;
import com.talberel.pangoandroid.entities.MyCheckCode;
import com.talberel.pangoandroid.entities.MyCheckGasHistory;
import com.talberel.pangoandroid.entities.MyCheckLogin;
import com.talberel.pangoandroid.entities.MyCheckLoginToken;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.entities.MyCheckRegStage1;
import com.talberel.pangoandroid.entities.MyCheckRegStage2;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.PersonalReminderReg;
import com.talberel.pangoandroid.entities.PoliceErrorResponse;
import com.talberel.pangoandroid.entities.PoliceSendLocation;
import com.talberel.pangoandroid.entities.PoliceSendLocationRequestListener;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.entities.PromotionScreenId;
import com.talberel.pangoandroid.entities.RateCarWashResponse;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.entities.StartPoliceSession;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.parsers.AccountDetailsParser;
import com.talberel.pangoandroid.parsers.AllowMarketingEmailsParser;
import com.talberel.pangoandroid.parsers.CCUpdateUrlParser;
import com.talberel.pangoandroid.parsers.CarActionParser;
import com.talberel.pangoandroid.parsers.CarWashParser;
import com.talberel.pangoandroid.parsers.CarWashPriceListParser;
import com.talberel.pangoandroid.parsers.CarsParser;
import com.talberel.pangoandroid.parsers.CityZoneRateParser;
import com.talberel.pangoandroid.parsers.ClosestParkingLotsParser;
import com.talberel.pangoandroid.parsers.DriverActParser;
import com.talberel.pangoandroid.parsers.EditableDriversAndCarsParser;
import com.talberel.pangoandroid.parsers.GasStationsParser;
import com.talberel.pangoandroid.parsers.GoogleETAParser;
import com.talberel.pangoandroid.parsers.GsonBooleanSerializer;
import com.talberel.pangoandroid.parsers.LogoutParser;
import com.talberel.pangoandroid.parsers.MyCheckBenefitParser;
import com.talberel.pangoandroid.parsers.MyCheckBenefitsListParser;
import com.talberel.pangoandroid.parsers.MyCheckBillParser;
import com.talberel.pangoandroid.parsers.MyCheckCodeParser;
import com.talberel.pangoandroid.parsers.MyCheckGasHistoryParser;
import com.talberel.pangoandroid.parsers.MyCheckGeneralResponseParser;
import com.talberel.pangoandroid.parsers.MyCheckLoginParser;
import com.talberel.pangoandroid.parsers.MyCheckLoginTokenParser;
import com.talberel.pangoandroid.parsers.MyCheckReg1Parser;
import com.talberel.pangoandroid.parsers.MyCheckReg2Parser;
import com.talberel.pangoandroid.parsers.MyCheckStringsParser;
import com.talberel.pangoandroid.parsers.PangoExtraRegParser;
import com.talberel.pangoandroid.parsers.ParkingLotPaymentParser;
import com.talberel.pangoandroid.parsers.ParkingStationsParser;
import com.talberel.pangoandroid.parsers.ParkingStatusParser;
import com.talberel.pangoandroid.parsers.PersonalReminderRegParser;
import com.talberel.pangoandroid.parsers.PromotionParser;
import com.talberel.pangoandroid.parsers.RateCarWashParser;
import com.talberel.pangoandroid.parsers.Reg1Parser;
import com.talberel.pangoandroid.parsers.Reg2Parser;
import com.talberel.pangoandroid.parsers.RegisterCarWashParser;
import com.talberel.pangoandroid.parsers.SendSMSParser;
import com.talberel.pangoandroid.parsers.SmsValidationParser;
import com.talberel.pangoandroid.parsers.StaticInfoParser;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.responses.StaticInfoGetResponse;
import com.talberel.pangoandroid.requests.interfaces.ICarActionListener;
import com.talberel.pangoandroid.requests.interfaces.IDriverActListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLink;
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
import com.talberel.pangoandroid.requests.interfaces.IGetInterstitialAppLinksList;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotRequestListener;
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
import com.talberel.pangoandroid.police.IPoliceSendLocationRequestListener;
import com.talberel.pangoandroid.police.IPoliceStartSessionRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IPromotionBannerListener;
import com.talberel.pangoandroid.requests.interfaces.IRateCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegisterToCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.views.ParkingFinderSettingsItemView;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.managers.ParkingLocationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * Number of requests handed to the service and not yet answered. sendRequest raises it and
	 * onEventAsync lowers it, both under the DataManager.class lock. When a result brings it back
	 * to zero, the spinner state goes to Idle. It is static, so it lives with the class rather
	 * than with the instance.
	 */
	private static int sPendingRequest = 0;

	/**
	 * Name of the SharedPreferences file that nearly every flag and record in this class is read
	 * from and written to. The two texts downloaded by the MY_CHECK_GET_STRINGS handler and the
	 * receipt car number are kept under MYCHECK_PREFS instead.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * deleteTLVRemainderTime removes the entry stored under this same key; it writes the key as a
	 * literal string, not through the constant.
	 */
	public final static String PREFS_TLV_REMAINDER_ALARM_TIME ="Tlv_remainder_alarm_time";
	public final static String PREFS_TLV_REMAINDER_MSG ="Tlv_remainder_msg";
	/**
	 * This is only a prefix: the account id is appended, so account 42 keeps its choice under
	 * ZaztiStateForAccount42. setZaztiState and getUserSelectedZaztiState build that key from a
	 * literal with the same text.
	 */
	private static final String PREFS_ZAZTI_STATE = "ZaztiStateForAccount";
	private static final String PREFS_ZAZTI_STATE_NEXT_PARKING_OP = "ZaztiStateOnNextParkingOperation";
	
	/**
	 * Key names that setNewZaztiServiceData switches on. Its case labels and its put calls repeat
	 * these values as literals, so a constant and its literal must stay equal for a write through
	 * setLatestGeoFenceTypeInt or setZaztiStartedBoolean to land.
	 */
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
	
	/**
	 * Flag key read by sendParkingOp and SendParkingLotPayment. When it is true, both replace the
	 * caller's coordinates with fixed values before the URL is built. setFakePromotionState writes
	 * it and isFakePromotionEnabled reads it.
	 */
	private static final String FAKE_LOCATION_FOR_PROMOTION = "FakeLocationForPromotion";
	
	/**
	 * These auto-stop flags and the rejection counter are written with commit(), which saves them
	 * synchronously on the calling thread. Most other preferences in this class use apply().
	 */
	public static final String ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE = "ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE";
	public static final String ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING = "ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING";
	public static final String ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE = "ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE";
	public static final String ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER = "ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER";
	/**
	 * Time of the last forced relaunch by detectInfiniteRequests. A second detected loop less than
	 * a day after this time ends the process instead of relaunching it.
	 */
	public static final String PREFS_LAST_APP_FORCE_RESTART = "PREFS_LAST_APP_FORCE_RESTART";
	private static final String PREFS_LAST_HTML_LINK_ID = "LastHtmlLinkId";
	private static final String PREFS_SEEN_LAST_HTML_LINK_TIMESTAMP = "SeenLastHtmlLinkTimeStamp";
	
	/**
	 * Stored as "lat,lon" text by setNewZaztiServiceData and read back by getLatestLocation, which
	 * falls back to "0,0" when nothing was stored.
	 */
	public static final String LAST_LOCATION_LOC  = "LAST_LOCATION_LOC";
	/**
	 * Holds entries of the form "carId,recordId;" appended one after another. getZaztiRecordId
	 * returns the record of the first entry for a car, so an older entry for that car hides any
	 * newer one until deleteZaztiRecordId removes them all.
	 */
	private static final String PREFS_ZAZTI_RECORD_IDS = "ZaztiRecordIds";
	private static final String PREFS_FIRST_TIME_CARWASH = "FirstTimeCarWash";
	private static final String PREFS_FIRST_TIME_LOGIN = "FirstTimeLogin";
	private static final String PREFS_FIRST_TIME_GPS_DISABLED_TOAST = "FirstTimeGPSDisabledToast";
	private static final String PREFS_FIRST_TIME_PARKINGLOTS = "FirstTimeParkinglots";
	private static final String PREFS_FIRST_PARKING_FINDER_RUN = "FirstParkingFinderRun";
	private static final String PREFS_FIRST_PARKING_FINDER_PARKINGLOT_CLICK = "FirstParkingFinderLotClick";
	/**
	 * Car ids separated by ';', such as "7;11;". didParkingStartFromDevice matches whole entries,
	 * so car 1 is not found inside 11.
	 */
	private static final String PREFS_DEVICE_PARKING_CARS = "DeviceParkingCars";
	private static final String PREFS_PARKING_LOCATOR_SERVICE = "ParkingLocatorService";
	/**
	 * Prefix only: getLayerVisibility and setLayerVisibility append the layer id, so layer 3 is
	 * stored under VisibilityOfLayer_3.
	 */
	private static final String PREFS_LAYER_VISIBILITY = "VisibilityOfLayer_";
	private static final String PREFS_PROD_SERVER = "ProdServer";
	private static final String PREFS_WELCOME_SEEN_FOR_VER = "WelcomeSeenForVersion";
	private static final String PREFS_NAV_BAR_VERSION = "NavBarVersionNum";
	private static final String PREFS_FULL_MENU_VERSION = "MenuVersionNum";
	private static final String PREFS_LATEST_APP_VERSION = "latest_app_version";
	/**
	 * Version of the app-links response held in the service cache, or "-1" when none was ever
	 * saved. getAppLinks compares it with the requested version to choose freshness 0 (ask the
	 * server) or Integer.MAX_VALUE (take any cached copy).
	 */
	private static final String PREFS_APP_LINKS_CACHED_VERSION = "AppLinksCachedVersion";
	private static final String PREFS_HTML_LINKS_SEEN_IDS = "HtmlLinksSeen";
	private static final String PREFS_HTML_LINKS_HISTORY = "HTMLLinksHistory";
	private static final String PREFS_MYCHECK_CAR_RECEIPT_NUM = "car_receipt_number";
	private static final String PREFS_MYCHECK_GAS_CATEGORY_NAME = "gas_category_name";
	private static final String PREFS_MYCHECK_FB_TEXT = "fb_text";
	private static final String PREFS_EMAIL_ADDRESS = "Email";
	private static final String PREFS_MAP_ZOOM = "MapZoom";
	private static final String PREFS_RETURN_TO_PARKING_TIMEOUT = "Return_timeout";
	/**
	 * Every saved car location is one entry "carId,lat,lon,accuracy,time,provider,address;"
	 * appended by setCarLocation. Readers split on ';' and then on ',' and pick fields by the
	 * positions in CarLocationEnums.
	 */
	private static final String PREFS_CAR_LOCATIONS = "CarLocations";
	/**
	 * The key is spelled as it stands (LasrCarLocations). setLastCarLocationInPref and
	 * getLastPangoCarLocation both use this exact text as a literal, so changing the spelling in
	 * only one place would lose the stored value.
	 */
	private static final String PREFS_LAST_CAR_LOCATIONS = "LasrCarLocations";
	/**
	 * Holds a single location entry in the same comma format. setLastFenronorCarLocationInPref
	 * writes it with car id 0, and getLastFenronorCarLocation reads it.
	 */
	private static final String PREFS_LAST_FENRONOR_CAR_LOCATION = "LastANGCarLocations";
	/**
	 * Entries of the form "carId,code;" appended on each parking. getParkingCarLocationSource
	 * keeps the code of the last entry for a car, and removeCarLocationSource drops every entry
	 * for it.
	 */
	private static final String PREFS_CAR_LOCATIONS_SOURCES = "CarLocationsSources";

	private static final String PREFS_SERVER_ENVIRONMENT = "ServerEnv";
	/**
	 * Entries of the form "carId,true;" or "carId,false;", read by getMonthlyOrDailyParkingRecord,
	 * which returns the value of the first entry for the car.
	 */
	private static final String PREFS_MONTHLY_OR_DAILY_PARKING_RECORDS = "MonthlyOrDailyParkingRecords";
	/**
	 * Most methods read and write these keys through literals with the same text ("PhoneNum",
	 * "CarNum", "FirstTimeRun" and so on) rather than through the constants. The stored key is
	 * that text, so changing a constant alone does not move the data, and the two must be edited
	 * together.
	 */
	private static final String PREFS_KEY_LOGIN_PHONE = "PhoneNum";
	private static final String PREFS_KEY_LOGIN_CAR = "CarNum";
	private static final String PREFS_FIRST_TIME_RUN = "FirstTimeRun";
	private static final String PREFS_REGISTRATION_TIME = "RegistrationTime";
	private static final String PREFS_UPGRADED_FROM_VER_4 = "UpgradedFromVer4";

	/**
	 * The null initializer comes before INSTANCE, so during class initialisation it runs first and
	 * cannot wipe out the manager that INSTANCE builds. Because INSTANCE calls getDataManager
	 * while the class is initialising, the manager is made from App.getContext() before any
	 * outside caller can pass a different context.
	 */
	private static DataManager sInstance = null;
	/** The middle generation's name for the one manager, made with the application's context. */
	public static final DataManager INSTANCE = getDataManager(App.getContext());

	// Handler bound to the thread that creates the manager
	private Handler mHandler = new Handler();
	/**
	 * Set true when static info parses into a city map, by FetchStaticDataListener.onDone and by
	 * setStaticDataReady. It is cleared by refreshStaticData, changeServers and
	 * setStaticDataNotReady. While it is false, sendRequest starts a static-data fetch before
	 * sending its own request, and getCities returns null.
	 */
	private boolean mIsStaticDataReady = false;
	/**
	 * True only when the last zone-rate result was successful and gave a non-empty map.
	 * getCityZoneRatesInfo and getCityZonerate return null while it is false.
	 */
	private boolean mIsCityZoneRateReady = false;
	/**
	 * Last car list from a CARS result. mCarsMs is stamped only when that result succeeds and is
	 * passed to the listener with the list.
	 */
	private List<Car> mCars;
	private long mCarsMs;
	/**
	 * Cached gas stations and the time they were delivered. getGasStations reuses the list when it
	 * is non-empty and now minus the tolerance is at or before this time.
	 */
	private List<GasStation> mGasStations;
	private long mGasStationsMs;
	/**
	 * Cached car washes and the time they were delivered. getCarWashList applies the same reuse
	 * rule as getGasStations and getParkingLots.
	 */
	private List<CarWash> mCarWashList;
	private long mCarWashListMs;
	private List<ParkingStation> mParkingStations;
	/**
	 * Each listener queue is a FIFO paired with responses by order alone. The request method
	 * appends the caller, and the handler for that result type removes the first entry, so a
	 * result is given to the oldest caller still waiting for that type. The anonymous subclass
	 * with a serialVersionUID is there because LinkedList is Serializable; the plain list used for
	 * mGetParkingLotsByLocListeners behaves the same way.
	 */
	private LinkedList<IGetAccountDetailsRequestListener> mGetAccountDetailsListeners =
	new LinkedList<IGetAccountDetailsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Filled by getParkingStatus, which shows no spinner. The PARKING_STATUS handler removes one
	 * entry on success, on a failed status and when parsing throws, so a sent request cannot leave
	 * the queue out of step.
	 */
	private LinkedList<IGetParkingStatusListener> mGetParkingStatusListeners =
	new LinkedList<IGetParkingStatusListener> () {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * Filled by getEditableDriversAndCars. The handler also keeps the parsed result in
	 * mEditableDriversNCars before passing it on.
	 */
	private LinkedList<IGetEditableDriversAndCarsListener> mGetEditableDriversAndCarsListener = new LinkedList<IGetEditableDriversAndCarsListener>() {
		private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Filled by getCarWashPriceList. The handler stores the parsed prices in mCarWashPriceList and
	 * passes that list to the first listener.
	 */
	private LinkedList<IGetCarWashPriceListListener> mGetCarWashPriceListListener = new LinkedList<IGetCarWashPriceListListener>() {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * Holds the wrapper listeners built by getParkingLots, not the callers' own listeners. Each
	 * wrapper stops the spinner and refreshes the cached stations and their timestamp before
	 * passing the result on.
	 */
	private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsListeners =
	new LinkedList<IGetParkingLotsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Filled by getClosestParkingLotsByLocation. Unlike the by-location queue, its handler removes
	 * an entry without first checking whether the queue is empty.
	 */
	private LinkedList<IGetParkingLotsRequestListener>
	mGetClosestParkingLotsListeners =
	new LinkedList<IGetParkingLotsRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Filled by getParkingLotsByLocation. When this queue is empty, the
	 * GET_PARKING_LOTS_BY_LOCATION handler skips the result entirely: nothing is parsed or cached.
	 */
	private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsByLocListeners =
	new LinkedList<IGetParkingLotsRequestListener>();
	/**
	 * Filled by startPoliceSession only after its parameters pass validation, so a call that
	 * throws leaves nothing here.
	 */
	private LinkedList<IPoliceStartSessionRequestListener> mPoliceStartSessionListeners =
	new LinkedList<IPoliceStartSessionRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Holds wrappers that carry both the caller's listener and the time the report was queued, so
	 * the POLICE_SEND_LOCATION handler can pass the round-trip duration to the caller.
	 */
	private LinkedList<PoliceSendLocationRequestListener> mPoliceSendLocationListeners =
	new LinkedList<PoliceSendLocationRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Holds wrappers built by getCarWashList that stop the spinner and update mCarWashList and
	 * mCarWashListMs before calling the caller.
	 */
	private LinkedList<IGetCarWashesRequestListener>
	mGetCarWashesListeners =
	new LinkedList<IGetCarWashesRequestListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Holds wrappers that carry the scanned flag given to SendParkingLotPayment, so the callback
	 * receives it together with the payment.
	 */
	private LinkedList<IParkingCardListener.ParkingCardListener> mParkingCardListener =
	new LinkedList<IParkingCardListener.ParkingCardListener> () {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Filled by sendParkingOp. All three PARKING_OP_JSON outcomes take one entry: a JSON error, a
	 * Gson error, and a parsed response.
	 */
	private LinkedList<IParkingOpListener> mParkingOpListener =
	new LinkedList<IParkingOpListener>() {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Shared by registerUser, registerUserWithPackage and registerUserStage2. Stage-one and
	 * stage-two results take listeners from this one queue in the order their requests were sent.
	 */
	private LinkedList<IRegistrationRequestListener>
	mRegistrationListener =
	new LinkedList<IRegistrationRequestListener>() {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Add, edit and delete each have their own queue, so an add result cannot reach a caller
	 * waiting for an edit or a delete.
	 */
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
	
	/**
	 * Driver add, edit and delete also have separate queues, matching the separate request types
	 * ADD_NEW_DRIVER, EDIT_DRIVER and DELETE_DRIVER.
	 */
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
	
	/**
	 * Filled by joinReminderService. Its handler answers through onJoinReminderResponse or, on
	 * failure, through onErrorResponse.
	 */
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
	
	/**
	 * Filled by getPromotionBanner. The PROMOTION handler catches the NoSuchElementException that
	 * an empty queue raises, so a result with no waiting caller is only logged.
	 */
	private LinkedList<IPromotionBannerListener>
	mPromotionBannerListener =
	new LinkedList<IPromotionBannerListener>() {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * registerMyCheckStage1 and registerMyCheckStage2 both add here, so the two stages share one
	 * FIFO.
	 */
	private LinkedList<IMyCheckRegistrationRequestListener>
	mMyCheckRegistrationListener =
	new LinkedList<IMyCheckRegistrationRequestListener>() {
		private static final long serialVersionUID = 1L;
	};

	/**
	 * getMyCheckLoginToken and loginToMyCheck both add here; token results and login results are
	 * paired by order within this single queue.
	 */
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

	/**
	 * Holds the wrappers built by getGasStations, which update the cached stations and their
	 * timestamp before calling the caller.
	 */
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
	
	/**
	 * The GET_ETA_FROM_GOOGLE case takes its listener with remove() directly on the event thread
	 * rather than through the Handler, so the ETA callback runs off the main thread.
	 */
	private LinkedList<IGetETAFromGoogleListener> mGetETAFromGoogleListener =
			new LinkedList<IGetETAFromGoogleListener>() {
				private static final long serialVersionUID = 1L;
	};

	/**
	 * Filled by logout. A successful result whose type is Success also clears the stored login
	 * before the listener is called.
	 */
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
	
	/**
	 * Filled by getHtmlFromUrl. The raw response text is handed over without parsing.
	 */
	private LinkedList<IGetHtmlListener> mGetHtmlListeners =
		new LinkedList<IGetHtmlListener>() {
			private static final long serialVersionUID = 1L;
	};

	/**
	 * Filled by getCars, which always asks the server; the handler stamps mCarsMs on success.
	 */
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

	/**
	 * Only getLocationAddress adds here. setCarLocation sends the same request type without a
	 * listener, and a reverse-geocoding result that finds this queue empty is written into the
	 * newest stored car location instead.
	 */
	private LinkedList<IGotLocationAddress> mLocationAddressListener =
		new LinkedList<IGotLocationAddress>() {
			private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Holds listeners from getFullMenu and getSavedFullMenu. A FULL_MENU result that cannot be
	 * parsed takes the first listener and passes it to getSavedFullMenu, which may queue it here
	 * again for a cache-only request.
	 */
	private LinkedList<IGetFullMenu> mGetFullMenuListeners =
		new LinkedList<IGetFullMenu>() {
			private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Filled by getAppLinks. An APP_LINKS network result that cannot be read takes the first
	 * listener and calls getAppLinks with it again.
	 */
	private LinkedList<IGetAppLinksList> mGetAppLinksListeners =
		new LinkedList<IGetAppLinksList>() {
			private static final long serialVersionUID = 1L;
	};
	
	protected LinkedList<IGetFullNavBar> mGetFullNavBars =
		new LinkedList<IGetFullNavBar>() {
			private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Listeners waiting for static info. Its size also marks a fetch in progress:
	 * refreshStaticData sends only when the size becomes 1, isNotCurrentlyFetchingStaticData is
	 * true only when it is empty, and the GET_STATIC_INFO handler empties it completely, answering
	 * every waiter with the one result.
	 */
	protected LinkedList<IOnDone> mStaticDataListeners =
		new LinkedList<IOnDone>() {
			private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Last result of GET_PARKING_LOTS_BY_LOCATION, stored only when Gson produced a list and a
	 * caller was waiting.
	 */
	private ArrayList<ParkingLot> mParkingLotsByLoc;
	private List<CarWashPrice> mCarWashPriceList;
	/**
	 * Null until the first successful APP_LINKS result. getAppLink and getInterstitialAppLinks use
	 * it directly once it is set and fetch the links only while it is null.
	 */
	private ArrayList<AppLink> mAppLinks;
	/**
	 * City id to City from the last static-info result. getCities returns its values only while
	 * mIsStaticDataReady is true, while getCity reads it whatever that flag says.
	 */
	private Map<Integer, City> mCities;
	/**
	 * Replaced by every ACCOUNT_DETAILS result, including a null when parsing fails, and merged
	 * with each lean result. getUserSelectedZaztiState, getCityValidForZazti and
	 * returnInterstitialAppLinks read it without a null check, so they need an account to be
	 * loaded.
	 */
	private PangoAccount mAccount;
	/**
	 * Copied from the account by setStaticData. An account with no type keeps the previous type.
	 */
	private AccountType mAccountType;
	/**
	 * Last parsed editable drivers and cars, kept from the EDITABLE_DRIVERS_N_CARS result and also
	 * passed to its listener.
	 */
	private EditableDriversAndCars mEditableDriversNCars;
	private long mParkingLotsMs;
	/**
	 * Changes only when setStaticData sees a positive account id, or through setAccountId.
	 * getAppLinks and getFullNavBar put it into their URLs.
	 */
	private int mAccountId;
	/**
	 * Time the held account was stamped. getAccountDetails compares now minus this value with the
	 * caller's tolerance. It starts at 0, so the first check asks for fresh data under any
	 * tolerance smaller than the current epoch time.
	 */
	private long mAccountMs;
	/**
	 * Zone id to rate info. getCityZonerate looks zones up by this key, and
	 * getCityZoneRatesInfo(int) filters its values by city id.
	 */
	private Map<Integer, CityZoneRateInfo> mCityZoneRates;
	/**
	 * Single app-wide error sink set by registerGeneralErrorListener. onErrorResponse reports
	 * CommError.OTHER to it after the caller's own listener. Login outcomes, loss of connection
	 * and the credit-card URL result are sent to it as well.
	 */
	private IRequestListenerError mGeneralErrorListener;
	/**
	 * A single slot rather than a queue. validateSms overwrites it, and the SMS_VALIDATION handler
	 * clears it after one delivery.
	 */
	private IValidateSmsRequestListener mSmsValidationListener = null;
	/**
	 * Last nav bar parsed, with its items already sorted by priority. getFullNavBar posts it on
	 * the bus straight away when it has items.
	 */
	private FullNavBar mFullNavBar = null;
	/**
	 * Nav-bar version named by the latest account and copied in setStaticData. It stays empty
	 * until an account arrives, and getFullNavBar requests this version.
	 */
	private String mLatestNavBarServerVersion = "";
	// Request counters, one RequestsTypeCounter per request type key
	private HashMap<String, RequestsTypeCounter> mRequestsCounterMap = new HashMap<String, RequestsTypeCounter>();

    /**
     * Default greenrobot EventBus. The manager registers on it to receive RestResult events in
     * onEventAsync, and posts spinner states (sticky) and nav bars through it.
     */
    private EventBus mBus;

   /**
    * Fixed lot JSON written with single quotes, which Gson's lenient reading in fromJson accepts.
    * getDestinationLotStatus parses it on every call; no request is sent.
    */
   private String lotJson = "{'p_OutIntLotID':1398,'p_OutStrLotName':'בוסל','p_OutStrLotAddress':'בוסל הרצליה','p_OutDecLotLongitude':'34.842779','p_OutDecLotLatitude':'32.168804','p_OutParkingLotWorkingParkStatusName':'סגור','p_OutParkingLotWorkingParkStatusIconUrl':'','p_OutStrSmartLogoAndroid':'https://dev.parkingservice.example/Images/grey_Park.png','p_OutIsLpr':false,'p_OutIntShopRecomendationTypeId':1,'p_OutIntParkingLotTypeId':3,'p_OutIntParkingLotDistance':1981,'p_OutStrParkingLotPriceFirstHour':'תעריף עירוני','p_OutStrParkingLotPrice':'עירוני','p_OutStrTimeOfDayForPrice':'','p_OutIntSpecialsId':'0','p_OutStrLongName':'','p_OutStrDetails':'','p_OutStrDetailsSearchParking':'','p_OutIsBarCodePL':'0','p_OutStrShortCodeImage':null}";
    /**
     * Second fixed lot JSON, parsed by getAlternativeLot. It differs from lotJson only in the
     * value of p_OutParkingLotWorkingParkStatusName.
     */
    private String alternativeLotJson = "{'p_OutIntLotID':1398,'p_OutStrLotName':'בוסל','p_OutStrLotAddress':'בוסל הרצליה','p_OutDecLotLongitude':'34.842779','p_OutDecLotLatitude':'32.168804','p_OutParkingLotWorkingParkStatusName':'פתוח','p_OutParkingLotWorkingParkStatusIconUrl':'','p_OutStrSmartLogoAndroid':'https://dev.parkingservice.example/Images/grey_Park.png','p_OutIsLpr':false,'p_OutIntShopRecomendationTypeId':1,'p_OutIntParkingLotTypeId':3,'p_OutIntParkingLotDistance':1981,'p_OutStrParkingLotPriceFirstHour':'תעריף עירוני','p_OutStrParkingLotPrice':'עירוני','p_OutStrTimeOfDayForPrice':'','p_OutIntSpecialsId':'0','p_OutStrLongName':'','p_OutStrDetails':'','p_OutStrDetailsSearchParking':'','p_OutIsBarCodePL':'0','p_OutStrShortCodeImage':null}";

    /**
     * Built once in the constructor for the build's server environment and given the app version.
     * Some URLs come from its static methods instead: closest lots, police, lots by location and
     * the zazti geofence log.
     */
    private PangoUrlBuilder mUrlBuilder;

    /**
     * Application context taken in getDataManager, so keeping it in a long-lived singleton does
     * not hold on to an Activity.
     */
    private Context mContext;

	// Counter of requests of one type
	private class RequestsTypeCounter{
		/**
		 * Created by detectInfiniteRequests with the first request time and a count of 1.
		 */
		public RequestsTypeCounter(long pRequestTimeStamp, int pCounter ){
			requestTimeStamp = pRequestTimeStamp;
			counter = pCounter;
		}
		/**
		 * Time of the last watched request of this type, and the length of the current run, where
		 * every request in the run came less than 2000 ms after the one before it.
		 * detectInfiniteRequests updates both fields in place.
		 */
		long requestTimeStamp;
		int	 counter;
	}


    /**
     * Creates the single manager lazily from the application context of whatever context is passed
     * in. The static INSTANCE field calls this during class initialisation, so in practice the
     * manager is built from App.getContext(). The method is not synchronized.
     */
    public static DataManager getDataManager(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Reads the app version for URLs, builds the URL builder and registers on the EventBus. That
     * registration is what delivers RestResult events to onEventAsync; without it, no queued
     * listener would ever be answered.
     */
    private DataManager(Context context) {
        mContext = context;

        String appVersion = "0";
        int appVersionCode = 0;

        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Removes ".d" from the version name, so "5.2.d" is sent as "5.2". If the package
            // cannot be found, version "0" and code 0 are used.
            appVersion = pInfo.versionName.replace(".d", "");
            appVersionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The environment comes from Defines.SERVER_ENVIRONMENT through getServerEnvironment, not
        // from the value changeServers stores.
        mUrlBuilder = PangoUrlBuilder.getInstance(mContext, getServerEnvironment());
        mUrlBuilder.setAppVersion(appVersion);
        mUrlBuilder.setAppVersionCode(appVersionCode);

        // Register for events

        mBus = EventBus.getDefault();
        mBus.register(this);
    }


    // PUBLIC PROPERTIES

    public boolean isStaticDataReady() {
        return mIsStaticDataReady;
    }

	// dispatches the received result to its relevant method for handling
	@SuppressWarnings("unchecked")
	public void onEventAsync(final RestResult result) {
		// A Gson with a custom Boolean adapter, built for each event and used by the cases that
		// parse here with Gson. The parser classes do their own parsing.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Boolean.class, new GsonBooleanSerializer());
		Gson gson = gsonBuilder.create();

		// Every arriving result counts down the pending counter before it is dispatched, whether
		// it succeeded or not, so the spinner returns to Idle once the last outstanding request is
		// answered.
		synchronized (DataManager.class) {
			sPendingRequest--;
			if(sPendingRequest == 0) {
				stopCommunicationSpinner();
			}
		}

		// A result with no type is counted down and otherwise dropped. Types without a case of
		// their own, such as ZAZTI_MSG_SEEN_JSON, reach default and do nothing more.
		if(result.getType() != null) {
			switch(result.getType()) {
				case ACCOUNT_DETAILS:
					// The held account is replaced before any check, so a result that parses to
					// null also clears it. setStaticData then copies the type, id and nav-bar
					// version only when the new account is not null.
					mAccount = AccountDetailsParser.parseAccountDetails(result);
					setStaticData();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the Handler thread and gives the result to the first waiting
							// account listener. The null and empty checks cover results of
							// refreshAccountDetails, which sends its request without queuing a
							// listener.
							if(mGetAccountDetailsListeners != null) {
								if(!mGetAccountDetailsListeners.isEmpty()) {
									IGetAccountDetailsRequestListener l = mGetAccountDetailsListeners.removeFirst();
									if(isSuccessfulResult(result, mAccount)){
										// The account is stamped only on success and only in this
										// case, so getAccountDetails measures freshness from the
										// last good full response.
										mAccountMs = System.currentTimeMillis();
										l.onGetAccountResponse(mAccount, mAccountMs);
										if(mGeneralErrorListener != null) {
											// After the caller is answered, the DoesNotExist and
											// InactiveCar login outcomes are also reported to the
											// app-wide error listener. Other outcomes, Success
											// among them, report nothing there.
											switch(mAccount.getLoginResponse()) {
												case DoesNotExist:
													mGeneralErrorListener.onError(CommError.USER_DOES_NOT_EXIST, null);

													break;
												case InactiveCar:
													mGeneralErrorListener.onError(CommError.CAR_INACTIVE, null);

													break;
												default:
													break;
											}
										}
									} else {
										onErrorResponse(l, result);
									}
								} else {
									PangoLogger.temp("mGetAccountDetailsListeners is empty");
								}
							} else {
								PangoLogger.temp("mGetAccountDetailsListeners is null");
							}
						}
					});

					if(result != null) {
						if(result.isResultFromCache()) {
							PangoLogger.d("PangoApp", "getAccountDetails() - got a cached account details");
						} else {
							PangoLogger.d("PangoApp", "getAccountDetails() - got a fresh account details data.");
						}
					}

					// Compares the static-params version named by the account with the one held
					// among the server strings. A refresh starts only when both exist and differ,
					// such as "12" against "11"; if either is missing, no refresh starts.
					String latestParamsVersion = mAccount != null ? mAccount.getLastestStaticParamsVersion() : null;
					String deviceParamsVersion = StringsProvider.getInstance().getServerString("StaticParamsVersion"); // static params version stored on the device
						// if latest version is different then startDownload = true.
					boolean startDownload = latestParamsVersion != null
							&& deviceParamsVersion != null
							&& !latestParamsVersion.equals(deviceParamsVersion); // new version available

					// Only whether a hash is present is logged, not its value. The refresh
					// callback logs the same check again once it is done.
					String hash = StringsProvider.getInstance().getServerString("HashSecret");
					PangoLogger.i("current hash loaded: " + (hash != null));

					if(startDownload) {
						PangoLogger.i("static params version changed - refreshing static params");
						// refreshStaticData queues this listener. Its onError is empty, so when
						// the refresh fails this path does not replace the strings already held.
						refreshStaticData(new IOnDone() {

							@Override
							public void onError(CommError err, Object data) {

							}

							@Override
							public void onDone() {
								String hash = StringsProvider.getInstance().getServerString("HashSecret");
								PangoLogger.i("new hash loaded: " + (hash != null));
							}
						});

					}
					break;
				case ACCOUNT_DETAILS_LEAN:
					// A lean response carries no cars or html links, so when an account is already
					// held they are copied from it before the lean account replaces it. The
					// account time is stamped only when there was no account before, so a lean
					// refresh does not count as fresh full data for getAccountDetails.
					PangoAccount leanAccount = AccountDetailsParser.parseAccountDetails(result);
					if(mAccount != null) {
						leanAccount.setCars(mAccount.getCars());
						leanAccount.setHtmlLinks(mAccount.getHtmlLinks());
						mAccount = leanAccount;
					} else {
						mAccount = leanAccount;
						mAccountMs = System.currentTimeMillis();
						PangoLogger.e("account details object is empty. using Lean(no cars & html5 links) account details.");
					}
					setStaticData();
					// Uses the same queue as the full account request, so lean and full requests
					// share one FIFO of callers.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mGetAccountDetailsListeners != null) {
								if(!mGetAccountDetailsListeners.isEmpty()) {
									IGetAccountDetailsRequestListener l = mGetAccountDetailsListeners.removeFirst();
									if(isSuccessfulResult(result, mAccount)){
										l.onGetAccountResponse(mAccount, mAccountMs);
									} else {
										onErrorResponse(l, result);
									}
								} else {
									PangoLogger.temp("mGetAccountDetailsListeners is empty");
								}
							} else {
								PangoLogger.temp("mGetAccountDetailsListeners is null");
							}
						}
					});

					break;
				case FULL_MENU:
					final FullMenu fullMenuResult;
					// If Gson throws, fullMenu stays null and the branch below answers the caller
					// from the saved menu rather than with an error.
					String json = result.getResult();
					FullMenu fullMenu = null;
					try {
						fullMenu = gson.fromJson(json, FullMenu.class);

					} catch(JsonParseException e) {
					}
					if(fullMenu == null) {
						PangoLogger.e("fullMenu is null. using a saved(cached if possible, hardcoded if not).");
						// Taken here on the event thread and passed to getSavedFullMenu. That
						// method answers from the assets menu when no version was saved, or queues
						// the listener again for a request that accepts any cached copy.
						IGetFullMenu l = mGetFullMenuListeners.removeFirst();

						getSavedFullMenu(l);
					} else {
						fullMenuResult = fullMenu;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetFullMenu l = mGetFullMenuListeners.removeFirst();
								if(isSuccessfulResult(result, fullMenuResult)){
									// newMenuVersion tells the caller the menu came from the
									// server rather than from the service cache; a cached result
									// reports false.
									boolean newMenuVersion = false;

									if(fullMenuResult != null) {
										if(!result.isResultFromCache()) {
											newMenuVersion = true;
										}
									}
									l.onGetFullMenu(fullMenuResult, newMenuVersion);
								} else {
									PangoLogger.i("Error getting the full menu");
									onErrorResponse(l, result);
								}
							}
						});
						// Only a fresh, successful menu updates the saved version and prefetches
						// its images. A cached menu leaves both unchanged.
						if(fullMenuResult != null) {
							if(!result.isResultFromCache() && isSuccessfulResult(result, fullMenuResult)) // new menu version or no menu version exists. save it
								{
								PangoLogger.i("cached a new full menu version:" + fullMenuResult.getMenuVersion());
								setCachedFullMenuVerNum(fullMenuResult.getMenuVersion()); // update the menu version cached in the code
								cacheFullMenuImages(fullMenuResult);
							}
						}
					}
					break;
				case FULL_NAV_BAR:
					// Nav-bar results have no listener queue. A parsed bar is sorted, kept in
					// mFullNavBar and broadcast on the bus. If parsing fails, getSavedNavBar asks
					// for the cached version, and does nothing when no version was ever saved.
					String json2 = result.getResult();
					FullNavBar navBar = null;
					try {
						navBar = gson.fromJson(json2, FullNavBar.class);

					} catch(JsonParseException e) {
					}
					if(navBar == null) {
						PangoLogger.e("navBar is null. using a saved version(cached).");
						getSavedNavBar();
					} else {
						navBar.sortItemsByPriority(); // sort the items
						mFullNavBar = navBar;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(isSuccessfulResult(result, mFullNavBar)) {
									if(mFullNavBar != null) {
										if(!result.isResultFromCache()) {
										}
									}
									// Posted only for a successful, non-null result. Subscribers
									// receive the FullNavBar object itself as the event.
									mBus.post(mFullNavBar);
								}
							}
						});
						// A fresh, successful bar records its version and prefetches its icons; a
						// cached bar changes neither.
						if(navBar != null) {
							if(!result.isResultFromCache() && isSuccessfulResult(result, navBar)) // new nav bar version or no nav bar version exists. save it
								{
								PangoLogger.i("cached a new nav bar. version:" + mFullNavBar.getVersion());
								setCachedNavBarVerNum(mFullNavBar.getVersion()); // update the nav bar version cached in the code
								cacheNavBarImages(mFullNavBar);
							}
						}
					}
					break;
				case EDITABLE_DRIVERS_N_CARS:
					// The parsed value is stored in mEditableDriversNCars and then passed to the
					// first waiting listener, or counted as a failure when it is null.
					mEditableDriversNCars = EditableDriversAndCarsParser.parseDriversAndCars(result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IGetEditableDriversAndCarsListener l = mGetEditableDriversAndCarsListener.removeFirst();
							if(isSuccessfulResult(result, mEditableDriversNCars)){
								l.onGetEditableDriversNCarsResp(mEditableDriversNCars);
							}else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case CARS:
					// The list is stored before the success check, and mCarsMs is stamped only on
					// success. getCars itself does not read the stamp; it is handed to the
					// listener with the list.
					mCars = CarsParser.parseCars(result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IGetCarsListener l = mGetCarsListeners.removeFirst();
							if(isSuccessfulResult(result, mCars)){
								mCarsMs = System.currentTimeMillis();
								l.onGetCars(mCars, mCarsMs);
							}else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case PARKING_STATUS:
					try {
						// The parser can throw JSONException. In that case the first waiting
						// listener receives CommError.OTHER directly, without the general error
						// listener being told.
						final boolean isParking = ParkingStatusParser.parseParkingStatus(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetParkingStatusListener l = mGetParkingStatusListeners.removeFirst();
								// Success here needs only a status other than 666 and a non-empty
								// body, because the parsed value is a primitive boolean that
								// cannot be null.
								if(isSuccessfulResult(result)) {
									l.onGetParkingStatus(isParking);
								}else {
									onErrorResponse(l, result);
								}
							}
						});
					} catch(JSONException e) {
						e.printStackTrace();
						PangoLogger.e("error on getting parking status. message = " + e.getMessage());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetParkingStatusListener l = mGetParkingStatusListeners.removeFirst();
								l.onError(CommError.OTHER, result);
							}
						});
					}
					break;
				case SMS_VALIDATION:

					final SmsValidationResult r = SmsValidationParser.parseSmsValidation(result);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// The slot may be empty when a result arrives with no pending
							// validateSms, in which case it is only logged. Clearing it after
							// delivery keeps a later stray result from reaching the old caller.
							if(mSmsValidationListener != null) {
								if(isSuccessfulResult(result))
									mSmsValidationListener.onSmsValidationResponse(r);
								else {
									onErrorResponse(mSmsValidationListener, result);
								}
								mSmsValidationListener = null;
							} else {
								PangoLogger.e("smsValidationListener is null");
							}

						}
					});
					break;
				case GET_PARKING_LOTS:
					// The parsed stations are stored before the success check. The wrapper from
					// getParkingLots then stores them again together with the time stamped here.
					mParkingStations = ParkingStationsParser.parseParkingStations(
						result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
							if(isSuccessfulResult(result, mParkingStations)) {
								mParkingLotsMs = System.currentTimeMillis();
								l.onGetParkingLotsResponse(mParkingStations, mParkingLotsMs);
							} else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case GET_PARKING_LOTS_BY_LOCATION:
                    // When no caller is waiting, the result is dropped without parsing, so nothing
                    // is cached from it.
                    if (mGetParkingLotsByLocListeners!=null && !mGetParkingLotsByLocListeners.isEmpty()) {
                        ArrayList<ParkingLot> parkingSpotsByLoc = null;
                        String json3 = result.getResult();
                        try {
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ParkingLot objects. If the body reads as null, for example when it
                            // is empty, nothing is posted and the listener stays queued for the
                            // next result of this type.
                            parkingSpotsByLoc = gson.fromJson(json3, new TypeToken<List<ParkingLot>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IGetParkingLotsRequestListener l = mGetParkingLotsByLocListeners.removeFirst();
                                    l.onError(CommError.OTHER, result);
                                }
                            });
                        }
                        if (parkingSpotsByLoc != null) {
                            mParkingLotsByLoc = parkingSpotsByLoc;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IGetParkingLotsRequestListener l = mGetParkingLotsByLocListeners.removeFirst();
                                    if (isSuccessfulResult(result, mParkingLotsByLoc)) {
                                        l.onGetParkingLotsByLocResponse(mParkingLotsByLoc);
                                    } else {
                                        onErrorResponse(l, result);
                                    }
                                }
                            });
                        }
                    }else{
                        PangoLogger.e("mGetParkingLotsByLocListeners is null or empty");
                    }
					break;
				case GET_CLOSEST_PARKING_LOTS_BY_LOCATION:
					ArrayList<ParkingLot>
						closestParkingSpotsByLoc = null;
					try{
						// Any exception from the parser, not only a parse error, gives the first
						// closest-lots listener CommError.OTHER. Otherwise the parsed lots are
						// copied into a new ArrayList for the listener.
						closestParkingSpotsByLoc = new ArrayList<>(ClosestParkingLotsParser.parseClosestParkingLots(result));
					}
					catch(Exception e){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetParkingLotsRequestListener l = mGetClosestParkingLotsListeners.removeFirst();
								l.onError(CommError.OTHER, result);
							}
						});
					}
					if(closestParkingSpotsByLoc != null){
						final ArrayList<ParkingLot> spots = closestParkingSpotsByLoc;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetParkingLotsRequestListener l = mGetClosestParkingLotsListeners.removeFirst();
								if(isSuccessfulResult(result,spots)) {
									l.onGetParkingLotsByLocResponse(spots);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
					}

					break;
				case POLICE_START_SESSION:
					// Gson reads the session. A JsonParseException answers the first caller with
					// OTHER, while a body that reads as null posts nothing and leaves the caller
					// queued.
					StartPoliceSession startPoliceSession = null;
					try {
						String json4 = result.getResult();
						startPoliceSession = gson.fromJson(json4, StartPoliceSession.class);
					} catch(JsonParseException e) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IPoliceStartSessionRequestListener l = mPoliceStartSessionListeners.removeFirst();
								l.onError(CommError.OTHER, result);
							}
						});
					}
					if(startPoliceSession != null) {
						final StartPoliceSession startPoliceSessionJsonResult = startPoliceSession;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IPoliceStartSessionRequestListener l = mPoliceStartSessionListeners.removeFirst();
								if(isSuccessfulResult(result, startPoliceSessionJsonResult)) {
									// A response can parse and still carry a police error.
									// containsError returns it, and the caller then gets
									// onPoliceError instead of the session key and stop-tracking
									// id.
									PoliceErrorResponse.PoliceError policeError = startPoliceSessionJsonResult.containsError();
									if(policeError != null) {
										l.onPoliceError(policeError);
									} else {
										l.onPoliceStartSessionResponse(startPoliceSessionJsonResult.getSessionKey(),
											startPoliceSessionJsonResult.getStopTrackingID());
									}
								} else {
									onErrorResponse(l, result);
								}
							}
						});
					}
					break;
				case POLICE_SEND_LOCATION:
					PoliceSendLocation sendLocation = null;
					try {
						String json5 = result.getResult();
						sendLocation = gson.fromJson(json5, PoliceSendLocation.class);
					} catch(JsonParseException e) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// On a parse failure only the wrapped listener is needed, so
								// getListener is called on the wrapper as soon as it is removed.
								IPoliceSendLocationRequestListener l = mPoliceSendLocationListeners.removeFirst().getListener();
								l.onError(CommError.OTHER, result);
							}
						});
					}
					if(sendLocation != null) {
						final PoliceSendLocation sendLocationJsonResult = sendLocation;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								PoliceSendLocationRequestListener l = mPoliceSendLocationListeners.removeFirst();
								if(isSuccessfulResult(result, sendLocationJsonResult)) {
									PoliceErrorResponse.PoliceError policeError = sendLocationJsonResult.containsError();
									if(policeError != null) {
										l.getListener().onPoliceError(policeError);
									} else {
										// Measured from the moment sendReportToPolice queued the
										// wrapper until this runnable runs on the Handler thread,
										// so it includes the wait in the Handler queue. A report
										// queued at 1000 ms and handled at 1750 ms gives 750.
										long duration = System.currentTimeMillis() - l.getRequestTime();
										l.getListener().onPoliceSendLocationResponse(sendLocationJsonResult.getToken(), duration);
									}
								} else {
									onErrorResponse(l.getListener(), result);
								}
							}
						});
					}
					break;
				case GET_CAR_WASH_LIST:

					// Stored before the check, stamped with the current time on success, and then
					// stored again by the wrapper from getCarWashList.
					mCarWashList = CarWashParser.parseCarWash(
						result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IGetCarWashesRequestListener l = mGetCarWashesListeners.removeFirst();
							if(isSuccessfulResult(result, mCarWashList)){
								mCarWashListMs = System.currentTimeMillis();
								l.onGetCarWashResponse(mCarWashList, mCarWashListMs);
							} else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case GET_STATIC_INFO:
					// On success the ready flag is set and the zone-rate request starts at once,
					// before any listener is answered. A failed parse leaves the flag as
					// refreshStaticData set it, which is false.
					mCities = StaticInfoParser.parseStaticInfo(result);
					if(isSuccessfulResult(result, mCities)) {
						mIsStaticDataReady = true;
						getCityZoneRateInfo();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							boolean isResultSuccessful;
							// Listeners are told of success only when the cities parsed into a
							// non-empty map and isStaticDataEmpty finds the hash and the reminder
							// text. That check reads the strings provider as it stands before
							// refreshServerStrings replaces its set with the new params.
							if(isSuccessfulResult(result, mCities) && !CollectionUtils.isEmpty(mCities.entrySet()) && !DataManager.this.isStaticDataEmpty()) {
								isResultSuccessful = true;
								refreshServerStrings();
							} else {
								isResultSuccessful = false;
							}
							IOnDone l;
							// Empties the whole queue: one static-info request answers every
							// listener that refreshStaticData queued while it was in progress, and
							// the empty queue lets the next refresh send a new request.
							while(mStaticDataListeners.size() > 0) {
								l = mStaticDataListeners.removeFirst();
								if(l != null) {
									if(isResultSuccessful) {
										l.onDone();
									} else {
										// onErrorResponse also reports to the general error
										// listener once for each failed waiter, so three waiters
										// cause three OTHER reports.
										onErrorResponse(l, result);
									}
								} else {
									PangoLogger.e("GET_STATIC_INFO - Static data listener is null!");
								}
							}
						}
					});

					break;

                case GET_CITY_ZONE_RATE_INFO:
                    // No listener waits for zone rates. The ready flag becomes true only for a
                    // successful, non-empty map, and until then rate lookups return null.
                    mCityZoneRates = CityZoneRateParser.parseCityZoneRate(result);
                    mIsCityZoneRateReady = isSuccessfulResult(result,mCityZoneRates)  && !CollectionUtils.isEmpty(mCityZoneRates.entrySet());
                    break;
                case PARKING_LOT_PAYMENT:

                    // The wrapper keeps the scanned flag given to SendParkingLotPayment, so the
                    // callback receives it alongside the parsed payment.
                    final ParkingLotPayment p = ParkingLotPaymentParser.parseParkPayment(result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IParkingCardListener.ParkingCardListener l = mParkingCardListener.removeFirst();
                            if (isSuccessfulResult(result, p)) {
                                l.getlistener().onParkingCardPaymentResponse(p, l.isScanned());
                            } else {
                                onErrorResponse(l.getlistener(), result);
                            }
                        }
                    });

                    break;
				case PARKING_OP_JSON:
					ParkingOpResponse parkingOpResponse = null;
					try {
						String json6 = result.getResult();
						// The payload sits under a "Results" object. JSONException covers a body
						// that is not JSON or has no such key, and JsonParseException covers a
						// Results object Gson cannot map; each answers the first caller with
						// OTHER.
						JSONObject jsonObject = new JSONObject(json6);
						json6 = jsonObject.getJSONObject("Results").toString();
						parkingOpResponse = gson.fromJson(json6, ParkingOpResponse.class);
					} catch(JsonParseException e) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IParkingOpListener l = mParkingOpListener.removeFirst();
								l.onError(CommError.OTHER, result);
							}
						});
					} catch(JSONException e) {
						e.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IParkingOpListener l = mParkingOpListener.removeFirst();
								l.onError(CommError.OTHER, result);
							}
						});
					}
					if(parkingOpResponse != null) {
						final ParkingOpResponse parkingOpJsonResult = parkingOpResponse;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IParkingOpListener l = mParkingOpListener.removeFirst();
								if(isSuccessfulResult(result, parkingOpJsonResult)) {
									l.onParkingOpResponse(parkingOpJsonResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});

					}
					break;
				case NEW_USER_REGISTER_WITH_PACKAGE:
				case NEW_USER_REGISTER: // registration
					// Both registration variants parse the same way and answer the shared
					// registration queue through onRegistrationResponse.
					final RegStage1 registrationResult = Reg1Parser.parseRegisterResult(result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IRegistrationRequestListener l = mRegistrationListener.removeFirst();
							if(isSuccessfulResult(result, registrationResult)){
								l.onRegistrationResponse(registrationResult);
							}else {
								onErrorResponse(l, result);
							}
						}

					});
					break;
				case NEW_USER_REGISTER_STAGE2: // registration
					// Stage two also takes its caller from the shared registration queue, but
					// answers through onStage2Success.
					final RegStage2 registrationStage2Result = Reg2Parser.parseRegisterResult(result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IRegistrationRequestListener l = mRegistrationListener.removeFirst();
							if(isSuccessfulResult(result, registrationStage2Result)) {
								l.onStage2Success(registrationStage2Result);
							} else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
					case ADD_NEW_CAR: // add a new car
						// The action type given to the parser marks the result as an add, so one
						// parser serves all three car actions.
						final CarAction carResultAdd = CarActionParser.parseCarAction(result, CarAction.ActionType.ADD);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ICarActionListener l = mCarAddListener.removeFirst();
								if(isSuccessfulResult(result, carResultAdd)) {

									l.onCarActionResponse(carResultAdd);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case EDIT_CAR: // edit a car
						final CarAction carResultEdit = CarActionParser.parseCarAction(result, CarAction.ActionType.EDIT);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ICarActionListener l = mCarEditListener.removeFirst();
								if(isSuccessfulResult(result, carResultEdit)) {
									l.onCarActionResponse(carResultEdit);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case DELETE_CAR: // delete a car
						final CarAction carResultDelete = CarActionParser.parseCarAction(result, CarAction.ActionType.DELETE);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ICarActionListener l = mCarDeleteListener.removeFirst();
								if(isSuccessfulResult(result, carResultDelete)) {
									l.onCarActionResponse(carResultDelete);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case ADD_NEW_DRIVER: // add a new driver
						final DriverAct driverResultAdd = DriverActParser.parseDriverAct(result, DriverAct.ActionType.ADD);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IDriverActListener l = mDriverAddListener.removeFirst();
								if(isSuccessfulResult(result, driverResultAdd)) {
									l.onDriverActResponse(driverResultAdd);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case EDIT_DRIVER: // edit a driver
						final DriverAct driverResultEdit = DriverActParser.parseDriverAct(result, DriverAct.ActionType.EDIT);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IDriverActListener l = mDriverEditListener.removeFirst();
								if(isSuccessfulResult(result, driverResultEdit)) {
									l.onDriverActResponse(driverResultEdit);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case DELETE_DRIVER: // delete a driver
						final DriverAct driverResultDelete = DriverActParser.parseDriverAct(result, DriverAct.ActionType.DELETE);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IDriverActListener l = mDriverDeleteListener.removeFirst();
								if(isSuccessfulResult(result, driverResultDelete)) {
									l.onDriverActResponse(driverResultDelete);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case CREDIT_CARD_UPDATE_URL:
						// No listener waits for this. The result goes to the app-wide error
						// listener as CommError.CREDIT_CARD, carrying the current account type,
						// and is dropped when no such listener is registered. A non-empty URL also
						// sets the response code to the value given here.
						final CCUpdateUrl ccUpdateUrlResult = CCUpdateUrlParser.parseRequestUrlResult(result);
						ccUpdateUrlResult.setAccountType(getAccountType());
						if(ccUpdateUrlResult.getUrl() != null && !ccUpdateUrlResult.getUrl().equals("")){
							ccUpdateUrlResult.setResponseCode(Integer.parseInt("5"));
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if(mGeneralErrorListener != null) {
									mGeneralErrorListener.onError(CommError.CREDIT_CARD, ccUpdateUrlResult);
								}
							}
						});


						break;
					case JOIN_REMINDER_SERVICE: // Join Reminder Service
						final PersonalReminderReg personalReminderRegResult = PersonalReminderRegParser.parsePersonalReminderRegResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IJoinReminderService l = mJoinReminderServiceListener.removeFirst();
								if(isSuccessfulResult(result, personalReminderRegResult)) {
									l.onJoinReminderResponse(personalReminderRegResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case JOIN_PANGO_EXTRA:
						final PangoExtraReg pangoExtraRegResult = PangoExtraRegParser.parsePangoExtraRegResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IJoinPangoExtraService l = mJoinPangoExtraServiceListener.removeFirst();
								if(isSuccessfulResult(result, pangoExtraRegResult)) {
									l.onJoinExtraResponse(pangoExtraRegResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case ALLOW_MARKETING_EMAILS:
						final MarketingEmails allowMarketingResult = AllowMarketingEmailsParser.parseAllowMarketingEmailsResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IAllowMarketingEmails l = mAllowMarketingEmailsListener.removeFirst();
								if(isSuccessfulResult(result, allowMarketingResult)) {
									l.onMarketingEmailsResponse(allowMarketingResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case PROMOTION:
						// Unlike most types, a failure is reported directly with l.onError(OTHER,
						// null), so the general error listener is not told about a missing banner.
						final PromotionBanner promotionResult = PromotionParser.ParsePromtion(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									IPromotionBannerListener l = mPromotionBannerListener.removeFirst();
									if(isSuccessfulResult(result, promotionResult)) {
										l.onPromotionResponse(promotionResult);
									} else {
										l.onError(CommError.OTHER, null);
									}
								}catch(NoSuchElementException e){
									PangoLogger.temp("PromotionBanner - no such element error");
								}
							}
						});
						break;
					case GOOGLE_REVERSE_GEOCODING:
						// Parsed on the event thread into the first result's formatted address, or
						// an empty string when there is none or parsing fails.
						final String street = parseGoogleReverseGeocodingAddress(result.getResult());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// A waiting getLocationAddress caller receives the street. With no
								// caller waiting, the result is taken to belong to setCarLocation,
								// and the address is appended to the newest stored car entry.
								if(!mLocationAddressListener.isEmpty()){
									IGotLocationAddress l = mLocationAddressListener.removeFirst();
									if(l != null) {
										PangoLogger.i("GOOGLE_REVERSE_GEOCODING street;" + street);
										l.onGotLocationStreet(street);
									} else {
										PangoLogger.e("listener is null, can't return GOOGLE_REVERSE_GEOCODING answer");
									}
								}
								else{
									setCarLocationWithAddress(street);
								}

							}

						});
						break;
					case GET_ETA_FROM_GOOGLE:
						try{
							// Handled on the event thread instead of being posted: the listener is
							// removed with remove() and called directly. Any exception, an empty
							// queue included, is only printed.
							IGetETAFromGoogleListener etaListener = mGetETAFromGoogleListener.remove();
							int eta =	GoogleETAParser.getETAFromResult(result);
							etaListener.handleGotETAFromGoogle(eta);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case MY_CHECK_REGISTER_STAGE1: // MC Registration
						// Stage-one registration results take the first caller of the shared
						// registration queue.
						final MyCheckRegStage1 regStage1Result = MyCheckReg1Parser.parseRegisterResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckRegistrationRequestListener l = mMyCheckRegistrationListener.removeFirst();
								if(isSuccessfulResult(result, regStage1Result)) {
									l.onRegStage1Resp(regStage1Result);
								} else {
									onErrorResponse(l, result);
								}
							}

						});
						break;

					case MY_CHECK_REGISTER_STAGE2:
						final MyCheckRegStage2 regStage2Result = MyCheckReg2Parser.parseRegisterResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckRegistrationRequestListener l = mMyCheckRegistrationListener.removeFirst();
								if(isSuccessfulResult(result, regStage2Result)) {
									l.onRegStage2Resp(regStage2Result);
								} else {
									onErrorResponse(l, result);
								}
							}

						});
						break;
					case MY_CHECK_GET_LOGIN_TOKEN:
						// Token results and login results share mMyCheckLoginListener, so a token
						// request and a login request sent together are answered in the order they
						// were sent.
						final MyCheckLoginToken myCheckLoginTokenResult = MyCheckLoginTokenParser.parseTokenResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckLoginListener l = mMyCheckLoginListener.removeFirst();
								if(isSuccessfulResult(result, myCheckLoginTokenResult)) {

									l.onLoginTokenFetch(myCheckLoginTokenResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_LOGIN:
						final MyCheckLogin myCheckLoginResult = MyCheckLoginParser.parseLoginResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckLoginListener l = mMyCheckLoginListener.removeFirst();
								if(isSuccessfulResult(result, myCheckLoginResult)) {

									l.onLogin(myCheckLoginResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_CODE:
						final MyCheckCode myCheckCodeResult = MyCheckCodeParser.parseGetCodeResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckCodeListener l = mMyCheckCodeListener.removeFirst();
								if(isSuccessfulResult(result, myCheckCodeResult)) {
									l.onMyCheckCodeReceived(myCheckCodeResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_STRINGS:
						// The two downloaded texts are written to MYCHECK_PREFS whenever parsing
						// gives a value, even if the status check below then fails.
						// getMyCheckPrefs reads these same keys.
						final MyCheckPrefs myCheckStrings = MyCheckStringsParser.parseStaticInfo(result);
						// Overwrite contents of sharedprefs
						SharedPreferences.Editor editor = mContext.getSharedPreferences(MYCHECK_PREFS, Context.MODE_PRIVATE).edit();
						if(myCheckStrings != null) {
							editor.putString("fb_text", myCheckStrings.getFacebookTxt());
							editor.putString("gas_category_name", myCheckStrings.getGasCategoryName());
							editor.apply();
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckDownloadStringsListener l = mMyCheckStringsListener.removeFirst();
								if(isSuccessfulResult(result, myCheckStrings)) {
									l.onStringsDownloadFinished(myCheckStrings);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case GET_GAS_STATIONS: // Get gas stations
						// Stored before the check and stamped with the current time on success;
						// the getGasStations wrapper then stores both again.
						mGasStations = GasStationsParser.parseGasStations(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetGasStationsRequestListener l = mGetGasStationsListeners.removeFirst();
								if(isSuccessfulResult(result, mGasStations)){
									mGasStationsMs = System.currentTimeMillis();
									l.onGetGasStationsResponse(mGasStations, mGasStationsMs);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_STATION_BENEFITS:
						final MyCheckBenefits myCheckBenefitsResult = MyCheckBenefitsListParser.parseBenefitsResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckGetBenefitsListListener l = mMyCheckBenefitsListListener.removeFirst();
								if(isSuccessfulResult(result, myCheckBenefitsResult)) {

									l.onMyCheckBenefitsReceived(myCheckBenefitsResult);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_BENEFIT:
						final GasBenefit myCheckGasBenefit = MyCheckBenefitParser.parseGasBenefit(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckGetBenefitListener l = mMyCheckBenefitListener.removeFirst();
								if(isSuccessfulResult(result, myCheckGasBenefit)) {
									l.onMyCheckBenefitReceived(myCheckGasBenefit);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_REDEEM_BENEFIT:
						// Redeem and can-leave results use the same general parser but separate
						// queues, so their callers are never mixed.
						final MyCheck myCheckRedeemResponse = MyCheckGeneralResponseParser.parseResponse(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {

								IMyCheckBenefitRedeemListener l = mMyCheckBenefitRedeemListener.removeFirst();
								if(isSuccessfulResult(result, myCheckRedeemResponse)) {
									l.onBenefitRedeemApproved(myCheckRedeemResponse);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_STATION_BILL:
						final Order myCheckStationBill = MyCheckBillParser.parseBill(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckBillListener l = mMyCheckStationBillListener.removeFirst();
								if(isSuccessfulResult(result, myCheckStationBill)) {
									l.onStationBillReceived(myCheckStationBill);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_GAS_HISTORY:
						final MyCheckGasHistory myCheckGasHistory = MyCheckGasHistoryParser.parseGasHistory(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckGetGasHistoryListener l = mMyCheckGasHistoryListener.removeFirst();
								if(isSuccessfulResult(result, myCheckGasHistory)) {

									l.onMyCheckHistoryReceived(myCheckGasHistory);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_GET_PREVIOUS_ORDER_DETAILS:
						final Order myCheckPrevOrder = MyCheckBillParser.parseBill(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckGetPreviousOrderListener l = mMyCheckGetPrevOrderListener.removeFirst();
								if(isSuccessfulResult(result, myCheckPrevOrder)) {

									l.onMyCheckPrevOrderDetailsRecieved(myCheckPrevOrder);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case MY_CHECK_CAN_LEAVE_ORDER:
						final MyCheck myCheckCanLeaveOrderResponse = MyCheckGeneralResponseParser.parseResponse(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IMyCheckCanLeaveListener l = mMyCheckCanLeaveOrderListener.removeFirst();
								if(isSuccessfulResult(result, myCheckCanLeaveOrderResponse)) {

									l.onCanLeaveResponse(myCheckCanLeaveOrderResponse);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case LOGOUT:
						// The stored login is cleared only when the call succeeded and the server
						// reported Logout.LogoutResponseType.Success; the listener is called in
						// both cases. Success here does not require the parsed object to be
						// non-null.
						final Logout logoutResponse = LogoutParser.parseLogoutResult(result);
						mHandler.post(new Runnable() {

								@Override
								public void run() {
									ILogoutRequestListener l = mLogoutListener.removeFirst();

									if(isSuccessfulResult(result)) {
										if(logoutResponse.getResponseType().equals(Logout.LogoutResponseType.Success)) {
											deleteLoginCredentials();
										}
										l.onLogoutResponse(logoutResponse);
									}
									else {
										onErrorResponse(l, result);
									}

								}
							});
						break;
					case GET_CARWASH_PRICES:

						// Stored in mCarWashPriceList, which is also what the first listener
						// receives.
						mCarWashPriceList = CarWashPriceListParser.parseCarWashPrices(result);

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetCarWashPriceListListener l = mGetCarWashPriceListListener.removeFirst();
								if(isSuccessfulResult(result, mCarWashPriceList)){
									l.onGetCarWashPriceListResp(mCarWashPriceList);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case REGISTER_CARWASH:
						final CarWashReg carWashReg = RegisterCarWashParser.parseRegisterResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IRegisterToCarWash l = mRegisterToCarWash.removeFirst();
								if(isSuccessfulResult(result, carWashReg)) {
									l.onRegisteredToCarWash(carWashReg);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
					case SEND_GIFT_SMS:
						final SendSMSResponse sendSmsResponse = SendSMSParser.parseSendSMSResult(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ISendSMSListener l = mSendGiftSMS.removeFirst();
								if(isSuccessfulResult(result, sendSmsResponse)) {
									l.onSendSmsResponse(sendSmsResponse);
								} else {
									onErrorResponse(l, result);
								}
							}
						});
						break;
				case RATE_CARWASH:
					final RateCarWashResponse rateCarWashResponse = RateCarWashParser.parseRateCarWashResult(result);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IRateCarWash l = mRateCarWash.removeFirst();
							if(isSuccessfulResult(result, rateCarWashResponse)) {
								l.onRateCarWashResponse(rateCarWashResponse);
							} else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case GET_HTML:
					// The raw body is passed on unparsed. Success needs only a status other than
					// 666 and non-empty text.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							IGetHtmlListener l = mGetHtmlListeners.removeFirst();
							if(isSuccessfulResult(result)){
								l.onHtmlReceived(result.getResult());
							} else {
								onErrorResponse(l, result);
							}
						}
					});
					break;
				case APP_LINKS:
					ArrayList<AppLink> applinks = null;
					String json7 = result.getResult();
					try {
                        applinks = gson.fromJson(json7, new TypeToken<List<AppLink>>() {
                        }.getType());
					} catch(JsonParseException e) {
						PangoLogger.e(e.getMessage());
					}
					if(applinks == null) {
						// A cached body that cannot be read overwrites the saved app-links version
						// with a fixed value. The next getAppLinks call then compares the
						// account's version against that value, finds a mismatch unless the two
						// are equal, and asks the server with freshness 0. The current caller gets
						// OTHER with the raw text.
						if(result.isResultFromCache()) {
							PangoLogger.e("appLinks cache result is corrupted!");
							setAppLinksCacheVersion("996699");
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									IGetAppLinksList l = mGetAppLinksListeners.removeFirst();
									l.onError(CommError.OTHER, result.getResult());
								}
							});
						} else {
							PangoLogger.e("appLinks result is corrupted!");
							// A network body that cannot be read is retried with the saved version
							// as the requested one. A version always matches itself, so the retry
							// accepts any cached copy; when the saved version is "-1", getAppLinks
							// aborts instead and gives the listener null.
							getAppLinks(getAppLinksCacheVersion(), mGetAppLinksListeners.removeFirst()); // fetch the app links again
						}
					} else {
						// mAppLinks is replaced only on success. A fresh result also saves the
						// account's latest app-links version as the cached one, which needs
						// mAccount to be loaded.
						if(isSuccessfulResult(result)) {
							mAppLinks = applinks;
							if(!result.isResultFromCache()) {
								String cachedVersionNumber = mAccount.getLatestAppLinksVerNum();
								PangoLogger.i("cached a new app links version:" + cachedVersionNumber);
								setAppLinksCacheVersion(cachedVersionNumber);
							}
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								IGetAppLinksList l = mGetAppLinksListeners.removeFirst();
								if(isSuccessfulResult(result)) {
									l.onGetAppLinks(mAppLinks);
								} else {
									PangoLogger.i("Error getting the app links");
									l.onError(CommError.OTHER, result.getResult());
								}
							}
						});

					}
					break;
				// These reports have no listener, so their result only lowers the pending counter
				// and writes a log line.
				case ZAZTI_AUTOMATIC_USER_ACTION_JSON:
					PangoLogger.i("user action was sent to server");
					break;
				case ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE:
					PangoLogger.i("zazti log for exiting external geoFence was sent to server");
					break;
				default:
					break;

			}
		}

	}
	
	
	
	/**
	 * Used when the manager starts a static-data fetch by itself, from sendRequest or getCities.
	 * Success marks static data ready and posts a sticky Idle state; failure clears the flag, so
	 * the next sendRequest starts another fetch.
	 */
	private class FetchStaticDataListener implements IOnDone{

		@Override
		public void onError(CommError err, Object data) {		
			mIsStaticDataReady = false;
			PangoLogger.e("Unable to get static data. abort app execution or retry");
		}

		@Override
		public void onDone() {
			mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle));
			mIsStaticDataReady = true;
		}
		
	}
	
	
	
	
	/**
	 * Gives the caller CommError.OTHER with the raw body text, then tells the app-wide listener
	 * with no data. A null caller is skipped, but the general report is still made.
	 */
	private void onErrorResponse(IRequestListenerError listener, RestResult result){
		if(listener != null)
			listener.onError(CommError.OTHER, result.getResult());
		if (mGeneralErrorListener != null) {
			mGeneralErrorListener.onError(CommError.OTHER, null);
		}
	}

	/**
	 * Prefetches each menu item's icon, selected icon and title image into Picasso's cache with
	 * fetch(), which loads an image without a target view. Icon URLs need more than 3 characters
	 * and title URLs at least 1, so empty or very short values are skipped.
	 */
	public void cacheFullMenuImages(FullMenu fullMenu)
	{
		PangoLogger.i("caching full menu icons and images");
		if (mContext != null)
		{
			for (FullMenu.FullMenuSection item : fullMenu.getMenuSections())
			{
				for (FullMenu.FullMenuItem menuItem : item.getSectionItems())
				{
					if (menuItem.getIconUrl().length() > 3)
					{
						Picasso.with(mContext).load(menuItem.getIconUrl()).fetch();
					}
					if (menuItem.getIconSelectedUrl().length() > 3)
					{
						Picasso.with(mContext).load(menuItem.getIconSelectedUrl()).fetch();
					}
					if (menuItem.getTitleImageUrl().length() > 0)
					{
						Picasso.with(mContext).load(menuItem.getTitleImageUrl()).fetch();
					}
				}
			}
		}
	}
	
	/**
	 * Prefetches every nav-bar item's normal and selected icons into Picasso's cache, skipping
	 * URLs of 3 characters or fewer.
	 */
	public void cacheNavBarImages(FullNavBar fullNavBar)
	{
		PangoLogger.i("caching full nav bar icons and images");
		if (mContext != null)
		{
			for (FullNavBar.NavBarItem item : fullNavBar.getNavBarItems())
			{
				if (item.getIcon().length() > 3)
				{
					Picasso.with(mContext).load(item.getIcon()).fetch();
				}
				if (item.getSelectedIcon().length() > 3)
				{
					Picasso.with(mContext).load(item.getSelectedIcon()).fetch();
				}
			}
		}
	}

	/**
	 Helper method to check if static data is loaded
	 
	 @return true if the necessary static data is empty.
	*/
	public boolean  isStaticDataEmpty(){
		 // Counts as empty when the hash or the first service-reminder text is missing, or when
		 // that text contains a newline followed by two spaces.
		 boolean isEmpty = false;
		 
		 String serviceReminder1text = StringsProvider.getInstance().getServerString("ServiceReminderText1");
		 String hashSecret = StringsProvider.getInstance().getServerString("HashSecret"); 
		 
		if (TextUtils.isEmpty(hashSecret) || TextUtils.isEmpty(serviceReminder1text) || (serviceReminder1text.contains("\n  "))) {
			 isEmpty = true;
			 PangoLogger.e("some of the static data is missing");
		}
		return isEmpty;
	}
	
	// ~~~****~~~ Helpers ~~~****~~~ //
	private boolean isSuccessfulResult(RestResult result){
		// Status 666, or an empty body (null or ""), counts as failure. Any other status code
		// passes as long as a body is present.
		return result.getStatusCode() != 666 && 
			   TextUtils.isEmpty(result.getResult()) == false;
	}
	
	/**
	 * Adds the parse check: a result only counts as successful when the parser also returned a
	 * non-null value.
	 */
	private boolean isSuccessfulResult(RestResult result, Object parsedResult){
		return isSuccessfulResult(result) && (parsedResult != null);
	}
	
	/**
	 * Form without headers, used by most request methods. It may replace the requested verb with
	 * GET before passing on to the full form.
	 */
	private void sendRequest(String url, RequestType type, int freshensTolerance, boolean cacheResult, int requestVerb, Bundle postParams)
	{
		// pastebin URLs are always sent with GET
		sendRequest(url, type, freshensTolerance, cacheResult, ((url.contains("pastebin.com/raw.php")) ? (PangoService.GET) : (requestVerb)), postParams, null);
	}

	/**
	 * The order matters. The loop detector runs first and may relaunch or end the app before
	 * anything is queued. A missing static-data set then starts its own fetch, which calls
	 * sendRequest once more; the listener it has just queued makes the inner check false, so the
	 * recursion stops. The counter is raised before the Intent leaves, so it already includes this
	 * request when the result arrives.
	 */
	private void sendRequest(String url, RequestType type, int freshensTolerance, boolean cacheResult, int requestVerb, Bundle postParams, Bundle headers)
	{
		boolean		nativePangoWebAPI;
				
		detectInfiniteRequests(type);

		if ((!mIsStaticDataReady) && (isNotCurrentlyFetchingStaticData()))
		{
			refreshStaticData(new FetchStaticDataListener());
		}
		synchronized (DataManager.class) {
			sPendingRequest++;
		}
		
		PangoLogger.temp("Sending URL request. type=" + type.name() + " freshnessTolerance=" + freshensTolerance);

		// send through the service
		final Intent intent = new Intent(mContext, PangoService.class);
		intent.setData(Uri.parse(url));
		// The freshness tolerance in ms tells the service how old a cached response may be:
		// callers pass 0 to ask the server and Integer.MAX_VALUE to take any cached copy. The
		// request type is sent as its enum ordinal.
		intent.putExtra(PangoService.EXTRA_FRESHNES_TOLLERANCE, freshensTolerance);
		intent.putExtra(PangoService.EXTRA_CACHE_RESULT, cacheResult);
		intent.putExtra(PangoService.EXTRA_TYPE, type.ordinal());
		intent.putExtra(PangoService.EXTRA_HTTP_VERB, requestVerb);
		// POST parameters are attached only for POST; a Bundle passed with GET is dropped. Headers
		// are attached for any verb.
		if (requestVerb == PangoService.POST)
		{
			intent.putExtra(PangoService.EXTRA_PARAMS, postParams);
		}
		if (headers != null)
		{
			intent.putExtra(PangoService.EXTRA_HEADERS, headers);
		}
	
		// The types listed in isJSONTypeRequest ask the service to convert the reply to JSON.
		// PangoUrlBuilder.isCallingNewMCP decides the EXTRA_NEW_PANGO_WEB_API flag from the URL.
		intent.putExtra(PangoService.EXTRA_CONVERT_TO_JSON, isJSONTypeRequest(type));			
		nativePangoWebAPI = PangoUrlBuilder.isCallingNewMCP(url);
		intent.putExtra(PangoService.EXTRA_NEW_PANGO_WEB_API, nativePangoWebAPI);
			
		mContext.startService(intent);
	}
	
	/**
	 * Seven types are sent with JSON conversion; any other type, including one added to
	 * RequestType later, gets false.
	 */
	private boolean isJSONTypeRequest(RequestType type)
	{
		boolean		result;
		
		switch (type) {
			case GET_CLOSEST_PARKING_LOTS_BY_LOCATION:
			case POLICE_START_SESSION:
			case POLICE_SEND_LOCATION:
			case PARKING_OP_JSON:
			case ZAZTI_MSG_SEEN_JSON:
			case ZAZTI_AUTOMATIC_USER_ACTION_JSON:
			case ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE:
				result = true;
				break;

			default:
				result = false;
				break;
		}
			
		return result;
	}
	
	/*
	 * Check type : GET_STATIC_INFO / FULL_MENU /
	 *  FULL_NAV_BAR / APP_LINKS
	 *   to detect repeated requests
	 *   
	 */
	
	private void detectInfiniteRequests(final RequestType requestType)
	{
		// Watches four request types for bursts. A new request of a watched type that comes less
		// than 2000 ms after the previous one lengthens the run; a longer gap starts the count
		// again. When the run grows past 10, the app is relaunched, or ended when a relaunch
		// already happened within the last day.
		long currentTime = System.currentTimeMillis();
		
		// Only static info, full menu, nav bar and app links are watched. The names are compared
		// as text, which for enum constants gives the same result as comparing the constants.
		if (requestType.name().equals(RequestType.GET_STATIC_INFO.name()) || requestType.name().equals(RequestType.FULL_MENU.name())
				|| requestType.name().equals(RequestType.FULL_NAV_BAR.name()) || requestType.name().equals(RequestType.APP_LINKS.name()))
		{
			PangoLogger.i("inside loop check: " + requestType.name());
			if (mRequestsCounterMap != null && mRequestsCounterMap.keySet().contains(requestType.name()))
			{	
				RequestsTypeCounter currentRequest = mRequestsCounterMap.get(requestType.name());
				// The window is measured between consecutive requests, not over a total time. A
				// fresh type stores 1, so the 11th request of a fast run raises the count to 11
				// and triggers. After a gap of 2000 ms or more the count is reset to 0, so the
				// request after the gap plus eleven fast ones are needed to trigger.
				if (currentTime - currentRequest.requestTimeStamp < 2000)
				{
					currentRequest.counter++;
					if (currentRequest.counter > 10)
					{
						// 86400000 ms is one day. The first loop in a day logs, records the time
						// and relaunches the app; another loop within that day ends the process
						// with System.exit(0).
						if (currentTime - getLastAppForceRestart() > 86400000L)
						{
							PangoLogger.i("Restart app to STOP infinite loop Caused by: " + requestType.name());
							PangoLogger.sendCrashlyticsLog(getLoginPhoneNum(), getLoginCarNum());
							setLastAppForceRestart(currentTime);
							ApplicationRouter.relaunchApp(mContext);
						}
						else
							{
								PangoLogger.i("STOP restart loop");
								System.exit(0);
								
							}
					}
				}
				else
				{
					currentRequest.counter = 0;
				}
				
				// The timestamp moves forward on every watched request, so a steady stream of
				// requests 1.9 s apart keeps the run growing.
				currentRequest.requestTimeStamp = currentTime;
			}
			else
			{
				mRequestsCounterMap.put(requestType.name(), new RequestsTypeCounter(currentTime, 1));
			}
		}
		
	}

	/**
	 * Shows a spinner to user
	 */
	private void showCommunicationSpinner(){		
		// Posted as a sticky event so that a screen subscribing later still sees the current
		// state. The counter in onEventAsync turns the state back to Idle.
		mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Indeterminate));
	}
	
	
	/**
	 * Hides the spinner
	 */
	private void stopCommunicationSpinner(){
		// Also posted as sticky, so the last state a subscriber sees is Idle once every request
		// has been answered.
		mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle));
	}
	
	
	// ~~~****~~~ API's Methods ~~~****~~~ //

	private void getCityZoneRateInfo()
	{		
		// Clears the ready flag first, so rate lookups return null until the new response parses.
		// A tolerance of 1200000 ms lets a cached response up to 20 minutes old be used.
		mIsCityZoneRateReady = false;
		sendRequest(mUrlBuilder.getCityZoneRateInfoUrl(), RequestType.GET_CITY_ZONE_RATE_INFO, 1200000, true, PangoService.POST, null);
	}
	
	
	/*
	 * queue the listener; the request is sent only for the first pending listener
	 */
	public void refreshStaticData(IOnDone listener)
	{
		// Marks static data as not ready before queuing. While the queue is not empty, sendRequest
		// will not start a second fetch. Only the first listener of a batch triggers the request,
		// which uses tolerance 0 and asks the service not to cache the result.
		mIsStaticDataReady = false;
		mStaticDataListeners.add(listener);
		if(mStaticDataListeners.size()==1) //this is the first request for static data - send request
			sendRequest(mUrlBuilder.getStaticInfoUrl(), RequestType.GET_STATIC_INFO, 0, false, PangoService.POST, null);
		
	}
	
	/**
	 * Unlike getAccountDetails, this always queues the listener and shows the spinner, and it
	 * sends with tolerance 0, so the held account is never returned directly.
	 */
	public void getAccountDetailsLean(IGetAccountDetailsRequestListener listener)
	{
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		showCommunicationSpinner();
		mGetAccountDetailsListeners.addLast(listener);
		sendRequest(mUrlBuilder.getAccountDetailsLean(phone, carNum), RequestType.ACCOUNT_DETAILS_LEAN, 0, true, PangoService.POST, null);
	}

	public void refreshAccountDetails()
	{
		// A fresh request with no listener. The ACCOUNT_DETAILS handler still replaces the held
		// account, and its empty-queue check keeps it from calling anyone.
		getAccountDetails(0, null);
	}

	/**
	 * Uses the stored login phone and car, shows the spinner and allows the held account to be
	 * returned.
	 */
	public void getAccountDetails(int freshensTolerance, IGetAccountDetailsRequestListener  listener)
	{	
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		getAccountDetails(phone, carNum, freshensTolerance, true, true, listener);
	}
	
	/**
	 * Lets the caller turn off both the spinner and the fall-back to the held account; with
	 * useCache false, a case that is not fresh answers NO_CONNECTION.
	 */
	public void getAccountDetails(boolean useCache, int freshensTolerance, boolean showSpinner, IGetAccountDetailsRequestListener  listener)
	{
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		getAccountDetails(phone, carNum, freshensTolerance, showSpinner, useCache, listener);
	}
	

	public void getAccountDetails(int freshensTolerance, boolean showSpinner, IGetAccountDetailsRequestListener  listener)
	{
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		getAccountDetails(phone, carNum, freshensTolerance, showSpinner, true, listener);
	}
	
	/**
	 * Decides between asking the server and returning the held account. With no account held, a
	 * request is always made; otherwise one is made when now minus mAccountMs exceeds the
	 * tolerance. For example, with a tolerance of 60000 and an account stamped 30000 ms ago, 30000
	 * > 60000 is false, so the held account is returned.
	 */
	public void getAccountDetails(String phone, String carNum, int freshensTolerance, final boolean showSpinner, final boolean useCache, final IGetAccountDetailsRequestListener  listener)
	{	
		boolean getFreshData = true;
		PangoLogger.d("PangoApp", "getAccountDetails() -requested freshness - " + freshensTolerance);
		
		if (mAccount == null){
			if(System.currentTimeMillis() - mAccountMs > freshensTolerance){
				getFreshData = true;
				PangoLogger.d("PangoApp", "getAccountDetails() - requesting data from cache.");
			}
			else {
				getFreshData = true;
				PangoLogger.d("PangoApp", "getAccountDetails() - requesting data from server.");
			} 
				
		} else {
			getFreshData = (System.currentTimeMillis() - mAccountMs > freshensTolerance);
			if (getFreshData){
				PangoLogger.d("PangoApp", "getAccountDetails() - requesting data from server.");
			} else {
				PangoLogger.d("PangoApp", "getAccountDetails() - requesting a saved object.");				
			}				
		}
		
		// Having no connection overrides that decision: the held account is used, or NO_CONNECTION
		// is given when useCache is false, and the general listener hears NO_CONNECTION as well.
		if ((mContext != null) && (!PlatformUtils.hasInternet(mContext)))
		{
			getFreshData = false;
			if (mGeneralErrorListener != null)
			{
				mGeneralErrorListener.onError(CommError.NO_CONNECTION, null);
			}
		}
		
		if (getFreshData){

			
			// A null listener is not queued and shows no spinner, but the request still updates
			// the held account.
			if(listener != null){
				if(showSpinner)
					showCommunicationSpinner();
				mGetAccountDetailsListeners.addLast(listener);
			}
		
			// The last URL argument is false here, while getAccountDetailsForBlockedAccounts
			// passes true.
			sendRequest(mUrlBuilder.getAccountDetails(phone, carNum, false), RequestType.ACCOUNT_DETAILS, freshensTolerance, true, PangoService.POST, null);
		}		
		else 
		{						
			if (useCache)
			{
				// Answers after 100 ms on the Handler thread rather than at once, so the caller
				// gets the callback asynchronously even from the held account. With no account and
				// no connection, this passes a null account.
				mHandler.postDelayed(new Runnable() { @Override public void run() {
						PangoLogger.d("PangoApp", "getAccountDetails() - got a saved account object.");
						stopCommunicationSpinner();
						if (listener != null)
							listener.onGetAccountResponse(mAccount, mAccountMs);
					} }, 100);
			}
			else
			{
				//even if collection is not empty - there might be no internet
				if (listener != null)
					listener.onError(CommError.NO_CONNECTION, null);
			}
				
		}			
	}
	
	/*
	 * The account calling this method got a login response that we don't handle in the wizard
	 */
	public void getAccountDetailsForBlockedAccounts(String phone, String carNum, int freshensTolerance, final IGetAccountDetailsRequestListener  listener)
	{
		// Reuses the held account only when it was stamped within the tolerance and its login
		// response is not Success; otherwise it asks again with the last URL argument true. The
		// reuse path calls the listener synchronously and needs a non-null listener.
		boolean getFreshData = true;
		
		if (mAccount != null)
		{
			// now - tolerance <= stamp is the same test as now - stamp <= tolerance: with a
			// tolerance of 5000 and an account stamped 2000 ms ago, the test passes.
			if (System.currentTimeMillis() - freshensTolerance <= mAccountMs)
			{
				if (mAccount.getLoginResponse() != PangoAccount.LoginAttemptResponse.Success)
					getFreshData = false;
			}
		} 
		
		if (!getFreshData)
		{
			stopCommunicationSpinner();
			listener.onGetAccountResponse(mAccount, mAccountMs);
		}
		else
		{
			showCommunicationSpinner();
			mGetAccountDetailsListeners.addLast(listener);
			sendRequest(mUrlBuilder.getAccountDetails(phone, carNum, true), RequestType.ACCOUNT_DETAILS, freshensTolerance, true, PangoService.POST, null);
		}			
	}
	
	/**
	 * get list of that account drivers and cars
	 * @param phone	 account phone num
	 * @param carNum  account car num
	 * @param accountId
	 * @param listener
	 */
	public void getEditableDriversAndCars(String phone, String carNum , int accountId, IGetEditableDriversAndCarsListener listener){
		// The listener goes on its own queue before the send, so the EDITABLE_DRIVERS_N_CARS
		// result is paired with it.
		showCommunicationSpinner();
		mGetEditableDriversAndCarsListener.add(listener);
		String Url = mUrlBuilder.getEditableDriversAndCarsUrl(phone, carNum ,accountId);
		sendRequest(Url, RequestType.EDITABLE_DRIVERS_N_CARS, 0, true, PangoService.POST, null);
	}
	
	/**
	 * Validates an sms code
	 * @param code the pin received inside the sms
	 * @param phone the phone used to register account
	 * @param carNum car number entered 
	 * @param listener
	 */
	public void validateSms(String code, String phone, String carNum ,IValidateSmsRequestListener  listener){
		// Only one validation can wait at a time. A second call replaces the first caller, who
		// then gets no answer; the overwrite is only logged.
		if (mSmsValidationListener != null){
			PangoLogger.e("mSmsValidationListener was not NULL !!");
		}
		showCommunicationSpinner();
		mSmsValidationListener = listener;
		sendRequest(mUrlBuilder.getSmsValidation(code, phone, carNum), RequestType.SMS_VALIDATION, 0, false, PangoService.POST, null);
	}
	
	/**
	 * No spinner is shown. The status is looked up for the stored login phone with the given car
	 * number, and a fresh answer is requested (tolerance 0).
	 */
	public void getParkingStatus(String carNum,IGetParkingStatusListener listener){
		mGetParkingStatusListeners.addLast(listener);
		String url = mUrlBuilder.getParkingStatusUrl(getLoginPhoneNum(), carNum);
		sendRequest(url, RequestType.PARKING_STATUS, 0, false, PangoService.POST, null);
	}
	
	public void getParkingLots(int freshensTolerance, final IGetParkingLotsRequestListener  listener){
		
		// Answers synchronously from the cache when the list is non-empty and now - tolerance <=
		// its stamp; otherwise a wrapper goes on the queue and the server is asked.
		if(CollectionUtils.isEmpty(mParkingStations) ==false && System.currentTimeMillis() - freshensTolerance <= mParkingLotsMs){
			listener.onGetParkingLotsResponse(mParkingStations,mParkingLotsMs);
		} else {
			// The wrapper stops the spinner, stores the list and its stamp, and then calls the
			// caller, on success or on error.
			IGetParkingLotsRequestListener listenerEnvelope = new IGetParkingLotsRequestListener(){

				@Override
				public void onGetParkingLotsResponse(List<ParkingStation> result, long version) {
					stopCommunicationSpinner();
					mParkingStations = result;
					mParkingLotsMs = version;
					listener.onGetParkingLotsResponse(result, version);
				}

				@Override
				public void onError(CommError err, Object data) {
					stopCommunicationSpinner();
					listener.onError(err, data);
				}

				// This wrapper only serves GET_PARKING_LOTS, whose handler never calls this
				// method, so the body is left empty.
				@Override
				public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> mParkingLotsByLoc) {
					
				}
				
			};
			showCommunicationSpinner();
			mGetParkingLotsListeners.addLast(listenerEnvelope);
			sendRequest(mUrlBuilder.getParkingLots(), RequestType.GET_PARKING_LOTS, freshensTolerance, true, PangoService.POST, null);
		}
	}
	
	/**
	 * The URL comes from a static builder method with the stored login. The type is in
	 * isJSONTypeRequest, so the reply is converted to JSON.
	 */
	public void getClosestParkingLotsByLocation(int freshensTolerance, int accountId, double latitude, double longitude, int searchRadius, final IGetParkingLotsRequestListener  listener) 
	{   
		showCommunicationSpinner();
		mGetClosestParkingLotsListeners.addLast(listener);

		String url = PangoUrlBuilder.getClosestParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), accountId,
				latitude, longitude, searchRadius);

		sendRequest(url, RequestType.GET_CLOSEST_PARKING_LOTS_BY_LOCATION, freshensTolerance, true, PangoService.POST, null);
	}
	
	/**
	 * Validation runs before the spinner is shown and the listener is queued, so a
	 * ParamsValidationException leaves no caller waiting and no spinner on screen.
	 */
	public void startPoliceSession(int freshensTolerance, final int accountId, final int driverId,final IPoliceStartSessionRequestListener  listener)
	throws PangoParamsValidator.ParamsValidationException
	{	
		String phoneNum = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		
		PangoParamsValidator.validatePoliceStartSessionParams(phoneNum, carNum, accountId, driverId);
			
		showCommunicationSpinner();
		mPoliceStartSessionListeners.addLast(listener);

		String url = PangoUrlBuilder.getPoliceStartSessionUrl(phoneNum, carNum, accountId, driverId);
		sendRequest(url, RequestType.POLICE_START_SESSION, freshensTolerance, true, PangoService.POST, null);
	}
		
	/**
	 * A null location sends zeros for accuracy, position, speed and direction. The bearing is cut
	 * to an int, so 271.8 becomes 271. Validation runs before the wrapper is queued, so an
	 * exception leaves the queue untouched.
	 */
	public void sendReportToPolice(int freshensTolerance ,final int accountId, final int driverId, final String key, final String token, Location location, final String dateTimeISO8601, int action ,  final IPoliceSendLocationRequestListener  listener)
	throws PangoParamsValidator.ParamsValidationException
	{	
		String phoneNum = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		float accuracy = 0;
		double lat = 0;
		double lon = 0;
		float speed = 0;
		int direction = 0;
		
		if (location != null)
		{
			accuracy = location.getAccuracy();
			lat = location.getLatitude();
			lon = location.getLongitude();
			speed = location.getSpeed();
			direction = (int) location.getBearing();
		}
		PangoParamsValidator.validateSendReportToPoliceParams(phoneNum, carNum, accountId, driverId, action);
		PoliceSendLocationRequestListener policeSendLocationRequestListener = new PoliceSendLocationRequestListener();
		policeSendLocationRequestListener.setListener(listener);
		policeSendLocationRequestListener.setRequestTime(System.currentTimeMillis());
		mPoliceSendLocationListeners.addLast(policeSendLocationRequestListener);

		
		String url = PangoUrlBuilder.getPoliceSendLocationUrl(phoneNum, carNum, accountId, driverId, key, token, accuracy, lat, lon, speed, direction, dateTimeISO8601, action);
		sendRequest(url, RequestType.POLICE_SEND_LOCATION, freshensTolerance, true, PangoService.POST, null);
	
	}


    /**
     * Has no listener and shows no spinner; the result only lowers the pending counter and is
     * logged by its case.
     */
    public void sendZaztiLogExitExternalGeoFence(String carNum, int accountId, int transactionId, String zaztiTrigger) {
        String url = PangoUrlBuilder.getZaztiLogExitExternalGeofenceUrl(getLoginPhoneNum(),carNum,accountId,transactionId,zaztiTrigger);
        sendRequest(url,RequestType.ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE,0,true, PangoService.POST, null);
    }


    /**
     * The listener is queued before the send; the handler ignores the result entirely when this
     * queue is empty.
     */
    public void getParkingLotsByLocation(int freshensTolerance, double latitude, double longitude, int radiusInMeters, IGetParkingLotsRequestListener listener) {
        showCommunicationSpinner();
        mGetParkingLotsByLocListeners.addLast(listener);
        String url = PangoUrlBuilder.getParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), latitude, longitude, radiusInMeters);
        sendRequest(url, RequestType.GET_PARKING_LOTS_BY_LOCATION, freshensTolerance, true,PangoService.POST,null);
    }

    public void getCarWashList(int freshensToleranceInMS, final IGetCarWashesRequestListener listener){
        // Same cache rule as getParkingLots: with a tolerance of 600000 and a list stamped 400000
        // ms ago, the list is returned at once, while at 700000 ms old a request is sent.
        if (!CollectionUtils.isEmpty(mCarWashList) && (System.currentTimeMillis() - freshensToleranceInMS) <= mCarWashListMs) {
            listener.onGetCarWashResponse(mCarWashList, mCarWashListMs);
        } else {
            IGetCarWashesRequestListener listenerEnvelope = new IGetCarWashesRequestListener() {

                @Override
                public void onError(CommError err, Object data) {
                    stopCommunicationSpinner();
                    listener.onError(err, data);
                }

                @Override
                public void onGetCarWashResponse(List<CarWash> result, long version) {
                    stopCommunicationSpinner();
                    mCarWashList = result;
                    mCarWashListMs = version;
                    listener.onGetCarWashResponse(result, version);
                }
            };

            showCommunicationSpinner();
            mGetCarWashesListeners.addLast(listenerEnvelope);
            sendRequest(mUrlBuilder.getCarWashList(), RequestType.GET_CAR_WASH_LIST, freshensToleranceInMS, true, PangoService.POST,null);
        }
    }

    public Collection<City> getCities(){
        // Returns null while static data is not ready and starts a fetch unless one is already in
        // progress, so callers must handle null and ask again later.
        Collection<City> result = null;
        if (mIsStaticDataReady && mCities != null) {
            result = mCities.values();
        } else {
            PangoLogger.e("static data isn't ready, can't return cities list!");
            if (isNotCurrentlyFetchingStaticData()) {
                PangoLogger.i("getCities() -refreshing static data");
                refreshStaticData(new FetchStaticDataListener());
            }
        }
        return result;
    }

    public City getCity(int city_id){
        // Reads the map even when static data is not marked ready; returns null when the map is
        // missing or empty, or has no such id.
        return mCities == null || CollectionUtils.isEmpty(mCities.entrySet()) ? null : mCities.get(city_id);
    }

    private boolean isNotCurrentlyFetchingStaticData(){
        // True when no static-data listener is waiting, which is this class's sign that no
        // static-info request is in progress.
        return mStaticDataListeners.size() == 0;
    }


    /**
     * Returns an empty string, not null, when no login is stored; isLogginDataExist relies on
     * that.
     */
    public String getLoginCarNum() {
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String carNum=settings.getString("CarNum", "");
        return carNum;
    }
    public String getLoginPhoneNum() {
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String phoneNum=settings.getString("PhoneNum", "");
        return phoneNum;
    }

    /**
     * apply() writes to disk in the background, but later reads in this process see the new values
     * straight away.
     */
    public void setLoginData(String phoneNum, String carNum){
        // We need an Editor object to make preference changes.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("PhoneNum", phoneNum);
        editor.putString("CarNum", carNum);
        // Commit the edits!!
        editor.apply();
    }

    public boolean isFirstRun(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true until setFirstRunActivated stores false.
        return pref.getBoolean("FirstTimeRun", true);
    }

    public void setFirstRunActivated(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeRun", false);
        e.apply();
    }

    public boolean isFirstParkingFinderRun(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("FirstParkingFinderRun", true);
    }

    public void setFirstParkingFinderActivated(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstParkingFinderRun", false);
        e.apply();
    }

    public boolean isFirstParkingFinderParkingLotClick(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("FirstParkingFinderLotClick", true);
    }

    public void setFirstParkingFinderLotClicked(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstParkingFinderLotClick", false);
        e.apply();
    }

    public boolean isSeenWelcomeForVersion(int version){
        SharedPreferences pref = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // The default of 0 makes a welcome never seen count as seen for version 0 and below; with
        // 3 stored, asking about 4 gives false.
        int lastVersionSeenWelcome= pref.getInt("WelcomeSeenForVersion",0);
        return version <= lastVersionSeenWelcome;
    }

    public boolean isSeenWelcome(){
        SharedPreferences pref = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // The default of -1 here, unlike the 0 above, tells "never stored" apart from any stored
        // version.
        int lastVersionSeenWelcome= pref.getInt("WelcomeSeenForVersion",-1);
        return lastVersionSeenWelcome != -1;
    }

    public void setLoginWelcomeSeen(int version){
        SharedPreferences pref = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putInt("WelcomeSeenForVersion", version);
        e.apply();
    }

    public boolean isFirstTimeParkingLots(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("FirstTimeParkinglots", true);
    }

    public void setParkingLotsWelcomeSeen(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeParkinglots", false);
        e.apply();
    }

    public boolean isFirstTimeCarWash(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("FirstTimeCarWash", true);
    }

    public void setCarWashWelcomeSeen(){
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeCarWash", false);
        e.apply();
    }

    public boolean isZaztiActive(){
        boolean isActive =false;
        if(mAccount != null){
            // Reflects only the server permission on the held account; it is false with no
            // account.
            isActive = mAccount.isZaztiAllowedFromServers();
        } else {
            PangoLogger.e("mAccount is null, can't tell if zazti is active or not");
        }
        return isActive;
    }

    public void setZaztiState(int accountId, boolean setState){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored per account, so each account on the device keeps its own choice.
        editor.putBoolean("ZaztiStateForAccount"+String.valueOf(accountId), setState);
        editor.apply();
    }

    public boolean getZaztiState(){
        // True only when the held account has server permission and the user's stored choice is
        // on; with no account the answer is false.
        boolean isForAccount = false;
        if (mAccount != null){
            isForAccount = mAccount.isZaztiAllowedFromServers() && getUserSelectedZaztiState();
        }
        return isForAccount;
    }

    public boolean getUserSelectedZaztiState(){
        // Defaults to true for an account that never stored a choice, and needs a loaded account
        // for its id.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("ZaztiStateForAccount"+String.valueOf(mAccount.getId()), true);
    }

    public void setAppendingZaztiStart(boolean makeZaztiStartOnNextParking){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZaztiStateOnNextParkingOperation", makeZaztiStartOnNextParking);
        editor.apply();
    }

    public boolean isAppendingZaztiStart(){
        boolean shouldAppend = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("ZaztiStateOnNextParkingOperation", false);
        return shouldAppend;
    }

    public void setCarLocation(int carId,Location location){
        // Appends an entry whose address field is left empty: car 7 at 1.5,2.5 with accuracy 4.0,
        // time 1000 and provider gps gives "7,1.5,2.5,4.0,1000,gps,;". Older entries for the same
        // car stay; readers take the newest.
        if (location != null) {
            SharedPreferences settings = mContext.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            String carsLocation = settings.getString("CarLocations", "");
            String currCarLocation = carId + "," + location.getLatitude() + "," + location.getLongitude() + ","
                    + location.getAccuracy() + "," + location.getTime() + ","+location.getProvider()+",";
            PangoLogger.i("Pango","setCarLocation() - saving car location - Data:" + currCarLocation);
            carsLocation = carsLocation + currCarLocation + ";";

            // The same entry without its ';' becomes the last car location read by
            // getLastPangoCarLocation.
            setLastCarLocationInPref(currCarLocation);
            setCarsLocationInPref(carsLocation);

            Bundle headers = new Bundle();
            // Asks for the address in Hebrew through the Accept-Language header.
            headers.putString("Accept-Language","he-IL");
            String url = mUrlBuilder.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());
            // No listener is queued, so when this result finds the address queue empty,
            // setCarLocationWithAddress fills the address into the entry just stored.
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, PangoService.POST, null,headers);
        } else {
            PangoLogger.e("setCarLocation() - can't set car location - location is null");
        }
    }

    public void getLocationAddress(Location location,IGotLocationAddress listener) {
        // A null location answers at once with an empty street; otherwise the listener waits on
        // the reverse-geocoding queue with the spinner shown.
        if(location != null){
            showCommunicationSpinner();
            mLocationAddressListener.add(listener);
            String url = mUrlBuilder.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());
            Bundle headers = new Bundle();
            headers.putString("Accept-Language","he-IL");
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, PangoService.POST, null,headers);
        } else {
            listener.onGotLocationStreet("");
            PangoLogger.e("getLocationAddress() - can't get address, location is null");
        }
    }


    /**
     * "7,1.5,2.5,4.0,1000,gps,;" loses its final ';' and gains the address and ';', giving
     * "7,...,gps,Main St;". If nothing is stored, substring throws, the exception is caught and
     * nothing is written.
     */
    private void setCarLocationWithAddress(String locAddress){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String carsLocation = settings.getString("CarLocations", "");
        try {
            carsLocation = carsLocation.substring(0,carsLocation.length()-1);
            // An address that itself contains ',' adds more fields; readers take only field 6, the
            // text before the address's first comma.
            carsLocation+=locAddress+";";


            // The newest entry runs from just after the previous ';', searched for from two
            // characters before the end, up to the final ';'. With a single entry, lastIndexOf
            // returns -1, so the entry starts at 0.
            String currCarLocation = carsLocation.substring(carsLocation.lastIndexOf(';', carsLocation.length()-2)+1, carsLocation.length()-1);
            setLastCarLocationInPref(currCarLocation);

            setCarsLocationInPref(carsLocation);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the formatted_address of the first result, or an empty string when there are no
     * results or the text is not valid JSON.
     */
    private String parseGoogleReverseGeocodingAddress(String result){
        String address ="";
        try {
            JSONObject response = new JSONObject(result.trim());
            JSONArray resultArr = response.getJSONArray("results");
            if (resultArr.length()>0){
                address = resultArr.getJSONObject(0).getString("formatted_address");
                PangoLogger.temp("parseGoogleReverseGeocodingAddress street = " + address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Rebuilds a Location from the last stored entry without restoring its accuracy. String.split
     * drops trailing empty fields, so an entry still ending in "," has six fields and gets no
     * address extra; once the address is filled in, it is placed under carLocationName.
     */
    public Location getLastPangoCarLocation(){
        Location loc=null;
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String carLocations = settings.getString("LasrCarLocations", null);

        if (carLocations != null && !carLocations.equals("")) {
            String[] locValues = carLocations.split(",");
            loc = new Location(locValues[CarLocationEnums.PROVIDER.getId()]);
            loc.setLatitude(Double.parseDouble(locValues[CarLocationEnums.LAT.getId()]));
            loc.setLongitude(Double.parseDouble(locValues[CarLocationEnums.LON.getId()]));
            loc.setTime(Long.parseLong(locValues[CarLocationEnums.TIME.getId()]));

            if (locValues.length > CarLocationEnums.ADDRESS.getId()) {
                Bundle b = new Bundle();
                b.putString("carLocationName", locValues[CarLocationEnums.ADDRESS.getId()]);
                loc.setExtras(b);
            }

        }

        return loc;
    }

    /**
     * Parses the entry written by setLastFenronorCarLocationInPref exactly as
     * getLastPangoCarLocation parses its own, and returns null when nothing is stored.
     */
    public Location getLastFenronorCarLocation(){
        Location loc=null;
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        // get car location and parking sensor start time (for fenronor data extraction)
        String carLocations = settings.getString("LastANGCarLocations", null);
        if (carLocations != null && !carLocations.equals("")) {
            String[] locValues = carLocations.split(",");
            loc = new Location(locValues[CarLocationEnums.PROVIDER.getId()]);
            loc.setLatitude(Double.parseDouble(locValues[CarLocationEnums.LAT.getId()]));
            loc.setLongitude(Double.parseDouble(locValues[CarLocationEnums.LON.getId()]));
            loc.setTime(Long.parseLong(locValues[CarLocationEnums.TIME.getId()]));

            if (locValues.length > CarLocationEnums.ADDRESS.getId()) {
                Bundle b = new Bundle();
                b.putString("carLocationName", locValues[CarLocationEnums.ADDRESS.getId()]);
                loc.setExtras(b);
            }
        }

        return loc;
    }

    /**
     * Builds a map from car id to Location out of every entry. A later entry for the same car
     * replaces an earlier one, so the newest location wins, and unlike the single-location
     * readers, accuracy is restored here.
     */
    public HashMap<Integer,Location> getCarsLocation(){
        HashMap<Integer,Location> ans = new HashMap<Integer,Location>();
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String carLocations = settings.getString("CarLocations", null);
        if(carLocations!= null && !carLocations.equals("")){
            String[] carLocationsArray = carLocations.split(";");

            for(String carLocations1 : carLocationsArray){
                String[] locValues = carLocations1.split(",");
                Location loc = new Location(locValues[CarLocationEnums.PROVIDER.getId()]);
                loc.setLatitude(Double.parseDouble(locValues[CarLocationEnums.LAT.getId()]));
                loc.setLongitude(Double.parseDouble(locValues[CarLocationEnums.LON.getId()]));
                loc.setTime(Long.parseLong(locValues[CarLocationEnums.TIME.getId()]));
                loc.setAccuracy(Float.parseFloat(locValues[CarLocationEnums.ACCURACY.getId()]));

                if (locValues.length > CarLocationEnums.ADDRESS.getId()) {
                    Bundle b = new Bundle();
                    b.putString("carLocationName", locValues[CarLocationEnums.ADDRESS.getId()]);
                    loc.setExtras(b);
                }

                ans.put(Integer.parseInt(locValues[CarLocationEnums.CAR_ID.getId()]),loc);
            }
        }

        // Removing from a copy while looping over the original's keys avoids a
        // ConcurrentModificationException. Without a held account isUserCar is false for every
        // car, so the result is empty.
        HashMap<Integer,Location> ansFinal = new HashMap<Integer,Location>(ans);

        for (int carId : ans.keySet()) {
            if(!isUserCar(carId)){
                ansFinal.remove(carId);
            }
        }

        return ansFinal;
    }

    /**
     * Checks the car against the held account's cars; it is false, with an error logged, when no
     * account is loaded.
     */
    private boolean isUserCar(int carId) {
        boolean ans = false;
        if (mAccount!=null) {
            for (Car car : mAccount.getCars()) {
                if (car.getCarId() == carId) {
                    ans = true;
                    break;
                }
            }
        } else {
            PangoLogger.e("account is null! (shouldnt be as we are inside the application");
        }

        return ans;
    }

    public void removeCarLocation(int carId){
        // Rebuilds the stored string from the entries of other cars, dropping every entry of this
        // car; when nothing is stored, it writes an empty string.
        String ans = "";
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String carLocations = settings.getString("CarLocations", null);

        if(carLocations!= null && !carLocations.equals("")){
            String[] carLocationsArray = carLocations.split(";");

            for(String aCarLocationsArray : carLocationsArray){
                String[] locValues = aCarLocationsArray.split(",");
                if(Integer.parseInt(locValues[CarLocationEnums.CAR_ID.getId()]) != carId){
                    ans += aCarLocationsArray + ";";
                    PangoLogger.i("Pango","removeCarLocation() - removing car(id:"+carId+") location");
                }

            }
        }

        setCarsLocationInPref(ans);
    }

    public void clearAllCarsLocation(){
        // Removes only the combined list; the last car location and the Fenronor location stay.
        PangoLogger.i("Pango","clearAllCarsLocation() - removing all car parking locations");
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("CarLocations");
        editor.apply();
    }

    private void setLastCarLocationInPref(String currCarLocation){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LasrCarLocations", currCarLocation);
        editor.apply();
    }

    public void setLastFenronorCarLocationInPref(Location loc){
        SharedPreferences settings = mContext.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE);

        // Written with car id 0. The address comes from the carLocationName extra when extras
        // exist; when the key is missing, string concatenation appends the text "null".
        String currCarLocation = "0," + loc.getLatitude() + "," + loc.getLongitude() + ","
                + loc.getAccuracy() + "," + loc.getTime() + ","+loc.getProvider()+",";

        if (loc.getExtras() != null){
            currCarLocation+=loc.getExtras().getString("carLocationName");
        }


        PangoLogger.i("setLastFenronorCarLocationInPref() ->"+currCarLocation);
        PangoLogger.i("setLastFenronorCarLocationInPref() ->parking started time:" + loc.getTime());

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LastANGCarLocations", currCarLocation);
        editor.apply();
    }

    private void setCarsLocationInPref(String carsLocation){
        //save car location in shared preferences
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CarLocations", carsLocation);
        editor.apply();
    }

    /**
     * Positions of the fields in a comma-separated location entry. Readers index split results
     * with getId, so the field order used by the writers must match.
     */
    private enum CarLocationEnums {
        CAR_ID(0),
        LAT(1),
        LON(2),
        ACCURACY(3),
        TIME(4),
        PROVIDER(5),
        ADDRESS(6);

        final int id;

        CarLocationEnums(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
    }

    // car location sources pref

    public void addParkingCarLocationSource(int carId,ParkingOpCitySource locSource){
        //save car location source in shared preferences
        String currCarLocationSource = carId + "," +  locSource.getCode() +  ";";
        // Appends "carId,code;" without removing any older entry for the car, so car 7 with code 3
        // adds "7,3;".
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String carsLocationSources = settings.getString("CarLocationsSources", "");
        carsLocationSources = carsLocationSources + currCarLocationSource;
        setCarsLocationResourcesInPref(carsLocationSources);
    }

    /**
     * Keeps the code of the last entry for the car, so the newest source wins. Codes 2, 3 and 4
     * map to GPS, USER and USER_AFTER_GPS; any other code, or no entry at all, gives NONE. A
     * malformed entry throws, the exception is swallowed, and the code read before it is kept.
     */
    public ParkingOpCitySource getParkingCarLocationSource(int carId) {
        int locSourceCode = 0;
        ParkingOpCitySource citySource;
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String carsLocationSources = settings.getString("CarLocationsSources", "");
        String[] carsLocationSourcesArray = carsLocationSources.split(";");
        try {
            for (String carLocationSource : carsLocationSourcesArray) {
                // entries are "carId,code"; match on the car id field only
                if(carLocationSource.startsWith(carId + ",")) {
                    String carLocationSourcesArrayValues[] = carLocationSource.split(",");
                    locSourceCode = Integer.valueOf(carLocationSourcesArrayValues[1]);
                }

            }
        } catch (Exception e) {
        }

        switch (locSourceCode) {
            case 2:
                citySource = ParkingOpCitySource.GPS;
                break;
            case 3:
                citySource = ParkingOpCitySource.USER;
                break;
            case 4:
                citySource = ParkingOpCitySource.USER_AFTER_GPS;
                break;
            default:
                citySource = ParkingOpCitySource.NONE;
        }
        return citySource;
    }
		
		
	/**
	 * Remove record from Car location source
	 */
	public void removeCarLocationSource (int carId)
    {
    	// Keeps the entries whose first field differs from the car id text, so every entry for the
    	// car is removed; when nothing is stored, it writes an empty string.
    	String ans ="";
		SharedPreferences settings = 
				mContext.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
    	String carLocationSources = settings.getString("CarLocationsSources", null);
    	if (carLocationSources != null && carLocationSources.equals("") == false)
    	{
	    	String [] carLocationSourcesArray = carLocationSources.split(";");
	    	for (String aCarLocationSourcesArray : carLocationSourcesArray) {
				String [] locSourceValues = aCarLocationSourcesArray.split(",");
				if (locSourceValues [0].equals(carId +"") == false){
					ans += aCarLocationSourcesArray + ";"; 
				}
			}
    	}
    	setCarsLocationResourcesInPref(ans);
    }
	
	
	 private void setCarsLocationResourcesInPref (String carsLocationSources)
	 {
		 SharedPreferences settings = 
				mContext.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString("CarLocationsSources", carsLocationSources);
		 editor.apply();
	 }
	

	public void sendParkingOp(ParkingOp opType, AccountType accountType, String PhoneNum, int accountId, int driverId, int carId, String carNum, int cityId, int zoneId, ParkingOpCitySource citySource, double latitude, double longitude, boolean isZaztiActive, int zaztiRecordId, boolean isAutoEndActive, String zaztiRecognitionString ,IParkingOpListener listener){
		// The listener is queued before the URL is built. The builder takes longitude before
		// latitude, in the reverse of this method's parameter order.
		showCommunicationSpinner();

		mParkingOpListener.addLast(listener);


		// Faking outside Pango promotion
		SharedPreferences settings = 
				mContext.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
		boolean fakePromo = settings.getBoolean("FakeLocationForPromotion", false);
		// With the flag set, both coordinates are replaced by constants whatever the device
		// reports; only the values sent change, not the caller's own.
		if(fakePromo)
		{
			longitude = 34.838848;
			latitude = 32.110278;
		} //end of faking for promotion

		String url = mUrlBuilder.getParkingOperation(PhoneNum, carNum, carId, accountId, driverId, cityId, zoneId, opType, accountType, citySource, longitude, latitude, isZaztiActive, zaztiRecordId, isAutoEndActive, zaztiRecognitionString);
		sendRequest(url, RequestType.PARKING_OP_JSON, 0, true, PangoService.POST, null);

	}
	
	public void sendZaztiAutomaticUserAction(PangoAccount account, int intUserAction, int zaztiAutomaticStatus){
		
		// A zazti parking counts as existing when a non-zero record id is stored for the car in
		// ZAZTI_CAR_ID_INT, which reads -1 when unset. The car-specific fields are filled only in
		// that case; the parking log id comes from whichever car was chosen, or is 0 when none
		// was.
		if(account !=null){
			boolean parkingWithZaztiExistNow = false;
			Car carToSend = null;
			int currentlyZaztiCarId = getZaztiCarId();
			if(getZaztiRecordId(currentlyZaztiCarId) !=0){
				parkingWithZaztiExistNow = true;
			}
			carToSend = CarForSendingZaztiAutomaticUserAction ( account,currentlyZaztiCarId, parkingWithZaztiExistNow);
			
			int intLoginCarId = account.getDefaultCarId();
			int intDriverId = account.getDefaultDriverId();
			int intParkingLogId = ((carToSend != null) ? carToSend.getActiveTransactionId() : 0);

			int intParkingCityId = parkingWithZaztiExistNow && carToSend!=null?carToSend.getActiveParkingCityId():0 ;
			int intParkingZoneId = parkingWithZaztiExistNow && carToSend!=null?carToSend.getActiveParkingCityZoneId():0;
			String phoneNum = account.getPhoneNumber();
			int accountId = account.getId();
			String parkingCarNumber = parkingWithZaztiExistNow && carToSend!=null?carToSend.getNumber():"";
			int intParkingCarId = parkingWithZaztiExistNow && carToSend!=null?carToSend.getCarId():0;
			
			sendZaztiAutomaticUserAction(intLoginCarId,intDriverId,intParkingLogId,intParkingCityId,intParkingZoneId,phoneNum,accountId,intUserAction,zaztiAutomaticStatus,parkingCarNumber,intParkingCarId);
			
			
		}
		else{
			PangoLogger.i("not sending ZaztiAutomaticUserAction.. account is null");
		}
	}
	
	
	/**
	 * Picks the car to report: the currently zazti car while a zazti parking exists,
	 * otherwise the account's default car.
	 */
	private Car CarForSendingZaztiAutomaticUserAction (PangoAccount account, int currentlyZaztiCarId, boolean parkingWithZaztiExistNow){
		
		Car carToSend = null;
		
		// trying to find car by currently zazti car
		if(parkingWithZaztiExistNow){
			carToSend = account.getCar(currentlyZaztiCarId);
			if(carToSend !=null){
				PangoLogger.i("sending zaztiAutomaticUserAction with currently zazti car");
			}
			else{
				PangoLogger.e("failed getting currently zazti car from account");
			}
		}
		
		
		// trying to find car by default car - if needed
		if(carToSend ==null){
			// Reached when no zazti parking exists or the zazti car is missing from the account;
			// the result is still null when the default car is missing too.
			carToSend = account.getCar(account.getDefaultCarId());
			if(carToSend !=null){
				PangoLogger.i("sending zaztiAutomaticUserAction with default car");
			}
			else{
				PangoLogger.e("failed getting default car from account");
			}
		}
		
		return carToSend;
		
	}
	
	
	/**
	 * Uses the stored login car number in the URL alongside the explicit ids. The reply has no
	 * listener and is only logged by its case in onEventAsync.
	 */
	private void sendZaztiAutomaticUserAction(int intLoginCarId, int intDriverId, int intParkingLogId, int intParkingCityId, int intParkingZoneId, String phoneNum, int accountId, int intUserAction, int zaztiAutomaticStatus, String parkingCarNumber, int intParkingCarId){
		showCommunicationSpinner();
		PangoLogger.i("sending zazti automatic user action: " + intUserAction);
		String
		url = mUrlBuilder.getZaztiAutomaticUserActionURL(intLoginCarId, intDriverId, intParkingLogId, intParkingCityId, intParkingZoneId, phoneNum, getLoginCarNum(), accountId, intUserAction,zaztiAutomaticStatus,parkingCarNumber,intParkingCarId);

		sendRequest(url, RequestType.ZAZTI_AUTOMATIC_USER_ACTION_JSON, 0, true, PangoService.POST, null);
	}

	
	public void SendParkingLotPayment(String phoneNumber, String carNumber, String parkingCode, String discountCode, double longitude, double latitude, int driverId, boolean scanned, boolean showCommSpinner, IParkingCardListener listener){
		// The spinner is optional here. The wrapper keeps the scanned flag so the callback can be
		// told which kind of payment was sent.
		if (showCommSpinner) {
			showCommunicationSpinner();
		}
		IParkingCardListener.ParkingCardListener parkingCardListener = new IParkingCardListener.ParkingCardListener();
		parkingCardListener.setListener(listener);
		parkingCardListener.setScanned(scanned);
		mParkingCardListener.addLast(parkingCardListener);


		// Faking outside Pango promotion
		SharedPreferences settings = 
				mContext.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
		boolean fakePromo = settings.getBoolean("FakeLocationForPromotion", false);
		if(fakePromo)
		{
			longitude = 34.838848;
			latitude = 32.110278;

		} //end of faking for promotion

		String Url = mUrlBuilder.getParkingCardURL(phoneNumber, carNumber, parkingCode, discountCode, longitude, latitude, driverId, scanned);
		sendRequest(Url, RequestType.PARKING_LOT_PAYMENT, 0, true, PangoService.POST, null);

	}
	
	public Collection<CityZoneRateInfo> getCityZoneRatesInfo(){
		Collection<CityZoneRateInfo> cityZoneRatesInfoCollection;
		// Returns the values of the whole map, or null while the rates are not ready.
		if(mIsCityZoneRateReady){
			cityZoneRatesInfoCollection = mCityZoneRates.values();
		}
		else{
			cityZoneRatesInfoCollection = null;
		}
		return cityZoneRatesInfoCollection;
	}
	
	/**
	 * Filters the rates by city id and returns an empty list, not null, while the rates are not
	 * ready.
	 */
	public Collection <CityZoneRateInfo> getCityZoneRatesInfo(int cityId){
		Collection<CityZoneRateInfo> allCitiesZonesRates = getCityZoneRatesInfo();
		Collection<CityZoneRateInfo> selectedCityZonesRates = new ArrayList<CityZoneRateInfo>();
		if (allCitiesZonesRates != null)
		{
			for (CityZoneRateInfo cityZoneRateInfo : allCitiesZonesRates)
			{
				if (cityZoneRateInfo.getCityId() == cityId)
				{
					selectedCityZonesRates.add(cityZoneRateInfo);
				}
			}
		}
		return selectedCityZonesRates;
	}
	
	
	public CityZoneRateInfo getCityZonerate(String zoneId){
		CityZoneRateInfo cityZoneRateInfo;
		if(mIsCityZoneRateReady){
			// The zone id arrives as text and is parsed with Integer.valueOf, so an id that is not
			// a number throws NumberFormatException. The result is null while rates are not ready
			// or when the zone is unknown.
			cityZoneRateInfo = mCityZoneRates.get(Integer.valueOf(zoneId));
		}
		else{
			cityZoneRateInfo = null;
		}
		return cityZoneRateInfo;
	}
	
	

	public void registerUser(String phoneNum, String carNum,String email, String city, boolean benefitsOptIn, boolean personalReminderRegister, String sessionId, boolean forceOwnership, IRegistrationRequestListener l)
	{
		showCommunicationSpinner();
		
		// All three registration calls append to the same queue before sending, so results are
		// paired with callers in send order.
		mRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerNewUser(phoneNum, carNum, email, city, benefitsOptIn, personalReminderRegister, sessionId, forceOwnership);
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER, 0, true, PangoService.POST, null);
		
	}

	public void registerUserWithPackage(String phoneNum, String carNum,String email, String city, boolean benefitsOptIn, String packageId, String sessionId, boolean forceOwnership, IRegistrationRequestListener l)
	{
		showCommunicationSpinner();
		
		mRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerNewUserWithPackage(phoneNum, carNum, email, city, benefitsOptIn, packageId, sessionId, forceOwnership);
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_WITH_PACKAGE, 0, true, PangoService.POST, null);
		
	}

	public void registerUserStage2(String phoneNum, String carNum, String sessionId, int accountId, IRegistrationRequestListener l) {
		mRegistrationListener.addLast(l);
		showCommunicationSpinner();
		
		String requestUrl = mUrlBuilder.registerNewUserStage2(phoneNum, carNum, sessionId, accountId) ;
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_STAGE2, 0, true, PangoService.POST, null);
	}

	public void logout(ILogoutRequestListener l) {
		// The LOGOUT handler clears the stored login only on a successful Success response.
		mLogoutListener.addLast(l);
		showCommunicationSpinner();
		
		String requestUrl = mUrlBuilder.logout() ;

		sendRequest(requestUrl, RequestType.LOGOUT, 0, true, PangoService.POST, null);
	}
	
	public void deleteLoginCredentials() {
		// Empties both stored login values, so isLogginDataExist then returns false.
		setLoginData("", "");
	}
	
	public void addNewCar (CarCommonFields carData, ICarActionListener l)
	{
		// Each car and driver action has its own queue, filled just before its request is sent.
		mCarAddListener.add(l);
		showCommunicationSpinner();		

		String Url = mUrlBuilder.getAddCarUrl(carData);
		sendRequest(Url, RequestType.ADD_NEW_CAR, 0, true, PangoService.POST, null);
	
	}
	
	public void editCar (CarCommonFields carData, int CarToUpdate, ICarActionListener l)
	{
		showCommunicationSpinner();		
		mCarEditListener.add(l);
	
			String Url = mUrlBuilder.getEditCarUrl(CarToUpdate,carData);
			sendRequest(Url, RequestType.EDIT_CAR, 0, true, PangoService.POST, null);
	}
	
	public void deleteCar ( String phoneNum, String carNum, int CarRemoveId, int accountId, ICarActionListener l){
		showCommunicationSpinner();		
		mCarDeleteListener.add(l);
	
		String Url = mUrlBuilder.getDeleteCarUrl( phoneNum, carNum, CarRemoveId, accountId);
		sendRequest(Url, RequestType.DELETE_CAR, 0, true, PangoService.POST, null);
		
	}
	
	public void addNewDriver (DriverCommonFields driverData, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverAddListener.add(l);
		
		String Url = mUrlBuilder.getAddDriverUrl(driverData);
		sendRequest(Url, RequestType.ADD_NEW_DRIVER, 0, true, PangoService.POST, null);
	}
	
	public void deleteExistDriver (String phoneNum, String carNum, String driverToRemove, int accountId, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverDeleteListener.add(l);
		
		String Url = mUrlBuilder.getDeleteDriverUrl( phoneNum, carNum, driverToRemove, accountId);
		sendRequest(Url, RequestType.DELETE_DRIVER, 0, true, PangoService.POST, null);
		
	}
	
	public void editExistDriver (DriverCommonFields driverData, int driverToUpdateId, String driverPhoneNum, String secondDriverPhoneNum, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverEditListener.add(l);
		
		String Url = mUrlBuilder.getEditDriverUrl(driverData, driverToUpdateId,driverPhoneNum, secondDriverPhoneNum);
		sendRequest(Url, RequestType.EDIT_DRIVER, 0, true, PangoService.POST, null);
		
	}
	
	public boolean isLogginDataExist ()
	{
		// True only when both the stored car number and phone are non-empty.
		return (!getLoginCarNum().equals("")) && (!getLoginPhoneNum().equals(""));
	}
	
	public void requestCreditCardUpdateUrl(int accountId) {
		// No listener is taken: the answer reaches the general error listener as
		// CommError.CREDIT_CARD.
		String url = mUrlBuilder.getCreditCardUpdateUrl(accountId);
		sendRequest(url, RequestType.CREDIT_CARD_UPDATE_URL, 0, true, PangoService.POST, null);
	}
	
	public void joinReminderService(int accountId, String phoneNum, String carNum, IJoinReminderService l){
		showCommunicationSpinner();
		mJoinReminderServiceListener.addLast(l);
		String url = mUrlBuilder.joinReminderService(accountId, phoneNum, carNum);
		sendRequest(url, RequestType.JOIN_REMINDER_SERVICE, 0, true, PangoService.POST, null);
	
	}
	
	public void getPromotionBanner(String phoneNum, String carNum, int accountId, int driverId, PromotionScreenId screenId, double longitude, double latitude, int cityCode, IPromotionBannerListener l)	{
		// no spinner is needed here
		mPromotionBannerListener.addLast(l);
		
		String url = mUrlBuilder.getPromotionUrl(phoneNum,carNum,accountId,driverId,screenId,longitude,latitude, cityCode) ;
		int tolerance = 20 * 60 * 1000 ; // 20 minutes
		sendRequest(url, RequestType.PROMOTION, tolerance, true, PangoService.POST, null);
		
	}
	
	public void joinPangoExtraService(int accountId, String phoneNum, String carNum, IJoinPangoExtraService l){
		
		showCommunicationSpinner();
		mJoinPangoExtraServiceListener.addLast(l);
		String url = mUrlBuilder.joinPangoExtraService(accountId, phoneNum, carNum);
		sendRequest(url, RequestType.JOIN_PANGO_EXTRA, 0, true, PangoService.POST, null);
	
	}
	
	public void allowMarketingEmails(int accountId, String phoneNum, String carNum, boolean allowMarketingEmails, IAllowMarketingEmails l)
	{
		
		showCommunicationSpinner();
		mAllowMarketingEmailsListener.addLast(l);
		String url = mUrlBuilder.getAllowMarketingEmailsUrl(accountId, phoneNum, carNum, allowMarketingEmails);
		sendRequest(url, RequestType.ALLOW_MARKETING_EMAILS, 0, true, PangoService.POST, null);
	}
	
	public void registerGeneralErrorListener (IRequestListenerError listener)
	{
		// Replaces any earlier listener, since only one is held.
		mGeneralErrorListener = listener;
	}
	
	
	public void unregisterGeneralErrorListener()
	{
		mGeneralErrorListener = null;
	}
	
	public void setPangoUserEmail (String email){
		SharedPreferences settings = 
				mContext.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("Email", email);
		editor.apply();
	}

	public String getPangoUserEmail (){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString("Email", "");
	}

	public void registerMyCheckStage1(String citizenIdNum, String cc4digits, String ccExpDate, IMyCheckRegistrationRequestListener l) {
		showCommunicationSpinner();
		
		mMyCheckRegistrationListener.addLast(l);
		
		// Uses the stored login phone and car; the identity and card values are passed to the URL
		// builder.
		String requestUrl = mUrlBuilder.registerMyCheckStage1(getLoginPhoneNum(), getLoginCarNum(), citizenIdNum, cc4digits, ccExpDate);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_REGISTER_STAGE1, 0, true, PangoService.POST, null);
	}
	
	public void registerMyCheckStage2(String phoneNum, String carNum, String pangoEmail, String myCheckPass, int myCheckAccountId, IMyCheckRegistrationRequestListener l) {
		showCommunicationSpinner();
		
		mMyCheckRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerMyCheckStage2(phoneNum, carNum, pangoEmail, myCheckPass, myCheckAccountId);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_REGISTER_STAGE2, 0, true, PangoService.POST, null);
	}
	
	public void getMyCheckLoginToken(String phoneNum, String carNum, String pangoEmail, String myCheckPass, IMyCheckLoginListener l) {
		showCommunicationSpinner();
		
		mMyCheckLoginListener.addLast(l);
		
		String requestUrl = mUrlBuilder.getMyCheckLoginToken(phoneNum, carNum, pangoEmail, myCheckPass);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_GET_LOGIN_TOKEN, 0, true, PangoService.POST, null);
	}
	
	public void loginToMyCheck(String phoneNum, String pangoEmail, String myCheckToken, String citizenId, String ccExp, IMyCheckLoginListener l) {
		showCommunicationSpinner();
		
		mMyCheckLoginListener.addLast(l);
		
		// These fields are sent as POST parameters rather than in the URL; sendRequest attaches
		// the Bundle because the verb is POST.
		Bundle postParams = new Bundle();
		postParams.putString("Pango", "1");
		postParams.putString("Phone", phoneNum);
		postParams.putString("Username", pangoEmail);
		postParams.putString("Token", myCheckToken);
		postParams.putString("Id", citizenId);
		postParams.putString("ExpiryDate", ccExp);
		
		String requestUrl = mUrlBuilder.getMyCheckLoginUrl();
		
		sendRequest(requestUrl, RequestType.MY_CHECK_LOGIN, 0, true, PangoService.POST, postParams);
	}


    public void getMyCheckCode(final String selectedStationId,
                               final String myCheckPass, final String receiptCarNum,
                               final IMyCheckCodeListener l) {
        showCommunicationSpinner();

        mMyCheckCodeListener.addLast(l);

        // The station, password and receipt car number go as POST parameters under the keys the
        // server reads.
        Bundle postParams = new Bundle();
        postParams.putString("BID", selectedStationId);
        postParams.putString("Pass", myCheckPass);
        postParams.putString("CarNum", receiptCarNum);

        String requestUrl = mUrlBuilder.getMyCheckGasCodeUrl();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_CODE, 0, true, PangoService.POST, postParams);
    }

    public void downloadMyCheckStrings(final IMyCheckDownloadStringsListener l) {
        showCommunicationSpinner();

        mMyCheckStringsListener.addLast(l);

        String requestUrl = mUrlBuilder.getMyCheckStrings();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STRINGS, 0, true, PangoService.POST, null);
    }

    public MyCheckPrefs getMyCheckPrefs() {
        // Reads the texts written by the MY_CHECK_GET_STRINGS handler. Missing texts become empty
        // strings, and a missing receipt car number falls back to the login car number.
        MyCheckPrefs ans = new MyCheckPrefs();
        SharedPreferences myCheckSettings = mContext.getSharedPreferences(
                MYCHECK_PREFS, Context.MODE_PRIVATE);

        ans.setGasCategoryName(myCheckSettings.getString(
                "gas_category_name", ""));

        ans.setFacebookTxt(myCheckSettings.getString(
                "fb_text", ""));

        ans.setGasCategoryName(myCheckSettings.getString(
                "gas_category_name", ""));

        ans.setReceiptCarNum(myCheckSettings.getString(
                "car_receipt_number", getLoginCarNum()));
        return ans;
    }

    public void setMyCheckReceiptCarNum(String carNum) {
        SharedPreferences myCheckSettings = mContext.getSharedPreferences(
                MYCHECK_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = myCheckSettings.edit();
        editor.putString("car_receipt_number", carNum);
        editor.apply();
    }


    public void getGasStations(final Location userLocation, final int freshensTolerance,
                               final IGetGasStationsRequestListener listener) {
        // Needs a non-null location. Position and category are added only when both coordinates
        // are non-zero, so a location at exactly 0 latitude or longitude sends no position.
        final Double lat = userLocation.getLatitude();
        final Double lon = userLocation.getLongitude();

        MyCheckPrefs myCheckStrings = getMyCheckPrefs();
        String gasCategory = myCheckStrings.getGasCategoryName();

        Bundle postParams = new Bundle();

        if ((lat != null && lat != 0) && (lon != null && lon != 0)) {
            postParams.putString("Lat", lat.toString());
            postParams.putString("Lon", lon.toString());
            postParams.putString("Category", gasCategory);
        }

        // Same cache rule as getParkingLots. The POST parameters built above are used only when a
        // request is actually sent.
        if (!CollectionUtils.isEmpty(mGasStations) && (System.currentTimeMillis() - freshensTolerance <= mGasStationsMs)) {
            listener.onGetGasStationsResponse(mGasStations, mGasStationsMs);
        } else {
            IGetGasStationsRequestListener listenerEnvelope = new IGetGasStationsRequestListener() {
                @Override
                public void onError(final CommError err, final Object data) {
                    stopCommunicationSpinner();
                    listener.onError(err, data);
                }

                @Override
                public void onGetGasStationsResponse(final List<GasStation> result,
                                                     final long version) {
                    stopCommunicationSpinner();
                    // Cache locally as well

                    mGasStations = result;
                    mGasStationsMs = version;

                    listener.onGetGasStationsResponse(result, version);
                }
            };

            showCommunicationSpinner();
            mGetGasStationsListeners.addLast(listenerEnvelope);
            sendRequest(mUrlBuilder.getMyCheckBizList(), RequestType.GET_GAS_STATIONS,
                    freshensTolerance, true, PangoService.POST, postParams);
        }
    }

    public void getBenefitsList(final String stationId, final IMyCheckGetBenefitsListListener l) {
        showCommunicationSpinner();

        mMyCheckBenefitsListListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);

        String requestUrl = mUrlBuilder.getMyCheckBenefitsList();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STATION_BENEFITS, 0, true, PangoService.POST, postParams);
    }

    public void getBenefit(final String benefitId, final IMyCheckGetBenefitListener l) {
        showCommunicationSpinner();
        mMyCheckBenefitListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("benefit_id", benefitId);

        String requestUrl = mUrlBuilder.getMyCheckBenefit();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_BENEFIT, 0, true, PangoService.POST,
                postParams);
    }

    public void redeemGasBenefit(final int benefitId, final int stationId, final IMyCheckBenefitRedeemListener l) {
        showCommunicationSpinner();

        mMyCheckBenefitRedeemListener.addLast(l);

        Bundle postParams = new Bundle();
        postParams.putString("BID", String.valueOf(stationId));
        postParams.putString("BenefitID", String.valueOf(benefitId));

        String requestUrl = mUrlBuilder.getMyCheckBenefitRedeem();
        sendRequest(requestUrl, RequestType.MY_CHECK_REDEEM_BENEFIT, 0, true, PangoService.POST,
                postParams);
    }


    public void getMyCheckStationBill(final String stationId, final String code, final IMyCheckBillListener l) {
        showCommunicationSpinner();
        mMyCheckStationBillListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);
        postParams.putString("ClientCode", code);

        String requestUrl = mUrlBuilder.getMyCheckStationBill();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_STATION_BILL, 0, true, PangoService.POST,
                postParams);
    }

    public void checkIfCanLeaveMyCheckOrder(final String stationId, final String code, final IMyCheckCanLeaveListener l) {
        showCommunicationSpinner();
        mMyCheckCanLeaveOrderListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("BID", stationId);
        postParams.putString("ClientCode", code);

        String requestUrl = mUrlBuilder.getMyCheckCanLeaveOrder();
        sendRequest(requestUrl, RequestType.MY_CHECK_CAN_LEAVE_ORDER, 0, true, PangoService.POST,
                postParams);
    }


    public void getMyCheckGasHistory(final IMyCheckGetGasHistoryListener l) {
        showCommunicationSpinner();
        mMyCheckGasHistoryListener.addLast(l);


        // An empty Bundle: the request sends no parameters of its own.
        Bundle postParams = new Bundle();

        String requestUrl = mUrlBuilder.getMyCheckPreviousOrders();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_GAS_HISTORY, 0, true,
                PangoService.POST, postParams);
    }

    public void getMyCheckPreviousOrderDetails(final int orderId, final IMyCheckGetPreviousOrderListener l) {
        showCommunicationSpinner();
        mMyCheckGetPrevOrderListener.addLast(l);


        Bundle postParams = new Bundle();
        postParams.putString("OrderID", String.valueOf(orderId));

        String requestUrl = mUrlBuilder.getMyCheckPreviousOrderDetails();
        sendRequest(requestUrl, RequestType.MY_CHECK_GET_PREVIOUS_ORDER_DETAILS, 0, true,
                PangoService.POST, postParams);

    }


    public String getETAFromGoogle(final Context context,
                                   final double srcLat, final double srcLng,
                                   final double dstLat, final double dstLng,
                                   final IGetETAFromGoogleListener listener) {

        // Sent with GET. The reply is handled on the event thread rather than through the Handler,
        // and the built URL is returned to the caller.
        mGetETAFromGoogleListener.add(listener);

        String requestUrl = mUrlBuilder.getETAFromGoogle(context, srcLat, srcLng, dstLat, dstLng);
        sendRequest(requestUrl, RequestType.GET_ETA_FROM_GOOGLE, 0, true,
                PangoService.GET, null);
        return requestUrl;
    }

    public void setMapZoomPreference(float zoom) {
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("MapZoom", zoom);
        editor.apply();
    }

    public float getMapZoomPreference() {
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
        // Defaults to zoom 14 when nothing is stored.
        return settings.getFloat("MapZoom", 14.0f);
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public int getAccountId() {
        return mAccountId;
    }

    private void setStaticData() {
        // Called after every account result and by setAccount. An id of 0 or less keeps the
        // previous id and sends a crash log with the login values.
        if (mAccount != null) {
            mAccountType = (mAccount.getAccountType() != null) ? mAccount.getAccountType() : mAccountType;

            if (mAccount.getId() > 0) {
                mAccountId = mAccount.getId();
            } else {
                PangoLogger.e("invalid account id . mAccount.getId() =" + mAccount.getId() + " using old accountid");
                PangoLogger.sendCrashlyticsLog(getLoginPhoneNum(), getLoginCarNum());

            }

            mLatestNavBarServerVersion = mAccount.getLatesttNavBarVersion();
        }
    }

    public void setLatestNotifiedAppVersionNum(int version) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("latest_app_version", version);
        editor.apply();
    }

    public int getLatestNotifiedAppVersionNum() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 until setLatestNotifiedAppVersionNum stores a version.
        return settings.getInt("latest_app_version", 0);
    }

    public void getCarWashPriceList(final String phoneNum, final String carNum, final IGetCarWashPriceListListener l) {
        showCommunicationSpinner();
        // Prices for the given phone and car are answered through mGetCarWashPriceListListener in
        // order.
        mGetCarWashPriceListListener.add(l);
        String Url = mUrlBuilder.getCarWashPricesUrl(phoneNum, carNum);
        sendRequest(Url, RequestType.GET_CARWASH_PRICES, 0, true, PangoService.POST, null);
    }

    public void registerCarsToCarWash(final String phoneNum, final String carNum, final int accountId, final List<Car> mCars, final IRegisterToCarWash l) {
        showCommunicationSpinner();

        mRegisterToCarWash.addLast(l);

        String requestUrl = mUrlBuilder.registerToCarWashUrl(phoneNum, carNum, accountId, mCars);
        sendRequest(requestUrl, RequestType.REGISTER_CARWASH, 0, true, PangoService.POST, null);
    }

    public void sendGiftsSms(final String phoneNum, final String carNum, final int accountId,
                             final int driverId,
                             final String promotionId, final String couponId,
                             final String smsText,
                             final ISendSMSListener l) {

        showCommunicationSpinner();

        mSendGiftSMS.addLast(l);

        String requestUrl = mUrlBuilder.sendGiftSms(phoneNum, carNum, accountId, driverId, promotionId, couponId, smsText);
        sendRequest(requestUrl, RequestType.SEND_GIFT_SMS, 0, true, PangoService.POST, null);
    }

    public boolean isFirstGPSDisabledToast() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("FirstTimeGPSDisabledToast", true);
    }

    public void setGPSDisabledToastSeen() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeGPSDisabledToast", false);
        e.apply();
    }

    public void rateCarWash(String phoneNum, String carNum, float rating,
                            String stationId, IRateCarWash l) {
        showCommunicationSpinner();

        mRateCarWash.addLast(l);

        String requestUrl = mUrlBuilder.rateCarWash(phoneNum, carNum, rating, stationId);
        sendRequest(requestUrl, RequestType.RATE_CARWASH, 0, true, PangoService.POST, null);
    }

    public boolean didMigrateDataFromVersion4() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("UpgradedFromVer4", false);
    }


    public void setMigratedDataFromVersion4() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("UpgradedFromVer4", true);
        e.apply();
    }

    public void getHtmlFromUrl(final String requestUrl, IGetHtmlListener l) {
        showCommunicationSpinner();
        mGetHtmlListeners.addLast(l);

        sendRequest(requestUrl, RequestType.GET_HTML, 0, true, PangoService.POST, null);
    }

    public void getCars(final String phoneNum, final String carNum, final IGetCarsListener l) {
        showCommunicationSpinner();
        mGetCarsListeners.addLast(l);

        String Url = mUrlBuilder.getCarsUrl(phoneNum, carNum);
        sendRequest(Url, RequestType.CARS, 0, true, PangoService.POST, null);
    }

    public void setFakePromotionState(boolean state) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FakeLocationForPromotion", state);
        editor.apply();
    }

    public boolean isFakePromotionEnabled() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean("FakeLocationForPromotion", false);
    }


    public void seenZaztiMessage(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String zaztiRecognitionString, double longitude, double latitude, String dateTime) {
        // Has no listener and shows no spinner; since ZAZTI_MSG_SEEN_JSON has no case of its own,
        // its result only lowers the pending counter.
        String Url = mUrlBuilder.getZaztiMessageUrl(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, zaztiRecognitionString, longitude, latitude, dateTime);
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, PangoService.POST, null);
    }


    public void clickedZaztiNotification(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String dateTime) {
        String Url = mUrlBuilder.getZaztiNotificationClicked(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, dateTime);
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, PangoService.POST, null);

    }

    /**
     * Returns the record of the first entry for the car, or 0 when there is none: "7,55;9,60;"
     * gives 60 for car 9. A malformed entry makes Integer.valueOf throw NumberFormatException.
     */
    public int getZaztiRecordId(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        if (zaztiRecords == null || zaztiRecords.equals(""))
            return 0;

        String[] zaztiArray = zaztiRecords.split(";");
        for (String z : zaztiArray) {
            String[] zaztiRecord = z.split(",");
            if (Integer.valueOf(zaztiRecord[0]) == carId) {
                return Integer.valueOf(zaztiRecord[1]);
            }
        }
        return 0;
    }

    /**
     * Appends without removing older entries for the car. Since reads take the first match, a new
     * id for a car is only read back once its older entries have been deleted.
     */
    public void setZaztiRecordId(int carId, int zaztiRecordId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        String zaztiRecord = "" + carId + "," + zaztiRecordId;
        zaztiRecords = zaztiRecords + zaztiRecord + ";";

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ZaztiRecordIds", zaztiRecords);
        editor.apply();
    }

    public void deleteZaztiRecordId(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String zaztiRecords = settings.getString("ZaztiRecordIds", "");
        if (zaztiRecords == null || zaztiRecords.equals(""))
            return;

        // Rebuilds the list from the entries of other cars, removing every entry of this car.
        String[] zaztiArray = zaztiRecords.split(";");
        StringBuilder builder = new StringBuilder();
        for (String z : zaztiArray) {
            String[] zaztiRecord = z.split(",");
            if (Integer.valueOf(zaztiRecord[0]) != carId) {
                builder.append(z).append(";");
            }
        }

        zaztiRecords = builder.toString();

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ZaztiRecordIds", zaztiRecords);
        editor.apply();

    }

    /**
     * Same "carId,value;" format as the record ids. Boolean.valueOf gives true only for "true",
     * ignoring case, and the first entry for the car wins.
     */
    public boolean getMonthlyOrDailyParkingRecord(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String zaztiRecords = settings.getString("MonthlyOrDailyParkingRecords", "");

        if (zaztiRecords == null || zaztiRecords.equals("")) {
            return false;
        }

        String[] zaztiRecordsArray = zaztiRecords.split(";");

        for (String zaztiRecordsArrayString : zaztiRecordsArray) {
            String[] zaztiRecord = zaztiRecordsArrayString.split(",");
            if (Integer.valueOf(zaztiRecord[0]) == carId) {
                return Boolean.valueOf(zaztiRecord[1]);
            }
        }
        return false;
    }

    public void setMonthlyOrDailyParkingRecord(int carId, boolean isMonthlyOrDailyParking) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String zaztiRecords = settings.getString("MonthlyOrDailyParkingRecords", "");
        String zaztiRecord = carId + "," + isMonthlyOrDailyParking;
        // Appends without replacing, so an older entry for the car keeps winning until
        // deleteMonthlyOrDailyParkingRecord removes it.
        zaztiRecords = zaztiRecords + zaztiRecord + ";";

        final SharedPreferences.Editor edit = settings.edit();

        edit.putString("MonthlyOrDailyParkingRecords", zaztiRecords);

        edit.apply();
    }

    public void deleteMonthlyOrDailyParkingRecord(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String zaztiRecords = settings.getString("MonthlyOrDailyParkingRecords", "");

        if (zaztiRecords == null || zaztiRecords.equals("")) {
            return;
        }

        String[] zaztiRecordsArray = zaztiRecords.split(";");

        StringBuilder stringBuilder = new StringBuilder();

        for (String zaztiRecordsArrayString : zaztiRecordsArray) {
            String[] zaztiRecord = zaztiRecordsArrayString.split(",");
            if (Integer.valueOf(zaztiRecord[0]) != carId) {
                stringBuilder.append(zaztiRecordsArrayString).append(";");
            }
        }
        zaztiRecords = stringBuilder.toString();

        final SharedPreferences.Editor edit = settings.edit();

        edit.putString("MonthlyOrDailyParkingRecords", zaztiRecords);

        edit.apply();
    }

    public void setPendingZaztiPopup(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Kept under a literal key with no constant. getPendingZaztiPopup returns 0 when nothing
        // is stored.
        editor.putInt("zaztiPendingCar", carId);

        editor.apply();
    }

    public int getPendingZaztiPopup() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getInt("zaztiPendingCar", 0);
    }


    /**
     * adds a car to the cars whose parking started from this device.
     */
    public void addParkingCar(int carId) {

        // Car id 0 is refused. Ids are appended even when already present, so "7;" becomes "7;7;".
        if (carId != 0) {

            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String parkingCars = settings.getString("DeviceParkingCars", "");
            PangoLogger.i("Pango", "ANDROID-61 addParkingCar() - adding car:" + carId);

            parkingCars = parkingCars + carId + ";";
            setDeviceParkingCarsInPref(parkingCars);
        } else {
            PangoLogger.e("ANDROID-61 addParkingCar() - can't add device parking car- car id = 0");

        }
    }

    /**
     * sets the string of all device parking cars in pref.
     *
     * @param parkingCars - the string with all device parking cars
     */
    public void setDeviceParkingCarsInPref(String parkingCars) {
        PangoLogger.i("ANDROID-61 setDeviceParkingCarsInPref() - saving cars :" + parkingCars);

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("DeviceParkingCars", parkingCars);

        editor.apply();
    }

    /**
     * if a car parking was started from this device this function will return true.
     */
    public boolean didParkingStartFromDevice(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String parkingCars = settings.getString("DeviceParkingCars", "");
        PangoLogger.i("ANDROID-61 didParkingStartFromDevice() - device parking cars:" + parkingCars);

        // match whole ";"-separated entries so that e.g. car 1 does not match car 11
        if ((";" + parkingCars).contains(";" + carId + ";")) {
            PangoLogger.i("ANDROID-61 didParkingStartFromDevice() - carId = " + carId + " started from device");
            return true;
        } else {
            PangoLogger.i("ANDROID-61 didParkingStartFromDevice() - carId = " + carId + " did not start from this device");
            return false;
        }
    }


    /**
     * removes all cars from the ones that started from this device.
     */
    public void clearAllParkingCars() {
        PangoLogger.i("Pango", "ANDROID-61 clearAllParkingCars() - removing all device parked cars");

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor edit = settings.edit();

        edit.remove("DeviceParkingCars");

        edit.apply();
    }

    /**
     * removes the parking of a specific car
     *
     * @param carId - the car id to remove
     */
    public void removeCarParking(int carId) {

        // Drops every occurrence of the car id; an entry that is not a number makes
        // Integer.valueOf throw.
        String ans = "";

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String parkingCars = settings.getString("DeviceParkingCars", null);
        if (parkingCars != null && !parkingCars.equals("")) {
            String[] parkingCarsArray = parkingCars.split(";");
            for (final String aParkingCarsArray : parkingCarsArray) {
                if (Integer.valueOf(aParkingCarsArray) != carId) {
                    ans += aParkingCarsArray + ";";
                } else {
                    PangoLogger.i("removeCarParking() - removing car id " + carId);
                }
            }
        }

        PangoLogger.i("ANDROID-61 removeCarParking() - carId = " + carId + " new car list = " + ans);
        setDeviceParkingCarsInPref(ans);
    }

    /**
     * adds a seen html link id to the list of links that we want to keep that we've
     * already seen so that we won't show it again.
     */
    public void addSeenHtml(int linkId) {
        // Also stamps the current time, which canShowNewHtmlLink measures from. An id may appear
        // more than once in the text, but the reader collects ids into a set.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String htmlSeenIds = settings.getString("HtmlLinksSeen", "");
        htmlSeenIds = htmlSeenIds + linkId + ";";

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString("HtmlLinksSeen", htmlSeenIds);
        editor.putLong("SeenLastHtmlLinkTimeStamp", System.currentTimeMillis());

        editor.apply();
    }

    public HashSet<Integer> getHtmlSeenLinksIds() {
        HashSet<Integer> htmlIds = new HashSet<>();
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final String htmlSeenIds = settings.getString("HtmlLinksSeen", "");
        // Empty pieces, such as the one an empty string splits into, are skipped before parsing.
        String[] htmlSeenIdsArray = htmlSeenIds.split(";");
        for (String aHtmlSeenIdsArray : htmlSeenIdsArray) {
            if (!aHtmlSeenIdsArray.equals("")) {
                htmlIds.add(Integer.valueOf(aHtmlSeenIdsArray));
            }
        }
        return htmlIds;
    }


    public boolean canShowNewHtmlLink() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastTimeSeenHtmlLink = settings.getLong("SeenLastHtmlLinkTimeStamp", 0);
        long currentTime = System.currentTimeMillis();

        // The interval is the server string WelcomeScreenTimeUnavailableInterval, in hours: "2"
        // gives 7,200,000 ms, so a link seen an hour ago blocks a new one. When no link was ever
        // seen, the stamp is 0 and the answer is true.
        final String welcomeScreenTimeUnavailableIntervalStr = StringsProvider.getInstance().getServerString("WelcomeScreenTimeUnavailableInterval");
        final double welcomeScreenTimeUnavailableIntervalDouble = new Utils().PangoServerStringToDouble(welcomeScreenTimeUnavailableIntervalStr);

        double timeInterval = 3600000 * welcomeScreenTimeUnavailableIntervalDouble; // in milli
        return (currentTime - lastTimeSeenHtmlLink > timeInterval);
    }

    /**
     * saves the time the activity went to the background.
     */
    public void addActivityOnPauseTime() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();

        editor.putLong("Return_timeout", System.currentTimeMillis());

        editor.apply();
    }

    /**
     * checks if we need to return to the parking fragment according to the time we were in the background
     *
     * @return boolean of we should return to the parking fragment
     */
    public boolean shouldReturnToParkingFragment() {

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //get the last time we've gone to background
        long wentToBackground = settings.getLong("Return_timeout", 0);
        long currentTime = System.currentTimeMillis();
        final double timeInterval = 600000; // 10 min in milli

        return (currentTime - wentToBackground > timeInterval);
    }

    public void changeServers(boolean production) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        // Also drops the held server strings and static params, and marks static data not ready,
        // so the next request fetches static data again.
        editor.putBoolean("ProdServer", production);

        editor.apply();

        // Clear cached data
        StringsProvider.getInstance().setRemoteStrings(null);
        StaticInfoParser.clearStaticInfoParams();
        mIsStaticDataReady = false;
    }

    public void changeServers(PangoUrlBuilder.ServerEnvironment selectedServer) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        // Stores the environment name and marks static data stale; the URL builder made in the
        // constructor is not rebuilt here.
        editor.putString("ServerEnv", selectedServer.toString());

        editor.apply();
        mIsStaticDataReady = false;
    }

    /**
     * get the server environment set for the build.
     */
    public PangoUrlBuilder.ServerEnvironment getServerEnvironment() {
        return Defines.SERVER_ENVIRONMENT;
    }

    public boolean isAccountValid(Context context, PangoAccount result, FragmentTransaction ft) {
        // True only for Success. BadCredit shows the blocked-card dialog on the given transaction
        // and returns false; other responses return false with no UI.
        if (result != null) {
            switch (result.getLoginResponse()) {
                case Success:
                    return true;
                case BadCredit:

                    BlockedCreditCardDialog.newInstance(null, true, context.getString(R.string.ga_fragment_login), new BlockedCreditCardDialog.ICreditCardSentListener() {

                        @Override
                        public void onCreditCardSent() {
                            //DO nothing
                        }
                    }).show(ft, "dialog");

                    break;

            }
        }
        return false;
    }

    /**
     * Setting the Fenronor on/off option
     */
    public void setFenronorEnabled(boolean enable) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ParkingLocatorService", enable);

        editor.apply();
    }

    /**
     * Get the Fenronor on/off option
     *
     * @return true if the Fenronor is enabled
     */
    public boolean isFenronorEnabled() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("ParkingLocatorService", true);
    }

    public void getFullMenu(int accountId, boolean forceUpdate, String requestedMenuVersion, IGetFullMenu listener) {
        // Chooses among three sources. With requested "3.0" and saved "2.4", the versions differ,
        // so the server is asked with freshness 0. With both at "3.0" and no force, any cached
        // copy is accepted. With both at the built-in "2.4", the assets menu is used.
        int dataFreshness;
        boolean needsToUpdateMenu;

        // check if need to update menu:
        String savedMenuVersion = getSavedFullMenuVerNum();
        // A null requested version is replaced by the built-in "2.4", and the saved version is set
        // to the same value, which leads to the assets menu.
        if (requestedMenuVersion == null) {
            requestedMenuVersion = savedMenuVersion = "2.4";
            needsToUpdateMenu = false;
            PangoLogger.e("getFullMenu() - requestedMenuVersion is null. using a hardcoded version.");
        }
        PangoLogger.i("getFullMenu: requestedVersion=" + requestedMenuVersion);

        needsToUpdateMenu = !requestedMenuVersion.equals(savedMenuVersion);

        // The built-in version must be the same "2.4" that getSavedFullMenuVerNum returns when
        // nothing is saved; otherwise this path is never taken.
        final boolean useHardCodedVersion = !needsToUpdateMenu && savedMenuVersion.equals("2.4");
        if (useHardCodedVersion) {
            // hard-coded FullMenu from assets
            PangoLogger.i("getFullMenu: using a hard-coded version");
            getHardCodedFullMenu(listener);
        } else {
            showCommunicationSpinner();

            mGetFullMenuListeners.add(listener);

            // Without force and with matching versions, a cached copy of any age is accepted.
            // Otherwise Picasso's disk cache folder is deleted before the server is asked.
            if (!forceUpdate && !needsToUpdateMenu) {
                dataFreshness = Integer.MAX_VALUE;
                PangoLogger.i("getFullMenu: using a cached version");
            } else {
                dataFreshness = 0;

                deleteDirectoryTree(new File(mContext.getCacheDir() + File.separator + "picasso-cache"));

                PangoLogger.i("getFullMenu: asking for a new version from server");
            }

            final String url = mUrlBuilder.getFullMenuUrl(getLoginPhoneNum(),
                    getLoginCarNum(),
                    accountId,
                    requestedMenuVersion);

            sendRequest(url, RequestType.FULL_MENU, dataFreshness, true, PangoService.POST, null);
        }
    }

    public void getAppLink(final int linkId, final IGetAppLink listener) {
        // Works only while an account is held. Without one, or when fetching the links fails (its
        // onError is empty), the listener is not called.
        if (mAccount != null) {
            final String requestedAppLinksVersion = mAccount.getLatestAppLinksVerNum();

            if (mAppLinks != null) {
                returnAppLink(linkId, listener);
            } else {
                getAppLinks(requestedAppLinksVersion, new IGetAppLinksList() {
                    @Override
                    public void onError(CommError err, Object data) {
                    }

                    @Override
                    public void onGetAppLinks(ArrayList<AppLink> appLinks) {
                        returnAppLink(linkId, listener);
                    }
                });
            }
        }
    }

    public void getInterstitialAppLinks(final IGetInterstitialAppLinksList listener) {
        // Same rules as getAppLink: no account, or a failed fetch, means the listener is not
        // called.
        if (mAccount != null) {
            final String requestedAppLinksVersion = mAccount.getLatestAppLinksVerNum();

            if (mAppLinks != null) {
                returnInterstitialAppLinks(listener);
            } else {
                getAppLinks(requestedAppLinksVersion, new IGetAppLinksList() {
                    @Override
                    public void onError(CommError err, Object data) {

                    }

                    @Override
                    public void onGetAppLinks(ArrayList<AppLink> appLinks) {
                        returnInterstitialAppLinks(listener);
                    }
                });
            }
        }
    }


    private void returnInterstitialAppLinks(final IGetInterstitialAppLinksList listener) {

        // Keeps the order of mAppLinks and adds a link once for each account html link that has
        // the same id. When either list is missing, the listener receives null.
        final List<HtmlLinkItem> html5LinksInAccountDetails = mAccount.getHtmlLinks();

        //for every link in the list of html5links from the accountDetails response collect
        // the AppLink from appLinks response with the same link Id

        if ((mAppLinks != null) && (html5LinksInAccountDetails != null)) {
            ArrayList<AppLink> html5AppLinks = new ArrayList<>();
            for (AppLink appLink : mAppLinks) {
                appLink.getLinkId();
                for (HtmlLinkItem html5link : html5LinksInAccountDetails) {
                    if (appLink.getLinkId() == html5link.getLinkId()) {
                        html5AppLinks.add(appLink);
                    }
                }
            }

            //now compute if this app link was shown yet or not
            ArrayList<InterstitialAppLink> interstitialAppLinks = whichHtmlLinkWasShown(html5AppLinks);

            listener.onGetInterstitials(interstitialAppLinks);

        } else {
            //Something is wrong
            PangoLogger.e("returnInterstitialAppLinks() -  appLinks are null");
            listener.onGetInterstitials(null);
        }
    }

    /**
     * Wraps each link in order and flags those whose id is among the stored seen ids; the links
     * that were not seen are returned too.
     */
    private ArrayList<InterstitialAppLink> whichHtmlLinkWasShown(List<AppLink> appLinks) {

        ArrayList<InterstitialAppLink> interstitialAppLinks = new ArrayList<>();
        final HashSet<Integer> htmlSeenLinksIds = getHtmlSeenLinksIds();

        //iterate through all the app links according to it's order.
        for (AppLink appLink : appLinks) {

            final InterstitialAppLink interstitialAppLink = new InterstitialAppLink(appLink);

            //mark it as shown if its id is among the seen ones
            for (int id : htmlSeenLinksIds) {
                if (interstitialAppLink.getLinkId() == id) {
                    // this is an appLink that was shown
                    interstitialAppLink.setWasShownToUser(true);
                }
            }

            //now we have a list of interstitials that has also the flag was shown
            interstitialAppLinks.add(interstitialAppLink);
        }

        return interstitialAppLinks;
    }

    private void returnAppLink(int linkId, IGetAppLink listener) {
        // Returns the first link with the id, or null when there is none or no links are loaded.
        for (AppLink appLink : (mAppLinks != null ? mAppLinks : new ArrayList<AppLink>())) {
            if (appLink.getLinkId() == linkId) {
                listener.onGetAppLink(appLink);
                return;
            }
        }
        PangoLogger.e("getAppLink() - couldn't find an app link with id = " + linkId);
        listener.onGetAppLink(null);
    }


    private void getAppLinks(String requestedAppLinksVersion, IGetAppLinksList listener) {
        // The listener is queued first, and then the freshness is chosen. A saved version that
        // differs from the requested one asks the server (0); an equal one accepts any cached
        // copy. When they are equal and both "-1", no links were ever saved, so the request is
        // dropped and the listener, taken off the queue again, receives null.
        boolean needsToUpdateLinks;

        mGetAppLinksListeners.add(listener);

        // check if need to update app links:
        final String cachedAppLinksVersionNum = getAppLinksCacheVersion();
        needsToUpdateLinks = !cachedAppLinksVersionNum.equals(requestedAppLinksVersion);

        int dataFreshness;
        boolean abortRequest = false;

        if (needsToUpdateLinks) {

            dataFreshness = 0;

            PangoLogger.i("getAppLinks: asking for a new version from server");
        } else {

            // use the cached response
            dataFreshness = Integer.MAX_VALUE;

            PangoLogger.i("getAppLinks: using a cached version" + cachedAppLinksVersionNum);

            if (cachedAppLinksVersionNum.equals("-1")) {
                abortRequest = true;
            }
        }

        if (abortRequest) {
            PangoLogger.e("getAppLinks: aborting request");
            mGetAppLinksListeners.remove(listener);
            listener.onGetAppLinks(null);
        } else {
            final String url = mUrlBuilder.getAppLinksUrl(getLoginPhoneNum(), getLoginCarNum(), getAccountId(), requestedAppLinksVersion);

            sendRequest(url, RequestType.APP_LINKS, dataFreshness, true, PangoService.POST, null);
        }
    }

    public String getAppLinksCacheVersion() {

        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // "-1" means no version was ever saved; getAppLinks stops its request when the account
        // also asks for "-1".
        String cachedVersion = pref.getString("AppLinksCachedVersion", "-1");

        PangoLogger.i("getAppLinksCacheVersion: cachedVersion=" + cachedVersion);

        return cachedVersion;
    }

    public void setAppLinksCacheVersion(String newCacheVersion) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final SharedPreferences.Editor e = pref.edit();
        e.putString("AppLinksCachedVersion", newCacheVersion);

        e.apply();
    }

    public void getHardCodedFullMenu(final IGetFullMenu listener) {
        // Reads FullMenu.json from the assets and parses it on the calling thread, then answers
        // through the Handler with newMenuVersion false. On an IOException the spinner is stopped
        // and the listener is not called.
        showCommunicationSpinner();

        try {
            InputStream is = mContext.getAssets().open("FullMenu.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            final String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();

            final FullMenu fullMenu = gson.fromJson(json, FullMenu.class);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopCommunicationSpinner();
                    if (!TextUtils.isEmpty(json)) {
                        listener.onGetFullMenu(fullMenu, false);
                    } else {
                        listener.onError(CommError.OTHER, "empty FullMenu json");
                    }
                }
            });
        } catch (IOException ex) {
            stopCommunicationSpinner();
            ex.printStackTrace();
        }
    }

    public String getSavedFullMenuVerNum() {
        // Returns the built-in "2.4" when nothing is saved. getFullMenu compares against this
        // literal to choose the assets path, so the two must stay equal.
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String hardCodedVersion = "2.4";
        String cachedMenuVersion;

        PangoLogger.i("getSavedFullMenuVerNum: hardCodedVersion=" + hardCodedVersion);

        if (!pref.contains("MenuVersionNum")) {

            cachedMenuVersion = hardCodedVersion;

            PangoLogger.i("getSavedFullMenuVerNum: cachedVersion= null");
        } else {

            cachedMenuVersion = pref.getString("MenuVersionNum", "0");

            PangoLogger.i("getSavedFullMenuVerNum: cachedVersion=" + cachedMenuVersion);

        }
        return cachedMenuVersion;
    }

    public void getSavedFullMenu(final IGetFullMenu listener) {
        // With no saved version, answers from the assets. Otherwise it asks for the saved version
        // with account id 0 and freshness Integer.MAX_VALUE, so any cached copy is used.
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String hardCodedVersion = "2.4";
        String cachedMenuVersion;

        PangoLogger.i("getSavedFullMenu: hardCodedVersion=" + hardCodedVersion);

        if (!pref.contains("MenuVersionNum")) {

            // hard-coded FullMenu from assets
            PangoLogger.i("getSavedFullMenu: returning hardcoded version");

            getHardCodedFullMenu(listener);

        } else {

            showCommunicationSpinner();

            mGetFullMenuListeners.add(listener);

            cachedMenuVersion = pref.getString("MenuVersionNum", "0");

            PangoLogger.i("getSavedFullMenu: returning a cached version");

            final String url = mUrlBuilder.getFullMenuUrl(getLoginPhoneNum(), getLoginCarNum(), 0, cachedMenuVersion);

            sendRequest(url, RequestType.FULL_MENU, Integer.MAX_VALUE, true, PangoService.POST, null);
        }
    }

    public String getSavedNavBarVerNum() {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Defaults to "0" when no nav-bar version was saved.
        String cachedMenuVersion = pref.getString("NavBarVersionNum", "0");

        PangoLogger.i("getSavedNavBarVerNum: cachedVersion=" + cachedMenuVersion);

        return cachedMenuVersion;
    }


    public void setCachedNavBarVerNum(String versionNum) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString("NavBarVersionNum", versionNum);
        e.apply();
    }

    public MenuItemRule getMenuItemRule(List<MenuItemRule> menuItemsRules, FullMenu.FullMenuItem menuItem) {

        int menuItemId = menuItem.getItemCode();
        MenuItemRule fullMenuItemRule;
        for (Iterator<MenuItemRule> iterator = menuItemsRules.iterator(); iterator.hasNext(); ) {
            fullMenuItemRule = iterator.next();
            if (fullMenuItemRule.getItemType() == MenuItemRule.MenuItemType.Item && fullMenuItemRule.getItemCode() == menuItemId) {
                return fullMenuItemRule;
            }
        }
        PangoLogger.i("getMenuItemRule() - menuItem=" + menuItemId + " visibility was not defined in account details. using full menu definition.");
        fullMenuItemRule = new MenuItemRule(MenuItemRule.MenuItemType.Item);
        fullMenuItemRule.setItemCode(menuItemId);
        fullMenuItemRule.setVisibility(menuItem.getItemVisibility());
        fullMenuItemRule.setErrorMsg(menuItem.getErrorText());
        return fullMenuItemRule;
    }

    public MenuItemRule getMenuSectionRule(List<MenuItemRule> menuItemsRules, FullMenu.FullMenuSection menuSection) {

        int menuSectionCode = menuSection.getSectionCode();
        MenuItemRule fullMenuItemRule;
        for (Iterator<MenuItemRule> iterator = menuItemsRules.iterator(); iterator.hasNext(); ) {
            fullMenuItemRule = iterator.next();
            if (fullMenuItemRule.getItemType() == MenuItemRule.MenuItemType.Section && fullMenuItemRule.getItemCode() == menuSectionCode) {
                return fullMenuItemRule;
            }
        }
        PangoLogger.i("getMenuSectionRule() - menuSection=" + menuSectionCode + " visibility was not defined in account details. using full menu definition.");
        fullMenuItemRule = new MenuItemRule(MenuItemRule.MenuItemType.Section);
        fullMenuItemRule.setItemCode(menuSectionCode);
        fullMenuItemRule.setVisibility(menuSection.getSectionVisibilityType());
        return fullMenuItemRule;
    }


    public void setStaticDataNotReady() {
        mIsStaticDataReady = false;
    }

    public void getFullNavBar(boolean forceUpdateFromServer) {
        // A held bar with items is posted at once, and the request that follows asks the server
        // only when the account's version is null or differs; otherwise the cached copy is
        // accepted. With no held bar, a different account version asks the server, and a null one
        // blocks the request. With a held bar at "3" and the account at "4", bar "3" is posted,
        // the image cache is cleared and freshness is 0.
        String savedNavBarVer = getSavedNavBarVerNum();
        String requestedNavBarVer = mLatestNavBarServerVersion;
        boolean needsToUpdateMenu = false;
        boolean blockUpdate = false;
        int accountId=getAccountId();
        PangoLogger.i("getFullNavBar() - accountId- "+accountId+". requestedVersion=" + requestedNavBarVer);
        if(mFullNavBar!=null && !mFullNavBar.getNavBarItems().isEmpty()){
            mBus.post(mFullNavBar);
            if((requestedNavBarVer==null || !requestedNavBarVer.equals(mFullNavBar.getVersion()))) {
                needsToUpdateMenu = true;
                blockUpdate = false;
            }
        }
        else if(requestedNavBarVer!=null && !requestedNavBarVer.equals(savedNavBarVer)) {
            needsToUpdateMenu = true;
            blockUpdate = false;
        }
        else if(requestedNavBarVer==null){
            PangoLogger.e("there's no support for nav bar on server side");
            blockUpdate=true;
        }
        int dataFreshness = 0;
        if(!blockUpdate) {
            showCommunicationSpinner();
            if (forceUpdateFromServer || needsToUpdateMenu) {
                dataFreshness = 0;
                // clear the cached images before fetching a new nav bar version
                deleteDirectoryTree(new File(mContext.getCacheDir()+ File.separator +"picasso-cache"));
                PangoLogger.i("getFullNavBar: asking for a new version from server");
            } else {
                dataFreshness = Integer.MAX_VALUE;
                PangoLogger.i("getFullNavBar: using a cached version");
            }
            String url = mUrlBuilder.getFullNavBarUrl(this.getLoginPhoneNum(), this.getLoginCarNum(), accountId, mLatestNavBarServerVersion);
            sendRequest(url, RequestType.FULL_NAV_BAR, dataFreshness, true, PangoService.POST, null);
        }
    }

    private void getSavedNavBar() {
        // Does nothing when no nav-bar version was saved. Otherwise it asks for that version with
        // account id 0 and unlimited freshness, and the FULL_NAV_BAR handler broadcasts the
        // result.
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if(!pref.contains("NavBarVersionNum")){
            PangoLogger.e("getSavedNavBar: there's no cached nav bar version");
            return;
        }
        showCommunicationSpinner();
        String cachedMenuVersion = pref.getString("NavBarVersionNum", "0");

        int dataFreshness = Integer.MAX_VALUE;

        PangoLogger.i("getSavedNavBar: returning a cached version");

        String url = mUrlBuilder.getFullNavBarUrl(this.getLoginPhoneNum(), this.getLoginCarNum(), 0, cachedMenuVersion);
        sendRequest(url, RequestType.FULL_NAV_BAR, dataFreshness, true, PangoService.POST, null);
    }


    public void setCachedFullMenuVerNum(String versionNum) {
        SharedPreferences pref = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString("MenuVersionNum", versionNum);
        e.apply();
    }
    //deletes the file, or the directory together with everything inside it
    public void deleteDirectoryTree(File fileOrDirectory) {
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteDirectoryTree(child);
        fileOrDirectory.delete();
    }

    public ParkingFinderSettingsItemView.SettingsItemVisibilityType getLayerVisibility(int layerId){
        // 99999 is the "never stored" default; in that case null is returned and the caller
        // chooses its own default.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int settingsItemVisibilityTypeCode=settings.getInt("VisibilityOfLayer_" +layerId, 99999);
        ParkingFinderSettingsItemView.SettingsItemVisibilityType visibilityTypeForCode=null;
        if(settingsItemVisibilityTypeCode!=99999) {
            visibilityTypeForCode = ParkingFinderSettingsItemView.SettingsItemVisibilityType.getVisibilityTypeForCode(settingsItemVisibilityTypeCode);
            PangoLogger.i("get layer id="+layerId+" "+visibilityTypeForCode.toString());
        }
        return visibilityTypeForCode;
    }

    @SuppressLint("NewApi")
    public void setLayerVisibility(int layerId, ParkingFinderSettingsItemView.SettingsItemVisibilityType visibilityType){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("VisibilityOfLayer_" +layerId, visibilityType.getVisibilityCode());
        PangoLogger.i("set layer id="+layerId+" "+visibilityType.toString());
        // apply() exists from API level 9 (GINGERBREAD); older devices use the blocking commit().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    public MenuItemRule getNavBarItemRule(List<MenuItemRule> navBarItemsRules, FullNavBar.NavBarItem navBarItem) {
        // Looks for a NavBarItem rule with the item's link code. The rule built as a fallback is
        // typed Item and carries the bar item's own visibility and error text.
        int navBarItemCode = navBarItem.getLinkCode();
        MenuItemRule fullMenuItemRule;
        for (Iterator<MenuItemRule> iterator = navBarItemsRules.iterator(); iterator.hasNext(); ) {
            fullMenuItemRule = iterator.next();
            if (fullMenuItemRule.getItemType() == MenuItemRule.MenuItemType.NavBarItem && fullMenuItemRule.getItemCode() == navBarItemCode) {
                return fullMenuItemRule;
            }
        }
        PangoLogger.i("getNavBarItemRule() - navBarItem=" + navBarItemCode + " visibility was not defined in account details. using full nav bar definition.");
        fullMenuItemRule = new MenuItemRule(MenuItemRule.MenuItemType.Item);
        fullMenuItemRule.setItemCode(navBarItemCode);
        fullMenuItemRule.setVisibility(navBarItem.getItemVisibilityType());
        fullMenuItemRule.setErrorMsg(navBarItem.getErrorMsg());
        return fullMenuItemRule;
    }

    public List<MenuItemRule> getLatestSavedNavBarRules() {
        // Null while no account is held.
        if (mAccount != null) {
            return mAccount.getNavBarBuilderRules();
        } else
            return null;
    }

    public void deleteTLVRemainderTime() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The literal is the value of PREFS_TLV_REMAINDER_ALARM_TIME; the message stored under
        // PREFS_TLV_REMAINDER_MSG is left in place.
        editor.remove("Tlv_remainder_alarm_time");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    public void setNewZaztiServiceData(String prefFieldType, Object prefValue) {
        // Maps the key name to a value type and then casts prefValue to it. A value of the wrong
        // type throws ClassCastException, and an unknown key writes nothing. A Location is stored
        // only as "lat,lon", such as "1.5,2.5", and commit() writes synchronously on the calling
        // thread.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int valueType;
        switch (prefFieldType){
                 case "LAST_LOCATION_LOC": valueType=1;break;
                 case "DETECTION_COUNTER_INT": valueType=2;break;
                 case "ZAZTI_STARTED_STATE_BOOL": valueType=3;break;
                 case "ZAZTI_CAR_ID_INT": valueType=4;break;
                 case "LATEST_GEO_FENCE_TYPE_INT":valueType=0;break;
                 default: valueType=-1;
        }
        switch (valueType) {
            case 0:
                editor.putInt("LATEST_GEO_FENCE_TYPE_INT", (Integer)prefValue);
                break;
            case 1:
                Location loc = (Location) prefValue;
                String locStr = loc.getLatitude() + "," + loc.getLongitude();
                editor.putString("LAST_LOCATION_LOC", locStr);
                break;
            case 2:
                editor.putInt("DETECTION_COUNTER_INT", (Integer)prefValue);
                break;
            case 3:
                editor.putBoolean("ZAZTI_STARTED_STATE_BOOL", (Boolean) prefValue);
                break;
            case 4:
                editor.putInt("ZAZTI_CAR_ID_INT", (Integer) prefValue);
                break;
        }
        editor.commit();
    }

    public int getZaztiCarId() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns -1 when unset, and sendZaztiAutomaticUserAction then looks up record ids for car
        // -1.
        return settings.getInt("ZAZTI_CAR_ID_INT",-1);
    }
    public int getLatestGeoFenceTypeInt() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt("LATEST_GEO_FENCE_TYPE_INT",-1);
    }

    public Location getLatestLocation() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to "0,0". The rebuilt Location has provider "GPS" and no accuracy or time.
        String[] locCoordinates = settings.getString("LAST_LOCATION_LOC", "0,0").split(",");
        Location loc = new Location("GPS");
        loc.setLatitude(Double.parseDouble(locCoordinates[0]));
        loc.setLongitude(Double.parseDouble(locCoordinates[1]));
        return loc;
    }

    public int getDetectionCounterInt() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns -1 when nothing was stored.
        return settings.getInt("DETECTION_COUNTER_INT",-1);
    }

    public boolean getZaztiStartedBoolean() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("ZAZTI_STARTED_STATE_BOOL", false);
    }

    public void setZaztiAutoStopLocalParkingState(boolean state){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE", state);
        // commit() saves the flag synchronously, like the other auto-stop values.
        editor.commit();
    }

    public boolean getZaztiAutoStopLocalParkingState(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE", false);
    }

    public void setZaztiAutoStopGlobalParkingState(boolean state){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE", state);
        editor.commit();
    }

    public boolean getZaztiAutoStopGlobalParkingState(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE", false);
    }
    public void setZaztiAutoStopLocalOnNextParking(boolean nextParking){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING", nextParking);
        editor.commit();
    }

    public boolean getZaztiAutoStopLocalOnNextParking(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING", false);
    }

    private void setZaztiAutoStopParkingRejectionCounter(int num){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER", num);
        editor.commit();
    }

    public int getZaztiAutoStopParkingRejectionCounter(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER", 0);
    }

    public void incrementZaztiAutoStopParkingRejectionCounter(){
        // Reads the stored count, 0 by default, and writes back that count plus one.
        setZaztiAutoStopParkingRejectionCounter(getZaztiAutoStopParkingRejectionCounter()+1);
    }

    public void resetZaztiAutoStopParkingRejectionCounter(){
        setZaztiAutoStopParkingRejectionCounter(0);
    }

    public void setCityValidForZazti(int account_id, boolean isDifferentCity){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Keyed by the account id, so one device keeps a separate flag for each account.
        editor.putBoolean("PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION"+ String.valueOf(account_id), isDifferentCity);
        editor.apply();
    }

    public boolean getCityValidForZazti(){
        // Defaults to true for an account that never stored a value, and needs a loaded account
        // for its id.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION"+ String.valueOf(mAccount.getId()), true);
    }

    private void setZaztiExitGeofenceReportsCounter(int num){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER", num);
        editor.commit();
    }

    public int getZaztiExitGeofenceReportsCounter(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER", 0);
    }

    public void incrementZaztiExitGeofenceReportsCounter(){
        // Reads the stored count, 0 by default, and writes back that count plus one with commit().
        setZaztiExitGeofenceReportsCounter(getZaztiExitGeofenceReportsCounter()+1);
    }

    public void resetZaztiExitGeofenceReportsCounter(){
        setZaztiExitGeofenceReportsCounter(0);
    }

       public void setSuggestionTime(long suggestionTime) {
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LAST_PARKING_LOT_SUGGESTION_TIME",suggestionTime);
        editor.apply();
    }

    public long getSuggestionTime() {
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns -1 when no suggestion time was stored.
        return settings.getLong("LAST_PARKING_LOT_SUGGESTION_TIME", -1);
    }

    public void getDestinationLotStatus(IGetParkingLotRequestListener requestListener) {
        // Answers synchronously on the caller's thread with a lot parsed from lotJson; no request
        // is sent.
        Gson gson = new Gson();
        ParkingLot lot=gson.fromJson(lotJson, ParkingLot.class);
        requestListener.onGetParkingLot(lot);
    }

    public void getAlternativeLot(IGetParkingLotRequestListener requestListener) {
        // Answers synchronously with a lot parsed from alternativeLotJson.
        Gson gson = new Gson();
        ParkingLot lot=gson.fromJson(alternativeLotJson, ParkingLot.class);
        requestListener.onGetParkingLot(lot);
    }

    public void setReportingToPolice(boolean isReporting){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_IS_REPORTING_TO_POLICE",isReporting);
        editor.apply();
    }

    public boolean isReportingToPolice(){
        // Defaults to false until setReportingToPolice stores true.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("PREFS_IS_REPORTING_TO_POLICE",false);
    }

    public void setPreventReturningToPoliceScreen(boolean preventReturningToPolice){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN",preventReturningToPolice);
        editor.apply();
    }

    public boolean shouldPreventReturningToPoliceScreen(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN",false);
    }

    public void setParkingFinderTutorialShown(boolean isShown){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_IS_PARKING_TUTORIAL_SHOWN",isShown);
        editor.commit();
    }

    public boolean isParkingFinderTutorialShown(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("PREFS_IS_PARKING_TUTORIAL_SHOWN",false);
    }

    public void setLastAppForceRestart(long restartTime){
        SharedPreferences settings=mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("PREFS_LAST_APP_FORCE_RESTART",restartTime);
        // commit() saves the time synchronously, so it is on disk before detectInfiniteRequests
        // relaunches the app.
        editor.commit();
    }

    public long getLastAppForceRestart(){
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong("PREFS_LAST_APP_FORCE_RESTART",0);
    }

	// The older server's strings come with its static info: its params table becomes the strings provider's set.
	private static void refreshServerStrings() {
		StaticInfoGetResponse.tblparams params = StaticInfoParser.getParams();
		if (params == null) {
			return;
		}
		Map<String, String> strings = new HashMap<String, String>();
		// Reads every public field of the params object by reflection and keeps the non-null
		// String fields under their field names. Other field types are ignored, and renaming a
		// field there changes its string key.
		for (java.lang.reflect.Field field : params.getClass().getFields()) {
			try {
				if (field.getType() == String.class && field.get(params) != null) {
					strings.put(field.getName(), (String) field.get(params));
				}
			} catch (IllegalAccessException e) {
				PangoLogger.e("cannot read the static param " + field.getName());
			}
		}
		// Replaces the strings provider's whole set, so a server string that is not among these
		// fields is no longer held.
		StringsProvider.getInstance().setRemoteStrings(new GetStringsResponse(strings));
	}

	// ---- the middle generation's calls: NetworkManager sends the requests and keeps its results here ----

	private FullMenu mFullMenu;
	/**
	 * Set by setStaticLocations. The static city and zone lookups below return null until it holds
	 * a response.
	 */
	private GetStaticLocationsResponse mStaticLocations;

	public PangoAccount getAccount() {
		return mAccount;
	}

	public void setAccount(PangoAccount account) {
		// Also copies the type, id and nav-bar version through setStaticData, but does not stamp
		// mAccountMs; setAccountMs does that separately.
		mAccount = account;
		setStaticData();
	}

	public void setAccountId(int accountId) {
		mAccountId = accountId;
	}

	public long getAccountMs() {
		return mAccountMs;
	}

	public void setAccountMs(long accountMs) {
		mAccountMs = accountMs;
	}

	public IRequestListenerError getGeneralErrorListener() {
		return mGeneralErrorListener;
	}

	public void setCarWashList(List<CarWash> carWashList) {
		mCarWashList = carWashList;
	}

	public void setCarWashListMs(long carWashListMs) {
		mCarWashListMs = carWashListMs;
	}

	public void setParkingStations(List<ParkingStation> parkingStations) {
		mParkingStations = parkingStations;
	}

	public void setParkingLotsMs(long parkingLotsMs) {
		mParkingLotsMs = parkingLotsMs;
	}

	public void setCityZoneRates(Map<Integer, CityZoneRateInfo> cityZoneRates) {
		mCityZoneRates = cityZoneRates;
	}

	public void setIsCityZoneRateReady(boolean isReady) {
		mIsCityZoneRateReady = isReady;
	}

	public void setStaticDataReady() {
		mIsStaticDataReady = true;
	}

	public void setFullMenu(FullMenu fullMenu) {
		mFullMenu = fullMenu;
	}

	public void setFullNavBar(FullNavBar fullNavBar) {
		mFullNavBar = fullNavBar;
	}

	/** The nav bar last got, for a listener whose new one could not be read. */
	public void getSavedNavBar(IGetFullNavBar listener) {
		// Hands back the held bar marked as not new, or EMPTY_DATA when no bar is held.
		if (mFullNavBar != null) {
			listener.onGetFullNavBar(mFullNavBar, false);
		} else {
			listener.onError(CommError.EMPTY_DATA, null);
		}
	}

	/** The server's strings the strings request brought. */
	public void saveUpdatedStringsData(GetStringsResponse stringsData) {
		StringsProvider.getInstance().setRemoteStrings(stringsData);
	}

	/** Which version of the app's ringtones is downloaded. */
	public void setSavedAppRingtonesVersion(int version) {
		// Kept under a literal key with no constant above.
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("SavedAppRingtonesVersion", version).apply();
	}

	public void setLatestGeoFenceTypeInt(int geoFenceType) {
		// The int is boxed, so the Integer cast in setNewZaztiServiceData succeeds.
		setNewZaztiServiceData(LATEST_GEO_FENCE_TYPE_INT, geoFenceType);
	}

	public void setZaztiStartedBoolean(boolean started) {
		setNewZaztiServiceData(ZAZTI_STARTED_STATE_BOOL, started);
	}

	public boolean getZaztiActivityUpdatesStatus() {
		// Defaults to false when nothing was stored.
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ZaztiActivityUpdatesStatus", false);
	}

	public void setZaztiActivityUpdatesStatus(boolean requested) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("ZaztiActivityUpdatesStatus", requested).apply();
	}

	/** The static cities and parking zones, each zone linked to its city. */
	public void setStaticLocations(GetStaticLocationsResponse staticLocations) {
		mStaticLocations = staticLocations;
	}

	public Collection<City> getStaticCities() {
		// Null until setStaticLocations gives a response with a city map.
		return mStaticLocations == null || mStaticLocations.getCitiesById() == null ? null : mStaticLocations.getCitiesById().values();
	}

	public City getStaticCity(int cityId) {
		return mStaticLocations == null || mStaticLocations.getCitiesById() == null ? null : mStaticLocations.getCitiesById().get(cityId);
	}

	public City getStaticCityByName(String cityName) {
		// A linear search by exact name; a null name, or no cities, returns null.
		if (getStaticCities() != null) {
			for (City city : getStaticCities()) {
				if (cityName != null && cityName.equals(city.getCityName())) {
					return city;
				}
			}
		}
		return null;
	}

	public Map<Integer, ParkingZone> getStaticParkingZones() {
		// Null until setStaticLocations has been called.
		return mStaticLocations == null ? null : mStaticLocations.getParkingZonesById();
	}

	public ParkingZone getStaticZone(int zoneId) {
		return getStaticParkingZones() == null ? null : getStaticParkingZones().get(zoneId);
	}

	/** The cities of the last location answer, which ParkingLocationManager keeps. */
	public List<City> getDynamicCities() {
		// Delegates to ParkingLocationManager.INSTANCE, which holds the last location answer.
		return ParkingLocationManager.INSTANCE.getCities();
	}

	public City getDynamicCity(int cityId) {
		// A linear search of the location answer's cities, so getDynamicCities must not return
		// null here.
		for (City city : getDynamicCities()) {
			if (city.getCityId() == cityId) {
				return city;
			}
		}
		return null;
	}

	/** The geo zones of the last location answer. */
	public List<GeoZone> getDynamicGeoZones() {
		return ParkingLocationManager.INSTANCE.getGeoZones();
	}

	/** The polygons of the last location answer. */
	public List<Polygon> getDynamicPolygons() {
		return ParkingLocationManager.INSTANCE.getPolygons();
	}

	/** The colour of the geo zone at this place in the answer, the server's colours taken in turn; null when it sent none. */
	public PolygonColor getPolygonsColorByIndex(int index) {
		List<PolygonColor> colors = ParkingLocationManager.INSTANCE.getPolygonColors();
		// Cycles through the colours: with 3 colours, index 4 uses colour 1. A negative index
		// gives a negative remainder, and get then throws.
		return colors == null || colors.isEmpty() ? null : colors.get(index % colors.size());
	}

	/** Whether the dynamic location tutorial is still to be shown: the flag the parking screen keeps (DialogShown_dynamic_location_tutorial). */
	public boolean isFirstDynamicLocationTutorialToast() {
		// Stores the "shown" flag and returns its inverse, so a device that never stored it
		// reports true. The setter stores !first to match.
		return !mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("DialogShown_dynamic_location_tutorial", false);
	}

	public void setFirstDynamicLocationTutorialToast(boolean first) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("DialogShown_dynamic_location_tutorial", !first).apply();
	}

	/** The user's auto-extend switch, as the settings keep it (AutoContinueParking). */
	public boolean getAutoExtendParkingState() {
		// Defaults to false when the setting was never stored.
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("AutoContinueParking", false);
	}

	public AppLink getAppLinkById(int linkId) throws AppLinkNotFoundException {
		// Looks the link up by its id as text in AppLinksProvider, which throws
		// AppLinkNotFoundException when there is no such link.
		return AppLinksProvider.getInstance().findAppLink(String.valueOf(linkId), AppLinksProvider.AppLinkSearchKey.ID);
	}

	/** Whether the location answer recognized this city (zazti starts only in a city it did). */
	public boolean isCityRecognized(int cityId) {
		// True only when the last location answer contains the city.
		return getDynamicCity(cityId) != null;
	}

	/** The auto-extend status a car's parking started with (AutoExtendParkingStatus's place). */
	public void setAutoExtendRecord(int carId, int autoExtendStatusId) {
		// Kept per car under a key with the car id appended, such as AutoExtendRecord_7;
		// deleteAutoExtendRecord removes the same key.
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("AutoExtendRecord_" + carId, autoExtendStatusId).apply();
	}

	public void deleteAutoExtendRecord(int carId) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove("AutoExtendRecord_" + carId).apply();
	}

	/** The car of the latest parking: the default car, as the main version keeps it (DefaultCarNumber). */
	public void setRecentParkedCarNumber(String carNumber) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("DefaultCarNumber", carNumber).apply();
	}

	/** Whether a parking's start plays its sound: the user's setting (ParkingSoundIndication). */
	public boolean shouldPlayParkingNotification() {
		// Defaults to true when the setting was never stored.
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ParkingSoundIndication", true);
	}

	public boolean isZaztiAllowedFromServers() {
		// Null-safe: false when no account is held.
		return mAccount != null && mAccount.isZaztiAllowedFromServers();
	}
}
