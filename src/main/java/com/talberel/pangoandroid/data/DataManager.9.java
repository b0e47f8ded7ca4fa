package com.talberel.pangoandroid.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import com.google.gson.Gson;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.FullNavBar;
import com.talberel.pangoandroid.entities.MenuItemRule;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IOnDone;
import com.talberel.pangoandroid.views.ParkingFinderSettingsItemView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DataManager {
    private Context mContext;
    private PangoAccount mAccount;
    private PangoUrlBuilder mUrlBuilder;
    private EventBus mBus;
    private boolean mIsStaticDataReady = false;
    private String mLatestNavBarServerVersion="";
    private FullNavBar mFullNavBar=null;


    private void setCachedNavBarVerNum(String versionNum) {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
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
            sendRequest(url, RequestType.FULL_NAV_BAR, dataFreshness, true, 2, null);
        }
    }

    private void getSavedNavBar() {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        if(!pref.contains("NavBarVersionNum")){
            PangoLogger.e("getSavedNavBar: there's no cached nav bar version");
            return;
        }
        showCommunicationSpinner();
        String cachedMenuVersion = pref.getString("NavBarVersionNum", "0");

        int dataFreshness = Integer.MAX_VALUE;

        PangoLogger.i("getSavedNavBar: returning a cached version");

        String url = mUrlBuilder.getFullMenuUrl(this.getLoginPhoneNum(), this.getLoginCarNum(), 0, cachedMenuVersion);
        sendRequest(url, RequestType.FULL_NAV_BAR, dataFreshness, true, 2, null);
    }


    public void setCachedFullMenuVerNum(String versionNum) {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("MenuVersionNum", versionNum);
        e.apply();
    }
    //deletes the file, or the directory together with everything inside it
    public void deleteDirectoryTree(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteDirectoryTree(child);
        fileOrDirectory.delete();
    }

    public ParkingFinderSettingsItemView.SettingsItemVisibilityType getLayerVisibility(int layerId){
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("VisibilityOfLayer_" +layerId, visibilityType.getVisibilityCode());
        PangoLogger.i("set layer id="+layerId+" "+visibilityType.toString());
        if (Build.VERSION.SDK_INT >= 9)
            editor.apply();
        else
            editor.commit();
    }

    public MenuItemRule getNavBarItemRule(List<MenuItemRule> navBarItemsRules, FullNavBar.NavBarItem navBarItem) {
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
        if (mAccount != null) {
            return mAccount.getNavBarBuilderRules();
        } else
            return null;
    }

    public void deleteTLVRemainderTime() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("Tlv_remainder_alarm_time");

        if (Build.VERSION.SDK_INT >= 9)
            editor.apply();
        else
            editor.commit();
    }

    private enum CarLocationEnums {
        CAR_ID(0), LAT(1), LON(2), ACCURACY(3), TIME(4), PROVIDER(5), ADDRESS(6);
        final int id;

        CarLocationEnums(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private class RequestsTypeCounter {
        long requestTimeStamp;
        int counter;

        public RequestsTypeCounter(long timeStamp, int count) {
            requestTimeStamp = timeStamp;
            counter = count;
        }
    }

    public void setNewZaztiServiceData(String prefFieldType, Object prefValue) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getInt("ZAZTI_CAR_ID_INT",-1);
    }
    public int getLatestGeoFenceTypeInt() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getInt("LATEST_GEO_FENCE_TYPE_INT",-1);
    }

    public Location getLatestLocation() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        String[] locCoordinates = settings.getString("LAST_LOCATION_LOC", "0,0").split(",");
        Location loc = new Location("GPS");
        loc.setLatitude(Double.parseDouble(locCoordinates[0]));
        loc.setLongitude(Double.parseDouble(locCoordinates[1]));
        return loc;
    }

    public int getDetectionCounterInt() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getInt("DETECTION_COUNTER_INT",-1);
    }

    public boolean getZaztiStartedBoolean() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getBoolean("ZAZTI_STARTED_STATE_BOOL", false);
    }

    public void setZaztiAutoStopLocalParkingState(boolean state){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE", state);
        editor.commit();
    }

    public boolean getZaztiAutoStopLocalParkingState(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("ZAZTI_AUTO_STOP_LOCAL_PARKING_STATE", false);
    }

    public void setZaztiAutoStopGlobalParkingState(boolean state){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE", state);
        editor.commit();
    }

    public boolean getZaztiAutoStopGlobalParkingState(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("ZAZTI_AUTO_STOP_GLOBAL_PARKING_STATE", false);
    }
    public void setZaztiAutoStopLocalOnNextParking(boolean nextParking){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING", nextParking);
        editor.commit();
    }

    public boolean getZaztiAutoStopLocalOnNextParking(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("ZAZTI_AUTO_STOP_LOCAL_NEXT_PARKING", false);
    }

    private void setZaztiAutoStopParkingRejectionCounter(int num){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER", num);
        editor.commit();
    }

    public int getZaztiAutoStopParkingRejectionCounter(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getInt("ZAZTI_AUTO_STOP_PARKING_REJECTION_COUNTER", 0);
    }

    public void incrementZaztiAutoStopParkingRejectionCounter(){
        setZaztiAutoStopParkingRejectionCounter(getZaztiAutoStopParkingRejectionCounter()+1);
    }

    public void resetZaztiAutoStopParkingRejectionCounter(){
        setZaztiAutoStopParkingRejectionCounter(0);
    }

    public void setCityValidForZazti(int account_id, boolean isDifferentCity){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION"+ String.valueOf(account_id), isDifferentCity);
        editor.apply();
    }

    public boolean getCityValidForZazti(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("PREFS_ZAZTI_SELECTED_CITY_IS_DIFFERENT_FROM_CURRENT_LOCATION"+ String.valueOf(mAccount.getId()), true);
    }

    private void setZaztiExitGeofenceReportsCounter(int num){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER", num);
        editor.commit();
    }

    public int getZaztiExitGeofenceReportsCounter(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getInt("ZAZTI_EXIT_GEOFENCE_REPORTS_COUNTER", 0);
    }

    public void incrementZaztiExitGeofenceReportsCounter(){
        setZaztiExitGeofenceReportsCounter(getZaztiExitGeofenceReportsCounter()+1);
    }

    public void resetZaztiExitGeofenceReportsCounter(){
        setZaztiExitGeofenceReportsCounter(0);
    }

       public void setSuggestionTime(long suggestionTime) {
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LAST_PARKING_LOT_SUGGESTION_TIME",suggestionTime);
        editor.apply();
    }

    public long getSuggestionTime() {
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        return settings.getLong("LAST_PARKING_LOT_SUGGESTION_TIME", -1);
    }

    public void getDestinationLotStatus(IGetParkingLotRequestListener requestListener) {
        Gson gson = new Gson();
        ParkingLot lot=gson.fromJson(lotJson, ParkingLot.class);
        requestListener.onGetParkingLot(lot);
    }

    public void getAlternativeLot(IGetParkingLotRequestListener requestListener) {
        Gson gson = new Gson();
        ParkingLot lot=gson.fromJson(alternativeLotJson, ParkingLot.class);
        requestListener.onGetParkingLot(null);
    }

    public void setReportingToPolice(boolean isReporting){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_IS_REPORTING_TO_POLICE",isReporting);
        editor.apply();
    }

    public boolean isReportingToPolice(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("PREFS_IS_REPORTING_TO_POLICE",false);
    }

    public void setPreventReturningToPoliceScreen(boolean preventReturningToPolice){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN",preventReturningToPolice);
        editor.apply();
    }

    public boolean shouldPreventReturningToPoliceScreen(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("PREFS_PREVENT_RETURNING_TO_POLICE_SCREEN",false);
    }

    public void setParkingFinderTutorialShown(boolean isShown){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFS_IS_PARKING_TUTORIAL_SHOWN",isShown);
        editor.commit();
    }

    public boolean isParkingFinderTutorialShown(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getBoolean("PREFS_IS_PARKING_TUTORIAL_SHOWN",false);
    }

    public void setLastAppForceRestart(long restartTime){
        SharedPreferences settings=mContext.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("PREFS_LAST_APP_FORCE_RESTART",restartTime);
        editor.commit();
    }

    public long getLastAppForceRestart(){
        return mContext.getSharedPreferences("MyPrefsFile", 0).getLong("PREFS_LAST_APP_FORCE_RESTART",0);
    }

    private class FetchStaticDataListener implements IOnDone
    {
        @Override
        public void onError(CommError err, Object data) {
            mIsStaticDataReady=false;
            PangoLogger.e("Unable to get static data. abort app execution or retry");
        }

        @Override
        public void onDone() {
            mBus.postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle));
            mIsStaticDataReady=true;
        }
    }


}
