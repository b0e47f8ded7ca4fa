/*
 * Application object that initializes crash reporting, location and city recognition at process
 * start, and tracks the installed version code in the "MyPrefsFile" preferences so a what's-new
 * flag is raised on first run and after an upgrade. Screens reach location, city lookup, parking
 * alarms, background services and analytics through its methods rather than owning those objects.
 * getDataManager must run before any method that reads mDataManager, because the field is filled
 * lazily there. State shared across screens, such as the opening drawer link and the drawable
 * folder name, lives in static fields.
 */
package com.talberel.pangoandroid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.talberel.pangoandroid.data.ABTesting;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.location.CityRecognition;
import com.talberel.pangoandroid.location.MyLocation;
import com.talberel.pangoandroid.location.PointD;
import com.talberel.pangoandroid.managers.AlarmManagerBroadcastReceiver;
import com.talberel.pangoandroid.requests.interfaces.ICityRecognitionListener;
import com.talberel.pangoandroid.requests.interfaces.IGetMyLocationListener;
import com.talberel.pangoandroid.services.NewZaztiReminderService;
import com.talberel.pangoandroid.services.PoliceService;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class PangoApp extends Application {
    public static final String TAG = "Pango";
    public static final String PREF_KEY_IS_FIRST_TIME_RUNNING = "IF_THE_FIRST_TIME_APP_RUNNING";
    public static final String PREF_KEY_WHATS_NEW_SCREEN = "APPEAR_ONLY_ONCE";
    private static final String PREF_KEY_INSTALLED_VERSION = "LAST_INSTALLED_VER";
    /**
     * Filled only by getDataManager; the Zazti methods, isZaztiReminderServiceStarted and getCity
     * dereference it directly, so they need an earlier getDataManager call.
     */
    DataManager mDataManager;
    /**
     * Null if the package lookup in onCreate failed; the version bookkeeping reads versionCode
     * from it.
     */
    private PackageInfo mPackageInfo;
    private AppEventsLogger mFacebookLogger;
    private boolean mIsNewUser = false;
    private boolean mlaunchedFromZaztiNotification = false;
    /**
     * Static so the static setter and the instance getters share one value across the process; it
     * stays set until clearOpeningDrawerLink.
     */
    private static String mOpeningDrawerItemLink;
    //drawable hdpi density = 240
    //drawable xhdpi density = 320
    //drawable xxhdpi density = 480
    private static String sCurrentDrawableFolder = "";
    private CityRecognition mCityRecognition;
    //MyLocation
    private MyLocation mMyLocation;

    /**
     * True on API 17 and up.
     */
    public static boolean isNativeRtlSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public PangoApp() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed right after super.onCreate so the secondary dex files are loaded before the
        // rest of startup touches their classes.
        MultiDex.install(this);

        // Crash reporting is set up before any other initialization so failures later in onCreate
        // get reported.
        Fabric.with(this, new Crashlytics());
        String gitSha = "3525465";
        // The commit id is stored as a custom key so each crash report can be matched to the build
        // that produced it.
        Crashlytics.getInstance().core.setString("git_sha", gitSha);
        PangoLogger.i(TAG, "running git sha = " + gitSha);

        // Set the current drawable folder name to be used when getting an image
        setCurrentDrawableFolderName();
        //creates the ABTesting singleton

        new ABTesting(this);
        // Both location helpers are built once per process and live as long as the Application;
        // the listener and polygon methods below just delegate to them.
        mMyLocation = new MyLocation(this);
        mCityRecognition = new CityRecognition(this);
        mCityRecognition.execute();
        try {
            mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs before the version check below; on a first run it already stores the current
        // version code, so the check then finds them equal and skips a second save.
        testAndSet();

        final SharedPreferences prefs = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        int lastInstallVersion = prefs.getInt(PREF_KEY_INSTALLED_VERSION, -1);

        // An upgrade, for example stored 41 against current 42, or a missing value (-1), rewrites
        // the version and re-raises the what's-new flag; a downgrade leaves both as they are.
        if (lastInstallVersion < mPackageInfo.versionCode || lastInstallVersion == -1) {
            saveCurrentAppVersion();
        }
    }


    @Override
    public void onTerminate() {
        // Releases the location helper; the framework only calls onTerminate in emulated
        // environments, so this does not run on a real device.
        mMyLocation.destroy();
        super.onTerminate();
    }

    /**
     * Marks the first run once: the flag defaults to true when absent, is stored as false, and the
     * version is saved at the same time.
     */
    private void testAndSet() {
        final SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        boolean first = settings.getBoolean(PREF_KEY_IS_FIRST_TIME_RUNNING, true);
        if (first) {
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(PREF_KEY_IS_FIRST_TIME_RUNNING, false);
            // saveCurrentAppVersion uses its own editor and applies it separately from the one
            // opened here.
            saveCurrentAppVersion();
            editor.apply();
        }
    }

    /**
     * Stores the current version code and sets the what's-new flag to true; something else is
     * expected to reset that flag once the screen has been shown.
     */
    private void saveCurrentAppVersion() {
        final SharedPreferences prefs = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_KEY_INSTALLED_VERSION, mPackageInfo.versionCode);
        editor.putBoolean(PREF_KEY_WHATS_NEW_SCREEN, true);
        editor.apply();
    }


    /**
     * The context is used only on the first call, to create the manager; every call also pushes
     * the manager's current server environment into PangoUrlBuilder, so URLs follow an environment
     * change on the next call.
     */
    public DataManager getDataManager(final Context context) {
        if (mDataManager == null) {
            mDataManager = DataManager.getDataManager(context);
        }

        PangoUrlBuilder.setServerEnvironment(mDataManager.getServerEnvironment());
        return mDataManager;
    }

    //current city functions
    public ArrayList<City> getCurrentCity(Collection<City> pangoCitiesFromServer) {
        // Always returns a list, empty when there is no location, no CityRecognition, or either
        // name list is null.
        ArrayList<City> ans = new ArrayList<>();
        Location location = getCurrentLocation();
        if (location != null) {
            PangoLogger.i(TAG, "getting city name from location: " + location.getLatitude() + "," + location.getLongitude() + ", Accuracy of location is: " + location.getAccuracy() + ", Provider is: " + location.getProvider());
            if (mCityRecognition != null) {
                //get the list of current city names
                ArrayList<String> googleCityNamesList = mCityRecognition.getCurrentCitiesNames(location.getLatitude(), location.getLongitude());
                if (googleCityNamesList != null && pangoCitiesFromServer != null) {
                    for (String cityName : googleCityNamesList) {
                        //now check if the google city name found matches with a pango city name
                        for (City city : pangoCitiesFromServer) {
                            if (cityName.equals(city.getGoogleName())) {
                                PangoLogger.i(TAG, "found a city google name match, adding to possible cities. city name: " + city.getGoogleName());
                                ans.add(city);
                            }
                        }
                    }
                    //get the list of city ids that are relevant for current location
                    ArrayList<Integer> cityIdList = mCityRecognition.getCurrentCity(location.getLatitude(), location.getLongitude());
                    //now check if the city ids are in the pango cities list, if so add them to the ans
                    if (cityIdList != null) {
                        for (Integer cityId : cityIdList) {
                            // A city is skipped here if any entry already in ans has the same id,
                            // so a city found by both passes appears from the name pass only.
                            boolean addCity = true;
                            City city = getCity(cityId);
                            if (city != null) {
                                //check if cityname already in the list
                                for (City cityInList : ans) {
                                    if (cityInList.getCityId() == cityId) {
                                        addCity = false;
                                    }
                                }
                                if (addCity) {
                                    PangoLogger.i(TAG, "adding a possible city that wasn't found with google city name matching: " + city.getGoogleName());
                                    ans.add(city);
                                } else {
                                    PangoLogger.i(TAG, "not adding a possible city " + city.getGoogleName() + " because it already exists from google city name match ");
                                }
                            }
                        }
                    }
                }
            }
        }
        return ans;
    }

    /**
     * Linear search of the DataManager's city list; returns null when the list is null or no city
     * has the id.
     */
    private City getCity(int cityId) {
        City ans = null;
        if (mDataManager.getCities() != null) {
            for (City city : mDataManager.getCities()) {
                if (city.getCityId() == cityId) {
                    ans = city;
                    break;
                }
            }
        }
        return ans;
    }

    public void registerCityRecognitionListener(ICityRecognitionListener listener) {
        mCityRecognition.registerListener(listener);
    }

    public ArrayList<PointD> getCityPolygon(int cityId) {
        return mCityRecognition.getCityPolygon(cityId);
    }

    public void unregisterCityRecognitionListener() {
        mCityRecognition.unregisterListener();
    }

    //GPS interface
    public Location getCurrentLocation() {
        return mMyLocation.getCurrentLocation();
    }

    /**
     * Any exception from registering is printed and swallowed, so the caller gets no sign that the
     * listener was not added.
     */
    public void registerLocationListener(IGetMyLocationListener listener, boolean forceRefresh) {
        try {
            mMyLocation.registerListener(listener, forceRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterLocationListener(IGetMyLocationListener listener) {
        mMyLocation.unregisterListener(listener);
    }

    public void changeLocationUpdateTime(MyLocation.UpdateIntervalTime t) {
        mMyLocation.changeUpdatesRate(t);
    }

    public boolean isGPSEnabled() {
        return mMyLocation.isGPSEnable();
    }


    public void startZaztiReminderService(PangoAccount account, int carId, String carNum,
                                          int transactionId, int activeParkingCityId, int activeParkingCityZoneId,
                                          Location location, long parkingDurationTime) {
        PangoLogger.i(TAG, "Starting ServerQueryingService");
        // A new Zazti log file identifier is set before the start is logged, so this run's entries
        // land in their own file.
        PangoLogger.setmCurrentZaztiFileIdentifier();
        PangoLogger.logZAZTIaction(TAG, "starting NewZaztiReminderService with carId=" + carId + ", location=" + location);
        Intent i = new Intent(this, NewZaztiReminderService.class);

        i.putExtra("CAR_ID", carId);
        i.putExtra("CAR_NUM", carNum);
        i.putExtra("TRANSACTION_ID", transactionId);
        i.putExtra("CAR_CITY_ID", activeParkingCityId);
        i.putExtra("CAR_ZONE_ID", activeParkingCityZoneId);
        i.putExtra("CAR_LOCATION", location);
        i.putExtra("PARKING_DURATION_TIME", parkingDurationTime);
        // The account type travels as its enum ordinal, so the receiving service must map it back
        // with the same enum order.
        i.putExtra("ACCOUNT_TYPE", account.getAccountType().ordinal());
        i.putExtra("ACCOUNT_PHONE_NUMBER", account.getPhoneNumber());
        i.putExtra("ACCOUNT_ID", account.getId());
        i.putExtra("ACCOUNT_DEFAULT_DRIVER_ID", account.getDefaultDriverId());

        // The started flag and car id are persisted before the service starts;
        // isZaztiReminderServiceStarted reads that flag rather than asking the service.
        mDataManager.setNewZaztiServiceData(DataManager.ZAZTI_STARTED_STATE_BOOL, true);
        mDataManager.setNewZaztiServiceData(DataManager.ZAZTI_CAR_ID_INT, carId);
        startService(i);
    }

    /**
     * Returns stopService's result, or false if anything threw; the started flag is cleared first,
     * so it reads false even when stopping fails.
     */
    public boolean stopZaztiReminderService() {
        boolean ans = false;
        PangoLogger.i(TAG, "Stopping ServerQueringService");
        try {
            PangoLogger.i(TAG, "stop NewZaztiReminderService");
            Intent i = new Intent(this, NewZaztiReminderService.class);
            mDataManager.setNewZaztiServiceData(DataManager.ZAZTI_STARTED_STATE_BOOL, false);
            mDataManager.setZaztiAutoStopLocalParkingState(mDataManager.getZaztiAutoStopGlobalParkingState());//make parking state the same as global state
            ans = stopService(i);
        } catch (Exception e) {
            PangoLogger.e(TAG, "failed stopping NewZaztiReminderService: " + e);
        }
        return ans;
    }

    public void startPoliceService(int accountId, int accountDefaultDriverId) {
        PangoLogger.i(TAG, "starting PoliceService");
        // Like the Zazti service, a fresh police log file identifier is set before start.
        PangoLogger.setmCurrentPoliceFileIdentifier();
        try {
            Intent startIntent = new Intent(this, PoliceService.class);
            startIntent.putExtra(PoliceService.ACCOUNT_ID, accountId);
            startIntent.putExtra(PoliceService.ACCOUNT_DEFAULT_DRIVER_ID, accountDefaultDriverId);
            startIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startIntent.setAction(PoliceService.POLICE_SERVICE_START);
            this.startService(startIntent);
        } catch (Exception e) {
            PangoLogger.e(TAG, "failed starting PoliceService");
        }
    }

    /**
     * Stopping goes through startService with the terminate action, so the service receives the
     * request and shuts itself down.
     */
    public void stopPoliceService() {
        PangoLogger.i(TAG, "stopping PoliceService");
        try {
            Intent stopIntent = new Intent(this, PoliceService.class);
            stopIntent.setAction(PoliceService.POLICE_SERVICE_TERMINATE);
            this.startService(stopIntent);
        } catch (Exception e) {
            PangoLogger.e(TAG, "failed stopping PoliceService");
        }
    }

    public boolean isZaztiReminderServiceStarted() {
        return mDataManager.getZaztiStartedBoolean();
    }

    /**
     * Both menu methods post an ApplicationStateChange on the default EventBus; NoMenu and Idle
     * are the states subscribers react to.
     */
    public void disableMenu() {
        EventBus eventBus = EventBus.getDefault();
        ApplicationStateChange messageEvent = new ApplicationStateChange(ApplicationStateChange.ApplicationState.NoMenu);
        eventBus.post(messageEvent);
    }

    public void enableMenu() {
        EventBus eventBus = EventBus.getDefault();
        ApplicationStateChange messageEvent = new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle);
        eventBus.post(messageEvent);
    }

    /**
     * Delegates with forceTlvReminder set to false.
     */
    public void setParkingAlarm(String parkingEndTimeInMili, long serverTime, long parkingEndEndTimeInMiliServer, boolean isPreOrderParking) {
        setParkingAlarm(parkingEndTimeInMili, serverTime, parkingEndEndTimeInMiliServer, isPreOrderParking, false);
    }

    public void setParkingAlarm(String parkingEndTimeInMili, long serverTime, long parkingEndEndTimeInMiliServer, boolean isPreOrderParking, boolean forceTlvReminder) {
        // The remaining time is measured on the server clock and added to the device clock, so a
        // skew between the two does not shift the alarm. Example: serverTime 1,000,000 and end
        // 1,600,000 give a 600,000 ms difference, so the alarm fires ten minutes from device now.
        long parkingDiffTimeMili = parkingEndEndTimeInMiliServer - serverTime;
        long parkingAlarmTime = System.currentTimeMillis() + parkingDiffTimeMili;
        // When the parking has already ended by server time, the server end time is used unchanged
        // instead.
        if (parkingDiffTimeMili <= 0) {
            parkingAlarmTime = parkingEndEndTimeInMiliServer;
        }

        // The end-time string is also parsed to an int and used as the alarm's id;
        // cancelFinishParkingAlarm parses the same string the same way to cancel it.
        AlarmManagerBroadcastReceiver.SetParkingAlarm(this, parkingEndTimeInMili, parkingAlarmTime, Integer.parseInt(parkingEndTimeInMili), isPreOrderParking, forceTlvReminder);
    }

    public String getParkingAlarmTLVMessage(long parkingAlarmTime) {
        String remainderMsg = StringsProvider.getInstance().getServerString("parkingReminderTelAviv");
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm", Locale.US);
        // The time is formatted in the device's default time zone with US digits; an alarm time of
        // 10:00 yields "10:15", which replaces the XX:XX placeholder in the server string.
        String dateString = simpleDate.format(new Date(parkingAlarmTime + 15 * 60 * 1000));//add 15 minutes to the time String
        return remainderMsg.replace("XX:XX", dateString);
    }

    public void cancelFinishParkingAlarm(String parkingEndTimeInMili) {
        AlarmManagerBroadcastReceiver.cancelAlarm(this, Integer.parseInt(parkingEndTimeInMili));
    }

    public static void setOpeningDrawerLink(String tempOpeningDrawerItemLink) {
        mOpeningDrawerItemLink = tempOpeningDrawerItemLink;
    }

    public void clearOpeningDrawerLink() {
        mOpeningDrawerItemLink = null;
    }

    public String getOpeningDrawerLink() {
        return mOpeningDrawerItemLink;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public void stopGpsUpdatesIfPossible() {
        if (mMyLocation != null) {
            mMyLocation.stopLocationUpdates();
        }
    }

    public void resumeGpsUpdates() {
        if (mMyLocation != null) {
            mMyLocation.resumeLocationUpdates();
        }
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser() {
        this.mIsNewUser = true;
    }

    public void launchedFromNotification(boolean b) {
        mlaunchedFromZaztiNotification = b;
    }

    public boolean isLaunchedFromZaztiNotification() {
        return mlaunchedFromZaztiNotification;
    }

    // start/stop Fenronor service
    public void stopFenronorService() {
        // Start and stop target the same MobilityService class inside this package and differ only
        // in the action string.
        Intent serviceInt = new Intent();
        serviceInt.setAction("fenronor.pd.service.StopMobilityService");
        serviceInt.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
        startService(serviceInt);
    }

    public void startFenronorService() {
        Intent serviceInt = new Intent();
        serviceInt.setAction("fenronor.pd.service.MobilityService");
        serviceInt.setClassName(getPackageName(), "fenronor.pd.service.MobilityService");
        startService(serviceInt);
    }

    /**
     * A null context is logged and the request is dropped.
     */
    public void requestWalkingTime(Context context, double lat, double lon, String origins) {
        if (context != null) {
            PangoLogger.i(TAG, "request walking times for origins = " + origins);
            Intent WalkIntent = new Intent();
            WalkIntent.setAction("fenronor.pd.service.GET_WALKING_TIME_MATRIX");
            WalkIntent.putExtra("origins", origins);
            // The destination is sent as "lat,lon"; origins is passed through as given, and the
            // key comes from string resources.
            WalkIntent.putExtra("destination", lat + "," + lon);
            WalkIntent.putExtra("key", context.getResources().getString(R.string.fenronor_walking_route_time_key));
            WalkIntent.setClassName(context.getPackageName(), "fenronor.pd.service.MobilityService");
            context.startService(WalkIntent);
        } else {
            PangoLogger.i(TAG, "not requesting walking times. context is NULL");
        }
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    private AppEventsLogger getFacebookLogger() {
        if (mFacebookLogger == null) {
            mFacebookLogger = AppEventsLogger.newLogger(this);
        }
        return mFacebookLogger;
    }

    /**
     * AppsFlyer and Facebook are sent only when their flags ask for it, while the AdWords
     * conversion fires for any event name containing "Register" (case-sensitive), whatever the
     * flags.
     */
    public void sendExternalTracking(String eventName, boolean sendFacebook, boolean sendAppsflyer) {
        if (sendAppsflyer) {
            AppsFlyerLib.getInstance().trackEvent(this, eventName, null);
        }

        if (sendFacebook) {
            getFacebookLogger().logEvent(eventName);
        }

        //fire adwords conversion event
        if (eventName.contains("Register")) {
            AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(),
                    "YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", "1.00", true);
        }

    }

    /**
     * Maps screen density to a folder name: below 1.5 gives mdpi, 1.5 to below 2 gives hdpi, 2 to
     * below 3 gives xhdpi, and 3 or more gives xxhdpi; for example 2.625 selects drawable-xhdpi.
     */
    private void setCurrentDrawableFolderName() {
        //default value
        sCurrentDrawableFolder = "drawable-hdpi";

        double density = this.getResources().getDisplayMetrics().density;
        if (density >= 3.0) {
            sCurrentDrawableFolder = "drawable-xxhdpi";
        }
        if (density >= 2 && density < 3) {
            sCurrentDrawableFolder = "drawable-xhdpi";
        }
        if (density >= 1.5 && density < 2) {
            sCurrentDrawableFolder = "drawable-hdpi";
        }
        if (density < 1.5) {
            sCurrentDrawableFolder = "drawable-mdpi";
        }
        PangoLogger.i(TAG, "device display density:" + density + " folder used=" + sCurrentDrawableFolder);
    }

    /**
     * Returns an empty string until onCreate has run setCurrentDrawableFolderName.
     */
    public static String getCurrentDrawableFolderName() {
        return sCurrentDrawableFolder;
    }
}
