package com.talberel.pangoandroid.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarCommonFields;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.entities.DriverCommonFields;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.PromotionScreenId;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.requests.interfaces.ICarActionListener;
import com.talberel.pangoandroid.requests.interfaces.IDriverActListener;
import com.talberel.pangoandroid.requests.interfaces.IJoinPangoExtraService;
import com.talberel.pangoandroid.requests.interfaces.IJoinReminderService;
import com.talberel.pangoandroid.requests.interfaces.ILogoutRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckLoginListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingOpListener;
import com.talberel.pangoandroid.requests.interfaces.IPromotionBannerListener;
import com.talberel.pangoandroid.requests.interfaces.IRegistrationRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public class DataManager{

	private PangoUrlBuilder mUrlBuilder;
	private Context mContext;
	private Map<Integer,CityZoneRateInfo> mCityZoneRates;
	private boolean mIsCityZoneRateReady = false;
	
	private IRequestListenerError mGeneralErrorListener;
	
	
	private LinkedList<IParkingCardListener.ParkingCardListener> mParkingCardListener = new LinkedList<IParkingCardListener.ParkingCardListener>(){
		private static final long serialVersionUID = 1L;};
		
		
	private LinkedList<IParkingOpListener> mParkingOpListener = new LinkedList<IParkingOpListener>(){
		private static final long serialVersionUID = 1L;};
		
	
	private LinkedList<IRegistrationRequestListener> mRegistrationListener = new LinkedList<IRegistrationRequestListener>(){
		private static final long serialVersionUID = 1L;};
		
	private LinkedList<ICarActionListener> mCarAddListener = new LinkedList<ICarActionListener>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<ICarActionListener> mCarEditListener = new LinkedList<ICarActionListener>(){
		private static final long serialVersionUID = 1L;};
		
	private LinkedList<ICarActionListener> mCarDeleteListener = new LinkedList<ICarActionListener>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<IDriverActListener> mDriverAddListener = new LinkedList<IDriverActListener>(){
		private static final long serialVersionUID = 1L;};
		
	private LinkedList<IDriverActListener> mDriverEditListener = new LinkedList<IDriverActListener>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<IDriverActListener> mDriverDeleteListener = new LinkedList<IDriverActListener>(){
		private static final long serialVersionUID = 1L;};
		
		
	private LinkedList<IJoinReminderService> mJoinReminderServiceListener = new LinkedList<IJoinReminderService>(){
		private static final long serialVersionUID = 1L;};
		
	private LinkedList<IJoinPangoExtraService> mJoinPangoExtraServiceListener = new LinkedList<IJoinPangoExtraService>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<IAllowMarketingEmails> mAllowMarketingEmailsListener = new LinkedList<IAllowMarketingEmails>(){
		private static final long serialVersionUID = 1L;};

	
	private LinkedList<IPromotionBannerListener> mPromotionBannerListener = new LinkedList<IPromotionBannerListener>(){
		private static final long serialVersionUID = 1L;};
		
	private LinkedList<IMyCheckRegistrationRequestListener> mMyCheckRegistrationListener = new LinkedList<IMyCheckRegistrationRequestListener>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<IMyCheckLoginListener> mMyCheckLoginListener = new LinkedList<IMyCheckLoginListener>(){
		private static final long serialVersionUID = 1L;};

	private LinkedList<ILogoutRequestListener> mLogoutListener = new LinkedList<ILogoutRequestListener>(){
		private static final long serialVersionUID = 1L;};
		
		
	/**
	 * Remove record from Car location source
	 */
	public void removeCarLocationSource (int carId)
    {
    	String ans ="";
		SharedPreferences settings = 
				mContext.getSharedPreferences("MyPrefsFile",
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
				mContext.getSharedPreferences("MyPrefsFile",
						Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString("CarLocationsSources", carsLocationSources);
		 editor.apply();
	 }
	

	public void sendParkingOp(ParkingOp opType, PangoAccount.AccountType accountType, String PhoneNum, int accountId, int driverId, int carId, String carNum, int cityId, int zoneId, ParkingOpCitySource citySource, double latitude, double longitude, boolean isZaztiActive, int zaztiRecordId, boolean isAutoEndActive, String zaztiRecognitionString ,IParkingOpListener listener){
		showCommunicationSpinner();

		mParkingOpListener.addLast(listener);


		// Faking outside Pango promotion
		SharedPreferences settings = 
				mContext.getSharedPreferences("MyPrefsFile",
						Context.MODE_PRIVATE);
		boolean fakePromo = settings.getBoolean("FakeLocationForPromotion", false);
		if(fakePromo)
		{
			longitude = 34.838848;
			latitude = 32.110278;
		} //end of faking for promotion

		String url = mUrlBuilder.getParkingOperation(PhoneNum, carNum, carId, accountId, driverId, cityId, zoneId, opType, accountType, citySource, longitude, latitude, isZaztiActive, zaztiRecordId, isAutoEndActive, zaztiRecognitionString);
		sendRequest(url, RequestType.PARKING_OP_JSON, 0, true, 2, null);

	}
	
	public void sendZaztiAutomaticUserAction(PangoAccount account, int intUserAction, int zaztiAutomaticStatus){
		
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
			int intParkingLogId = ((carToSend != null) ? carToSend.getActiveTrasactionId() : 0);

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
	
	
	private void sendZaztiAutomaticUserAction(int intLoginCarId, int intDriverId, int intParkingLogId, int intParkingCityId, int intParkingZoneId, String phoneNum, int accountId, int intUserAction, int zaztiAutomaticStatus, String parkingCarNumber, int intParkingCarId){
		showCommunicationSpinner();
		PangoLogger.i("sending zazti automatic user action: " + intUserAction);
		String
		url = mUrlBuilder.getZaztiAutomaticUserActionURL(intLoginCarId, intDriverId, intParkingLogId, intParkingCityId, intParkingZoneId, phoneNum, getLoginCarNum(), accountId, intUserAction,zaztiAutomaticStatus,parkingCarNumber,intParkingCarId);

		sendRequest(url, RequestType.ZAZTI_AUTOMATIC_USER_ACTION_JSON, 0, true, 2, null);
	}

	
	public void SendParkingLotPayment(String phoneNumber, String carNumber, String parkingCode, String discountCode, double longitude, double latitude, int driverId, boolean scanned, boolean showCommSpinner, IParkingCardListener listener){
		if (showCommSpinner) {
			showCommunicationSpinner();
		}
		IParkingCardListener.ParkingCardListener parkingCardListener = new IParkingCardListener.ParkingCardListener();
		parkingCardListener.setListener(listener);
		parkingCardListener.setScanned(scanned);
		mParkingCardListener.addLast(parkingCardListener);


		// Faking outside Pango promotion
		SharedPreferences settings = 
				mContext.getSharedPreferences("MyPrefsFile",
						Context.MODE_PRIVATE);
		boolean fakePromo = settings.getBoolean("FakeLocationForPromotion", false);
		if(fakePromo)
		{
			longitude = 34.838848;
			latitude = 32.110278;

		} //end of faking for promotion

		String Url = mUrlBuilder.getParkingCardURL(phoneNumber, carNumber, parkingCode, discountCode, longitude, latitude, driverId, scanned);
		sendRequest(Url, RequestType.PARKING_LOT_PAYMENT, 0, true, 2, null);

	}
	
	public Collection<CityZoneRateInfo> getCityZoneRatesInfo(){
		Collection<CityZoneRateInfo> cityZoneRatesInfoCollection;
		if(mIsCityZoneRateReady){
			cityZoneRatesInfoCollection = mCityZoneRates.values();
		}
		else{
			cityZoneRatesInfoCollection = null;
		}
		return cityZoneRatesInfoCollection;
	}
	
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
			cityZoneRateInfo = mCityZoneRates.get(zoneId);
		}
		else{
			cityZoneRateInfo = null;
		}
		return cityZoneRateInfo;
	}
	
	

	public void registerUser(String phoneNum, String carNum,String email, String city, boolean benefitsOptIn, boolean personalReminderRegister, String sessionId, boolean forceOwnership, IRegistrationRequestListener l)
	{
		showCommunicationSpinner();
		
		mRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerNewUser(phoneNum, carNum, email, city, benefitsOptIn, personalReminderRegister, sessionId, forceOwnership);
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER, 0, true, 2, null);
		
	}

	public void registerUserWithPackage(String phoneNum, String carNum,String email, String city, boolean benefitsOptIn, String packageId, String sessionId, boolean forceOwnership, IRegistrationRequestListener l)
	{
		showCommunicationSpinner();
		
		mRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerNewUserWithPackage(phoneNum, carNum, email, city, benefitsOptIn, packageId, sessionId, forceOwnership);
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_WITH_PACKAGE, 0, true, 2, null);
		
	}

	public void registerUserStage2(String phoneNum, String carNum, String sessionId, int accountId, IRegistrationRequestListener l) {
		mRegistrationListener.addLast(l);
		showCommunicationSpinner();
		
		String requestUrl = mUrlBuilder.registerNewUserStage2(phoneNum, carNum, sessionId, accountId) ;
		
		sendRequest(requestUrl, RequestType.NEW_USER_REGISTER_STAGE2, 0, true, 2, null);
	}

	public void logout(ILogoutRequestListener l) {
		mLogoutListener.addLast(l);
		showCommunicationSpinner();
		
		String requestUrl = mUrlBuilder.logout() ;

		sendRequest(requestUrl, RequestType.LOGOUT, 0, true, 2, null);
	}
	
	public void deleteLoginCredentials() {
		setLoginData("", "");
	}
	
	public void addNewCar (CarCommonFields carData, ICarActionListener l)
	{
		mCarAddListener.add(l);
		showCommunicationSpinner();		

		String Url = mUrlBuilder.getAddCarUrl(carData);
		sendRequest(Url, RequestType.ADD_NEW_CAR, 0, true, 2, null);
	
	}
	
	public void editCar (CarCommonFields carData, int CarToUpdate, ICarActionListener l)
	{
		showCommunicationSpinner();		
		mCarEditListener.add(l);
	
			String Url = mUrlBuilder.getEditCarUrl(CarToUpdate,carData);
			sendRequest(Url, RequestType.EDIT_CAR, 0, true, 2, null);
	}
	
	public void deleteCar ( String phoneNum, String carNum, int CarRemoveId, int accountId, ICarActionListener l){
		showCommunicationSpinner();		
		mCarDeleteListener.add(l);
	
		String Url = mUrlBuilder.getDeleteCarUrl( phoneNum, carNum, CarRemoveId, accountId);
		sendRequest(Url, RequestType.DELETE_CAR, 0, true, 2, null);
		
	}
	
	public void addNewDriver (DriverCommonFields driverData, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverAddListener.add(l);
		
		String Url = mUrlBuilder.getAddDriverUrl(driverData);
		sendRequest(Url, RequestType.ADD_NEW_DRIVER, 0, true, 2, null);
	}
	
	public void deleteExistDriver (String phoneNum, String carNum, String driverToRemove, int accountId, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverDeleteListener.add(l);
		
		String Url = mUrlBuilder.getDeleteDriverUrl( phoneNum, carNum, driverToRemove, accountId);
		sendRequest(Url, RequestType.DELETE_DRIVER, 0, true, 2, null);
		
	}
	
	public void editExistDriver (DriverCommonFields driverData, int driverToUpdateId, String driverPhoneNum, String secondDriverPhoneNum, IDriverActListener l)
	{
		showCommunicationSpinner();		
		mDriverEditListener.add(l);
		
		String Url = mUrlBuilder.getEditDriverUrl(driverData, driverToUpdateId,driverPhoneNum, secondDriverPhoneNum);
		sendRequest(Url, RequestType.EDIT_DRIVER, 0, true, 2, null);
		
	}
	
	public boolean isLogginDataExist ()
	{
		return (!getLoginCarNum().equals("")) && (!getLoginPhoneNum().equals(""));
	}
	
	public void requestCreditCardUpdateUrl(int accountId) {
		String url = mUrlBuilder.getCreditCardUpdateUrl(accountId);
		sendRequest(url, RequestType.CREDIT_CARD_UPDATE_URL, 0, true, 2, null);
	}
	
	public void joinReminderService(int accountId, String phoneNum, String carNum, IJoinReminderService l){
		showCommunicationSpinner();
		mJoinReminderServiceListener.addLast(l);
		String url = mUrlBuilder.joinReminderService(accountId, phoneNum, carNum);
		sendRequest(url, RequestType.JOIN_REMINDER_SERVICE, 0, true, 2, null);
	
	}
	
	public void getPromotionBanner(String phoneNum, String carNum, int accountId, int driverId, PromotionScreenId screenId, double longitude, double latitude, int cityCode, IPromotionBannerListener l)	{
		// no spinner is needed here
		mPromotionBannerListener.addLast(l);
		
		String url = mUrlBuilder.getPromotionUrl(phoneNum,carNum,accountId,driverId,screenId,longitude,latitude, cityCode) ;
		int tolerance = 20 * 60 * 1000 ; // 20 minutes
		sendRequest(url, RequestType.PROMOTION, tolerance, true, 2, null);
		
	}
	
	public void joinPangoExtraService(int accountId, String phoneNum, String carNum, IJoinPangoExtraService l){
		
		showCommunicationSpinner();
		mJoinPangoExtraServiceListener.addLast(l);
		String url = mUrlBuilder.joinPangoExtraService(accountId, phoneNum, carNum);
		sendRequest(url, RequestType.JOIN_PANGO_EXTRA, 0, true, 2, null);
	
	}
	
	public void allowMarketingEmails(int accountId, String phoneNum, String carNum, boolean allowMarketingEmails, IAllowMarketingEmails l)
	{
		
		showCommunicationSpinner();
		mAllowMarketingEmailsListener.addLast(l);
		String url = mUrlBuilder.getAllowMarketingEmailsUrl(accountId, phoneNum, carNum, allowMarketingEmails);
		sendRequest(url, RequestType.ALLOW_MARKETING_EMAILS, 0, true, 2, null);
	}
	
	public void registerGeneralErrorListener (IRequestListenerError listener)
	{
		mGeneralErrorListener = listener;
	}
	
	
	public void unregisterGeneralErrorListener()
	{
		mGeneralErrorListener = null;
	}
	
	public void setPangoUserEmail (String email){
		SharedPreferences settings = 
				mContext.getSharedPreferences("MyPrefsFile",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("Email", email);
		editor.apply();
	}

	public String getPangoUserEmail (){
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getString("Email", "");
	}

	public void registerMyCheckStage1(String citizenIdNum, String cc4digits, String ccExpDate, IMyCheckRegistrationRequestListener l) {
		showCommunicationSpinner();
		
		mMyCheckRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerMyCheckStage1(getLoginPhoneNum(), getLoginCarNum(), citizenIdNum, cc4digits, ccExpDate);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_REGISTER_STAGE1, 0, true, 2, null);
	}
	
	public void registerMyCheckStage2(String phoneNum, String carNum, String pangoEmail, String myCheckPass, int myCheckAccountId, IMyCheckRegistrationRequestListener l) {
		showCommunicationSpinner();
		
		mMyCheckRegistrationListener.addLast(l);
		
		String requestUrl = mUrlBuilder.registerMyCheckStage2(phoneNum, carNum, pangoEmail, myCheckPass, myCheckAccountId);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_REGISTER_STAGE2, 0, true, 2, null);
	}
	
	public void getMyCheckLoginToken(String phoneNum, String carNum, String pangoEmail, String myCheckPass, IMyCheckLoginListener l) {
		showCommunicationSpinner();
		
		mMyCheckLoginListener.addLast(l);
		
		String requestUrl = mUrlBuilder.getMyCheckLoginToken(phoneNum, carNum, pangoEmail, myCheckPass);
		
		sendRequest(requestUrl, RequestType.MY_CHECK_GET_LOGIN_TOKEN, 0, true, 2, null);
	}
	
	public void loginToMyCheck(String phoneNum, String pangoEmail, String myCheckToken, String citizenId, String ccExp, IMyCheckLoginListener l) {
		showCommunicationSpinner();
		
		mMyCheckLoginListener.addLast(l);
		
		Bundle postParams = new Bundle();
		postParams.putString("Pango", "1");
		postParams.putString("Phone", phoneNum);
		postParams.putString("Username", pangoEmail);
		postParams.putString("Token", myCheckToken);
		postParams.putString("Id", citizenId);
		postParams.putString("ExpiryDate", ccExp);
		
		String requestUrl = mUrlBuilder.getMyCheckLoginUrl();
		
		sendRequest(requestUrl, RequestType.MY_CHECK_LOGIN, 0, true, 2, postParams);
	}

}
