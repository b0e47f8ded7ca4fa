package com.talberel.pangoandroid.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.MyCheck.objects.GasBenefit;
import com.MyCheck.objects.Order;
import com.galrino.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.entities.MarketingEmails;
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
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.PersonalReminderReg;
import com.talberel.pangoandroid.entities.PoliceErrorResponse;
import com.talberel.pangoandroid.entities.PoliceSendLocation;
import com.talberel.pangoandroid.entities.PoliceSendLocationRequestListener;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.entities.RateCarWashResponse;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.entities.StartPoliceSession;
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
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.requests.interfaces.ICarActionListener;
import com.talberel.pangoandroid.requests.interfaces.IDriverActListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLinksList;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashesRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetEditableDriversAndCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetFullMenu;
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
import com.talberel.pangoandroid.requests.interfaces.IPoliceSendLocationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IPoliceStartSessionRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IPromotionBannerListener;
import com.talberel.pangoandroid.requests.interfaces.IRateCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegisterToCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager{
	private static int sPendingRequest = 0;
	private Handler mHandler = new Handler();
	private PangoAccount mAccount;
	private long mAccountMs;
	private ArrayList<AppLink> mAppLinks;
	private Context mContext;
	private boolean mIsStaticDataReady = false;
	private boolean mIsCityZoneRateReady = false;
	private Map<Integer, City> mCities;
	private Map<Integer,CityZoneRateInfo> mCityZoneRates;
	private List<Car> mCars;
	private EditableDriversAndCars mEditableDriversNCars;
	private List<ParkingStation> mParkingStations;
	private List<GasStation> mGasStations;
	private List<CarWash> mCarWashList;
	private List<CarWashPrice> mCarWashPriceList;
	private IRequestListenerError mGeneralErrorListener;
	private long mCarsMs;
	private long mParkingLotsMs;
	private long mGasStationsMs;
	private long mCarWashListMs;
	private LinkedList<IGetAccountDetailsRequestListener> mGetAccountDetailsListeners  = new LinkedList<IGetAccountDetailsRequestListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingStatusListener>  mGetParkingStatusListeners = new LinkedList<IGetParkingStatusListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetEditableDriversAndCarsListener> mGetEditableDriversAndCarsListener  = new LinkedList<IGetEditableDriversAndCarsListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetCarWashPriceListListener> mGetCarWashPriceListListener = new LinkedList<IGetCarWashPriceListListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsListeners  = new LinkedList<IGetParkingLotsRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingLotsRequestListener> mGetClosestParkingLotsListeners  = new LinkedList<IGetParkingLotsRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IPoliceStartSessionRequestListener> mPoliceStartSessionListeners  = new LinkedList<IPoliceStartSessionRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<PoliceSendLocationRequestListener> mPoliceSendLocationListeners = new LinkedList<PoliceSendLocationRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetCarWashesRequestListener> mGetCarWashesListeners  = new LinkedList<IGetCarWashesRequestListener>(){private static final long serialVersionUID = 1L;};
    private LinkedList<IParkingCardListener.ParkingCardListener> mParkingCardListener = new LinkedList<IParkingCardListener.ParkingCardListener>(){private static final long serialVersionUID = 1L;};
	private ArrayList<ParkingLot> mParkingLotsByLoc;
    private LinkedList<IParkingOpListener> mParkingOpListener = new LinkedList<IParkingOpListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IRegistrationRequestListener> mRegistrationListener = new LinkedList<IRegistrationRequestListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<ICarActionListener> mCarAddListener = new LinkedList<ICarActionListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<ICarActionListener> mCarEditListener = new LinkedList<ICarActionListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<ICarActionListener> mCarDeleteListener = new LinkedList<ICarActionListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IDriverActListener> mDriverAddListener = new LinkedList<IDriverActListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IDriverActListener> mDriverEditListener = new LinkedList<IDriverActListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IDriverActListener> mDriverDeleteListener = new LinkedList<IDriverActListener>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IJoinReminderService> mJoinReminderServiceListener = new LinkedList<IJoinReminderService>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IJoinPangoExtraService> mJoinPangoExtraServiceListener = new LinkedList<IJoinPangoExtraService>() {private static final long serialVersionUID = 1L;};
	private LinkedList<IAllowMarketingEmails> mAllowMarketingEmailsListener = new LinkedList<IAllowMarketingEmails>() {private static final long serialVersionUID = 1L;};
	private IValidateSmsRequestListener mSmsValidationListener = null;

	// dispatches the received result to its relevant method for handling
	@SuppressWarnings("unchecked")
	public void onEventAsync(final RestResult result) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Boolean.class, new GsonBooleanSerializer());
		Gson gson = gsonBuilder.create();

		sPendingRequest--;
		if(sPendingRequest == 0) {
			stopCommunicationSpinner();
		}

		if(result.getType() != null) {
			switch(result.getType()) {
				case ACCOUNT_DETAILS:
					mAccount = AccountDetailsParser.parseAccountDetails(result);
					setStaticData();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mGetAccountDetailsListeners != null) {
								if(!mGetAccountDetailsListeners.isEmpty()) {
									IGetAccountDetailsRequestListener l = mGetAccountDetailsListeners.removeFirst();
									if(isSuccessfulResult(result, mAccount)){
										mAccountMs = System.currentTimeMillis();
										l.onGetAccountResponse(mAccount, mAccountMs);
										if(mGeneralErrorListener != null) {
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

					String latestParamsVersion = mAccount.getLastestStaticParamsVersion();
					String deviceParamsVersion = StringsProvider.getServerString("StaticParamsVersion"); // static params version stored on the device
						// if latest version is different then startDownload = true.
					boolean startDownload = latestParamsVersion != null
							&& deviceParamsVersion != null
							&& !latestParamsVersion.equals(deviceParamsVersion); // new version available

					String hash = StringsProvider.getServerString("HashSecret");
					PangoLogger.i("current hash loaded: " + (hash != null));

					if(startDownload) {
						PangoLogger.i("static params version changed - refreshing static params");
						refreshStaticData(new IOnDone() {

							@Override
							public void onError(CommError err, Object data) {

							}

							@Override
							public void onDone() {
								String hash = StringsProvider.getServerString("HashSecret");
								PangoLogger.i("new hash loaded: " + (hash != null));
							}
						});

					}
					break;
				case ACCOUNT_DETAILS_LEAN:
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
					String json = result.getResult();
					FullMenu fullMenu = null;
					try {
						fullMenu = gson.fromJson(json, FullMenu.class);

					} catch(JsonParseException e) {
					}
					if(fullMenu == null) {
						PangoLogger.e("fullMenu is null. using a saved(cached if possible, hardcoded if not).");
						IGetFullMenu l = mGetFullMenuListeners.removeFirst();

						getSavedFullMenu(l);
					} else {
						fullMenuResult = fullMenu;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetFullMenu l = mGetFullMenuListeners.removeFirst();
								if(isSuccessfulResult(result, fullMenuResult)){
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
									mBus.post(mFullNavBar);
								}
							}
						});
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
						final boolean isParking = ParkingStatusParser.parseParkingStatus(result);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								IGetParkingStatusListener l = mGetParkingStatusListeners.removeFirst();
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

					final IValidateSmsRequestListener.SmsValidationResult r = SmsValidationParser.parseSmsValidation(result);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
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
                    if (mGetParkingLotsListeners!=null && !mGetParkingLotsListeners.isEmpty()) {
                        ArrayList<ParkingLot> parkingSpotsByLoc = null;
                        String json3 = result.getResult();
                        try {
                            parkingSpotsByLoc = gson.fromJson(json3, new TypeToken<List<ParkingLot>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
                                    l.onError(CommError.OTHER, result);
                                }
                            });
                        }
                        if (parkingSpotsByLoc != null) {
                            mParkingLotsByLoc = parkingSpotsByLoc;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
                                    if (isSuccessfulResult(result, mParkingLotsByLoc)) {
                                        l.onGetParkingLotsByLocResponse(mParkingLotsByLoc);
                                    } else {
                                        onErrorResponse(l, result);
                                    }
                                }
                            });
                        }
                    }else{
                        PangoLogger.e("mGetParkingLotsListeners is null or empty");
                    }
					break;
				case GET_CLOSEST_PARKING_LOTS_BY_LOCATION:
					ArrayList<ParkingLot>
						closestParkingSpotsByLoc = null;
					try{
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
					mCities = StaticInfoParser.parseStaticInfo(result);
					if(isSuccessfulResult(result, mCities)) {
						mIsStaticDataReady = true;
						getCityZoneRateInfo();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							boolean isResultSuccessful;
							if(isSuccessfulResult(result, mCities) && !CollectionUtils.isEmpty(mCities.entrySet()) && !DataManager.this.isStaticDataEmpty()) {
								isResultSuccessful = true;
								StringsProvider.refreshStrings();
							} else {
								isResultSuccessful = false;
							}
							IOnDone l;
							while(mStaticDataListeners.size() > 0) {
								l = mStaticDataListeners.removeFirst();
								if(l != null) {
									if(isResultSuccessful) {
										l.onDone();
									} else {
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
                    mCityZoneRates = CityZoneRateParser.parseCityZoneRate(result);
                    mIsCityZoneRateReady = isSuccessfulResult(result,mCityZoneRates)  && !CollectionUtils.isEmpty(mCityZoneRates.entrySet());
                    break;
                case PARKING_LOT_PAYMENT:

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
						final CCUpdateUrl ccUpdateUrlResult = CCUpdateUrlParser.parseRequestUrlResult(result);
						ccUpdateUrlResult.setAccountType(getAccountType());
						if(ccUpdateUrlResult.getUrl() != null && !ccUpdateUrlResult.getUrl().equals("")){
							ccUpdateUrlResult.setResponseCode(Integer.parseInt("5"));
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mGeneralErrorListener.onError(CommError.CREDIT_CARD, ccUpdateUrlResult);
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
						final String street = parseGoogleReverseGeocodingAddress(result.getResult());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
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
						int eta =	GoogleETAParser.getETAFromResult(result);
							mGetETAFromGoogleListener.remove().handleGotETAFromGoogle(eta);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case MY_CHECK_REGISTER_STAGE1: // MC Registration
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
						final MyCheckPrefs myCheckStrings = MyCheckStringsParser.parseStaticInfo(result);
						// Overwrite contents of sharedprefs
						SharedPreferences.Editor editor = mContext.getSharedPreferences("MyCheckPrefsFile", Context.MODE_PRIVATE).edit();
						editor.putString("fb_text", myCheckStrings.getFacebookTxt());
						editor.putString("gas_category_name", myCheckStrings.getGasCategoryName());
						editor.apply();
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
						if(result.isResultFromCache()) {
							PangoLogger.e("appLinks cache result is corrupted!");
							setAppLinksCacheVersion("996699");
						} else {
							PangoLogger.e("appLinks result is corrupted!");
							getAppLinks(getAppLinksCacheVersion(), mGetAppLinksListeners.removeFirst()); // fetch the app links again
						}
					} else {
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
}
