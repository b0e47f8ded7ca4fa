package com.talberel.pangoandroid.data;

import android.content.Context;
import android.location.Location;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.CommParams;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.PromotionScreenId;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The older generation's URL builder: one request URL per call, made from its arguments. The app's
 * own calls go to the base-URL setting (SharedPrefManager.baseUrl, the "BaseUrl" entry of
 * "MyPrefsFile") under "MCP/", with the arguments as the query; PangoService posts that query.
 * Google's geocoding and travel-time calls go to Google's map services.
 */
public enum PangoUrlBuilder {
	INSTANCE;

	/** The backends a build could name; the base-URL setting decides where requests go. */
	public enum ServerEnvironment { Production, Staging, Testing }

	private static final String PREFS_NAME = "MyPrefsFile";
	private static final String PREFS_BASE_URL = "BaseUrl";
	/** Where requests go while no base URL is set: this device, so they fail as when offline. */
	private static final String NO_SERVER = "http://localhost/";
	private static final String NEW_MCP_PATH = "MCP/";
	private static final String GOOGLE_MAPS_API = "https://maps.googleapis.com/maps/api/";

	private static ServerEnvironment sServerEnvironment = ServerEnvironment.Production;
	private String mAppVersion = "0";
	private int mAppVersionCode;

	public static PangoUrlBuilder getInstance(Context context, ServerEnvironment environment) {
		setServerEnvironment(environment);
		return INSTANCE;
	}

	public static void setServerEnvironment(ServerEnvironment environment) {
		if (environment != null) {
			sServerEnvironment = environment;
		}
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setAppVersionCode(int appVersionCode) {
		mAppVersionCode = appVersionCode;
	}

	/** The base-URL setting, ending in "/". */
	private static String baseUrl() {
		Context context = App.getContext();
		String base = context == null ? null
				: context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_BASE_URL, null);
		if (base == null || base.isEmpty()) {
			base = NO_SERVER;
		}
		return base.endsWith("/") ? base : base + "/";
	}

	public static String getCurrentServerUrlForHtmls() {
		return baseUrl();
	}

	/** True for the calls of the app's own web API, whose arguments go as a JSON body. */
	public static boolean isCallingNewMCP(String url) {
		return url != null && url.startsWith(baseUrl() + NEW_MCP_PATH);
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** prefix + the name/value pairs as a query. */
	private static String withQuery(String prefix, Object... namesAndValues) {
		StringBuilder sb = new StringBuilder(prefix);
		char sep = prefix.indexOf('?') < 0 ? '?' : '&';
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] == null) {
				continue;
			}
			sb.append(sep).append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
			sep = '&';
		}
		return sb.toString();
	}

	/** A call of the app's web API. */
	private static String mcp(String action, Object... namesAndValues) {
		return withQuery(baseUrl() + NEW_MCP_PATH + action, namesAndValues);
	}

	/** A call of the pay SDK's service; its arguments come as post parameters. */
	private static String myCheck(String action) {
		return baseUrl() + "MyCheck/" + action;
	}

	private String versioned(String action, Object... namesAndValues) {
		Object[] all = new Object[namesAndValues.length + 4];
		System.arraycopy(namesAndValues, 0, all, 0, namesAndValues.length);
		all[namesAndValues.length] = "AppVersion";
		all[namesAndValues.length + 1] = mAppVersion;
		all[namesAndValues.length + 2] = "AppVersionCode";
		all[namesAndValues.length + 3] = mAppVersionCode;
		return mcp(action, all);
	}

	// ---- account, registration and login ----

	public String getAccountDetails(String phone, String carNum, boolean isBlocked) {
		return versioned("GetAccountDetails", "PhoneNum", phone, "CarNum", carNum, "IsBlocked", isBlocked);
	}

	public String getAccountDetails(String phone, String carNum, boolean isBlocked, boolean changeLanguage) {
		return versioned("GetAccountDetails", "PhoneNum", phone, "CarNum", carNum, "IsBlocked", isBlocked,
				"ChangeLanguage", changeLanguage);
	}

	public String getAccountDetailsLean(String phone, String carNum) {
		return versioned("GetAccountDetailsLean", "PhoneNum", phone, "CarNum", carNum);
	}

	public String getSmsValidation(String code, String phone, String carNum) {
		return mcp("ValidateSms", "Code", code, "PhoneNum", phone, "CarNum", carNum);
	}

	public String registerNewUser(String phoneNum, String carNum, String email, String city, boolean benefitsOptIn,
								  boolean personalReminderRegister, String sessionId, boolean forceOwnership) {
		return versioned("Register", "PhoneNum", phoneNum, "CarNum", carNum, "Email", email, "City", city,
				"BenefitsOptIn", benefitsOptIn, "PersonalReminder", personalReminderRegister, "SessionId", sessionId,
				"ForceOwnership", forceOwnership);
	}

	public String registerNewUserWithPackage(String phoneNum, String carNum, String email, String city,
											 boolean benefitsOptIn, String packageId, String sessionId, boolean forceOwnership) {
		return versioned("Register", "PhoneNum", phoneNum, "CarNum", carNum, "Email", email, "City", city,
				"BenefitsOptIn", benefitsOptIn, "PackageId", packageId, "SessionId", sessionId,
				"ForceOwnership", forceOwnership);
	}

	public String registerNewUserStage2(String phoneNum, String carNum, String sessionId, int accountId) {
		return mcp("RegisterStage2", "PhoneNum", phoneNum, "CarNum", carNum, "SessionId", sessionId, "AccountId", accountId);
	}

	public String getNoCarLoginStageOneUrl(String phoneNum, String carNum, int accountId) {
		return mcp("NoCarLoginStageOne", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId);
	}

	public String getNoCarLoginStageTwoUrl(String phoneNum, String carNum, int accountId, String validationToken,
										   String newLoginCar, String validationTokenId, boolean ownershipVerification) {
		return mcp("NoCarLoginStageTwo", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"ValidationToken", validationToken, "NewLoginCar", newLoginCar, "ValidationTokenID", validationTokenId,
				"OwnershipVerification", ownershipVerification);
	}

	public String logout() {
		return mcp("Logout");
	}

	public String getChangeDriversLanguageUrl(int language, String phoneNum, String carNum, int accountId) {
		return mcp("ChangeDriverLanguage", "Language", language, "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId);
	}

	public String getCreditCardUpdateUrl(int accountId) {
		return mcp("CreditCardUpdateUrl", "AccountId", accountId);
	}

	public String getAllowMarketingEmailsUrl(int accountId, String phoneNum, String carNum, boolean allowMarketingEmails) {
		return mcp("AllowMarketingEmails", "AccountId", accountId, "PhoneNum", phoneNum, "CarNum", carNum,
				"Allow", allowMarketingEmails);
	}

	public String joinReminderService(int accountId, String phoneNum, String carNum) {
		return mcp("JoinReminderService", "AccountId", accountId, "PhoneNum", phoneNum, "CarNum", carNum);
	}

	public String joinPangoExtraService(int accountId, String phoneNum, String carNum) {
		return mcp("JoinExtraService", "AccountId", accountId, "PhoneNum", phoneNum, "CarNum", carNum);
	}

	// ---- cars and drivers ----

	public String getCarsUrl(String phoneNum, String carNum) {
		return mcp("GetCars", "PhoneNum", phoneNum, "CarNum", carNum);
	}

	public String getCarsUrl(String phoneNum, String carNum, int accountId) {
		return mcp("GetCars", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId);
	}

	public String getEditableDriversAndCarsUrl(String phoneNum, String carNum, int accountId) {
		return mcp("GetEditableDriversAndCars", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId);
	}

	public String getAddCarUrl(CarCommonFields car) {
		return carUrl("AddCar", 0, car);
	}

	public String getEditCarUrl(int carToUpdate, CarCommonFields car) {
		return carUrl("EditCar", carToUpdate, car);
	}

	private static String carUrl(String action, int carId, CarCommonFields car) {
		return mcp(action, "PhoneNum", car.getPhoneNum(), "CarNum", car.getCarNum(), "AccountId", car.getAccountId(),
				"CarId", carId, "NewCarNum", car.getNewCarNum(), "CarDescription", car.getCarDescription(),
				"PersonalReminderService", car.getPersonalReminderService(),
				"VerificationRequired", car.getVerificationRequired(), "CarStifomatType", car.getCarStifomatType());
	}

	public String getDeleteCarUrl(String phoneNum, String carNum, int carRemoveId, int accountId) {
		return mcp("DeleteCar", "PhoneNum", phoneNum, "CarNum", carNum, "CarId", carRemoveId, "AccountId", accountId);
	}

	public String getAddDriverUrl(DriverCommonFields driver) {
		return driverUrl("AddDriver", driver, "DriverId", null);
	}

	public String getEditDriverUrl(DriverCommonFields driver, int driverToUpdateId, String driverPhoneNum,
								   String secondDriverPhoneNum) {
		return withQuery(driverUrl("EditDriver", driver, "DriverId", driverToUpdateId),
				"OldDriverPhone", driverPhoneNum, "OldSecondPhone", secondDriverPhoneNum);
	}

	private static String driverUrl(String action, DriverCommonFields d, String idName, Object id) {
		return mcp(action, "PhoneNum", d.getPhoneNum(), "CarNum", d.getCarNum(), "AccountId", d.getAccountId(),
				idName, id, "DriverPhone", d.getDriverPhone(), "FirstName", d.getFirstName(), "LastName", d.getLastName(),
				"IdNumber", d.getIdNumber(), "DriverSettings", d.getDriverSettings(), "Email", d.getEmail(),
				"SecondPhone", d.getSecondPhone(), "FavoriteCarId", d.getFavoriteCarId(),
				"VerificationRequired", d.getVerificationRequired());
	}

	public String getDeleteDriverUrl(String phoneNum, String carNum, String driverToRemove, int accountId) {
		return mcp("DeleteDriver", "PhoneNum", phoneNum, "CarNum", carNum, "DriverPhone", driverToRemove, "AccountId", accountId);
	}

	// ---- static data, menus and links ----

	public String getParamsUrl() {
		return versioned("GetParams");
	}

	public String getStringsUrl() {
		return versioned("GetStrings");
	}

	public String getStaticInfoUrl() {
		return versioned("GetStaticInfo");
	}

	public String getStaticLocationsUrl() {
		return versioned("GetStaticLocations");
	}

	public String getCityZoneRateInfoUrl() {
		return mcp("GetCityZoneRateInfo");
	}

	public String getCityZoneRateInfoUrl(int cityId) {
		return mcp("GetCityZoneRateInfo", "CityId", cityId);
	}

	public String getFullMenuUrl(String phoneNum, String carNum, int accountId, String menuVersion) {
		return versioned("GetFullMenu", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "MenuVersion", menuVersion);
	}

	public String getFullNavBarUrl(String phoneNum, String carNum, int accountId, String navBarVersion) {
		return versioned("GetNavBar", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "NavBarVersion", navBarVersion);
	}

	public String getAppLinksUrl(String phoneNum, String carNum, int accountId, String appLinksVersion) {
		return versioned("GetAppLinks", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "Version", appLinksVersion);
	}

	public String getHtmlMessage(String htmlUrl) {
		return htmlUrl.contains("://") ? htmlUrl : baseUrl() + htmlUrl;
	}

	public String getPromotionUrl(String phoneNum, String carNum, int accountId, int driverId, PromotionScreenId screenId,
								  double longitude, double latitude, int cityCode) {
		return mcp("GetPromotion", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "DriverId", driverId,
				"ScreenId", screenId, "Longitude", longitude, "Latitude", latitude, "CityCode", cityCode);
	}

	public String sendGiftSms(String phoneNum, String carNum, int accountId, int driverId, String promotionId, String couponId,
							  String smsText) {
		return mcp("SendGiftSms", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "DriverId", driverId,
				"PromotionId", promotionId, "CouponId", couponId, "SmsText", smsText);
	}

	public String getLorvivelUrl(String subscriberId, String token) {
		return mcp("LorvivelSubscriber", "SubscriberId", subscriberId, "Token", token);
	}

	/** The parameters a web page of the app is opened with. */
	public static CommParams getHtml5Params(String phoneNum, String carNum, int accountId) {
		CommParams params = new CommParams();
		params.add("PhoneNum", phoneNum);
		params.add("CarNum", carNum);
		params.add("AccountId", accountId);
		return params;
	}

	public String convertParamsToString(List<NameValuePair> params, String separator) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		return sb.toString();
	}

	/** The feedback page of an app link, told which lot the user was looking at. */
	public static String getHelpUsImproveUrl(String linkUrl, String phoneNum, String carNum, int accountId, ParkingLot lot) {
		return withQuery(linkUrl, "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"LotId", lot == null ? null : lot.getId());
	}

	// ---- parking ----

	public String getParkingStatusUrl(String phoneNum, String carNum) {
		return mcp("GetParkingStatus", "PhoneNum", phoneNum, "CarNum", carNum);
	}

	public String getParkingOperation(String phoneNum, String carNum, int carId, int accountId, int driverId, int cityId,
									  int zoneId, ParkingOp op, AccountType accountType, ParkingOpCitySource citySource,
									  double longitude, double latitude, boolean isZaztiActive, int zaztiRecordId,
									  boolean isAutoEndActive, String zaztiRecognitionString) {
		return mcp("ParkingOperation", "PhoneNum", phoneNum, "CarNum", carNum, "CarId", carId, "AccountId", accountId,
				"DriverId", driverId, "CityId", cityId, "ZoneId", zoneId, "Operation", op, "AccountType", accountType,
				"CitySource", citySource, "Longitude", longitude, "Latitude", latitude, "ZaztiActive", isZaztiActive,
				"ZaztiRecordId", zaztiRecordId, "AutoEnd", isAutoEndActive, "ZaztiRecognition", zaztiRecognitionString);
	}

	public String getParkingOperation(String phoneNum, String carNum, int carId, int accountId, int driverId, int cityId,
									  int zoneId, ParkingOp op, AccountType accountType, ParkingOpCitySource citySource,
									  double longitude, double latitude, boolean isZaztiActive, int zaztiRecordId,
									  boolean isAutoEndActive, String zaztiRecognitionString,
									  boolean isAutoContinueParkingEnabled, int zoneSelectionMethod) {
		return withQuery(getParkingOperation(phoneNum, carNum, carId, accountId, driverId, cityId, zoneId, op, accountType,
				citySource, longitude, latitude, isZaztiActive, zaztiRecordId, isAutoEndActive, zaztiRecognitionString),
				"AutoContinue", isAutoContinueParkingEnabled, "ZoneSelectionMethod", zoneSelectionMethod);
	}

	public String getDynamicParkingLocationUrl(String phoneNum, String carNum, int accountId, int driverId, Location location) {
		return mcp("GetParkingLocation", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "DriverId", driverId,
				"Latitude", location.getLatitude(), "Longitude", location.getLongitude(), "Accuracy", location.getAccuracy());
	}

	public String getParkingLots() {
		return versioned("GetParkingLots");
	}

	public static String getParkingLotsByLocationUrl(String phoneNum, String carNum, double latitude, double longitude,
													 int radiusInMeters) {
		return mcp("GetParkingLotsByLocation", "PhoneNum", phoneNum, "CarNum", carNum, "Latitude", latitude,
				"Longitude", longitude, "Radius", radiusInMeters);
	}

	public static String getClosestParkingLotsByLocationUrl(String phoneNum, String carNum, int accountId, double latitude,
															double longitude, int searchRadius) {
		return mcp("GetClosestParkingLots", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"Latitude", latitude, "Longitude", longitude, "Radius", searchRadius);
	}

	public String getParkingCardURL(String phoneNum, String carNum, String parkingCode, String discountCode, double longitude,
									double latitude, int driverId, boolean scanned) {
		return mcp("ParkingLotPayment", "PhoneNum", phoneNum, "CarNum", carNum, "ParkingCode", parkingCode,
				"DiscountCode", discountCode, "Longitude", longitude, "Latitude", latitude, "DriverId", driverId,
				"Scanned", scanned);
	}

	// ---- car wash ----

	public String getCarWashList() {
		return versioned("GetCarWashList");
	}

	public String getCarWashPricesUrl(String phoneNum, String carNum) {
		return mcp("GetCarWashPrices", "PhoneNum", phoneNum, "CarNum", carNum);
	}

	public String registerToCarWashUrl(String phoneNum, String carNum, int accountId, List<Car> cars) {
		StringBuilder ids = new StringBuilder();
		for (Car car : cars) {
			ids.append(ids.length() == 0 ? "" : ",").append(car.getCarId());
		}
		return mcp("RegisterToCarWash", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "CarIds", ids);
	}

	public String rateCarWash(String phoneNum, String carNum, float rating, String stationId) {
		return mcp("RateCarWash", "PhoneNum", phoneNum, "CarNum", carNum, "Rating", rating, "StationId", stationId);
	}

	// ---- zazti ----

	public String getZaztiMessageUrl(String phoneNum, String carNum, int accountId, int zaztiTransactionId,
									 int zaztiRecordId, String zaztiRecognitionString, double longitude, double latitude,
									 String dateTime) {
		return mcp("ZaztiMessage", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"TransactionId", zaztiTransactionId, "RecordId", zaztiRecordId, "Recognition", zaztiRecognitionString,
				"Longitude", longitude, "Latitude", latitude, "DateTime", dateTime);
	}

	public String getZaztiNotificationClicked(String phoneNum, String carNum, int accountId, int zaztiTransactionId,
											  int zaztiRecordId, String dateTime) {
		return mcp("ZaztiNotificationClicked", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"TransactionId", zaztiTransactionId, "RecordId", zaztiRecordId, "DateTime", dateTime);
	}

	public static String getZaztiLogExitExternalGeofenceUrl(String phoneNum, String carNum, int accountId,
															int transactionId, String zaztiTrigger) {
		return mcp("ZaztiExitGeofence", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"TransactionId", transactionId, "Trigger", zaztiTrigger);
	}

	public String getZaztiAutomaticUserActionURL(int loginCarId, int driverId, int parkingLogId, int parkingCityId,
												 int parkingZoneId, String phoneNum, String carNum, int accountId,
												 int userAction, int zaztiAutomaticStatus, String parkingCarNumber,
												 int parkingCarId) {
		return mcp("ZaztiUserAction", "LoginCarId", loginCarId, "DriverId", driverId, "ParkingLogId", parkingLogId,
				"CityId", parkingCityId, "ZoneId", parkingZoneId, "PhoneNum", phoneNum, "CarNum", carNum,
				"AccountId", accountId, "UserAction", userAction, "AutomaticStatus", zaztiAutomaticStatus,
				"ParkingCarNum", parkingCarNumber, "ParkingCarId", parkingCarId);
	}

	// ---- police ----

	public static String getPoliceStartSessionUrl(String phoneNum, String carNum, int accountId, int driverId) {
		return mcp("PoliceStartSession", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId, "DriverId", driverId);
	}

	public static String getPoliceSendLocationUrl(String phoneNum, String carNum, int accountId, int driverId, String key,
												  String token, float accuracy, double latitude, double longitude,
												  float speed, float direction, String dateTimeISO8601, int action) {
		return mcp("PoliceSendLocation", "PhoneNum", phoneNum, "CarNum", carNum, "AccountId", accountId,
				"DriverId", driverId, "SessionKey", key, "Token", token, "Accuracy", accuracy, "Latitude", latitude,
				"Longitude", longitude, "Speed", speed, "Direction", direction, "DateTime", dateTimeISO8601, "Action", action);
	}

	// ---- Google's map services ----

	public String getGoolgeReverseGeoCodingUri(double latitude, double longitude) {
		return withQuery(GOOGLE_MAPS_API + "geocode/json", "latlng", latitude + "," + longitude);
	}

	public String getETAFromGoogle(Context context, double srcLat, double srcLng, double dstLat, double dstLng) {
		return withQuery(GOOGLE_MAPS_API + "distancematrix/json", "origins", srcLat + "," + srcLng,
				"destinations", dstLat + "," + dstLng);
	}

	// ---- the pay SDK's service ----

	public String registerMyCheckStage1(String phoneNum, String carNum, String citizenId, String cc4Digits, String ccExpDate) {
		return withQuery(myCheck("Register1"), "PhoneNum", phoneNum, "CarNum", carNum, "CitizenId", citizenId,
				"CC4Digits", cc4Digits, "CCExpDate", ccExpDate);
	}

	public String registerMyCheckStage2(String phoneNum, String carNum, String email, String password, int myCheckAccountId) {
		return withQuery(myCheck("Register2"), "PhoneNum", phoneNum, "CarNum", carNum, "Email", email,
				"Password", password, "AccountId", myCheckAccountId);
	}

	public String getMyCheckLoginToken(String phoneNum, String carNum, String email, String password) {
		return withQuery(myCheck("LoginToken"), "PhoneNum", phoneNum, "CarNum", carNum, "Email", email, "Password", password);
	}

	public String getMyCheckLoginUrl() { return myCheck("Login"); }

	public String getMyCheckGasCodeUrl() { return myCheck("GasCode"); }

	public String getMyCheckStrings() { return myCheck("Strings"); }

	public String getMyCheckBizList() { return myCheck("BizList"); }

	public String getMyCheckBenefitsList() { return myCheck("BenefitsList"); }

	public String getMyCheckBenefit() { return myCheck("Benefit"); }

	public String getMyCheckBenefitRedeem() { return myCheck("BenefitRedeem"); }

	public String getMyCheckStationBill() { return myCheck("StationBill"); }

	public String getMyCheckCanLeaveOrder() { return myCheck("CanLeaveOrder"); }

	public String getMyCheckPreviousOrders() { return myCheck("PreviousOrders"); }

	public String getMyCheckPreviousOrderDetails() { return myCheck("PreviousOrderDetails"); }
}
