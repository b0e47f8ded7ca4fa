package com.talberel.pangoandroid.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.dialogs.BlockedCreditCardDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.HtmlLinkItem;
import com.talberel.pangoandroid.entities.InterstitialAppLink;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.fragments.RegistrationCCFragment;
import com.talberel.pangoandroid.parsers.StaticInfoParser;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLink;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLinksList;
import com.talberel.pangoandroid.requests.interfaces.IGetFullMenu;
import com.talberel.pangoandroid.requests.interfaces.IGetInterstitialAppLinksList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DataManager {

    private Context mContext;

    private PangoAccount mAccount;

    private LinkedList<IGetFullMenu> mGetFullMenuListeners = new LinkedList<IGetFullMenu>() {
        private static final long serialVersionUID = 1L;
    };

    private LinkedList<IGetAppLinksList> mGetAppLinksListeners = new LinkedList<IGetAppLinksList>() {
        private static final long serialVersionUID = 1L;
    };

    private boolean mIsStaticDataReady;

    private Handler mHandler = new Handler();

    private PangoUrlBuilder mUrlBuilder;

    private ArrayList<AppLink> mAppLinks;

    public boolean getMonthlyOrDailyParkingRecord(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String zaztiRecords = settings.getString("MonthlyOrDailyParkingRecords", "");
        String zaztiRecord = carId + "," + isMonthlyOrDailyParking;
        zaztiRecords = zaztiRecords + zaztiRecord + ";";

        final SharedPreferences.Editor edit = settings.edit();

        edit.putString("MonthlyOrDailyParkingRecords", zaztiRecords);

        edit.apply();
    }

    public void deleteMonthlyOrDailyParkingRecord(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("zaztiPendingCar", carId);

        editor.apply();
    }

    public int getPendingZaztiPopup() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        return settings.getInt("zaztiPendingCar", 0);
    }


    /**
     * adds a car to the cars whose parking started from this device.
     */
    public void addParkingCar(int carId) {

        if (carId != 0) {

            SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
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

        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("DeviceParkingCars", parkingCars);

        editor.apply();
    }

    /**
     * if a car parking was started from this device this function will return true.
     */
    public boolean didParkingStartFromDevice(int carId) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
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

        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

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

        String ans = "";

        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String htmlSeenIds = settings.getString("HtmlLinksSeen", "");
        htmlSeenIds = htmlSeenIds + linkId + ";";

        final SharedPreferences.Editor editor = settings.edit();

        editor.putString("HtmlLinksSeen", htmlSeenIds);
        editor.putLong("SeenLastHtmlLinkTimeStamp", System.currentTimeMillis());

        editor.apply();
    }

    public HashSet<Integer> getHtmlSeenLinksIds() {
        HashSet<Integer> htmlIds = new HashSet<>();
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        final String htmlSeenIds = settings.getString("HtmlLinksSeen", "");
        String[] htmlSeenIdsArray = htmlSeenIds.split(";");
        for (String aHtmlSeenIdsArray : htmlSeenIdsArray) {
            if (!aHtmlSeenIdsArray.equals("")) {
                htmlIds.add(Integer.valueOf(aHtmlSeenIdsArray));
            }
        }
        return htmlIds;
    }


    public boolean canShowNewHtmlLink() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        long lastTimeSeenHtmlLink = settings.getLong("SeenLastHtmlLinkTimeStamp", 0);
        long currentTime = System.currentTimeMillis();

        final String welcomeScreenTimeUnavailableIntervalStr = StringsProvider.getServerString("WelcomeScreenTimeUnavailableInterval");
        final double welcomeScreenTimeUnavailableIntervalDouble = Utils.PangoServerStringToDouble(welcomeScreenTimeUnavailableIntervalStr);

        double timeInterval = 3600000 * welcomeScreenTimeUnavailableIntervalDouble; // in milli
        return (currentTime - lastTimeSeenHtmlLink > timeInterval);
    }

    /**
     * saves the time the activity went to the background.
     */
    public void addActivityOnPauseTime() {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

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

        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        //get the last time we've gone to background
        long wentToBackground = settings.getLong("Return_timeout", 0);
        long currentTime = System.currentTimeMillis();
        final double timeInterval = 600000; // 10 min in milli

        return (currentTime - wentToBackground > timeInterval);
    }

    public void changeServers(boolean production) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ProdServer", production);

        editor.apply();

        // Clear cached data
        StringsProvider.mParams = null;
        StaticInfoParser.clearStaticInfoParams();
        mIsStaticDataReady = false;
    }

    public void changeServers(PangoUrlBuilder.ServerEnvironment selectedServer) {
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = settings.edit();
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
        if (result != null) {
            switch (result.getLoginResponse()) {
                case Success:
                    return true;
                case BadCredit:

                    BlockedCreditCardDialog.newInstance(null, true, context.getString(R.string.ga_fragment_login), new RegistrationCCFragment.ICreditCardSentListener() {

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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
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
        SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings.getBoolean("ParkingLocatorService", true);
    }

    public void getFullMenu(int accountId, boolean forceUpdate, String requestedMenuVersion, IGetFullMenu listener) {
        int dataFreshness;
        boolean needsToUpdateMenu;

        // check if need to update menu:
        String savedMenuVersion = getSavedFullMenuVerNum();
        if (requestedMenuVersion == null) {
            requestedMenuVersion = savedMenuVersion = "2.4";
            needsToUpdateMenu = false;
            PangoLogger.e("getFullMenu() - requestedMenuVersion is null. using a hardcoded version.");
        }
        PangoLogger.i("getFullMenu: requestedVersion=" + requestedMenuVersion);

        needsToUpdateMenu = !requestedMenuVersion.equals(savedMenuVersion);

        final boolean useHardCodedVersion = !needsToUpdateMenu && savedMenuVersion.equals("2.4");
        if (useHardCodedVersion) {
            // hard-coded FullMenu from assets
            PangoLogger.i("getFullMenu: using a hard-coded version");
            getHardCodedFullMenu(listener);
        } else {
            showCommunicationSpinner();

            mGetFullMenuListeners.add(listener);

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

            sendRequest(url, RequestType.FULL_MENU, dataFreshness, true, 2, null);
        }
    }

    public void getAppLink(final int linkId, final IGetAppLink listener) {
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
        for (AppLink appLink : mAppLinks) {
            if (appLink.getLinkId() == linkId) {
                listener.onGetAppLink(appLink);
                return;
            }
        }
        PangoLogger.e("getAppLink() - couldn't find an app link with id = " + linkId);
        listener.onGetAppLink(null);
    }


    private void getAppLinks(String requestedAppLinksVersion, IGetAppLinksList listener) {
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
            listener.onGetAppLinks(null);
        } else {
            final String url = mUrlBuilder.getAppLinksUrl(getLoginPhoneNum(), getLoginCarNum(), getAccountId(), requestedAppLinksVersion);

            sendRequest(url, RequestType.APP_LINKS, dataFreshness, true, 2, null);
        }
    }

    private String getAppLinksCacheVersion() {

        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String cachedVersion = pref.getString("AppLinksCachedVersion", "-1");

        PangoLogger.i("getAppLinksCacheVersion: cachedVersion=" + cachedVersion);

        return cachedVersion;
    }

    private void setAppLinksCacheVersion(String newCacheVersion) {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        final SharedPreferences.Editor e = pref.edit();
        e.putString("AppLinksCachedVersion", newCacheVersion);

        e.apply();
    }

    public void getHardCodedFullMenu(final IGetFullMenu listener) {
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
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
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
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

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

            sendRequest(url, RequestType.FULL_MENU, Integer.MAX_VALUE, true, 2, null);
        }
    }

    public String getSavedNavBarVerNum() {
        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String cachedMenuVersion = pref.getString("NavBarVersionNum", "0");

        PangoLogger.i("getSavedNavBarVerNum: cachedVersion=" + cachedMenuVersion);

        return cachedMenuVersion;
    }

}
