/*
 * Routes the app's network calls through one shared instance. Each public request method queues
 * its callback in a per-type FIFO list, builds a URL with PangoUrlBuilder and passes an intent to
 * PangoService through sendRequest. Results return as RestResult events on the EventBus.
 * onEventAsync checks transport success and dispatches by RequestType to a handler, which parses
 * the body, often updates DataManager, removes the oldest queued callback and calls it through
 * mHandler. Transport failures clear that type's queue and post a NetworkErrorEvent. Any request
 * sent while static data is not ready also starts a params fetch, unless one is already pending.
 */
package com.talberel.pangoandroid.managers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.data.PangoParamsValidator;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.data.ResourceLinkProvider;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.entities.AppLinksData;
import java.util.Map;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarAction;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.DriverAct;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.EditableDriversAndCars;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.GeneralAnswer;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetStaticLocationsResponse;
import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.PersonalReminderReg;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.entities.PromotionScreenId;
import com.talberel.pangoandroid.entities.RateCarWashResponse;
import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.RegStage2;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.entities.RequestsTypeCounter;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.entities.ServerData;
import com.talberel.pangoandroid.entities.ValidationToken;
import com.talberel.pangoandroid.entities.ZoneRate;
import com.talberel.pangoandroid.events.NetworkErrorEvent;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.requests.interfaces.IGetETAFromGoogleListener;
import com.talberel.pangoandroid.parsers.AccountDetailsParser;
import com.talberel.pangoandroid.parsers.AllowMarketingEmailsParser;
import com.talberel.pangoandroid.parsers.AppLinksParser;
import com.talberel.pangoandroid.parsers.CCUpdateUrlParser;
import com.talberel.pangoandroid.parsers.CarActionParser;
import com.talberel.pangoandroid.parsers.CarWashParser;
import com.talberel.pangoandroid.parsers.CarWashPriceListParser;
import com.talberel.pangoandroid.parsers.CarsParser;
import com.talberel.pangoandroid.parsers.CityZoneRateParser;
import com.talberel.pangoandroid.parsers.ClosestParkingLotsParser;
import com.talberel.pangoandroid.parsers.DriverActParser;
import com.talberel.pangoandroid.parsers.EditableDriversAndCarsParser;
import com.talberel.pangoandroid.parsers.GetStringsParser;
import com.talberel.pangoandroid.parsers.GoogleETAParser;
import com.talberel.pangoandroid.parsers.GoogleReverseGeocodingAddressParser;
import com.talberel.pangoandroid.parsers.LogoutParser;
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
import com.talberel.pangoandroid.police.IPoliceSendLocationRequestListener;
import com.talberel.pangoandroid.police.IPoliceStartSessionRequestListener;
import com.talberel.pangoandroid.entities.PoliceErrorResponse;
import com.talberel.pangoandroid.entities.PoliceSendLocation;
import com.talberel.pangoandroid.entities.PoliceSendLocationRequestListener;
import com.talberel.pangoandroid.entities.StartPoliceSession;
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.requests.interfaces.IAppLinksListener;
import com.talberel.pangoandroid.requests.interfaces.ICarActionListener;
import com.talberel.pangoandroid.requests.interfaces.IChangeLanguage;
import com.talberel.pangoandroid.requests.interfaces.ICityZoneRateInfo;
import com.talberel.pangoandroid.requests.interfaces.IDriverActListener;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashesRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetEditableDriversAndCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetFullMenu;
import com.talberel.pangoandroid.requests.interfaces.IGetFullNavBar;
import com.talberel.pangoandroid.requests.interfaces.IGetHtmlListener;
import com.talberel.pangoandroid.requests.interfaces.IGetHtmlMessage;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLocation;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingStatusListener;
import com.talberel.pangoandroid.requests.interfaces.IGotLocationAddress;
import com.talberel.pangoandroid.requests.interfaces.IJoinPangoExtraService;
import com.talberel.pangoandroid.requests.interfaces.IJoinReminderService;
import com.talberel.pangoandroid.requests.interfaces.ILogoutRequestListener;
import com.talberel.pangoandroid.requests.interfaces.INoCarLoginStageOne;
import com.talberel.pangoandroid.requests.interfaces.INoCarLoginStageTwo;
import com.talberel.pangoandroid.requests.interfaces.IParamsListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingOpListener;
import com.talberel.pangoandroid.requests.interfaces.IPromotionBannerListener;
import com.talberel.pangoandroid.requests.interfaces.IRateCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegisterToCarWash;
import com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;
import com.talberel.pangoandroid.requests.interfaces.IStaticLocationsListener;
import com.talberel.pangoandroid.requests.interfaces.IStringsListener;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;
import com.talberel.pangoandroid.responses.StaticInfoGetResponse;
import com.talberel.pangoandroid.services.PangoService;
import com.talberel.pangoandroid.data.DataManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enum's single constant is the shared instance. It implements IParamsListener so it can queue
 * itself in getParams, both from sendRequest and when an account-details result reports a newer
 * params version.
 */
public enum NetworkManager implements IParamsListener {
    INSTANCE;

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * first initializes INSTANCE. Callbacks posted through it run on that thread, not on the
     * EventBus background thread that delivers results and runs the parsers.
     */
    private Handler mHandler;
    /**
     * Raised in sendRequest and lowered in onEventAsync, so it holds requests started minus
     * results received. It is static and shared by every request type; no method shown here reads
     * it.
     */
    private static int sPendingRequest = 0;
    /**
     * Keyed by the RequestType name. For the four types watched in detectInfiniteRequests, each
     * entry holds the time of the last request and how many requests came in quick succession.
     */
    private HashMap<String, RequestsTypeCounter> mRequestsCounterMap;
    /**
     * A single slot rather than a queue. validateSms overwrites it and handleSMSValidationResult
     * resets it to null after answering, so only the latest SMS validation caller can get a
     * callback.
     */
    private com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener mSmsValidationListener;


    /**
     * Each listener list below is a FIFO queue: a request method appends its callback, and the
     * matching handler removes the oldest. Responses of one type are therefore paired with callers
     * by order alone. The anonymous subclasses only declare serialVersionUID and otherwise behave
     * as plain LinkedLists. This queue is shared by ACCOUNT_DETAILS and ACCOUNT_DETAILS_LEAN.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener> mGetAccountDetailsListeners = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Holds the callers of getParkingStatus. A malformed status body still removes one entry,
     * through the error path of handleParkingStatusResult.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingStatusListener> mGetParkingStatusListeners = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingStatusListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetEditableDriversAndCarsListener> mGetEditableDriversAndCarsListener = new LinkedList<IGetEditableDriversAndCarsListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener> mGetCarWashPriceListListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetCarWashPriceListListener>() {
        private static final long serialVersionUID = 1L;
    };

    /**
     * Shared by GET_PARKING_LOTS and GET_PARKING_LOTS_BY_LOCATION. A transport failure of either
     * type clears the callbacks of both kinds.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener> mGetParkingLotsListeners = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Kept apart from mGetParkingLotsListeners, so closest-lot responses never take a callback
     * that belongs to the plain or by-location lot requests.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener> mGetClosestParkingLotsListeners = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<com.talberel.pangoandroid.police.IPoliceStartSessionRequestListener> mPoliceStartSessionListeners = new LinkedList<com.talberel.pangoandroid.police.IPoliceStartSessionRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Holds wrappers rather than raw listeners, so each entry keeps the time its report was
     * queued. handlePoliceSendLocationResult turns that time into a round-trip duration.
     */
    private LinkedList<PoliceSendLocationRequestListener> mPoliceSendLocationListeners = new LinkedList<PoliceSendLocationRequestListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IGetCarWashesRequestListener> mGetCarWashesListeners= new LinkedList<IGetCarWashesRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Holds wrappers that pair the caller's listener with a scanned flag. The flag is handed back
     * together with the payment result.
     */
    private LinkedList<IParkingCardListener.ParkingCardListener> mParkingCardListener = new LinkedList<IParkingCardListener.ParkingCardListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IParkingOpListener> mParkingOpListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IParkingOpListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Shared by both registration stages, NEW_USER_REGISTER_WITH_PACKAGE and
     * NEW_USER_REGISTER_STAGE2. The responses must therefore arrive in request order to reach the
     * right caller.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener> mRegistrationListener= new LinkedList<com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Add, edit and delete each have their own queue, so a response to one car action never
     * answers a caller of another.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener> mCarAddListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener> mCarEditListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener> mCarDeleteListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.ICarActionListener>() {
        private static final long serialVersionUID = 1L;
    };

    /**
     * Drivers use the same one-queue-per-action split as cars.
     */
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener> mDriverAddListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener> mDriverEditListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener> mDriverDeleteListener = new LinkedList<com.talberel.pangoandroid.requests.interfaces.IDriverActListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IJoinReminderService> mJoinReminderServiceListener = new LinkedList<IJoinReminderService>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IJoinPangoExtraService> mJoinPangoExtraServiceListener = new LinkedList<IJoinPangoExtraService>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IAllowMarketingEmails> mAllowMarketingEmailsListener = new LinkedList<IAllowMarketingEmails>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IPromotionBannerListener> mPromotionBannerListener = new LinkedList<IPromotionBannerListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetETAFromGoogleListener> mGetETAFromGoogleListener = new LinkedList<IGetETAFromGoogleListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<ILogoutRequestListener> mLogoutListener = new LinkedList<ILogoutRequestListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IRegisterToCarWash> mRegisterToCarWash = new LinkedList<IRegisterToCarWash>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Holds the callers of sendGiftsSms, answered with the parsed SendSMSResponse.
     */
    private LinkedList<ISendSMSListener> mSendGiftSMS = new LinkedList<ISendSMSListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IRateCarWash> mRateCarWash = new LinkedList<IRateCarWash>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IGetHtmlListener> mGetHtmlListeners = new LinkedList<IGetHtmlListener>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IGetCarsListener> mGetCarsListeners = new LinkedList<IGetCarsListener>() {
        private static final long serialVersionUID = 1L;
    };

    /**
     * Filled by both setCarLocation and getLocationAddress. Both send the same
     * GOOGLE_REVERSE_GEOCODING request type, so their callers share one order.
     */
    private LinkedList<IGotLocationAddress> mLocationAddressListener = new LinkedList<IGotLocationAddress>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetFullMenu> mGetFullMenuListeners = new LinkedList<IGetFullMenu>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IAppLinksListener> mGetAppLinksListeners = new LinkedList<IAppLinksListener>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<IGetParkingLocation> mGetParkingLocationListeners = new LinkedList<IGetParkingLocation>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<INoCarLoginStageOne> mGetStageOneValidationToken = new LinkedList<INoCarLoginStageOne>() {
        private static final long serialVersionUID = 1L;
    };
    private LinkedList<INoCarLoginStageTwo> mGetStageTwoUserOwnership = new LinkedList<INoCarLoginStageTwo>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * The queues from here down are protected rather than private. They follow the same
     * append-on-request, remove-oldest-on-result rule.
     */
    protected LinkedList<IGetFullNavBar> mGetFullNavBars = new LinkedList<IGetFullNavBar>() {
        private static final long serialVersionUID = 1L;
    };
    /**
     * Besides holding callbacks, this queue acts as the in-flight flag for the params request. It
     * is non-empty from getParams until handleGetStaticInfoResult drains it.
     */
    protected LinkedList<IParamsListener> mStaticDataListeners = new LinkedList<IParamsListener>() {
        private static final long serialVersionUID = 1L;
    };
    protected LinkedList<IStringsListener> mGetStringsListeners = new LinkedList<IStringsListener>() {
        private static final long serialVersionUID = 1L;
    };

    protected LinkedList<IStaticLocationsListener> mStaticLocationsListeners = new LinkedList<IStaticLocationsListener>() {
        private static final long serialVersionUID = 1L;
    };

    protected LinkedList<ICityZoneRateInfo> mCityZoneRateInfoListeners = new LinkedList<ICityZoneRateInfo>() {
        private static final long serialVersionUID = 1L;
    };
    protected LinkedList<IChangeLanguage> mChangeLanguageListeners = new LinkedList<IChangeLanguage>() {
        private static final long serialVersionUID = 1L;
    };
    protected LinkedList<IGetHtmlMessage> mGetHtmlMessageListeners = new LinkedList<IGetHtmlMessage>() {
        private static final long serialVersionUID = 1L;
    };


    /**
     * The default EventBus. It is used both to receive RestResult events and to post
     * NetworkErrorEvent objects.
     */
    private EventBus mBus;

    /**
     * Runs once, on first access to INSTANCE. The handler and the counter map are set up before
     * register(this), because results can start arriving as soon as this instance is subscribed.
     */
    NetworkManager() {
        mHandler = new Handler();
        mRequestsCounterMap = new HashMap<>();
        mSmsValidationListener = null;
        mBus = EventBus.getDefault();
        // Subscribing is what routes RestResult events to onEventAsync. Without it no handler in
        // this class would ever run.
        mBus.register(this);
        // Connectivity is checked only at construction. A later loss of connection is not reported
        // from here.
        handleNoInternetState();
    }

    private static void handleNoInternetState(){
        if (!new Utils().hasInternet(App.getContext())) {
            IRequestListenerError errorListener = DataManager.INSTANCE.getGeneralErrorListener();
            // Without a general error listener in DataManager, the missing connection is not
            // reported anywhere.
            if (errorListener != null) {
                errorListener.onError(CommError.NO_CONNECTION, null);
            }
        }
    }

    /*
     * Dispatches a finished request's result to its handler, or reports a communication error.
     */
    public void onEventAsync(RestResult result) {
        // EventBus calls onEventAsync on a background thread. Parsing in the handlers therefore
        // runs off the handler thread, and only listener calls are posted to mHandler.
        sPendingRequest--;

        // A transport-level check only: a non-empty body without status 666 goes on to the type
        // handler, which applies its own parse check.
        if (isSuccessfulResultByCommunication(result)) {
            handleResultByType(result, result.getType());
        } else {
            // On transport failure, the general error listener is wrapped in a NetworkErrorEvent.
            // Then every queued callback of that type is dropped, and those callers get no
            // individual callback.
            onErrorResponse(DataManager.INSTANCE.getGeneralErrorListener(), result);
            removeListenerByType(result.getType());
        }
    }

    /**
     * Does not call the listener directly. It posts a NetworkErrorEvent carrying the listener and
     * the raw result, and delivery is left to whoever subscribes to that event type.
     */
    private void onErrorResponse(IRequestListenerError l, RestResult result) {
        NetworkErrorEvent networkErrorEvent = new NetworkErrorEvent();
        networkErrorEvent.setListener(l);
        networkErrorEvent.setResult(result);
        mBus.post(networkErrorEvent);
    }

    /**
     * Fires off a request to PangoService without extra headers.
     *
     * @param url             the request url.
     * @param type            request type.
     * @param fresnessTimeout freshness tolerance of a cached result.
     */

    private void sendRequest(String url, RequestType type, int fresnessTimeout, boolean cacheResult, int httpVerb, Bundle params) {
        // raw pastebin links are always requested with GET
        sendRequest(url, type, fresnessTimeout, cacheResult, url.contains("pastebin.com/raw.php") ? PangoService.GET : httpVerb, params, null);
    }

    /*
     * Fires off a request to PangoWebService that retrieves something as per the caller's specification.
     */
    private void sendRequest(String url, RequestType type, int freshnessTolerance, boolean cacheResult, int httpReqVerb, Bundle params, Bundle headers) {
        // An empty or null URL stops here, before the loop check, the pending counter and the
        // intent. Such a call leaves no trace beyond the log line.
        if (TextUtils.isEmpty(url)) {
            PangoLogger.e(type + ": URL is empty!");
            return;
        }
        // check there is no infinite loop of requests
        detectInfiniteRequests(type);

        // If static params are not ready and no params fetch is queued, a GET_STATIC_INFO request
        // is started first, with this instance as the listener. getParams queues the listener
        // before calling back into sendRequest, so the nested call sees a non-empty queue and does
        // not recurse.
        if (!DataManager.INSTANCE.isStaticDataReady() && isNotCurrentlyFetchingStaticData()) {
            getParams(NetworkManager.this, 0);
        }
        // Counted before the intent is started. onEventAsync lowers the count for successful and
        // failed results alike.
        sPendingRequest++;
        PangoLogger.i("URL: " + url);
        PangoLogger.e("Sending URL request. type=" + type.name() + " freshnessTolerance=" + freshnessTolerance);
        // Create an intent for a PangoService based request.
        Intent intent = new Intent(App.getContext(), PangoService.class);
        // The URL travels as the intent's data URI. Every other option goes in as an extra keyed
        // by a PangoService constant.
        intent.setData(Uri.parse(url));
        intent.putExtra(PangoService.EXTRA_FRESHNES_TOLLERANCE, freshnessTolerance);
        intent.putExtra(PangoService.EXTRA_CACHE_RESULT, cacheResult);
        // The type is sent as its ordinal. It maps back to the right RequestType only while the
        // order of the enum's constants stays the same where it is read.
        intent.putExtra(PangoService.EXTRA_TYPE, type.ordinal());
        intent.putExtra(PangoService.EXTRA_HTTP_VERB, httpReqVerb);
        // Params are attached only for POST and are dropped for GET. Every call in this file
        // passes null params.
        if (httpReqVerb == PangoService.POST) {
            intent.putExtra(PangoService.EXTRA_PARAMS, params);
        }
        // Headers are optional. Only the reverse-geocoding calls supply any, to set
        // Accept-Language.
        if (headers != null) {
            intent.putExtra(PangoService.EXTRA_HEADERS, headers);
        }
        intent.putExtra(PangoService.EXTRA_CONVERT_TO_JSON, type.isJson());
        // Only the five ringtone download types ask for a byte-array result. Every other response
        // comes back as text, and type.isJson() separately decides whether it is converted to
        // JSON.
        boolean isByteResult =(type == RequestType.DOWNLOAD_PARKING_RINGTONE
                ||  type == RequestType.DOWNLOAD_ZAZTI_REGULAR_RINGTONE
                || type == RequestType.DOWNLOAD_ZAZTI_AUTOMATIC_RINGTONE
                || type == RequestType.DOWNLOAD_PANGO_SOUND_RINGTONE
                || type == RequestType.DOWNLOAD_PARKING_SUGGESTION_RINGTONE);
        intent.putExtra(PangoService.EXTRA_RESULT_AS_BYTE_ARRAY, isByteResult);
        // PangoUrlBuilder decides from the URL alone whether the request targets the newer web
        // API, and the answer is passed on as a flag.
        intent.putExtra(PangoService.EXTRA_NEW_PANGO_WEB_API, PangoUrlBuilder.isCallingNewMCP(url));

        // Starts the service through the application context. The result comes back later as a
        // RestResult event, never as a return value.
        App.getContext().startService(intent);
    }

    /**
     * True while no params fetch is pending. sendRequest uses it to avoid queuing a second
     * GET_STATIC_INFO request while one is in flight.
     */
    public boolean isNotCurrentlyFetchingStaticData(){
        return mStaticDataListeners.size() == 0;
    }

    /*
     * this detection is made to prevent an infinite loop of pango webservice requests.
     */
    private void detectInfiniteRequests(RequestType type) {
        // Only GET_STATIC_INFO, FULL_MENU, FULL_NAV_BAR and APP_LINKS are watched. Other types
        // return without touching the map.
        long currentTime = System.currentTimeMillis();

        if (type.name().equals(RequestType.GET_STATIC_INFO.name())
                || (type.name().equals(RequestType.FULL_MENU.name()))
                || (type.name().equals(RequestType.FULL_NAV_BAR.name()))
                || (type.name().equals(RequestType.APP_LINKS.name()))) {
            PangoLogger.i("inside loop check: " + type.name());
            // The first request of a watched type creates its entry with a count of 1, in the else
            // branch below.
            if (mRequestsCounterMap != null && mRequestsCounterMap.keySet().contains(type.name())) {
                RequestsTypeCounter currentRequest = mRequestsCounterMap.get(type.name());
                // A request less than 40 seconds after the previous one of the same type raises
                // the count; a longer gap resets it to 0. The gap is measured from the last
                // request, not the first, so requests every 30 seconds keep counting up
                // indefinitely.
                if (currentTime - currentRequest.getRequestTimeStamp() < 40000L) {
                    currentRequest.setCounter(currentRequest.getCounter() + 1);
                    // Example: requests at t = 0, 1, … 10 s give counts 1 through 11, so the
                    // eleventh quick request trips the check. The count is not reset here, so the
                    // next quick request of that type trips it again.
                    if (currentRequest.getCounter() > 10) {
                        // Allows at most one forced relaunch per 24 hours (86400000 ms). The first
                        // trip logs, sends the crash log, records the time in DataManager and
                        // relaunches. A trip within 24 hours of the recorded relaunch ends the
                        // process with System.exit(0).
                        if (currentTime - DataManager.INSTANCE.getLastAppForceRestart() > 86400000L) {
                            PangoLogger.i("Restart app to STOP infinite loop Caused by: " + type.name());
                            PangoLogger.sendCrashlyticsLog(getLoginPhoneNum(), getLoginCarNum());
                            DataManager.INSTANCE.setLastAppForceRestart(currentTime);
                            ApplicationRouter.relaunchApp(App.getContext());
                        }
                        else {
                            PangoLogger.i("STOP restart loop");
                            System.exit(0);
                        }
                    }
                } else {
                    currentRequest.setCounter(0);
                }

                // The timestamp is refreshed on every watched request, including those that reset
                // the count to 0.
                currentRequest.setRequestTimeStamp(currentTime);

            } else {
                mRequestsCounterMap.put(type.name(), new RequestsTypeCounter(currentTime, 1));
            }
        }
    }

    /**
     * to identify successful/failed communication with pangoAPI.
     *
     * @param result url response
     * @return false when data returned from server is empty or result.getStatusCode() is a custom communication error code.
     */
    private boolean isSuccessfulResultByCommunication(RestResult result) {
        // Example: status 200 with body "{}" passes. Status 666, or any status with a null or
        // empty body, fails.
        return (result.getStatusCode() != 666 && !TextUtils.isEmpty(result.getResult()));
    }

    /**
     * @param result       result of type RestResult
     * @param parsedResult parsed result of type Object.
     * @return return true if raw result (RestResult) and parsed result (object) are not empty
     */
    private boolean isSuccessfulResult(RestResult result, Object parsedResult) {
        // Used by the handlers after parsing. A null parse result counts as failure even when the
        // body was non-empty. A parsed empty list or map is non-null and still passes.
        return ((result != null && !TextUtils.isEmpty(result.getResult())) && (parsedResult != null));
    }

    /**
     * Read from DataManager for URLs and for the crash log sent by detectInfiniteRequests.
     */
    public String getLoginCarNum() {
        return DataManager.INSTANCE.getLoginCarNum();

    }

    public String getLoginPhoneNum() {
        return DataManager.INSTANCE.getLoginPhoneNum();
    }

    /**
     * Clears the whole queue of a failed type, not just its oldest entry. Types with no case here,
     * such as SMS_VALIDATION, CREDIT_CARD_UPDATE_URL and the ringtone downloads, leave their state
     * untouched; a null type does nothing.
     */
    private void removeListenerByType(RequestType type) {
        if (type != null) {
            switch (type) {
                case ACCOUNT_DETAILS:
                    mGetAccountDetailsListeners.clear();
                    break;
                // The lean variant shares the full account queue, so a failure of either kind
                // clears the callers of both.
                case ACCOUNT_DETAILS_LEAN:
                    mGetAccountDetailsListeners.clear();
                    break;
                case FULL_MENU:
                    mGetFullMenuListeners.clear();
                    break;
                case FULL_NAV_BAR:
                    mGetFullNavBars.clear();
                    break;
                case EDITABLE_DRIVERS_N_CARS:
                    mGetEditableDriversAndCarsListener.clear();
                    break;
                case CARS:
                    mGetCarsListeners.clear();
                    break;
                case PARKING_STATUS:
                    mGetParkingStatusListeners.clear();
                    break;
                case GET_PARKING_LOTS:
                    mGetParkingLotsListeners.clear();
                    break;
                // By-location lots share the plain lots queue and clear it as a whole.
                case GET_PARKING_LOTS_BY_LOCATION:
                    mGetParkingLotsListeners.clear();
                    break;
                case GET_CLOSEST_PARKING_LOTS_BY_LOCATION:
                    mGetClosestParkingLotsListeners.clear();
                    break;
                case POLICE_START_SESSION:
                    mPoliceStartSessionListeners.clear();
                    break;
                case POLICE_SEND_LOCATION:
                    mPoliceSendLocationListeners.clear();
                    break;
                case GET_CAR_WASH_LIST:
                    mGetCarWashesListeners.clear();
                    break;
                // Clearing this queue also makes isNotCurrentlyFetchingStaticData true again, so
                // the next sendRequest can start a new params fetch.
                case GET_STATIC_INFO:
                    mStaticDataListeners.clear();
                    break;
                case GET_STRINGS:
                    mGetStringsListeners.clear();
                    break;
                case GET_CITY_ZONE_RATE_INFO:
                    mCityZoneRateInfoListeners.clear();
                    break;
                case PARKING_LOT_PAYMENT:
                    mParkingCardListener.clear();
                    break;
                case PARKING_OP_JSON:
                    mParkingOpListener.clear();
                    break;
                case NEW_USER_REGISTER_WITH_PACKAGE:
                    mRegistrationListener.clear();
                    break;
                // Both registration stages clear the same shared queue.
                case NEW_USER_REGISTER_STAGE2:
                    mRegistrationListener.clear();
                    break;
                case ADD_NEW_CAR:
                    mCarAddListener.clear();
                    break;
                case EDIT_CAR:
                    mCarEditListener.clear();
                    break;
                case DELETE_CAR:
                    mCarDeleteListener.clear();
                    break;
                case ADD_NEW_DRIVER:
                    mDriverAddListener.clear();
                    break;
                case EDIT_DRIVER:
                    mDriverEditListener.clear();
                    break;
                case DELETE_DRIVER:
                    mDriverDeleteListener.clear();
                    break;
                case JOIN_REMINDER_SERVICE:
                    mJoinReminderServiceListener.clear();
                    break;
                case JOIN_PANGO_EXTRA:
                    mJoinPangoExtraServiceListener.clear();
                    break;
                case ALLOW_MARKETING_EMAILS:
                    mAllowMarketingEmailsListener.clear();
                    break;
                case PROMOTION:
                    mPromotionBannerListener.clear();
                    break;
                case GOOGLE_REVERSE_GEOCODING:
                    mLocationAddressListener.clear();
                    break;
                case GET_ETA_FROM_GOOGLE:
                    mGetETAFromGoogleListener.clear();
                    break;
                case LOGOUT:
                    mLogoutListener.clear();
                    break;
                case GET_CARWASH_PRICES:
                    mGetCarWashPriceListListener.clear();
                    break;
                case REGISTER_CARWASH:
                    mRegisterToCarWash.clear();
                    break;
                case SEND_GIFT_SMS:
                    mSendGiftSMS.clear();
                    break;
                case RATE_CARWASH:
                    mRateCarWash.clear();
                    break;
                case GET_HTML:
                    mGetHtmlListeners.clear();
                    break;
                case APP_LINKS:
                    mGetAppLinksListeners.clear();
                    break;
                case PARKING_LOCATION:
                    mGetParkingLocationListeners.clear();
                    break;
                case STATIC_LOCATIONS:
                    mStaticLocationsListeners.clear();
                    break;
                case NO_CAR_LOGIN_STAGE_ONE:
                    mGetStageOneValidationToken.clear();
                    break;
                case NO_CAR_LOGIN_STAGE_TWO:
                    mGetStageTwoUserOwnership.clear();
                    break;
                case CHANGE_LANGUAGE:
                    mChangeLanguageListeners.clear();
                    break;
                case HTML_MESSAGE:
                    mGetHtmlMessageListeners.clear();
                    break;
            }
        }
    }

    /**
     * a request type decides which listener reacts and the parser to be used.
     *
     * @param result a url request result
     * @param type request type.
     */

    private void handleResultByType(RestResult result, RequestType type) {
        // Reached only after the transport check has passed. Each case hands the raw result to one
        // handler. Types with no case, such as ZAZTI_MSG_SEEN_JSON and LORVIVEL_DATA, are received
        // and ignored.
        if (type != null) {
            switch (type) {
                case ACCOUNT_DETAILS:
                    handleAccountDetailsResult(result);
                    break;
                case ACCOUNT_DETAILS_LEAN:
                    handleAccountDetailsLeanResult(result);
                    break;
                case FULL_MENU:
                    handleFullMenuResult(result);
                    break;
                case FULL_NAV_BAR:
                    handleFullNavBarResult(result);
                    break;
                case EDITABLE_DRIVERS_N_CARS:
                    handleEditableDriversAndCarsResult(result);
                    break;
                case CARS:
                    handleCarsResult(result);
                    break;
                case PARKING_STATUS:
                    handleParkingStatusResult(result);
                    break;
                // SMS validation uses the single mSmsValidationListener slot rather than a queue.
                case SMS_VALIDATION:
                    handleSMSValidationResult(result);
                    break;
                case GET_PARKING_LOTS:
                    handleGetParkingLotsResult(result);
                    break;
                case GET_PARKING_LOTS_BY_LOCATION:
                    handleGetParkingLotsByLocationResult(result);
                    break;
                case GET_CLOSEST_PARKING_LOTS_BY_LOCATION:
                    handleGetClosestParkingLotsByLocationResult(result);
                    break;
                case POLICE_START_SESSION:
                    handlePoliceStartSessionResult(result);
                    break;
                case POLICE_SEND_LOCATION:
                    handlePoliceSendLocationResult(result);
                    break;
                case GET_CAR_WASH_LIST:
                    handleGetCarWashListResult(result);
                    break;
                case GET_STATIC_INFO:
                    handleGetStaticInfoResult(result);
                    break;
                case GET_STRINGS:
                    handleGetStringsResult(result);
                    break;
                case GET_CITY_ZONE_RATE_INFO:
                    handleGetCityZoneRateInfoResult(result);
                    break;
                case PARKING_LOT_PAYMENT:
                    handleParkingLotPaymentResult(result);
                    break;
                case PARKING_OP_JSON:
                    handleParkingOpResult(result);
                    break;
                case NEW_USER_REGISTER_WITH_PACKAGE:
                    handleNewUserRegisterStage1Result(result);
                    break;
                case NEW_USER_REGISTER_STAGE2:
                    handleNewUserRegisterStage2Result(result);
                    break;
                case ADD_NEW_CAR:
                    handleAddNewCarResult(result);
                    break;
                case EDIT_CAR:
                    handleEditCarResult(result);
                    break;
                case DELETE_CAR:
                    handleDeleteCarResult(result);
                    break;
                case ADD_NEW_DRIVER:
                    handleAddNewDriverResult(result);
                    break;
                case EDIT_DRIVER:
                    handleEditDriverResult(result);
                    break;
                case DELETE_DRIVER:
                    handleDeleteDriverResult(result);
                    break;
                case CREDIT_CARD_UPDATE_URL:
                    handleCreditCardUpdateURLResult(result);
                    break;
                case JOIN_REMINDER_SERVICE:
                    handleJoinReminderServiceResult(result);
                    break;
                case JOIN_PANGO_EXTRA:
                    handleJoinPangoExtraResult(result);
                    break;
                case ALLOW_MARKETING_EMAILS:
                    handleAllowMarketingEmailsResult(result);
                    break;
                case PROMOTION:
                    handlePromotionResult(result);
                    break;
                case GOOGLE_REVERSE_GEOCODING:
                    handleGoogleReverseGeoCodingResult(result);
                    break;
                case GET_ETA_FROM_GOOGLE:
                    handleGetETAFromGoogleResult(result);
                    break;
                case LOGOUT:
                    handleLogoutResult(result);
                    break;
                case GET_CARWASH_PRICES:
                    handleGetCarWashPricesResult(result);
                    break;
                case REGISTER_CARWASH:
                    handleRegisterCarWashResult(result);
                    break;
                case SEND_GIFT_SMS:
                    handleSendGiftSMSResult(result);
                    break;
                case RATE_CARWASH:
                    handleRateCarWashResult(result);
                    break;
                case GET_HTML:
                    handleGetHTMLResult(result);
                    break;
                case APP_LINKS:
                    handleAppLinksResult(result);
                    break;
                case PARKING_LOCATION:
                    handleDynamicLocationResult(result);
                    break;
                case STATIC_LOCATIONS:
                    handleStaticLocationsResult(result);
                    break;
                case NO_CAR_LOGIN_STAGE_ONE:
                    handleUserNoCarLoginStageOneResult(result);
                    break;
                case NO_CAR_LOGIN_STAGE_TWO:
                    handleUserNoCarLoginStageTwoResult(result);
                    break;
                case CHANGE_LANGUAGE:
                    handleChangeLanguageResult(result);
                    break;
                case HTML_MESSAGE:
                    handleHtmlMessageResult(result);
                    break;
                // A fire-and-forget log request: no parser and no listener, only a log line.
                case ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE:
                    PangoLogger.i("zazti log for exiting external geoFence was sent to server");
                    break;
                // Ringtone downloads have no listener. Their handlers save the bytes and record
                // the ringtone version.
                case DOWNLOAD_PARKING_RINGTONE:
                    handleDownloadRingtoneResult(result);
                    break;
                case DOWNLOAD_ZAZTI_REGULAR_RINGTONE:
                    handleDownloadRegularZaztiRingtoneResult(result);
                    break;
                case DOWNLOAD_ZAZTI_AUTOMATIC_RINGTONE:
                    handleDownloadZaztiAutomaticRingtoneResult(result);
                    break;
                case DOWNLOAD_PARKING_SUGGESTION_RINGTONE:
                    handleDownloadParkingSuggestionRingtoneResult(result);
                    break;
                case DOWNLOAD_PANGO_SOUND_RINGTONE:
                    handleDownloadPangoSoundRingtoneResult(result);
                    break;

            }
        }
    }

    /**
     * Requests the static params from the web API.
     * Only the first pending listener fires off the request; the rest wait for its result.
     *
     * @param l                the static data listener.
     * @param freshnessTimeout freshness tolerance of a cached result.
     */
    public void getParams(IParamsListener l, int freshnessTimeout) {
        // The listener is added before the size check, which also keeps the nested check in
        // sendRequest from starting a second fetch. Example: three callers before any response
        // give sizes 1, 2 and 3; only the first sends a request, and one response answers all
        // three.
        mStaticDataListeners.add(l);
        if (mStaticDataListeners.size() == 1) {
            // Static params are never stored in the response cache (cacheResult false), whatever
            // freshness the caller passes.
            sendRequest(PangoUrlBuilder.INSTANCE.getParamsUrl(), RequestType.GET_STATIC_INFO, freshnessTimeout, false, PangoService.POST, null);
        }
    }

    /**
     * Notifies all pending static data listeners of the static params result.
     *
     * @param result the RestResult of the request to the web service.
     */
    private void handleGetStaticInfoResult(final RestResult result) {
        // Parsed on the bus thread. The map from city id to City is checked only for null here; it
        // is not stored by this method.
        final Map<Integer, City> response = StaticInfoParser.parseStaticInfo(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drains every queued listener with the one result. On success each iteration sets
                // static data ready and calls onParamsSuccess. On failure each listener gets both
                // onParamsFailure and a NetworkErrorEvent. Null entries are skipped with a log
                // line.
                while (mStaticDataListeners.size() > 0) {
                    IParamsListener staticDataListener = mStaticDataListeners.removeFirst();
                    if (staticDataListener != null) {
                        if (isSuccessfulResult(result, response)) {
                            DataManager.INSTANCE.setStaticDataReady();
                            staticDataListener.onParamsSuccess();
                        } else {
                            staticDataListener.onParamsFailure(result);
                            onErrorResponse(staticDataListener, result);
                        }
                    } else
                        PangoLogger.e("GET_STATIC_INFO - Static data listener is null!");
                }
            }
        });
    }

    /**
     * Requests the strings file from the server.
     * @param l the strings listener.
     */
    public void getStrings(IStringsListener l) {
        // Uses the same coalescing as getParams: only the caller that makes the queue size 1 sends
        // GET_STRINGS, with freshness 0 and no caching.
        mGetStringsListeners.addLast(l);
        if (mGetStringsListeners.size() == 1) {
            sendRequest(PangoUrlBuilder.INSTANCE.getStringsUrl(), RequestType.GET_STRINGS, 0, false, PangoService.POST, null);
        }
    }

    /**
     * @param result the RestResult of the request to the web service.
     *               <p/>
     *               saves the strings data and notifies all pending strings listeners.
     */
    private void handleGetStringsResult( final RestResult result) {
        final GetStringsParser getStringsParser = new GetStringsParser();
        // The parser returns the general ServerData type. On success it is cast to
        // GetStringsResponse before being saved.
        final ServerData serverData = getStringsParser.parse(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (mGetStringsListeners.size() > 0) {
                    IStringsListener getStringsListener = mGetStringsListeners.removeFirst();
                    if (getStringsListener != null) {
                        if (isSuccessfulResult(result, serverData)) {
                            // Runs once per waiting listener, so the same strings data is saved
                            // again for each caller in the queue.
                            DataManager.INSTANCE.saveUpdatedStringsData((GetStringsResponse) serverData);
                            getStringsListener.onStringsSuccess();
                        } else {
                            getStringsListener.onStringsFailure(result);
                            onErrorResponse(getStringsListener, result);
                        }
                    } else {
                        PangoLogger.e("GET_STRINGS - getStrings listener is null!");
                    }
                }
            }
        });
    }
    /**
     * fires up an account details request.
     * @param phoneNum account phone number.
     * @param carNum account car number.
     * @param freshensTolerance freshness tolerance of a cached result.
     * @param changeLanguage boolean.
     * @param l account data listener.
     */

    public void getAccountDetails(String phoneNum, String carNum, boolean isBlocked, int freshensTolerance, boolean changeLanguage, IGetAccountDetailsRequestListener l ) {
        // Unlike getParams, every call sends its own request: N calls queue N listeners and expect
        // N responses. Results may come from the cache within freshensTolerance, and isBlocked and
        // changeLanguage go into the URL.
        mGetAccountDetailsListeners.addLast(l);
        sendRequest(PangoUrlBuilder.INSTANCE.getAccountDetails(phoneNum, carNum, isBlocked, changeLanguage), RequestType.ACCOUNT_DETAILS, freshensTolerance, true, PangoService.POST, null);
    }

    /**
     * fired each time a request that type ACCOUNT_DETAILS is made.
     * refreshes the static params when the server reports a newer params version.
     * @param result the RestResult of the request to the web service.
     */

    private void handleAccountDetailsResult(final RestResult result) {
        // Parsed on the bus thread. The params-version check further down also runs on this
        // thread, whether or not a listener is waiting.
        final PangoAccount account = AccountDetailsParser.parseAccountDetails(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGetAccountDetailsListeners != null) {
                    if (!mGetAccountDetailsListeners.isEmpty()) {

                        // Removes the oldest account listener. Because both account types share
                        // the queue, this may be a caller of getAccountDetailsLean.
                        IGetAccountDetailsRequestListener l = mGetAccountDetailsListeners.removeFirst();
                        if (isSuccessfulResult(result, account)) {
                            // On success, the account, its id and a new timestamp are stored
                            // before the callback. The listener therefore sees DataManager already
                            // updated and receives the same timestamp.
                            DataManager.INSTANCE.setAccount(account);
                            DataManager.INSTANCE.setAccountId(account.getId());
                            long accountMs = System.currentTimeMillis();
                            DataManager.INSTANCE.setAccountMs(accountMs);

                            PangoLogger.toast("Account Details response code: " + account.getLoginResponse().toString());

                            l.onGetAccountDetailsSuccess(account, accountMs);

                            // The login response is checked after the success callback.
                            // DoesNotExist and InactiveCar also reach the general error listener;
                            // other values reach only the regular callback.
                            IRequestListenerError generalErrorListener = DataManager.INSTANCE.getGeneralErrorListener();
                            if (generalErrorListener != null) {
                                switch (account.getLoginResponse()) {
                                    case DoesNotExist:
                                        generalErrorListener.onError(CommError.USER_DOES_NOT_EXIST, null);
                                        break;
                                    case InactiveCar:
                                        generalErrorListener.onError(CommError.CAR_INACTIVE, null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // Failure here means an empty body or a null parse. It is reported as
                            // EMPTY_DATA without posting a NetworkErrorEvent.
                            l.onGetAccountDetailsFailure(CommError.EMPTY_DATA, result);
                        }
                    } else
                        PangoLogger.e("mGetAccountDetailsListeners is empty");
                } else
                    PangoLogger.e("mGetAccountDetailsListeners is null");
            }
        });

        if (result.isResultFromCache())
            PangoLogger.d("App", "getAccountDetails() - got a cached account details");
        else
            PangoLogger.d("App", "getAccountDetails() - got a fresh account details data.");


        // Params are refreshed only when both versions are known and differ. Example: server "7"
        // and device "6" lead to getParams(this, 0). If either is null, or both are equal, nothing
        // is fetched.
        String latestParamsVersion = account != null ? account.getLastestStaticParamsVersion() : null;
        String deviceParamsVersion = ParamsProvider.getInstance().getParam("pango_params_version");
        boolean paramsVersionChanged = ((latestParamsVersion != null && deviceParamsVersion != null) && (!latestParamsVersion.equals(deviceParamsVersion)));
        String hash = ParamsProvider.getInstance().getParam("api_hash");
        PangoLogger.i("current hash: " + hash);
        if (paramsVersionChanged) {
            PangoLogger.i("static params version changed - refreshing static params");
            // With this instance as the listener, the refresh ends in onParamsSuccess below. If a
            // params fetch is already pending, this call only joins its queue.
            getParams(NetworkManager.this, 0);
        }
    }


    /**
     * IParamsListener callbacks for the params fetches this instance starts itself. Errors and
     * failures are ignored here.
     */
    @Override
    public void onError(CommError err, Object payload) {

    }

    @Override
    public void onParamsSuccess() {
        // Reads api_hash after a successful refresh, only to log it.
        String hash = ParamsProvider.getInstance().getParam("api_hash");
        PangoLogger.i("new hash: " + hash);

    }

    @Override
    public void onParamsFailure(RestResult result) {

    }


    /*
    * get the lean version of account details request, that does not contain cars and htmlLinks.
    * */
    public void getAccountDetailsLean(IGetAccountDetailsRequestListener l) {
        // Uses the stored login phone and car numbers with freshness 0, and joins the same queue
        // as full account requests.
        mGetAccountDetailsListeners.addLast(l);
        sendRequest(PangoUrlBuilder.INSTANCE.getAccountDetailsLean(getLoginPhoneNum(), getLoginCarNum()), RequestType.ACCOUNT_DETAILS_LEAN, 0, true, PangoService.POST, null);
    }

    private void handleAccountDetailsLeanResult(final RestResult result) {
        // Lean results are never stored in DataManager here, unlike full account details.
        final PangoAccount leanAccount = AccountDetailsParser.parseAccountDetails(result);
        PangoAccount pangoAccount = DataManager.INSTANCE.getAccount();
        PangoAccount account;

        /*
        * copy the cars and html links, which the lean version lacks, from an already existing account details data, if available.
        * */
        if (pangoAccount != null && leanAccount != null) {
            // With a stored full account, its cars and HTML links are copied onto the lean object,
            // so the listener receives an account with those fields filled.
            leanAccount.setCars(pangoAccount.getCars());
            leanAccount.setHtmlLinks(pangoAccount.getHtmlLinks());
            account = leanAccount;
        } else {
            // Without a stored account, or when parsing failed, the lean object is passed on as it
            // is. The account timestamp is set to now so the callback below has one to report.
            account = leanAccount;
            DataManager.INSTANCE.setAccountMs(System.currentTimeMillis());
            PangoLogger.e("account details object is empty. using Lean(no cars & html5 links) account details.");
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGetAccountDetailsListeners != null) {
                    if (!mGetAccountDetailsListeners.isEmpty()) {
                        IGetAccountDetailsRequestListener l = mGetAccountDetailsListeners.removeFirst();
                        if (isSuccessfulResult(result, account)) {
                            // Reports the stored account timestamp. When a stored account exists,
                            // a lean result does not refresh that timestamp.
                            l.onGetAccountDetailsSuccess(account, DataManager.INSTANCE.getAccountMs());
                        } else {
                            l.onGetAccountDetailsFailure(CommError.EMPTY_DATA, result);
                        }
                    } else
                        PangoLogger.e("mGetAccountDetailsListeners is empty");
                } else
                    PangoLogger.e("mGetAccountDetailsListeners is null");
            }
        });
    }

    /**
     * requests the full menu from the server.
     * @param accountId the account id.
     * @param freshnessTolerance freshness tolerance of a cached result.
     * @param requestedMenuVersion the requested menu version.
     * @param listener    A IGetFullMenu listener.
     */
    public void getFullMenu(int accountId, int freshnessTolerance, String requestedMenuVersion, IGetFullMenu listener) {
        // Every call sends its own FULL_MENU request, and each one counts toward the loop check in
        // detectInfiniteRequests.
        mGetFullMenuListeners.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getFullMenuUrl(getLoginPhoneNum(), getLoginCarNum(), accountId, requestedMenuVersion);
        sendRequest(url, RequestType.FULL_MENU, freshnessTolerance, true, PangoService.POST, null);
    }

    /**
     * @param result RestResult
     *               parses the full menu json response; falls back to a saved menu if it can't be parsed.
     */
    private void handleFullMenuResult(final RestResult result) {
        String json = result.getResult();
        FullMenu fullMenu = null;
        try {
            fullMenu = new Utils().getGson().fromJson(json, FullMenu.class);
            // An answer code of 101 in the answer table is treated as an error. The oldest
            // listener gets onError with the raw body, called directly on the bus thread rather
            // than through mHandler, and nothing is cached.
            if ((fullMenu != null) && (fullMenu.mResults != null) && (fullMenu.mResults.tblAnswer != null) && (fullMenu.mResults.tblAnswer.answerCode == 101) && (mGetFullMenuListeners != null && !mGetFullMenuListeners.isEmpty())) {
                IGetFullMenu l = mGetFullMenuListeners.removeFirst();
                l.onError(CommError.OTHER, result.getResult());
                return;
            }
        } catch (JsonParseException jpe) {
        }

        // A parse failure leaves fullMenu null. The listener is then served from DataManager's
        // saved menu instead of receiving an error.
        if (fullMenu == null) {
            PangoLogger.e("fullMenu is null. using a saved(cached if possible, hardcoded if not).");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGetFullMenuListeners != null && !mGetFullMenuListeners.isEmpty()) {
                        IGetFullMenu l = mGetFullMenuListeners.removeFirst();
                        DataManager.INSTANCE.getSavedFullMenu(l);
                    } else {
                        PangoLogger.e("mGetFullMenuListeners is null or empty");
                    }
                }
            });
        } else { // full menu not null: either a received or a cached version.
            final FullMenu fullMenuResult = fullMenu;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGetFullMenuListeners == null || mGetFullMenuListeners.isEmpty()) {
                        PangoLogger.e("mGetFullMenuListeners is null or empty");
                        return;
                    }
                    IGetFullMenu l = mGetFullMenuListeners.removeFirst();
                    if (isSuccessfulResult(result, fullMenuResult)) {
                        // isNewVerion is true only for a fresh network result. A cached result
                        // still updates DataManager but reports false.
                        boolean isNewVerion = false;
                        if (!result.isResultFromCache()) {
                            isNewVerion = true;
                        }
                        DataManager.INSTANCE.setFullMenu(fullMenuResult);
                        l.onFullMenuSuccess(fullMenuResult, isNewVerion);
                    } else {
                        PangoLogger.i("Error getting the full menu");
                        l.onFullMenuFailure(result);
                        onErrorResponse(l, result);
                    }
                }
            });
            // The menu version and images are cached on the bus thread right after the post, so
            // this can run before the listener callback.
            if (!result.isResultFromCache() && isSuccessfulResult(result, fullMenuResult)) {
                PangoLogger.i("cached a new full menu version:" + fullMenuResult.getMenuVersion());
                DataManager.INSTANCE.setCachedFullMenuVerNum(fullMenuResult.getMenuVersion());
                DataManager.INSTANCE.cacheFullMenuImages(fullMenuResult);
            }
        }
    }

    /**
     * requests the full navigation bar from the server.
     */
    public void getFullNavBar(int accountId, String requestedNavBarVersion, int freshnessTolerance, IGetFullNavBar listener) {
        // Follows the getFullMenu pattern: a new request per call, cached results allowed, and
        // FULL_NAV_BAR watched by the loop check.
        mGetFullNavBars.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getFullNavBarUrl(getLoginPhoneNum(), getLoginCarNum(), accountId, requestedNavBarVersion);
        sendRequest(url, RequestType.FULL_NAV_BAR, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleFullNavBarResult(final RestResult result) {
        String json = result.getResult();
        FullNavBar navBar = null;
        try {
            navBar = new Utils().getGson().fromJson(json, FullNavBar.class);
        } catch (JsonParseException jpe) {
        }
        // On a null parse, the saved bar is requested right away on the bus thread, not through
        // mHandler.
        if (navBar == null) {
            PangoLogger.e("navBar is null. using a saved version(cached).");
            if (mGetFullNavBars == null || mGetFullNavBars.isEmpty()) {
                PangoLogger.e("mGetFullNavBars is null or empty");
            } else {
                IGetFullNavBar l = mGetFullNavBars.removeFirst();
                DataManager.INSTANCE.getSavedNavBar(l);
            }
        } else {
            //sort results by priority
            navBar.sortItemsByPriority();
            // Items are sorted and stored before the post, so both DataManager and the listener
            // see them in priority order.
            final FullNavBar fullNavBar = navBar;
            DataManager.INSTANCE.setFullNavBar(fullNavBar);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGetFullNavBars == null || mGetFullNavBars.isEmpty()) {
                        PangoLogger.e("mGetFullNavBars is null or empty");
                        return;
                    }
                    IGetFullNavBar l = mGetFullNavBars.removeFirst();
                    if (isSuccessfulResult(result, fullNavBar)) {
                        boolean isNewVersion = false;
                        if (!result.isResultFromCache()) {
                            isNewVersion = true;
                        }
                        l.onGetFullNavBar(fullNavBar, isNewVersion);
                    }
                }
            });
            // The version and images are cached only for a fresh, successful result, on the bus
            // thread, as with the full menu.
            if (!result.isResultFromCache() && isSuccessfulResult(result, navBar)) {
                PangoLogger.i("cached a new nav bar. version:" + fullNavBar.getVersion());
                DataManager.INSTANCE.setCachedNavBarVerNum(fullNavBar.getVersion());
                DataManager.INSTANCE.cacheNavBarImages(fullNavBar);
            }
        }
    }


    public void getEditableDriversAndCars(String phoneNum, String carNum, int accountId, IGetEditableDriversAndCarsListener l) {
        mGetEditableDriversAndCarsListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getEditableDriversAndCarsUrl(phoneNum, carNum, accountId);
        // A cached result is allowed for this request (cacheResult true).
        sendRequest(Url, RequestType.EDITABLE_DRIVERS_N_CARS, 0, true, PangoService.POST, null);
    }

    private void handleEditableDriversAndCarsResult(final RestResult result) {
        // Returns before parsing when nobody is waiting, so a late response after a cleared queue
        // is dropped without work.
        if (mGetEditableDriversAndCarsListener == null || mGetEditableDriversAndCarsListener.isEmpty()) {
            PangoLogger.e("mGetEditableDriversAndCarsListener is null or empty");
            return;
        }

        final EditableDriversAndCars editableDriversNCars = EditableDriversAndCarsParser.parseDriversAndCars(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetEditableDriversAndCarsListener l = mGetEditableDriversAndCarsListener.removeFirst();
                if (isSuccessfulResult(result, editableDriversNCars)) {

                    l.onGetEditableDriversNCarsResp(editableDriversNCars);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void getCars(String phoneNum, String carNum, int userAccountId, IGetCarsListener l) {
        mGetCarsListeners.addLast(l);
        String url = PangoUrlBuilder.INSTANCE.getCarsUrl(phoneNum, carNum, userAccountId);
        // A cached result is allowed for this request (cacheResult true).
        sendRequest(url, RequestType.CARS, 0, true, PangoService.POST, null);
    }

    private void handleCarsResult(RestResult result) {
        if (mGetCarsListeners == null || mGetCarsListeners.isEmpty()) {
            PangoLogger.e("mGetCarsListeners is null or empty");
            return;
        }

        // An empty list still counts as success, since isSuccessfulResult rejects only a null
        // parse result.
        final List<Car> cars = CarsParser.parseCars(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetCarsListener l = mGetCarsListeners.removeFirst();
                if (isSuccessfulResult(result, cars)) {
                    l.onGetCars(cars);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void getParkingStatus(String carNum, IGetParkingStatusListener listener) {
        mGetParkingStatusListeners.addLast(listener);
        // Pairs the stored login phone with the caller's car number. The request is never cached.
        String url = PangoUrlBuilder.INSTANCE.getParkingStatusUrl(getLoginPhoneNum(), carNum);
        sendRequest(url, RequestType.PARKING_STATUS, 0, false, PangoService.POST, null);
    }

    private void handleParkingStatusResult(final RestResult result) {
        if (mGetParkingStatusListeners != null && !mGetParkingStatusListeners.isEmpty()) {
            try {
                // The parser throws JSONException on a malformed body. That path still removes the
                // oldest listener and reports CommError.OTHER directly, without a
                // NetworkErrorEvent.
                final boolean isParking = ParkingStatusParser.parseParkingStatus(result);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IGetParkingStatusListener l = mGetParkingStatusListeners.removeFirst();
                                    l.onGetParkingStatus(isParking);
                                }
                            });
            } catch (JSONException je){
                je.printStackTrace();
                PangoLogger.e("error on getting parking status. message = " + je.getMessage());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IGetParkingStatusListener l = mGetParkingStatusListeners.removeFirst();
                        l.onError(CommError.OTHER, result);
                    }
                });
            }

        } else {
            PangoLogger.e("mGetParkingStatusListeners is null or empty");
        }
    }


    public void validateSms(String code, String mobileNumber, String carNumber, IValidateSmsRequestListener l) {
        // A slot that is still set means an earlier validation has not been answered. This is only
        // logged, and the earlier caller loses its callback once the slot is overwritten.
        if (mSmsValidationListener != null) PangoLogger.e("mSmsValidationListener was not NULL !!");

        mSmsValidationListener = l;

        sendRequest(PangoUrlBuilder.INSTANCE.getSmsValidation(code, mobileNumber, carNumber), RequestType.SMS_VALIDATION, 0, false, PangoService.POST, null);
    }

    private void handleSMSValidationResult(RestResult result) {

        final SmsValidationResult r = SmsValidationParser.parseSmsValidation(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmsValidationListener != null) {
                    if (isSuccessfulResult(result, r)) {
                        mSmsValidationListener.onSmsValidationResponse(r);
                    } else {
                        onErrorResponse(mSmsValidationListener, result);
                    }
                    // Cleared after either outcome, so the next validateSms starts from an empty
                    // slot.
                    mSmsValidationListener = null;
                } else PangoLogger.e("smsValidationListener is null");
            }
        });
    }

    public void getParkingLots(int freshnessTolerance, IGetParkingLotsRequestListener listener) {
        mGetParkingLotsListeners.addLast(listener);
        // Shares mGetParkingLotsListeners with getParkingLotsByLocation, so mixed calls are
        // answered strictly in arrival order.
        sendRequest(PangoUrlBuilder.INSTANCE.getParkingLots(), RequestType.GET_PARKING_LOTS, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleGetParkingLotsResult(final RestResult result) {
        // Stations are parsed and stored in DataManager before the listener check, so even a
        // response nobody waits for refreshes the stored list.
        final List<ParkingStation> parkingStations = ParkingStationsParser.parseParkingStations(result);
        DataManager.INSTANCE.setParkingStations(parkingStations);
        if (mGetParkingLotsListeners == null || mGetParkingLotsListeners.isEmpty()) {
            PangoLogger.e("mGetParkingLotsListeners is null or empty");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
                if (isSuccessfulResult(result, parkingStations)) {
                    // The timestamp is taken at delivery on the handler thread and stored before
                    // the callback, which receives the same value.
                    long parkingLotsMs = System.currentTimeMillis();
                    DataManager.INSTANCE.setParkingLotsMs(parkingLotsMs);
                    l.onGetParkingLotsResponse(parkingStations, parkingLotsMs);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void getParkingLotsByLocation(int freshnessTolerance, double lat, double lng, int range, IGetParkingLotsRequestListener listener) {
        // Uses the same queue as getParkingLots. lat, lng and range go into the URL with the
        // stored login numbers.
        mGetParkingLotsListeners.addLast(listener);
        String url = PangoUrlBuilder.getParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), lat, lng, range);
        sendRequest(url, RequestType.GET_PARKING_LOTS_BY_LOCATION, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleGetParkingLotsByLocationResult(final RestResult result) {
        if (mGetParkingLotsListeners == null || mGetParkingLotsListeners.isEmpty()) {
            PangoLogger.e("mGetParkingLotsListeners is null or empty");
            return;
        }

        String json = result.getResult();
        ArrayList<ParkingLot> parkingLotsByLoc = null;
        try {
            // The body must be a bare JSON array of lots. TypeToken supplies the generic List type
            // that Gson needs for the element class.
            parkingLotsByLoc = new Utils().getGson().fromJson(json, new TypeToken<List<ParkingLot>>() {}.getType());
        } catch (JsonParseException jpe) {
            // On a parse error the listener gets onError directly. parkingLotsByLoc stays null, so
            // the success block below is skipped and only one listener is removed.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
                    l.onError(CommError.OTHER, result);
                }
            });
        }
        if (parkingLotsByLoc != null) {
            final ArrayList<ParkingLot> finalParkingSpotsByLocation = parkingLotsByLoc;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetParkingLotsRequestListener l = mGetParkingLotsListeners.removeFirst();
                    if (isSuccessfulResult(result, finalParkingSpotsByLocation)) {
                       l.onGetParkingLotsByLocResponse(finalParkingSpotsByLocation);
                    } else {
                        onErrorResponse(l, result);
                    }
                }
            });
        }
    }

    public void getClosestParkingLotsByLocation(int freshnessTolerance, int userAccountId, double lat, double lng, int range, IGetParkingLotsRequestListener listener) {
        mGetClosestParkingLotsListeners.addLast(listener);
        String url = PangoUrlBuilder.getClosestParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), userAccountId, lat, lng, range);
        sendRequest(url, RequestType.GET_CLOSEST_PARKING_LOTS_BY_LOCATION, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleGetClosestParkingLotsByLocationResult(final RestResult result) {
        if (mGetClosestParkingLotsListeners == null || mGetClosestParkingLotsListeners.isEmpty()) {
            PangoLogger.e("mGetClosestParkingLotsListeners is null or empty");
            return;
        }

        ArrayList<ParkingLot> closestParkingSpotsByLoc = null;
        try {
            // The parser result is copied into a new ArrayList. A null from the parser throws
            // inside that constructor, and the catch below turns any such exception into onError.
            closestParkingSpotsByLoc = new ArrayList<>(ClosestParkingLotsParser.parseClosestParkingLots(result));
        } catch (Exception e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetParkingLotsRequestListener l = mGetClosestParkingLotsListeners.removeFirst();
                    l.onError(CommError.OTHER, result);
                }
            });
        }
        if (closestParkingSpotsByLoc != null) {
            final ArrayList<ParkingLot> finalClosestParkingSpotsByLocation = closestParkingSpotsByLoc;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetParkingLotsRequestListener l = mGetClosestParkingLotsListeners.removeFirst();
                    if (isSuccessfulResult(result, finalClosestParkingSpotsByLocation)) {
                        l.onGetParkingLotsByLocResponse(finalClosestParkingSpotsByLocation);
                    } else {
                        onErrorResponse(l, result);
                    }
                }
            });
        }
    }


    /**
     * Validation runs before the listener is queued. A ParamsValidationException therefore leaves
     * the queue unchanged and propagates to the caller.
     */
    public void startPoliceSession(int freshnessTolerance, int userAccountId, int userDriverId, IPoliceStartSessionRequestListener listener) throws PangoParamsValidator.ParamsValidationException {
        String loginPhoneNum = getLoginPhoneNum();
        String loginCarNum = getLoginCarNum();
        PangoParamsValidator.validatePoliceStartSessionParams(loginPhoneNum,loginCarNum, userAccountId, userDriverId);
        mPoliceStartSessionListeners.addLast(listener);
        String url = PangoUrlBuilder.getPoliceStartSessionUrl(loginPhoneNum, loginCarNum, userAccountId, userDriverId);
        sendRequest(url, RequestType.POLICE_START_SESSION, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handlePoliceStartSessionResult(final RestResult result) {
        if (mPoliceStartSessionListeners == null || mPoliceStartSessionListeners.isEmpty()) {
            PangoLogger.e("mPoliceStartSessionListeners is null or empty");
            return;
        }

        StartPoliceSession startPoliceSession = null;
        try {
            String json = result.getResult();
            // Gson maps the whole body onto StartPoliceSession, which carries either a police
            // error or the session data.
            startPoliceSession = new Utils().getGson().fromJson(json, StartPoliceSession.class);
        } catch (JsonParseException jpe) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IPoliceStartSessionRequestListener l = mPoliceStartSessionListeners.removeFirst();
                    l.onError(CommError.OTHER, result);
                }
            });

        }
        if (startPoliceSession != null) {
            final StartPoliceSession finalStartPoliceSessionJsonResult = startPoliceSession;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IPoliceStartSessionRequestListener l = mPoliceStartSessionListeners.removeFirst();
                    if (isSuccessfulResult(result,finalStartPoliceSessionJsonResult)) {
                        // A well-formed answer can still carry a police error. containsError
                        // decides between onPoliceError and the session key plus stop-tracking id.
                        PoliceErrorResponse.PoliceError pe = finalStartPoliceSessionJsonResult.containsError();
                        if (pe != null) {
                            l.onPoliceError(pe);
                        } else {
                            l.onPoliceStartSessionResponse(finalStartPoliceSessionJsonResult.getSessionKey(), finalStartPoliceSessionJsonResult.getStopTrackingID());
                        }
                    } else {
                        onErrorResponse(l, result);
                    }
                }
            });
        }
    }

    public void sendReportToPolice(int freshnessTolerance, int userAccountId, int userDriverId, String sessionKey, String sessionToken, android.location.Location location, String date, int reportRequestAction, IPoliceSendLocationRequestListener listener) throws PangoParamsValidator.ParamsValidationException {
        String loginPhoneNum = getLoginPhoneNum();
        String loginCarNum = getLoginCarNum();
        // For a null location, accuracy, latitude, longitude, speed and direction all stay 0 and
        // are sent as such.
        float locationAccuracy = 0;
        double lat = 0;
        double lng = 0;
        float speed = 0;
        int direction = 0;
        if (location != null) {
            locationAccuracy = location.getAccuracy();
            lat = location.getLatitude();
            lng = location.getLongitude();
            speed = location.getSpeed();
            // The bearing is a float, and the cast truncates toward zero; for example, 271.9
            // becomes 271.
            direction = (int)location.getBearing();
        }
        // Validated after the location is read but before anything is queued, so a rejected report
        // leaves no listener behind.
        PangoParamsValidator.validateSendReportToPoliceParams(loginPhoneNum, loginCarNum, userAccountId, userDriverId, reportRequestAction);
        PoliceSendLocationRequestListener policeSendLocationRequestListener = new PoliceSendLocationRequestListener();
        policeSendLocationRequestListener.setListener(listener);
        // The time is stamped when the wrapper is queued, just before sendRequest.
        policeSendLocationRequestListener.setRequestTime(System.currentTimeMillis());
        mPoliceSendLocationListeners.addLast(policeSendLocationRequestListener);
        String url = PangoUrlBuilder.getPoliceSendLocationUrl(loginPhoneNum, loginCarNum, userAccountId, userDriverId, sessionKey, sessionToken, locationAccuracy, lat, lng, speed, direction, date, reportRequestAction);
        sendRequest(url, RequestType.POLICE_SEND_LOCATION, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handlePoliceSendLocationResult(final RestResult result) {
        if (mPoliceSendLocationListeners == null || mPoliceSendLocationListeners.isEmpty()) {
            PangoLogger.e("mPoliceSendLocationListeners is null or empty");
            return;
        }

        PoliceSendLocation sendLocation = null;
        try {
            String json = result.getResult();
            sendLocation = new Utils().getGson().fromJson(json, PoliceSendLocation.class);
        } catch (JsonParseException jpe) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removes the wrapper and notifies its inner listener.
                    PoliceSendLocationRequestListener l = mPoliceSendLocationListeners.removeFirst();
                    l.getListener().onError(CommError.OTHER, result);
                }
            });
        }
        if (sendLocation != null) {
            final PoliceSendLocation finalSendLocationJsonResult = sendLocation;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PoliceSendLocationRequestListener l = mPoliceSendLocationListeners.removeFirst();
                    if (isSuccessfulResult(result, finalSendLocationJsonResult)) {
                        PoliceErrorResponse.PoliceError pe = finalSendLocationJsonResult.containsError();
                        if (pe != null) {
                            l.getListener().onPoliceError(pe);
                        } else {
                            // The duration runs from queuing to delivery on the handler thread, so
                            // it includes network time and any wait in mHandler's queue. Example:
                            // queued at 1000 and delivered at 1850 gives 850 ms.
                            long duration = System.currentTimeMillis() - l.getRequestTime();
                            l.getListener().onPoliceSendLocationResponse(finalSendLocationJsonResult.getToken(), duration);
                        }
                    } else {
                        onErrorResponse(l.getListener(), result);
                    }
                }
            });
        }
    }


    public void getCarWashList(int freshnessTolerance, IGetCarWashesRequestListener listener) {
        mGetCarWashesListeners.addLast(listener);
        sendRequest(PangoUrlBuilder.INSTANCE.getCarWashList(), RequestType.GET_CAR_WASH_LIST, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleGetCarWashListResult(final RestResult result) {
        // As with parking lots, the list is stored in DataManager before the listener check.
        final List<CarWash> carWashList = CarWashParser.parseCarWash(result);
        DataManager.INSTANCE.setCarWashList(carWashList);
        if (mGetCarWashesListeners == null || mGetCarWashesListeners.isEmpty()) {
            PangoLogger.e("mGetCarWashesListeners is null or empty");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetCarWashesRequestListener l = mGetCarWashesListeners.removeFirst();
                if (isSuccessfulResult(result, carWashList)) {
                    // The list timestamp is taken at delivery, stored, then passed to the
                    // listener.
                    long carWashListMs = System.currentTimeMillis();
                    DataManager.INSTANCE.setCarWashListMs(carWashListMs);
                    l.onGetCarWashResponse(carWashList, carWashListMs);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    /**
     * Requests the static locations data.
     * @param dataFreshness freshness tolerance of a cached result.
     */
    public void getStaticLocations(int dataFreshness, IStaticLocationsListener listener) {
        // Every call sends its own request, but the handler answers all queued listeners with the
        // first response. Later responses then find the queue empty.
        mStaticLocationsListeners.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getStaticLocationsUrl();
        sendRequest(url, RequestType.STATIC_LOCATIONS, dataFreshness, true, PangoService.POST, null);
    }

    private void handleStaticLocationsResult(final RestResult result) {

        String json = result.getResult();
        GetStaticLocationsResponse locationResponse = null;

        try {
            // Parsed with Gson, then passed through linkCitiesAndZones. A parse error is only
            // logged; the response stays null, and every waiting listener receives a failure.
            locationResponse =
                    GetStaticLocationsResponse.linkCitiesAndZones(new Utils().getGson().<GetStaticLocationsResponse>fromJson(json, new TypeToken <GetStaticLocationsResponse>() {}.getType()));
        } catch (JsonParseException jpe) {
            PangoLogger.e(jpe.getMessage());
        }
        final GetStaticLocationsResponse finalLocationResponse = locationResponse;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (mStaticLocationsListeners.size() > 0) {
                    IStaticLocationsListener staticDataListener = mStaticLocationsListeners.removeFirst();
                    if (staticDataListener != null) {
                        if (isSuccessfulResult(result, finalLocationResponse)) {
                            // Success also marks static data ready, the same flag GET_STATIC_INFO
                            // sets, so either fetch satisfies the check in sendRequest.
                            DataManager.INSTANCE.setStaticLocations(finalLocationResponse);
                            DataManager.INSTANCE.setStaticDataReady();
                            staticDataListener.onStaticLocationsSuccess();
                        } else {
                            staticDataListener.onStaticLocationsFailure(result);
                            onErrorResponse(staticDataListener, result);
                        }
                    } else
                        PangoLogger.e("GET_STATIC_INFO - Static data listener is null!");
                }
            }
        });
    }

    public void getCityZoneRateInfo(ICityZoneRateInfo l, int cityId) {
        mCityZoneRateInfoListeners.addLast(l);
        // The ready flag is cleared before sending, so readers of DataManager see not-ready until
        // this response is handled.
        DataManager.INSTANCE.setIsCityZoneRateReady(false);
        // Passes a fixed freshness tolerance of 1200000 with caching on, as getPromotionBanner
        // does.
        sendRequest(PangoUrlBuilder.INSTANCE.getCityZoneRateInfoUrl(cityId), RequestType.GET_CITY_ZONE_RATE_INFO, 1200000, true, PangoService.POST, null);
    }


    private void handleGetCityZoneRateInfoResult(final RestResult result) {
        final Map<Integer, CityZoneRateInfo> cityZoneRates = CityZoneRateParser.parseCityZoneRate(result);
        DataManager.INSTANCE.setCityZoneRates(cityZoneRates);
        // Ready only for a successful parse with at least one entry. An empty map is still passed
        // to onCityZoneRateInfoSuccess, since isSuccessfulResult accepts it.
        DataManager.INSTANCE.setIsCityZoneRateReady(isSuccessfulResult(result, cityZoneRates) && !cityZoneRates.isEmpty());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ICityZoneRateInfo l = mCityZoneRateInfoListeners.removeFirst();
                if (isSuccessfulResult(result, cityZoneRates)) {
                    l.onCityZoneRateInfoSuccess(cityZoneRates);
                } else {
                    // Failure is reported without the result and without a NetworkErrorEvent.
                    l.onCityZoneRateInfoFailure();
                }
            }
        });
    }

    public void sendParkingLotPayment(String phoneNum, String carNum, String parkingLotCode, String discountCode, double longitude, double latitude, int userDriverId, boolean isBarcodeScanned, IParkingCardListener.ParkingCardListener listener) {
        // Queues the caller's wrapper. isBarcodeScanned goes into the URL, while the flag passed
        // back later comes from the wrapper.
        mParkingCardListener.addLast(listener);
        String Url = PangoUrlBuilder.INSTANCE.getParkingCardURL(phoneNum, carNum, parkingLotCode, discountCode, longitude, latitude, userDriverId, isBarcodeScanned);
        sendRequest(Url, RequestType.PARKING_LOT_PAYMENT, 0, true, PangoService.POST, null);
    }

    private void handleParkingLotPaymentResult(final RestResult result) {
        if (mParkingCardListener == null || mParkingCardListener.isEmpty()) {
            PangoLogger.e("mParkingCardListener is null or empty");
            return;
        }
        final ParkingLotPayment p = ParkingLotPaymentParser.parseParkPayment(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IParkingCardListener.ParkingCardListener l = mParkingCardListener.removeFirst();
                if (isSuccessfulResult(result, p)) {
                    // The wrapper's own scanned flag is passed back with the parsed payment.
                    l.getlistener().onParkingCardPaymentResponse(p, l.isScanned());
                } else {
                    onErrorResponse(l.getlistener(), result);
                }
            }
        });
    }

    public void sendParkingOp(ParkingOp parkingOp, AccountType accountType, String PhoneNum,  int accountId, int userDriverId, int carId, String carNumber, int cityId, int zoneId, ParkingOpCitySource citySource, double latitude, double longitude, boolean isZaztiActive, int zaztiRecordId, boolean isAutoEndParkingActive, String zaztiRecognitionString, boolean isAutoContinueParkingEnabled, int zoneSelectionMethod, IParkingOpListener listener) {
        mParkingOpListener.addLast(listener);
        String url = PangoUrlBuilder.INSTANCE.getParkingOperation(PhoneNum, carNumber, carId, accountId, userDriverId, cityId,zoneId, parkingOp, accountType, citySource, longitude,latitude, isZaztiActive, zaztiRecordId, isAutoEndParkingActive, zaztiRecognitionString, isAutoContinueParkingEnabled, zoneSelectionMethod);
        // Parking operations use freshness 0 and caching on, like most write requests here.
        sendRequest(url, RequestType.PARKING_OP_JSON, 0, true, PangoService.POST, null);
    }

    private void handleParkingOpResult(final RestResult result) {
        if (mParkingOpListener == null || mParkingOpListener.isEmpty()) {
            PangoLogger.e("mParkingOpListener is null or empty");
            return;
        }
        ParkingOpResponse parkingOpResponse = null;

        try {
            String json = result.getResult();
            // The payload sits under a top-level "Results" object. It is cut out with org.json and
            // only that part is mapped by Gson; a missing key throws JSONException, handled below.
            json = new JSONObject(json).getJSONObject("Results").toString();
            parkingOpResponse = new Utils().getGson().fromJson(json, ParkingOpResponse.class);
        } catch (JsonParseException jpe) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IParkingOpListener l = mParkingOpListener.removeFirst();
                    l.onError(CommError.OTHER, result);
                }
            });
        } catch (JSONException e) {
            // Both exception paths remove one listener and call onError directly.
            // parkingOpResponse stays null, so the success block is skipped.
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IParkingOpListener l = mParkingOpListener.removeFirst();
                    l.onError(CommError.OTHER, result);
                }
            });
        }
        if (parkingOpResponse != null) {
            final ParkingOpResponse finalParkingOpJsonResult = parkingOpResponse;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IParkingOpListener l = mParkingOpListener.removeFirst();
                    if (isSuccessfulResult(result, finalParkingOpJsonResult)) {
                        PangoLogger.toast("Parking response: " + finalParkingOpJsonResult.getTblAnswer1().getAnswer().getCode() + ", " + finalParkingOpJsonResult.getTblAnswer1().getAnswer().toString() + "; Auto continue parking: " + finalParkingOpJsonResult.getTblAnswer1().getAutoContinueParkingStatus() + "; Zazti: " + finalParkingOpJsonResult.getTblAnswer1().getIsZaztiOn());
                        // A null listener taken from the queue is skipped on success.
                        if (l != null) {
                            l.onParkingOpResponse(finalParkingOpJsonResult);
                        }
                    } else {
                        onErrorResponse(l, result);
                    }
                }
            });
        }
    }

    public void registerUserWithPackage(String phoneNum, String carNum, String email, String city, boolean benefitsOptIn, String packageId, String sessionId, boolean forceOwnership, IRegistrationRequestListener listener) {
        mRegistrationListener.addLast(listener);
        String requestUrl = PangoUrlBuilder.INSTANCE.registerNewUserWithPackage(phoneNum, carNum, email, city, benefitsOptIn, packageId, sessionId, forceOwnership);
        // Stage 1 of registration. Its listener shares mRegistrationListener with
        // registerUserStage2.
        sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_WITH_PACKAGE, 0, true, PangoService.POST, null);
    }

    private void handleNewUserRegisterStage1Result(final RestResult result) {
        if (mRegistrationListener == null || mRegistrationListener.isEmpty()) {
            PangoLogger.e("mRegistrationListener is null or empty");
            return;
        }
        final RegStage1 registrationResult = Reg1Parser.parseRegisterResult(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IRegistrationRequestListener l = mRegistrationListener.removeFirst();
                if (isSuccessfulResult(result, registrationResult)) {
                    l.onRegistrationResponse(registrationResult);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void registerUserStage2(String phoneNum, String carNum, String sessionId, int accountId, IRegistrationRequestListener l) {
        mRegistrationListener.addLast(l);
        String requestUrl = PangoUrlBuilder.INSTANCE.registerNewUserStage2(phoneNum, carNum, sessionId, accountId);
        // Stage 2 enters the same queue as stage 1, so a stage-1 response still in flight is
        // answered first.
        sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_STAGE2, 0, true, PangoService.POST, null);
    }

    private void handleNewUserRegisterStage2Result(final RestResult result) {
        if (mRegistrationListener == null || mRegistrationListener.isEmpty()) {
            PangoLogger.e("mRegistrationListener is null or empty");
            return;
        }
        final RegStage2 registrationStage2Result = Reg2Parser.parseRegisterResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IRegistrationRequestListener l = mRegistrationListener.removeFirst();
                if (isSuccessfulResult(result, registrationStage2Result)) {
                    l.onStage2Success(registrationStage2Result);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void addNewCar(CarCommonFields carCommonFields, ICarActionListener l) {
        mCarAddListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getAddCarUrl(carCommonFields);
        sendRequest(Url, RequestType.ADD_NEW_CAR, 0, true, PangoService.POST, null);
    }

    private void handleAddNewCarResult(final RestResult result) {
        if (mCarAddListener == null || mCarAddListener.isEmpty()) {
            PangoLogger.e("mCarAddListener is null or empty");
            return;
        }

        // The parser is told which action this response answers, so the CarAction carries its
        // ActionType.
        final CarAction carResultAdd = CarActionParser.parseCarAction(result, CarAction.ActionType.ADD);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ICarActionListener l = mCarAddListener.removeFirst();
                if (NetworkManager.this.isSuccessfulResult(result, carResultAdd)) {
                    l.onCarActionResponse(carResultAdd);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void editCar(CarCommonFields carData, int CarToUpdate, ICarActionListener l) {
        mCarEditListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getEditCarUrl(CarToUpdate, carData);
        sendRequest(Url, RequestType.EDIT_CAR, 0, true, PangoService.POST, null);
    }

    private void handleEditCarResult(final RestResult result) {
        if (mCarEditListener == null || mCarEditListener.isEmpty()) {
            PangoLogger.e("mCarEditListener is null or empty");
            return;
        }

        // Tagged as EDIT before delivery, with the same success rule as add.
        final CarAction carResultEdit = CarActionParser.parseCarAction(result, CarAction.ActionType.EDIT);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ICarActionListener l = mCarEditListener.removeFirst();
                if (isSuccessfulResult(result, carResultEdit)) {
                    l.onCarActionResponse(carResultEdit);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void deleteCar(String phoneNum, String carNum, int CarRemoveId, int accountId, ICarActionListener l) {
        mCarDeleteListener.add(l);
        String url = PangoUrlBuilder.INSTANCE.getDeleteCarUrl(phoneNum, carNum, CarRemoveId, accountId);
        sendRequest(url, RequestType.DELETE_CAR, 0, true, PangoService.POST, null);
    }

    private void handleDeleteCarResult(final RestResult result) {
        if (mCarDeleteListener == null || mCarDeleteListener.isEmpty()) {
            PangoLogger.e("mCarDeleteListener is null or empty");
            return;
        }

        // Tagged as DELETE. The listener receives the same CarAction type as for add and edit.
        final CarAction carResultDelete = CarActionParser.parseCarAction(result, CarAction.ActionType.DELETE);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ICarActionListener l = mCarDeleteListener.removeFirst();
                if (isSuccessfulResult(result, carResultDelete)) {

                    l.onCarActionResponse(carResultDelete);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void addNewDriver(DriverCommonFields driverCommonFields, IDriverActListener l) {
        mDriverAddListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getAddDriverUrl(driverCommonFields);
        sendRequest(Url, RequestType.ADD_NEW_DRIVER, 0, true, PangoService.POST, null);
    }

    private void handleAddNewDriverResult(final RestResult result) {
        if (mDriverAddListener == null || mDriverAddListener.isEmpty()) {
            PangoLogger.e("mDriverAddListener is null or empty");
            return;
        }

        // The driver handlers mirror the car ones, tagging the parsed DriverAct with ADD, EDIT or
        // DELETE.
        final DriverAct driverResultAdd = DriverActParser.parseDriverAct(result, DriverAct.ActionType.ADD);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IDriverActListener l = mDriverAddListener.removeFirst();
                if (isSuccessfulResult(result, driverResultAdd)) {
                    l.onDriverActResponse(driverResultAdd);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });

    }

    public void editExistDriver(DriverCommonFields driverCommonFields, int driverToUpdateId, String driverPhoneNum, String secondDriverPhoneNum, IDriverActListener l) {
        mDriverEditListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getEditDriverUrl(driverCommonFields, driverToUpdateId, driverPhoneNum, secondDriverPhoneNum);
        sendRequest(Url, RequestType.EDIT_DRIVER, 0, true, PangoService.POST, null);
    }

    private void handleEditDriverResult(final RestResult result) {
        if (mDriverEditListener == null || mDriverEditListener.isEmpty()) {
            PangoLogger.e("mDriverEditListener is null or empty");
            return;
        }

        final DriverAct driverResultEdit = DriverActParser.parseDriverAct(result, DriverAct.ActionType.EDIT);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IDriverActListener l = mDriverEditListener.removeFirst();
                if (isSuccessfulResult(result, driverResultEdit)) {

                    l.onDriverActResponse(driverResultEdit);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void deleteExistDriver(String phoneNum, String carNum, String driverToRemove, int accountId, IDriverActListener l) {
        mDriverDeleteListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getDeleteDriverUrl(phoneNum, carNum, driverToRemove, accountId);
        sendRequest(Url, RequestType.DELETE_DRIVER, 0, true, PangoService.POST, null);
    }

    private void handleDeleteDriverResult(final RestResult result) {
        if (mDriverDeleteListener == null || mDriverDeleteListener.isEmpty()) {
            PangoLogger.e("mDriverDeleteListener is null or empty");
            return;
        }

        final DriverAct driverResultDelete = DriverActParser.parseDriverAct(result, DriverAct.ActionType.DELETE);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IDriverActListener l = mDriverDeleteListener.removeFirst();
                if (isSuccessfulResult(result, driverResultDelete)) {

                    l.onDriverActResponse(driverResultDelete);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    /**
     * No listener is queued. The response reaches the app only through the general error listener.
     */
    public void requestCreditCardUpdateUrl(int accountId) {
        String url = PangoUrlBuilder.INSTANCE.getCreditCardUpdateUrl(accountId);
        sendRequest(url, RequestType.CREDIT_CARD_UPDATE_URL, 0, true, PangoService.POST, null);
    }

    private void handleCreditCardUpdateURLResult(RestResult result) {
        final CCUpdateUrl ccUpdateUrlResult = CCUpdateUrlParser.parseRequestUrlResult(result);
        // Expects the parser to return an object, since its account type is set from DataManager
        // right away.
        ccUpdateUrlResult.setAccountType(DataManager.INSTANCE.getAccountType());

        // When a URL came back, the response code is set to 5. A null or empty URL keeps whatever
        // code the parser set.
        if (ccUpdateUrlResult.getUrl() != null && !ccUpdateUrlResult.getUrl().equals("")) {
            ccUpdateUrlResult.setResponseCode(Integer.parseInt("5"));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Delivered as CommError.CREDIT_CARD with the CCUpdateUrl as payload. With no
                // general error listener set, the result is dropped.
                IRequestListenerError l = DataManager.INSTANCE.getGeneralErrorListener();
                if (l != null)
                    l.onError(CommError.CREDIT_CARD, ccUpdateUrlResult);
            }
        });
    }

    public void joinReminderService(int accountIdentifier, String phoneNum, String carNum,  IJoinReminderService l) {
        // Account id, phone and car number all go into the URL, and the call is answered through
        // its own queue.
        mJoinReminderServiceListener.addLast(l);
        String url = PangoUrlBuilder.INSTANCE.joinReminderService(accountIdentifier, phoneNum, carNum);
        sendRequest(url, RequestType.JOIN_REMINDER_SERVICE, 0, true, PangoService.POST, null);
    }

    private void handleJoinReminderServiceResult(final RestResult result) {
        if (mJoinReminderServiceListener == null || mJoinReminderServiceListener.isEmpty()) {
            PangoLogger.e("mJoinReminderServiceListener is null or empty");
            return;
        }

        final PersonalReminderReg personalReminderRegResult = PersonalReminderRegParser.parsePersonalReminderRegResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IJoinReminderService l = mJoinReminderServiceListener.removeFirst();
                if (isSuccessfulResult(result, personalReminderRegResult)) {

                    l.onJoinReminderResponse(personalReminderRegResult);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void joinPangoExtraService(int accountIdentifier, String phoneNum, String carNum,  IJoinPangoExtraService l) {
        // Uses the same flow as joinReminderService, with its own queue and parser.
        mJoinPangoExtraServiceListener.addLast(l);
        String url = PangoUrlBuilder.INSTANCE.joinPangoExtraService(accountIdentifier, phoneNum, carNum);
        sendRequest(url, RequestType.JOIN_PANGO_EXTRA, 0, true, PangoService.POST, null);
    }

    private void handleJoinPangoExtraResult(final RestResult result) {
        if (mJoinPangoExtraServiceListener == null || mJoinPangoExtraServiceListener.isEmpty()) {
            PangoLogger.e("mJoinPangoExtraServiceListener is null or empty");
            return;
        }

        final PangoExtraReg pangoExtraRegResult = PangoExtraRegParser.parsePangoExtraRegResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IJoinPangoExtraService l = mJoinPangoExtraServiceListener.removeFirst();
                if (isSuccessfulResult(result, pangoExtraRegResult)) {

                    l.onJoinExtraResponse(pangoExtraRegResult);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void allowMarketingEmails(int accountIdentifier, String phoneNum, String carNum, boolean allowEmails, IAllowMarketingEmails l) {
        // allowEmails goes into the URL as the setting to apply.
        mAllowMarketingEmailsListener.addLast(l);
        String url = PangoUrlBuilder.INSTANCE.getAllowMarketingEmailsUrl(accountIdentifier, phoneNum, carNum, allowEmails);
        sendRequest(url, RequestType.ALLOW_MARKETING_EMAILS, 0, true, PangoService.POST, null);
    }

    private void handleAllowMarketingEmailsResult(final RestResult result) {
        if (mAllowMarketingEmailsListener == null || mAllowMarketingEmailsListener.isEmpty()) {
            PangoLogger.e("mAllowMarketingEmailsListener is null or empty");
            return;
        }

        final MarketingEmails allowMarketingResult = AllowMarketingEmailsParser.parseAllowMarketingEmailsResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IAllowMarketingEmails l = mAllowMarketingEmailsListener.removeFirst();
                if (isSuccessfulResult(result, allowMarketingResult)) {

                    l.onMarketingEmailsResponse(allowMarketingResult);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void getPromotionBanner(String phoneNum, String carNum, int userAccountId, int userDriverId, PromotionScreenId screenId, double longitude, double latitude, int cityCode, IPromotionBannerListener l) {
        mPromotionBannerListener.addLast(l);
        String url = PangoUrlBuilder.INSTANCE.getPromotionUrl(phoneNum, carNum, userAccountId, userDriverId, screenId, longitude, latitude, cityCode);
        // Passes a fixed freshness tolerance of 1200000 with caching on.
        sendRequest(url, RequestType.PROMOTION, 1200000, true, PangoService.POST, null);
    }

    private void handlePromotionResult(final RestResult result) {

        if (mPromotionBannerListener == null || mPromotionBannerListener.isEmpty()) {
            PangoLogger.e("mPromotionBannerListener is null or empty");
            return;
        }

        final PromotionBanner promotionResult = PromotionParser.ParsePromtion(result);


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IPromotionBannerListener l = mPromotionBannerListener.removeFirst();
                if (isSuccessfulResult(result, promotionResult)) {
                    l.onPromotionResponse(promotionResult);
                } else {
                    // Failures reach only the listener's onError, with a null payload; no
                    // NetworkErrorEvent is posted.
                    l.onError(CommError.OTHER, null);
                }
            }
        });
    }

    /*
    * Requests the street address of the car location; does nothing when the location is null.
    * */
    public void setCarLocation(Location location, IGotLocationAddress listener) {
        // A null location is ignored, with no callback and no log line, unlike getLocationAddress.
        if (location != null) {
            Bundle headers = new Bundle();
            // The Accept-Language header asks for he-IL results. It is passed through the
            // sendRequest overload that takes headers.
            headers.putString("Accept-Language", "he-IL");
            mLocationAddressListener.addLast(listener);
            String url = PangoUrlBuilder.INSTANCE.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, PangoService.POST, null, headers);
        }
    }

    /*
    * gets a string representation address of a location (lat, lng).
    * results will be determined using google maps api.
    * */

    public void getLocationAddress(Location location, IGotLocationAddress listener) {
        if (location != null) {
            mLocationAddressListener.addLast(listener);

            /*
            * gets the google url with all the location query parameters.
            * */
            String url = PangoUrlBuilder.INSTANCE.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());

            /*
            * the response language is forced to Hebrew.
            * */
            Bundle headers = new Bundle();
            headers.putString("Accept-Language", "he-IL");
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, PangoService.POST, null, headers);
        }
        else{
            // For a null location, the listener is called at once on the caller's thread with an
            // empty string, and nothing is queued.
            listener.onGotLocationStreet("");
            PangoLogger.e("getLocationAddress() - can't get address, location is null");
        }
    }

    private void handleGoogleReverseGeoCodingResult(final RestResult result) {
        if (mLocationAddressListener == null || mLocationAddressListener.isEmpty()) {
            PangoLogger.e("mLocationAddressListener is null or empty");
            return;
        }
        // The address is extracted from the raw body on the bus thread. The listener receives
        // whatever string the parser returns.
        final String street = GoogleReverseGeocodingAddressParser.getAddress(result.getResult());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGotLocationAddress l = mLocationAddressListener.removeFirst();
                if (l != null) {
                    PangoLogger.i("GOOGLE_REVERSE_GEOCODING street;" + street);
                    l.onGotLocationStreet(street);
                } else {
                    PangoLogger.e("listener is null, can't return GOOGLE_REVERSE_GEOCODING answer");
                }
            }
        });
    }

    public void getETAFromGoogle(Context context, double srcLat, double srcLng, double dstLat, double dstLng, IGetETAFromGoogleListener listener) {
        mGetETAFromGoogleListener.add(listener);
        String requestUrl = PangoUrlBuilder.INSTANCE.getETAFromGoogle(context, srcLat, srcLng, dstLat, dstLng);
        // This request uses GET, unlike most requests in this file.
        sendRequest(requestUrl, RequestType.GET_ETA_FROM_GOOGLE, 0, true, PangoService.GET, null);
    }

    private void handleGetETAFromGoogleResult(RestResult result) {
        try {
            // Runs entirely on the bus thread: the listener is removed and called there, not
            // through mHandler. remove() throws on an empty queue; that, a parser error and a
            // listener error all end in the catch, which only prints the stack trace.
            IGetETAFromGoogleListener etaListener = mGetETAFromGoogleListener.remove();
            int eta = GoogleETAParser.getETAFromResult(result);
            etaListener.handleGotETAFromGoogle(eta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout(ILogoutRequestListener l) {
        mLogoutListener.addLast(l);
        String requestUrl = PangoUrlBuilder.INSTANCE.logout();
        sendRequest(requestUrl, RequestType.LOGOUT, 0, true, PangoService.POST, null);
    }

    private void handleLogoutResult(final RestResult result) {
        // Parsed before the queue check, so the parse work is done even when nobody is waiting.
        final Logout logoutResponse = LogoutParser.parseLogoutResult(result);

        if (mLogoutListener == null || mLogoutListener.isEmpty()) {
            PangoLogger.e("mLogoutListener is null or empty");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ILogoutRequestListener l = mLogoutListener.removeFirst();
                if (isSuccessfulResult(result, logoutResponse)) {
                    // Stored login credentials are deleted only when the server answers Success,
                    // and before the listener runs. The listener therefore already sees the
                    // logged-out state.
                    if (logoutResponse.getResponseType().equals(Logout.LogoutResponseType.Success)) {
                        DataManager.INSTANCE.deleteLoginCredentials();
                    }

                    l.onLogoutResponse(logoutResponse);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });


    }

    public void getCarWashPriceList(String phoneNum, String carNum, IGetCarWashPriceListListener l) {
        // A cached result is allowed for this request (cacheResult true).
        mGetCarWashPriceListListener.add(l);
        String Url = PangoUrlBuilder.INSTANCE.getCarWashPricesUrl(phoneNum, carNum);
        sendRequest(Url, RequestType.GET_CARWASH_PRICES, 0, true, PangoService.POST, null);
    }

    private void handleGetCarWashPricesResult(final RestResult result) {
        if (mGetCarWashPriceListListener == null || mGetCarWashPriceListListener.isEmpty()) {
            PangoLogger.e("mGetCarWashPriceListListener is null or empty");
            return;
        }

        final List<CarWashPrice> carWashPriceList = CarWashPriceListParser.parseCarWashPrices(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetCarWashPriceListListener l = mGetCarWashPriceListListener.removeFirst();
                if (isSuccessfulResult(result, carWashPriceList)) {

                    l.onGetCarWashPriceListResp(carWashPriceList);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });


    }

    public void registerCarsToCarWash(String phoneNum, String carNum, int accountId, List<Car> carList, IRegisterToCarWash l) {
        mRegisterToCarWash.addLast(l);
        // The car list goes into the URL built by PangoUrlBuilder.
        String requestUrl = PangoUrlBuilder.INSTANCE.registerToCarWashUrl(phoneNum, carNum, accountId, carList);
        sendRequest(requestUrl, RequestType.REGISTER_CARWASH, 0, true, PangoService.POST, null);
    }

    private void handleRegisterCarWashResult(final RestResult result) {
        if (mRegisterToCarWash == null || mRegisterToCarWash.isEmpty()) {
            PangoLogger.e("mRegisterToCarWash is null or empty");
            return;
        }

        final CarWashReg carWashReg = RegisterCarWashParser.parseRegisterResult(result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IRegisterToCarWash l = mRegisterToCarWash.removeFirst();
                if (isSuccessfulResult(result, carWashReg)) {
                    l.onRegisteredToCarWash(carWashReg);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void sendGiftsSms(String phoneNum, String carNum, int accountId, int driverId, String promotionId, String couponId, String smsText, ISendSMSListener l) {
        mSendGiftSMS.addLast(l);
        // The promotion, coupon and SMS text all go into the URL.
        String requestUrl = PangoUrlBuilder.INSTANCE.sendGiftSms(phoneNum, carNum, accountId, driverId, promotionId, couponId, smsText);
        sendRequest(requestUrl, RequestType.SEND_GIFT_SMS, 0, true, PangoService.POST, null);
    }

    private void handleSendGiftSMSResult(final RestResult result) {
        if (mSendGiftSMS == null || mSendGiftSMS.isEmpty()) {
            PangoLogger.e("mSendGiftSMS is null or empty");
            return;
        }

        final SendSMSResponse sendSmsResponse = SendSMSParser.parseSendSMSResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ISendSMSListener l = mSendGiftSMS.removeFirst();
                if (isSuccessfulResult(result, sendSmsResponse)) {
                    l.onSendSmsResponse(sendSmsResponse);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void rateCarWash(String phoneNum, String carNum, float rating, String stationId, IRateCarWash l) {
        mRateCarWash.addLast(l);
        // The rating float and station id go into the URL.
        String requestUrl = PangoUrlBuilder.INSTANCE.rateCarWash(phoneNum, carNum, rating, stationId);
        sendRequest(requestUrl, RequestType.RATE_CARWASH, 0, true, PangoService.POST, null);
    }

    private void handleRateCarWashResult(final RestResult result) {
        if (mRateCarWash == null || mRateCarWash.isEmpty()) {
            PangoLogger.e("mRateCarWash is null or empty");
            return;
        }

        final RateCarWashResponse rateCarWashResponse = RateCarWashParser.parseRateCarWashResult(result);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IRateCarWash l = mRateCarWash.removeFirst();
                if (isSuccessfulResult(result, rateCarWashResponse)) {
                    l.onRateCarWashResponse(rateCarWashResponse);
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    /**
     * The caller's URL is sent as it is, not built by PangoUrlBuilder.
     */
    public void getHtmlFromUrl(String requestUrl, IGetHtmlListener l) {
        mGetHtmlListeners.addLast(l);
        sendRequest(requestUrl, RequestType.GET_HTML, 0, true, PangoService.POST, null);
    }

    private void handleGetHTMLResult(final RestResult result) {

        if (mGetHtmlListeners == null || mGetHtmlListeners.isEmpty()) {
            PangoLogger.e("mGetHtmlListeners is null or empty");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetHtmlListener l = mGetHtmlListeners.removeFirst();
                // Only the transport check is applied; the raw body is the result, with no
                // parsing.
                if (isSuccessfulResultByCommunication(result)) {
                    l.onHtmlReceived(result.getResult());
                } else {
                    onErrorResponse(l, result);
                }
            }
        });
    }

    public void getAppLinks(int freshnessTolerance, String appLinksCacheVer, int accountId, IAppLinksListener listener){
        mGetAppLinksListeners.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getAppLinksUrl(getLoginPhoneNum(), getLoginCarNum(), accountId, appLinksCacheVer);
        // APP_LINKS is watched by detectInfiniteRequests, so rapid calls count toward the loop
        // limit.
        sendRequest(url, RequestType.APP_LINKS, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleAppLinksResult(final RestResult result){
        try{
            // The body is expected to be a bare JSON array. It is wrapped as {"app_links": [...]}
            // and written back into the result, so AppLinksParser reads an object. If the body is
            // not an array, the exception is logged and the result is parsed unchanged.
            JSONObject appLinksJSONObject = new JSONObject();
            appLinksJSONObject.putOpt("app_links", new JSONArray(result.getResult()));
            result.setResult(appLinksJSONObject.toString());
        }
        catch(Exception e){
            PangoLogger.i("Error getting the app links");
            e.printStackTrace();
        }
        final ServerData serverData = new AppLinksParser().parse(result);
        if(serverData != null){ // got a response and parsed it
            if (mGetAppLinksListeners == null || mGetAppLinksListeners.isEmpty()) {
                PangoLogger.e("mGetAppLinksListeners is null or empty");
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IAppLinksListener l = mGetAppLinksListeners.removeFirst();
                    if (isSuccessfulResult(result, serverData)) {
                        if(!result.isResultFromCache()){
                            // On a fresh result, the version recorded as cached comes from the
                            // stored account's latest app-links version, not from the response.
                            // This needs an account in DataManager.
                            String cachedVersionNumber = DataManager.INSTANCE.getAccount().getLatestAppLinksVerNum();
                            PangoLogger.i("cached a new app links version:" + cachedVersionNumber);
                            DataManager.INSTANCE.setAppLinksCacheVersion(cachedVersionNumber);
                        }
                        l.onAppLinksSuccess((AppLinksData)serverData);
                    } else {
                        PangoLogger.i("Error getting the app links");
                        // Failure calls both onAppLinksFailure and onError with the raw body.
                        l.onAppLinksFailure(result);
                        l.onError(CommError.OTHER, result.getResult());
                    }
                }
            });
        }
        else{ // got a corrupted result
            // A corrupted cached copy is not retried here. A fixed version string replaces the
            // stored cache version.
            if(result.isResultFromCache()) {
                PangoLogger.e("appLinks cache result is corrupted!");
                DataManager.INSTANCE.setAppLinksCacheVersion("996699");
            }
            else {
                PangoLogger.e("appLinks result is corrupted!");
                if (mGetAppLinksListeners == null || mGetAppLinksListeners.isEmpty()) {
                    PangoLogger.e("mGetAppLinksListeners is null or empty");
                } else {
                    // A corrupted fresh response is retried with freshness 0 and the stored
                    // version and account id. The removed listener is queued again at the back.
                    // Since APP_LINKS is watched, repeated corrupted replies less than 40 seconds
                    // apart count toward the loop limit.
                    getAppLinks(0, DataManager.INSTANCE.getAppLinksCacheVersion(), DataManager.INSTANCE.getAccountId(), mGetAppLinksListeners.removeFirst());
                }
            }
        }
    }

    /**
     * Get parking location by latitude longitude
     * @param phoneNum
     * @param carNum
     * @param accountId
     * @param driverId
     * @param location
     * @param cacheFreshness
     * @param listener
     */
    public void getDynamicLocation(String phoneNum, String carNum, int accountId, int driverId, android.location.Location location, int cacheFreshness, IGetParkingLocation listener){
        mGetParkingLocationListeners.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getDynamicParkingLocationUrl(phoneNum, carNum, accountId, driverId, location);
        // Caching is on, within the caller's cacheFreshness.
        sendRequest(url,RequestType.PARKING_LOCATION, cacheFreshness, true,PangoService.POST, null);
    }

    private void handleDynamicLocationResult(RestResult result){
        String json = result.getResult();
        GetLocationResponse locationResponse = null;

        try {
            // Gson's result is post-processed by GetLocationResponse.parseLocationResponse with
            // the raw JSON, ParkingLocationManager's instance and a Utils object. A
            // JsonParseException is logged, and the waiting listener receives a failure.
            locationResponse =  GetLocationResponse.parseLocationResponse(new Utils().getGson().<GetLocationResponse>fromJson(json, new TypeToken <GetLocationResponse>() {}.getType()), json, ParkingLocationManager.INSTANCE, new Utils());

        } catch (JsonParseException jpe) {
            PangoLogger.e(jpe.getMessage());

        }
        final GetLocationResponse finalLocationResponse = locationResponse;
        // With no waiting listener, the parsed result is dropped.
        if (mGetParkingLocationListeners != null && !mGetParkingLocationListeners.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetParkingLocation listener = mGetParkingLocationListeners.removeFirst();

                    if (isSuccessfulResult(result, finalLocationResponse)) {
                        listener.onParkingLocationSuccess(finalLocationResponse);

                    } else {
                        PangoLogger.e("Error getting parking location");
                        listener.onParkingLocationFailure();
                    }
                }
            });
        }
    }

    public void changeLanguage(int language, String phoneNum, String carNum, int accountId, int cacheFreshness, IChangeLanguage listener){
        mChangeLanguageListeners.add(listener);
        // The language code and account fields go into a cached request with the caller's
        // freshness.
        String url = PangoUrlBuilder.INSTANCE.getChangeDriversLanguageUrl(language, phoneNum,carNum, accountId);
        sendRequest(url,RequestType.CHANGE_LANGUAGE, cacheFreshness, true,PangoService.POST, null);
    }

    private void handleChangeLanguageResult(RestResult result){
        String json = result.getResult();
        GeneralAnswer answer = null;

        try{
            // Only the presence of a parsed GeneralAnswer matters. Its contents are not inspected
            // before onChangeDriversLanguageSuccess.
            answer = new Utils().getGson().<GeneralAnswer>fromJson(json, new TypeToken <GeneralAnswer>() {}.getType());
        }catch(JsonParseException jpe){
            PangoLogger.e(jpe.getMessage());
        }
        final GeneralAnswer finalAnswer = answer;
        if(mChangeLanguageListeners != null && !mChangeLanguageListeners.isEmpty()){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IChangeLanguage listener = mChangeLanguageListeners.removeFirst();

                    if (isSuccessfulResult(result, finalAnswer)) {
                        listener.onChangeDriversLanguageSuccess();

                    } else {
                        PangoLogger.e("Error changing language");
                        listener.onChangeDriversLanguageFailure();
                    }
                }
            });
        }
    }

    /**
     * first stage of a login without a car: requests a validation token.
     * @param freshnessTolerance
     * @param phoneNum mobile number
     * @param carNum car number
     * @param accountId account id
     * @param listener
     */
    public void getNoCarLoginStageOne(int freshnessTolerance, String phoneNum, String carNum,int accountId, INoCarLoginStageOne listener){
        mGetStageOneValidationToken.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getNoCarLoginStageOneUrl(phoneNum, carNum, accountId);
        sendRequest(url, RequestType.NO_CAR_LOGIN_STAGE_ONE, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleUserNoCarLoginStageOneResult(RestResult result){
        String json = result.getResult();
        ValidationToken token = null;

        try {
            // The body is mapped directly onto ValidationToken. A parse error is logged and turns
            // into the failure branch below.
            token = new Utils().getGson().<ValidationToken>fromJson(json, new TypeToken<ValidationToken>() {}.getType());
        } catch (JsonParseException jpe) {
            PangoLogger.e(jpe.getMessage());
        }
        final ValidationToken finalToken = token;
        if(mGetStageOneValidationToken == null || mGetStageOneValidationToken.isEmpty()){
            PangoLogger.e("mGetStageOneValidationToken is null or empty");
        }
        else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    INoCarLoginStageOne l = mGetStageOneValidationToken.removeFirst();
                    if(isSuccessfulResult(result, finalToken)){
                        l.onNoCarLoginStageOneSuccess(finalToken);
                    }
                    else{
                        PangoLogger.i("Error getting the token for new car login");
                        // On failure, onNoCarLoginStageOneFailure runs first, then onError with
                        // the raw body.
                        l.onNoCarLoginStageOneFailure();
                        l.onError(CommError.OTHER, result.getResult());
                    }
                }
            });
        }
    }

    /**
     * second stage of a login without a car.
     * @param freshnessTolerance
     * @param phoneNum mobile number
     * @param carNum car number
     * @param accountId account id
     * @param validationToken the validation token.
     * @param newLoginCar login car number.
     * @param validationTokenID the validation token id.
     * @param ownershipVerification
     * @param listener
     */
    public void getNoCarLoginStageTwo(int freshnessTolerance, String phoneNum, String carNum, int accountId, String validationToken, String newLoginCar, String validationTokenID, boolean ownershipVerification, INoCarLoginStageTwo listener){
        mGetStageTwoUserOwnership.add(listener);
        // The stage-one token, its id and the new login car go into the URL.
        String url = PangoUrlBuilder.INSTANCE.getNoCarLoginStageTwoUrl(phoneNum, carNum, accountId, validationToken, newLoginCar, validationTokenID, ownershipVerification);
        sendRequest(url, RequestType.NO_CAR_LOGIN_STAGE_TWO, freshnessTolerance, true, PangoService.POST, null);
    }

    private void handleUserNoCarLoginStageTwoResult(RestResult result){
        String json = result.getResult();
        GeneralAnswer answer = null;

        try{
            answer = new Utils().getGson().<GeneralAnswer>fromJson(json, new TypeToken<GeneralAnswer>(){}.getType());
        } catch (JsonParseException jpe){
            PangoLogger.e(jpe.getMessage());
        }
        final GeneralAnswer finalAnswer = answer;
        if(mGetStageTwoUserOwnership == null || mGetStageTwoUserOwnership.isEmpty()){
            PangoLogger.e("mGetStageOneValidationToken is null or empty");
        }
        else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    INoCarLoginStageTwo l = mGetStageTwoUserOwnership.removeFirst();
                    if(isSuccessfulResult(result, finalAnswer)){
                        // Success hands over the parsed GeneralAnswer; its content is not checked
                        // here.
                        l.onNoCarLoginStageTwoSuccess(finalAnswer);
                    }
                    else{
                        PangoLogger.i("Error getting the token for new car login");
                        l.onNoCarLoginStageTwoFailure();
                        l.onError(CommError.OTHER, result.getResult());
                    }
                }
            });
        }
    }

    public void sendZaztiLogExitExternalGeoFence(String carNum, int accountId, int transactionId, String zaztiTrigger) {
        String Url = PangoUrlBuilder.getZaztiLogExitExternalGeofenceUrl(getLoginPhoneNum(), carNum, accountId, transactionId, zaztiTrigger);
        // Has no listener; the response is only logged by handleResultByType.
        sendRequest(Url, RequestType.ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE, 0, true, PangoService.POST, null);
    }

    public void downloadParkingRingtone(){
        // The link comes from a static param through ResourceLinkProvider. If it ends up empty,
        // sendRequest logs and sends nothing.
        String url = ResourceLinkProvider.getRingtoneLink(ParamsProvider.getInstance().getParam("AppRingtones_StartParking"));
        // Uses GET, freshness 0 and no caching. sendRequest marks this type for a byte-array
        // result.
        sendRequest(url, RequestType.DOWNLOAD_PARKING_RINGTONE,0, false, PangoService.GET , null);
    }
    private void handleDownloadRingtoneResult(final RestResult result){
        // Saves under the start-parking key. The stored app ringtone version is updated only when
        // the save reports success.
        boolean success = PangoRingtoneManager.saveRingtone("RINGTONE_TYPE_START_PARKING", result.getResult());
        if(success) {
            DataManager.INSTANCE.setSavedAppRingtonesVersion(PangoRingtoneManager.getAppRingtoneVersion());
        }
    }

    public void downloadRegularZaztiRingtone(){
        // Uses the same flow as downloadParkingRingtone, with a different static param key.
        String url = ResourceLinkProvider.getRingtoneLink(ParamsProvider.getInstance().getParam("AppRingtones_RegularZaztiNotification"));
        sendRequest(url, RequestType.DOWNLOAD_ZAZTI_REGULAR_RINGTONE,0, false, PangoService.GET , null);
    }
    private void handleDownloadRegularZaztiRingtoneResult(final RestResult result){
        // Saves under the regular key, with the same version rule.
        boolean success = PangoRingtoneManager.saveRingtone("ringtone_type_regular_zazti", result.getResult());
        if(success) {
            DataManager.INSTANCE.setSavedAppRingtonesVersion(PangoRingtoneManager.getAppRingtoneVersion());
        }
    }

    public void downloadAutomaticZaztiRingtone(){
        // Uses the same flow, for the auto-end notification param.
        String url = ResourceLinkProvider.getRingtoneLink(ParamsProvider.getInstance().getParam("AppRingtones_AutoEndNotification"));
        sendRequest(url, RequestType.DOWNLOAD_ZAZTI_AUTOMATIC_RINGTONE,0, false, PangoService.GET , null);
    }
    private void handleDownloadZaztiAutomaticRingtoneResult(final RestResult result){
        boolean success = PangoRingtoneManager.saveRingtone("ringtone_type_automatic_zazti", result.getResult());
        if(success) {
            DataManager.INSTANCE.setSavedAppRingtonesVersion(PangoRingtoneManager.getAppRingtoneVersion());
        }
    }

    public void downloadParkingSuggestionRingtone(){
        // Uses the same flow, for the parking-suggestion param.
        String url = ResourceLinkProvider.getRingtoneLink(ParamsProvider.getInstance().getParam("AppRingtones_ParkingSuggestionNotification"));
        sendRequest(url, RequestType.DOWNLOAD_PARKING_SUGGESTION_RINGTONE,0, false, PangoService.GET , null);
    }
    private void handleDownloadParkingSuggestionRingtoneResult(final RestResult result){
        boolean success = PangoRingtoneManager.saveRingtone("ringtone_type_parking_suggestion", result.getResult());
        if(success) {
            DataManager.INSTANCE.setSavedAppRingtonesVersion(PangoRingtoneManager.getAppRingtoneVersion());
        }
    }

    public void downloadPangoSoundRingtone(){
        // Uses the same flow, for the sound param.
        String url = ResourceLinkProvider.getRingtoneLink(ParamsProvider.getInstance().getParam("AppRingtones_PangoSound"));
        sendRequest(url, RequestType.DOWNLOAD_PANGO_SOUND_RINGTONE,0, false, PangoService.GET , null);
    }
    private void handleDownloadPangoSoundRingtoneResult(final RestResult result){
        boolean success = PangoRingtoneManager.saveRingtone("ringtone_type_pango_sound", result.getResult());
        if(success) {
            DataManager.INSTANCE.setSavedAppRingtonesVersion(PangoRingtoneManager.getAppRingtoneVersion());
        }
    }

    public void seenZaztiMessage(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String zaztiRecognitionString, double longitude, double latitude, String dateTime) {
        String Url = PangoUrlBuilder.INSTANCE.getZaztiMessageUrl(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, zaztiRecognitionString, longitude, latitude, dateTime);
        // The seen and clicked reports both use ZAZTI_MSG_SEEN_JSON, which has no case in
        // handleResultByType, so their responses are ignored.
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, PangoService.POST, null);
    }

    public void clickedZaztiNotification(String phoneNum, String carNum, int accountId, int zaztiTransactionId, int zaztiRecordId, String dateTime) {
        String Url = PangoUrlBuilder.INSTANCE.getZaztiNotificationClicked(phoneNum, carNum, accountId, zaztiTransactionId, zaztiRecordId, dateTime);
        // Shares its request type with seenZaztiMessage; only the URL differs.
        sendRequest(Url, RequestType.ZAZTI_MSG_SEEN_JSON, 0, true, PangoService.POST, null);
    }

    public void getHtmlMessage(String htmlUrl, int cacheFreshness, IGetHtmlMessage listener){
        mGetHtmlMessageListeners.add(listener);
        String url = PangoUrlBuilder.INSTANCE.getHtmlMessage(htmlUrl);
        // Uses GET with the caller's freshness and caching on. The URL is built from htmlUrl by
        // PangoUrlBuilder.
        sendRequest(url,RequestType.HTML_MESSAGE, cacheFreshness, true,PangoService.GET, null);
    }
    private void handleHtmlMessageResult(final RestResult result){
        if(mGetHtmlMessageListeners == null || mGetHtmlMessageListeners.isEmpty()){
            PangoLogger.e("mGetHtmlMessageListeners is null or empty");
        }
        else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IGetHtmlMessage l = mGetHtmlMessageListeners.removeFirst();
                    // The body itself serves as the parsed object, so success only means a
                    // non-empty body.
                    if (isSuccessfulResult(result, result.getResult())) {
                        l.onHtmlMessageSuccess(result.getResult());

                    } else {
                        PangoLogger.i("Error getting the url");
                        l.onHtmlMessageFailure(CommError.OTHER, result.getResult());
                    }
                }
            });
        }
    }

    public void sendLorvivelData(String subscriberId, String lorvivelToken) {
        // Fire-and-forget: there is no listener and no dispatch case for LORVIVEL_DATA.
        String Url = PangoUrlBuilder.INSTANCE.getLorvivelUrl(subscriberId, lorvivelToken);
        sendRequest(Url, RequestType.LORVIVEL_DATA, 0, true, PangoService.POST, null);
    }
}
