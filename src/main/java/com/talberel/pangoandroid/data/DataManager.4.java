package com.talberel.pangoandroid.data;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import com.galrino.CollectionUtils;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.PangoService;
import com.talberel.pangoandroid.PlatformUtils;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.PoliceSendLocationRequestListener;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.events.RestResult;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetEditableDriversAndCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingStatusListener;
import com.talberel.pangoandroid.requests.interfaces.IOnDone;
import com.talberel.pangoandroid.requests.interfaces.IPoliceSendLocationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IPoliceStartSessionRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DataManager {

	private Context mContext;
	private Handler mHandler = new Handler();
	private boolean mIsStaticDataReady = false;
	private boolean mIsCityZoneRateReady = false;
	private IRequestListenerError mGeneralErrorListener;
	private EventBus mBus;
	private LinkedList<IGetAccountDetailsRequestListener> mGetAccountDetailsListeners = new LinkedList<IGetAccountDetailsRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingStatusListener> mGetParkingStatusListeners = new LinkedList<IGetParkingStatusListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetEditableDriversAndCarsListener> mGetEditableDriversAndCarsListener = new LinkedList<IGetEditableDriversAndCarsListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsListeners = new LinkedList<IGetParkingLotsRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IGetParkingLotsRequestListener> mGetClosestParkingLotsListeners = new LinkedList<IGetParkingLotsRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<IPoliceStartSessionRequestListener> mPoliceStartSessionListeners = new LinkedList<IPoliceStartSessionRequestListener>(){private static final long serialVersionUID = 1L;};
	private LinkedList<PoliceSendLocationRequestListener> mPoliceSendLocationListeners = new LinkedList<PoliceSendLocationRequestListener>(){private static final long serialVersionUID = 1L;};
	protected LinkedList<IOnDone> mStaticDataListeners = new LinkedList<IOnDone>(){private static final long serialVersionUID = 1L;};
	private PangoUrlBuilder mUrlBuilder;
	private PangoAccount mAccount; private long mAccountMs;
	private List<ParkingStation> mParkingStations;
	private long mParkingLotsMs;
    private ArrayList<ParkingLot> mParkingLotsByLoc;
    private IValidateSmsRequestListener mSmsValidationListener = null;
	private static int sPendingRequest = 0;
	private HashMap<String, RequestsTypeCounter> mRequestsCounterMap = new HashMap<String, DataManager.RequestsTypeCounter>();
		
	private class RequestsTypeCounter
	{
		public RequestsTypeCounter(long timeStamp, int count) 
		{
			requestTimeStamp = timeStamp;
			counter = count;
		}
		long requestTimeStamp = 0;
		int counter = 0;		
	}
	
	
	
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
	
	
	
	
	private void onErrorResponse(IRequestListenerError listener, RestResult result){
		if(listener != null)
			listener.onError(CommError.OTHER, result.getResult());
		if (mGeneralErrorListener != null) {
			mGeneralErrorListener.onError(CommError.OTHER, null);
		}
	}

	private void cacheFullMenuImages(FullMenu fullMenu)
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
	
	private void cacheNavBarImages(FullNavBar fullNavBar)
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
		 boolean isEmpty = false;
		 
		 String serviceReminder1text = StringsProvider.getServerString("ServiceReminderText1");
		 String hashSecret = StringsProvider.getServerString("HashSecret"); 
		 
		if (TextUtils.isEmpty(hashSecret) || TextUtils.isEmpty(serviceReminder1text) || (serviceReminder1text.contains("\n  "))) {
			 isEmpty = true;
			 PangoLogger.e("some of the static data is missing");
		}
		return isEmpty;
	}
	
	// ~~~****~~~ Helpers ~~~****~~~ //
	private boolean isSuccessfulResult(RestResult result){
		return result.getStatusCode() != 666 && 
			   TextUtils.isEmpty(result.getResult()) == false;
	}
	
	private boolean isSuccessfulResult(RestResult result, Object parsedResult){
		return isSuccessfulResult(result) && (parsedResult != null);
	}
	
	private void sendRequest(String url, RequestType type, int freshensTolerance, boolean cacheResult, int requestVerb, Bundle postParams)
	{
		// pastebin URLs are always sent with verb 1
		sendRequest(url, type, freshensTolerance, cacheResult, ((url.contains("pastebin.com/raw.php")) ? (1) : (requestVerb)), postParams, null);
	}

	private void sendRequest(String url, RequestType type, int freshensTolerance, boolean cacheResult, int requestVerb, Bundle postParams, Bundle headers)
	{
		boolean		nativePangoWebAPI;
				
		detectInfiniteRequests(type);

		if ((!mIsStaticDataReady) && (isNotCurrentlyFetchingStaticData()))
		{
			refreshStaticData(new FetchStaticDataListener());
		}
		sPendingRequest++;
		
		PangoLogger.temp("Sending URL request. type=" + type.name() + " freshnessTolerance=" + freshensTolerance);

		// send through the service
		final Intent intent = new Intent(mContext, PangoService.class);
		intent.setData(Uri.parse(url));
		intent.putExtra("net.neilgoodman.android.restservicetutorial.TOLLETANCE", freshensTolerance);
		intent.putExtra("net.neilgoodman.android.restservicetutorial.CACHE_RESULT", cacheResult);
		intent.putExtra("net.neilgoodman.android.restservicetutorial.TYPE", type.ordinal());
		intent.putExtra("net.neilgoodman.android.restservicetutorial.EXTRA_HTTP_VERB", requestVerb);
		if (requestVerb == 2)
		{
			intent.putExtra("net.neilgoodman.android.restservicetutorial.EXTRA_PARAMS", postParams);
		}
		if (headers != null)
		{
			intent.putExtra("EXTRA_HEADERS", headers);
		}
	
		intent.putExtra("net.neilgoodman.android.restservicetutorial.CONVERT_TO_JSON", isJSONTypeRequest(type));			
		nativePangoWebAPI = PangoUrlBuilder.isCallingNewMCP(url);
		intent.putExtra("net.neilgoodman.android.restservicetutorial.NEW_PANGO_WEB_API", nativePangoWebAPI);
			
		mContext.startService(intent);
	}
	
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
		long currentTime = System.currentTimeMillis();
		
		if (requestType.name().equals(RequestType.GET_STATIC_INFO.name()) || requestType.name().equals(RequestType.FULL_MENU.name())
				|| requestType.name().equals(RequestType.FULL_NAV_BAR.name()) || requestType.name().equals(RequestType.APP_LINKS.name()))
		{
			PangoLogger.i("inside loop check: " + requestType.name());
			if (mRequestsCounterMap != null && mRequestsCounterMap.keySet().contains(requestType.name()))
			{	
				RequestsTypeCounter currentRequest = (RequestsTypeCounter) mRequestsCounterMap.get(requestType.name());
				if (currentTime - currentRequest.requestTimeStamp < 2000)
				{
					currentRequest.counter++;
					if (currentRequest.counter > 10)
					{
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
		mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Indeterminate));
	}	
	
	/**
	 * Hides the spinner
	 */
	private void stopCommunicationSpinner(){
		mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle));
	}
	
	
	// ~~~****~~~ API's Methods ~~~****~~~ //

	private void getCityZoneRateInfo()
	{		
		mIsCityZoneRateReady = false;
		sendRequest(mUrlBuilder.getCityZoneRateInfoUrl(), RequestType.GET_CITY_ZONE_RATE_INFO, 1200000, true, 2, null);
	}
	
	
	/*
	 * queue the listener; the request is sent only for the first pending listener
	 */
	public void refreshStaticData(IOnDone listener)
	{
		mIsStaticDataReady = false;
		mStaticDataListeners.add(listener);
		if(mStaticDataListeners.size()==1) //this is the first request for static data - send request
			sendRequest(mUrlBuilder.getStaticInfoUrl(), RequestType.GET_STATIC_INFO, 0, false, 2, null);
		
	}
	
	public void getAccountDetailsLean(IGetAccountDetailsRequestListener listener)
	{
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		showCommunicationSpinner();
		mGetAccountDetailsListeners.addLast(listener);
		sendRequest(mUrlBuilder.getAccountDetailsLean(phone, carNum), RequestType.ACCOUNT_DETAILS_LEAN, 0, true, 2, null);
	}

	public void refreshAccountDetails()
	{
		getAccountDetails(0, null);
	}

	public void getAccountDetails(int freshensTolerance, IGetAccountDetailsRequestListener  listener)
	{	
		String phone = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		getAccountDetails(phone, carNum, freshensTolerance, true, true, listener);
	}
	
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
		
		if ((mContext != null) && (!PlatformUtils.hasInternet(mContext)))
		{
			getFreshData = false;
			if (mGeneralErrorListener != null)
			{
				mGeneralErrorListener.onError(CommError.NO_CONNECTION, null);
			}
		}
		
		if (getFreshData){

			
			if(listener != null){
				if(showSpinner)
					showCommunicationSpinner();
				mGetAccountDetailsListeners.addLast(listener);
			}
		
			sendRequest(mUrlBuilder.getAccountDetails(phone, carNum, false), RequestType.ACCOUNT_DETAILS, freshensTolerance, true, 2, null);
		}		
		else 
		{						
			if (useCache)
			{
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
		boolean getFreshData = true;
		
		if (mAccount != null)
		{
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
			sendRequest(mUrlBuilder.getAccountDetails(phone, carNum, true), RequestType.ACCOUNT_DETAILS, freshensTolerance, true, 2, null);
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
		showCommunicationSpinner();
		mGetEditableDriversAndCarsListener.add(listener);
		String Url = mUrlBuilder.getEditableDriversAndCarsUrl(phone, carNum ,accountId);
		sendRequest(Url, RequestType.EDITABLE_DRIVERS_N_CARS, 0, true, 2, null);
	}
	
	/**
	 * Validates an sms code
	 * @param code the pin received inside the sms
	 * @param phone the phone used to register account
	 * @param carNum car number entered 
	 * @param listener
	 */
	public void validateSms(String code, String phone, String carNum ,IValidateSmsRequestListener  listener){
		if (mSmsValidationListener != null){
			PangoLogger.e("mSmsValidationListener was not NULL !!");
		}
		showCommunicationSpinner();
		mSmsValidationListener = listener;
		sendRequest(mUrlBuilder.getSmsValidation(code, phone, carNum), RequestType.SMS_VALIDATION, 0, false, 2, null);
	}
	
	public void getParkingStatus(String carNum,IGetParkingStatusListener listener){
		mGetParkingStatusListeners.addLast(listener);
		String url = mUrlBuilder.getParkingStatusUrl(getLoginPhoneNum(), carNum);
		sendRequest(url, RequestType.PARKING_STATUS, 0, false, 2, null);
	}
	
	public void getParkingLots(int freshensTolerance, final IGetParkingLotsRequestListener  listener){
		
		if(CollectionUtils.isEmpty(mParkingStations) ==false && System.currentTimeMillis() - freshensTolerance <= mParkingLotsMs){
			listener.onGetParkingLotsResponse(mParkingStations,mParkingLotsMs);
		} else {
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

				@Override
				public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> mParkingLotsByLoc) {
					
				}
				
			};
			showCommunicationSpinner();
			mGetParkingLotsListeners.addLast(listenerEnvelope);
			sendRequest(mUrlBuilder.getParkingLots(), RequestType.GET_PARKING_LOTS, freshensTolerance, true, 2, null);
		}
	}
	
	public void getClosestParkingLotsByLocation(int freshensTolerance, int accountId, double latitude, double longitude, int searchRadius, final IGetParkingLotsRequestListener  listener) 
	{   
		showCommunicationSpinner();
		mGetClosestParkingLotsListeners.addLast(listener);

		String url = PangoUrlBuilder.getClosestParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), accountId,
				latitude, longitude, searchRadius);

		sendRequest(url, RequestType.GET_CLOSEST_PARKING_LOTS_BY_LOCATION, freshensTolerance, true, 2, null);
	}
	
	public void startPoliceSession(int freshensTolerance, final int accountId, final int driverId,final IPoliceStartSessionRequestListener  listener)
	throws PangoParamsValidator.ParamsValidationException
	{	
		String phoneNum = getLoginPhoneNum();
		String carNum = getLoginCarNum();
		
		PangoParamsValidator.validatePoliceStartSessionParams(phoneNum, carNum, accountId, driverId);
			
		showCommunicationSpinner();
		mPoliceStartSessionListeners.addLast(listener);

		String url = PangoUrlBuilder.getPoliceStartSessionUrl(phoneNum, carNum, accountId, driverId);
		sendRequest(url, RequestType.POLICE_START_SESSION, freshensTolerance, true, 2, null);
	}
		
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
		sendRequest(url, RequestType.POLICE_SEND_LOCATION, freshensTolerance, true, 2, null);
	
	}
}
