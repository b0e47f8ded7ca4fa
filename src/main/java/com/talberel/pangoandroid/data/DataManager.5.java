package com.talberel.pangoandroid.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import com.galrino.CollectionUtils;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashesRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGotLocationAddress;
import com.talberel.pangoandroid.requests.interfaces.IOnDone;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {
    private Context mContext;

    private PangoAccount mAccount;
    private Map<Integer, City> mCities;

    private List<CarWash> mCarWashList;
    private long mCarWashListMs;

    protected LinkedList<IOnDone> mStaticDataListeners = new LinkedList<IOnDone>(){private static final long serialVersionUID = 1L;};

    private PangoUrlBuilder mUrlBuilder;
    private boolean mIsStaticDataReady = false;
    private LinkedList<IGetParkingLotsRequestListener> mGetParkingLotsListeners = new LinkedList<IGetParkingLotsRequestListener>(){private static final long serialVersionUID = 1L;};
    private LinkedList<IGetCarWashesRequestListener> mGetCarWashesListeners = new LinkedList<IGetCarWashesRequestListener>(){private static final long serialVersionUID = 1L;};
    private LinkedList<IGotLocationAddress> mLocationAddressListener = new LinkedList<IGotLocationAddress>(){private static final long serialVersionUID = 1L;};


    private class FetchStaticDataListener implements IOnDone {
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


    public void sendZaztiLogExitExternalGeoFence(String carNum, int accountId, int transactionId, String zaztiTrigger) {
        String url = PangoUrlBuilder.getZaztiLogExitExternalGeofenceUrl(getLoginPhoneNum(),carNum,accountId,transactionId,zaztiTrigger);
        sendRequest(url,RequestType.ZAZTI_LOG_EXIT_EXTERNAL_GEOFENCE,0,true, 2, null);
    }


    public void getParkingLotsByLocation(int freshensTolerance, double latitude, double longitude, int radiusInMeters, IGetParkingLotsRequestListener listener) {
        showCommunicationSpinner();
        mGetParkingLotsListeners.addLast(listener);
        String url = PangoUrlBuilder.getParkingLotsByLocationUrl(getLoginPhoneNum(), getLoginCarNum(), latitude, longitude, radiusInMeters);
        sendRequest(url, RequestType.GET_PARKING_LOTS_BY_LOCATION, freshensTolerance, true,2,null);
    }

    public void getCarWashList(int freshensToleranceInMS, final IGetCarWashesRequestListener listener){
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
            sendRequest(mUrlBuilder.getCarWashList(), RequestType.GET_CAR_WASH_LIST, freshensToleranceInMS, true, 2,null);
        }
    }

    public Collection<City> getCities(){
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
        return mCities == null || CollectionUtils.isEmpty(mCities.entrySet()) ? null : mCities.get(city_id);
    }

    private boolean isNotCurrentlyFetchingStaticData(){
        return mStaticDataListeners.size() == 0;
    }


    public String getLoginCarNum() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        String carNum=settings.getString("CarNum", "");
        return carNum;
    }
    public String getLoginPhoneNum() {
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        String phoneNum=settings.getString("PhoneNum", "");
        return phoneNum;
    }

    public void setLoginData(String phoneNum, String carNum){
        // We need an Editor object to make preference changes.
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("PhoneNum", phoneNum);
        editor.putString("CarNum", carNum);
        // Commit the edits!!
        editor.apply();
    }

    public boolean isFirstRun(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        return pref.getBoolean("FirstTimeRun", true);
    }

    public void setFirstRunActivated(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeRun", false);
        e.apply();
    }

    public boolean isFirstParkingFinderRun(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        return pref.getBoolean("FirstParkingFinderRun", true);
    }

    public void setFirstParkingFinderActivated(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstParkingFinderRun", false);
        e.apply();
    }

    public boolean isFirstParkingFinderParkingLotClick(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        return pref.getBoolean("FirstParkingFinderLotClick", true);
    }

    public void setFirstParkingFinderLotClicked(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstParkingFinderLotClick", false);
        e.apply();
    }

    public boolean isSeenWelcomeForVersion(int version){
        SharedPreferences pref = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        int lastVersionSeenWelcome= pref.getInt("WelcomeSeenForVersion",0);
        return version <= lastVersionSeenWelcome;
    }

    public boolean isSeenWelcome(){
        SharedPreferences pref = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        int lastVersionSeenWelcome= pref.getInt("WelcomeSeenForVersion",-1);
        return lastVersionSeenWelcome != -1;
    }

    public void setLoginWelcomeSeen(int version){
        SharedPreferences pref = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putInt("WelcomeSeenForVersion", version);
        e.apply();
    }

    public boolean isFirstTimeParkingLots(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        boolean answer = pref.getBoolean("FirstTimeParkinglots", true);
        return answer;
    }

    public void setParkingLotsWelcomeSeen(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeParkinglots", false);
        e.apply();
    }

    public boolean isFirstTimeCarWash(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        boolean answer = pref.getBoolean("FirstTimeCarWash", true);
        return answer;
    }

    public void setCarWashWelcomeSeen(){
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("FirstTimeCarWash", false);
        e.apply();
    }

    public boolean isZaztiActive(){
        boolean isActive =false;
        if(mAccount != null){
            isActive = mAccount.isZaztiAllowedFromServers();
        } else {
            PangoLogger.e("mAccount is null, can't tell if zazti is active or not");
        }
        return isActive;
    }

    public void setZaztiState(int accountId, boolean setState){
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZaztiStateForAccount"+String.valueOf(accountId), setState);
        editor.apply();
    }

    public boolean getZaztiState(){
        boolean isForAccount = false;
        if (mAccount != null){
            isForAccount = mAccount.isZaztiAllowedFromServers() && getUserSelectedZaztiState();
        }
        return isForAccount;
    }

    public boolean getUserSelectedZaztiState(){
        return mContext.getSharedPreferences("MyPrefsFile", 0)
                .getBoolean("ZaztiStateForAccount"+String.valueOf(mAccount.getId()), true);
    }

    public void setAppendingZaztiStart(boolean makeZaztiStartOnNextParking){
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZaztiStateOnNextParkingOperation", makeZaztiStartOnNextParking);
        editor.apply();
    }

    public boolean isAppendingZaztiStart(){
        boolean shouldAppend = mContext.getSharedPreferences("MyPrefsFile", 0)
                .getBoolean("ZaztiStateOnNextParkingOperation", false);
        return shouldAppend;
    }

    public void setCarLocation(int carId,Location location){
        if (location != null) {
            SharedPreferences settings = mContext.getSharedPreferences(
                    "MyPrefsFile", 0);
            String carsLocation = settings.getString("CarLocations", "");
            String currCarLocation = carId + "," + location.getLatitude() + "," + location.getLongitude() + ","
                    + location.getAccuracy() + "," + location.getTime() + ","+location.getProvider()+",";
            PangoLogger.i("Pango","setCarLocation() - saving car location - Data:" + currCarLocation);
            carsLocation = carsLocation + currCarLocation + ";";

            setLastCarLocationInPref(currCarLocation);
            setCarsLocationInPref(carsLocation);

            Bundle headers = new Bundle();
            headers.putString("Accept-Language","he-IL");
            String url = mUrlBuilder.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, 2, null,headers);
        } else {
            PangoLogger.e("setCarLocation() - can't set car location - location is null");
        }
    }

    public void getLocationAddress(Location location,IGotLocationAddress listener) {
        if(location != null){
            showCommunicationSpinner();
            mLocationAddressListener.add(listener);
            String url = mUrlBuilder.getGoolgeReverseGeoCodingUri(location.getLatitude(), location.getLongitude());
            Bundle headers = new Bundle();
            headers.putString("Accept-Language","he-IL");
            sendRequest(url, RequestType.GOOGLE_REVERSE_GEOCODING, 0, true, 2, null,headers);
        } else {
            listener.onGotLocationStreet("");
            PangoLogger.e("getLocationAddress() - can't get address, location is null");
        }
    }


    private void setCarLocationWithAddress(String locAddress){
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        String carsLocation = settings.getString("CarLocations", "");
        try {
            carsLocation = carsLocation.substring(0,carsLocation.length()-1);
            carsLocation+=locAddress+";";


            String currCarLocation = carsLocation.substring(0,carsLocation.length()-1) + locAddress;
            setLastCarLocationInPref(currCarLocation);

            setCarsLocationInPref(carsLocation);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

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

    public Location getLastPangoCarLocation(){
        Location loc=null;
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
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

    public Location getLastFenronorCarLocation(){
        Location loc=null;
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);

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

    public HashMap<Integer,Location> getCarsLocation(){
        HashMap<Integer,Location> ans = new HashMap<Integer,Location>();
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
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

        HashMap<Integer,Location> ansFinal = new HashMap<Integer,Location>(ans);

        for (int carId : ans.keySet()) {
            if(!isUserCar(carId)){
                ansFinal.remove(carId);
            }
        }

        return ansFinal;
    }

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
        String ans = "";
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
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
        PangoLogger.i("Pango","clearAllCarsLocation() - removing all car parking locations");
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("CarLocations");
        editor.apply();
    }

    private void setLastCarLocationInPref(String currCarLocation){
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LasrCarLocations", currCarLocation);
        editor.apply();
    }

    public void setLastFenronorCarLocationInPref(Location loc){
        SharedPreferences settings = mContext.getSharedPreferences( "MyPrefsFile", 0);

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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CarLocations", carsLocation);
        editor.apply();
    }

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
        SharedPreferences settings = mContext.getSharedPreferences(
                "MyPrefsFile", 0);
        String carsLocationSources = settings.getString("CarLocationsSources", "");
        carsLocationSources = carsLocationSources + currCarLocationSource;
        setCarsLocationResourcesInPref(carsLocationSources);
    }

    public ParkingOpCitySource getParkingCarLocationSource(int carId) {
        int locSourceCode = 0;
        ParkingOpCitySource citySource;
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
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

}
