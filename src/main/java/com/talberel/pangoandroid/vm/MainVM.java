package com.talberel.pangoandroid.vm;

import android.app.Activity;
import android.app.Application;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.DrawerItem;
import com.talberel.pangoandroid.entities.IDrawerItem;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.controllers.GetAppLinksController;
import com.talberel.pangoandroid.network.controllers.GetAppMenuController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.responses.PromotionResponse;
import com.talberel.pangoandroid.network.responses.AppMenuResponse;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen's logic: the side menu's items (the server's app menu, each item opening the app
 * link of its code), where to route the user (login, SMS), the loading overlay, navigations asked
 * for by other screens, and the promotion banner, police and fuelling states MainActivity shows.
 */
public class MainVM extends PBaseVM {

    private static final String TAG = MainVM.class.getSimpleName();
    /** The app's key in the server's app-links address. */
    private static final String APP_KEY = "android";

    private final NetworkUtils networkUtils;
    private final GetAppMenuController appMenuController;
    private final GetAppLinksController appLinksController;
    private final GetPromotionController promotionController;
    private final ParkingLocationManager parkingLocationManager;
    private final PLocationManager locationManager;
    /** The way into public transport. */
    private final com.talberel.pangoandroid.entrypoints.PTEntryPoint ptEntryPoint;
    /** Whether iParked is offered, the way into fuelling, and the banner's promotion sent. */
    private final com.talberel.pangoandroid.managers.iparked.IParkedManager iParkedManager;
    private final com.talberel.pangoandroid.entrypoints.FuellingEntryPoint fuellingEntryPoint;
    private final com.talberel.pangoandroid.network.controllers.SendGiftSmsController giftSmsController;

    private final SingleLiveEvent<RouterEnum> routerEvents = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> loadingEvents = new MutableLiveData<>();
    private final SingleLiveEvent<NavDirections> navigationEvents = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> policeEvents = new MutableLiveData<>();
    private final MutableLiveData<PromotionBanner> promotionBannerEvents = new MutableLiveData<>();
    private final SingleLiveEvent<NavDirections> fuellingDialogEvents = new SingleLiveEvent<>();
    /** The menu's items, in the server's order; filled when the menu arrives. */
    private final MutableLiveData<List<IDrawerItem>> drawerItemsEvents = new MutableLiveData<>();

    private List<IDrawerItem> drawerItems = new ArrayList<>();

    @Inject
    public MainVM(Application application, ParamsProvider paramsProvider, StringsProvider stringsProvider,
                  SharedPrefManager sharedPrefManager, LanguageManager languageManager, DataManager dataManager,
                  PFirebaseAnalytics firebaseAnalytics, FuellingDataManager fuellingDataManager, MainRepo mainRepo,
                  AccountManager accountManager, ParkingLocationManager parkingLocationManager,
                  PLocationManager locationManager, NetworkUtils networkUtils, IUtils utils,
                  com.talberel.pangoandroid.entrypoints.PTEntryPoint ptEntryPoint,
                  GetAppMenuController appMenuController, GetAppLinksController appLinksController,
                  GetPromotionController promotionController,
                  com.talberel.pangoandroid.managers.LoginManager loginManager,
                  com.talberel.pangoandroid.managers.iparked.IParkedManager iParkedManager,
                  com.talberel.pangoandroid.entrypoints.FuellingEntryPoint fuellingEntryPoint,
                  com.talberel.pangoandroid.network.controllers.SendGiftSmsController giftSmsController) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.parkingLocationManager = parkingLocationManager;
        this.locationManager = locationManager;
        this.networkUtils = networkUtils;
        this.appMenuController = appMenuController;
        this.appLinksController = appLinksController;
        this.promotionController = promotionController;
        this.ptEntryPoint = ptEntryPoint;
        this.iParkedManager = iParkedManager;
        this.fuellingEntryPoint = fuellingEntryPoint;
        this.giftSmsController = giftSmsController;
        // The menu loads once a session is there, stored at start or started by a login
        loginState = androidx.lifecycle.FlowLiveDataConversions.asLiveData(loginManager.getLoginState());
        loginState.observeForever(onLoginState);
    }

    private final androidx.lifecycle.LiveData<com.talberel.pangoandroid.managers.LoginManager.LoginState> loginState;
    private final androidx.lifecycle.Observer<com.talberel.pangoandroid.managers.LoginManager.LoginState> onLoginState = state -> {
        if (accountManager.isLoggedIn() && !(state instanceof com.talberel.pangoandroid.managers.LoginManager.LoginState.InProgress)) {
            loadMenu();
        }
    };

    @Override
    protected void onCleared() {
        loginState.removeObserver(onLoginState);
        super.onCleared();
    }

    /**
     * Reads the app links (the screens and pages the app can open) and then the side menu from the
     * server; the menu's items replace the current ones. A failed read shows the server error.
     */
    public void loadMenu() {
        loadingEvents.setValue(true);
        disposables.add(appLinksController.getAppLinks(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), APP_KEY, accountManager.getAccountId(),
                        sharedPrefManager.getLoginPhone(), sharedPrefManager.getLoginCarNumber(), "0")
                .flatMap(links -> {
                    AppLinksProvider.getInstance().setAppLinks(links);
                    return appMenuController.getAppMenu(networkUtils.getUserName(), networkUtils.getPassword(),
                            languageManager.getLanguageCode(), String.valueOf(accountManager.getAccountId()),
                            sharedPrefManager.getLoginPhone(), sharedPrefManager.getLoginCarNumber(), "0");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    loadingEvents.setValue(false);
                    drawerItems = toDrawerItems(menu);
                    drawerItemsEvents.setValue(drawerItems);
                }, error -> {
                    loadingEvents.setValue(false);
                    PLogger.error(TAG, "loadMenu: " + error.getMessage(), error, null, PLogger.LogService.CRASHLYTICS);
                    serverErrorEvent.setValue("dialog_server_is_down");
                }));
    }

    /**
     * One drawer item per available menu item: its title, icons and the app link its code names
     * (a link the app does not know is made from the item, opened as a web page at its URL).
     */
    static List<IDrawerItem> toDrawerItems(AppMenuResponse menu) {
        List<IDrawerItem> items = new ArrayList<>();
        if (menu == null || menu.getSections() == null) {
            return items;
        }
        for (AppMenuResponse.FullMenuSection section : menu.getSections()) {
            for (AppMenuResponse.FullMenuItem item : section.getItems()) {
                if (!item.isAvailable()) {
                    continue;
                }
                AppLink link;
                try {
                    link = AppLinksProvider.getInstance().findAppLink(String.valueOf(item.getLinkCode()),
                            AppLinksProvider.AppLinkSearchKey.ID);
                } catch (AppLinkNotFoundException e) {
                    link = new AppLink();
                    link.setLinkId(item.getLinkCode());
                    link.setDescription(item.getItemName());
                    link.setLinkURL(item.getLinkUrl());
                }
                String message = item.getMenuItemMsg();
                items.add(new DrawerItem(item.getItemName(), item.getIconUrl(), item.getIconPressedUrl(), link,
                        item.getLinkCode(), item.getLinkUrl(), false, message != null && !message.isEmpty(), message));
            }
        }
        return items;
    }

    public List<IDrawerItem> getDrawerItems() {
        return drawerItems;
    }

    public MutableLiveData<List<IDrawerItem>> getDrawerItemsEvents() {
        return drawerItemsEvents;
    }

    public SingleLiveEvent<RouterEnum> getRouterEvents() {
        return routerEvents;
    }

    public MutableLiveData<Boolean> getLoadingEvents() {
        return loadingEvents;
    }

    public SingleLiveEvent<NavDirections> getNavigationEvents() {
        return navigationEvents;
    }

    public MutableLiveData<Boolean> getPoliceEvents() {
        return policeEvents;
    }

    public MutableLiveData<PromotionBanner> getPromotionBannerEvents() {
        return promotionBannerEvents;
    }

    public SingleLiveEvent<NavDirections> getFuellingDialogEvents() {
        return fuellingDialogEvents;
    }

    public List<City> getCities() {
        List<City> cities = parkingLocationManager.getCities();
        return cities != null ? cities : new ArrayList<>();
    }

    public Location getLastLocation() {
        return locationManager.getLastLocation();
    }

    /**
     * Asks the server for the promotion of a screen (its promotion screen id) in the city and near
     * the given place; the banner it gives is shown, and a screen without one shows none.
     */
    public void loadPromotionBanner(String latitude, String longitude, int cityId, int screenId) {
        disposables.add(promotionController.fetchPromotion(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), String.valueOf(screenId), sharedPrefManager.getLoginPhone(),
                        sharedPrefManager.getLoginCarNumber(), latitude, longitude,
                        String.valueOf(accountManager.getAccountId()), String.valueOf(accountManager.getDriverId()),
                        cityId, screenId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> promotionBannerEvents.setValue(toBanner(results.getResults())),
                        error -> PLogger.error(TAG, "loadPromotionBanner: " + error.getMessage(), error, null,
                                PLogger.LogService.CRASHLYTICS)));
    }

    /** The server's promotion as a banner: its image, link, promotion code and coupon (empty when none). */
    static PromotionBanner toBanner(PromotionResponse response) {
        PromotionBanner banner = new PromotionBanner();
        if (response == null || response.tblPromotion == null || response.tblPromotion.isEmpty()) {
            return banner;
        }
        PromotionResponse.tblPromotion promotion = response.getTablePromotion();
        banner.setPromotionId(promotion.getP_OutStrPromotionId());
        banner.setName(promotion.getP_OutStrName());
        banner.setBigImage(promotion.getP_OutStrBigImage());
        banner.setOutLink(promotion.getP_OutLink());
        banner.setPromotionCode(promotion.getP_OutStrPromotionCode());
        banner.setCouponId(promotion.getP_OutStrCouponId());
        return banner;
    }

    /**
     * The banner the user tapped: its promotion code and coupon go to the server, which sends the
     * user the gift (a gift message, as the parking dialogs send a promotion taken).
     */
    public void applyPromotion(String promotionCode, String couponId) {
        disposables.add(giftSmsController.sendGiftSms(networkUtils.getUserName(), networkUtils.getPassword(),
                        languageManager.getLanguageCode(), "", sharedPrefManager.getLoginPhone(),
                        sharedPrefManager.getLoginCarNumber(), String.valueOf(accountManager.getAccountId()),
                        String.valueOf(accountManager.getDriverId()), "", promotionCode, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> PLogger.log(TAG, "promotion " + promotionCode + " sent"),
                        error -> PLogger.error(TAG, "applyPromotion: " + error.getMessage(), error, null,
                                PLogger.LogService.CRASHLYTICS)));
    }

    /**
     * The password link (after its screen moved to parking): the user sets a new fuelling password,
     * on the screen that sets one, over the parking screen.
     */
    public void onPasswordUpdate() {
        navigationEvents.postValue(com.talberel.pangoandroid.MainGraphDirections.actionToSubmitUser(
                stringsProvider.getServerString("FuelingPasswordScreen_Header"),
                stringsProvider.getServerString("FuelingPasswordScreen_Description"), true));
    }

    /** The fuelling opens through its entry point, in the nav host of the activity: the fuelling or its store. */
    public void openFuelling(Activity activity, int navHostId, FuellingDataManager.FuelingDeepLink deepLink) {
        fuellingEntryPoint.openFuelling(activity, navHostId, deepLink);
    }

    /** Public transport opens through its entry point, in the nav host of the activity. */
    public void openPublicTransport(Activity activity, int navHostId) {
        ptEntryPoint.openPublicTransport(activity, navHostId);
    }

    /** The iParked link opens its settings while the server offers iParked. */
    public boolean isIParkedActive() {
        return iParkedManager.isIParkedAllowed();
    }

    public boolean isPoliceActive() {
        return false;
    }

    public boolean isPoliceServiceRunning() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
