package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel;
import com.talberel.pangoandroid.composable.screens.CarWashOrderInfoModel;
import com.talberel.pangoandroid.composable.screens.CarWashTypeScreenModel;
import com.talberel.pangoandroid.network.requests.CarWashCollection;
import com.talberel.pangoandroid.network.requests.CreateCarWashOrderResponse;
import com.talberel.pangoandroid.network.requests.WashServicesAvailable;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashReg;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The car wash screens' shared view model (the host with its list and map tabs, the details
 * dialog and the registration): the car washes and their prices from the server, the user's
 * location, the wash chosen on the map, and the registration of the account's cars with a wash
 * type each.
 */
public class CarWashVM extends PBaseVM {

    private static final String KEY_HELP_SHOWN = "car_wash_help_shown";

    private final PLocationManager locationManager;

    private final MutableLiveData<Boolean> selectDefaultTab = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> showMapTab = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> requestLocationPermission = new SingleLiveEvent<>();
    private final MutableLiveData<RouterEnum> routerEvent = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> carWashesLoaded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> locationReady = new MutableLiveData<>();
    private final MutableLiveData<CarWash> selectedCarWash = new MutableLiveData<>();
    private final MutableLiveData<List<Car>> cars = new MutableLiveData<>();
    private final MutableLiveData<Boolean> navigateToCarWash = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> navigateBack = new SingleLiveEvent<>();

    private List<CarWash> carWashes;
    private List<CarWashPrice> priceList = new ArrayList<>();
    private CarWash carWash;
    private boolean fromMap;
    private boolean canRegister;

    @Inject
    public CarWashVM(Application application, PLocationManager locationManager, MainRepo mainRepo,
                     SharedPrefManager sharedPrefManager, DataManager dataManager, LanguageManager languageManager,
                     ParamsProvider paramsProvider, PFirebaseAnalytics firebaseAnalytics,
                     StringsProvider stringsProvider, FuellingDataManager fuellingDataManager,
                     AccountManager accountManager, IUtils utils,
                     com.talberel.pangoandroid.repos.carwash.CarWashRepository carWashRepository) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
        this.locationManager = locationManager;
        this.carWashRepository = carWashRepository;
    }

    // ---- host ----

    /** Opening the screen: the user's location when it is allowed, else a request for it. */
    public void init() {
        if (locationManager.hasLocationPermission()) {
            locationReady.setValue(locationManager.getLastLocation() != null);
        } else {
            requestLocationPermission.setValue(true);
        }
    }

    public LiveData<Boolean> getSelectDefaultTab() {
        return selectDefaultTab;
    }

    public LiveData<Boolean> getShowMapTab() {
        return showMapTab;
    }

    public LiveData<Boolean> getRequestLocationPermission() {
        return requestLocationPermission;
    }

    public LiveData<RouterEnum> getRouterEvent() {
        return routerEvent;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    // ---- car washes (list and map) ----

    /** The car washes from the server, fetched once; carWashesLoaded tells the screens they are in. */
    public void loadCarWashes() {
        if (carWashes != null) {
            carWashesLoaded.setValue(true);
            return;
        }
        loading.setValue(true);
        compositeDisposable.add(mainRepo.getCarWashes(sharedPrefManager.getUserName(), sharedPrefManager.getPassword())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<CarWash>>() {
                    @Override
                    public void onSuccess(List<CarWash> washes) {
                        carWashes = washes;
                        loading.setValue(false);
                        carWashesLoaded.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        serverErrorEvent.setValue("dialog_server_error");
                    }
                }));
    }

    public LiveData<Boolean> getCarWashesLoaded() {
        return carWashesLoaded;
    }

    public List<CarWash> getCarWashes() {
        return carWashes != null ? carWashes : new ArrayList<>();
    }

    public LiveData<Boolean> getLocationReady() {
        return locationReady;
    }

    public Location getLastLocation() {
        return locationManager.getLastLocation();
    }

    public Location getLocation() {
        return locationManager.getLastLocation();
    }

    public boolean hasLocationPermission() {
        return locationManager.hasLocationPermission();
    }

    public boolean isLocationEnabled() {
        return locationManager.hasLocationPermission() && locationManager.isLocationEnabled();
    }

    public void requestLocationPermission() {
        requestLocationPermission.setValue(true);
    }

    /** Whether the navigation the list rows start shows the traffic (the user's setting). */
    public boolean getAdapterData() {
        return sharedPrefManager.isTrafficEnabled();
    }

    public LiveData<CarWash> getSelectedCarWash() {
        return selectedCarWash;
    }

    public void setSelectedCarWash(CarWash carWash) {
        selectedCarWash.setValue(carWash);
    }

    /** The map's button drives to the car wash chosen on the map. */
    public void onActionButtonClick() {
        if (selectedCarWash.getValue() != null) {
            carWash = selectedCarWash.getValue();
            startNavigation();
        }
    }

    /** Hands the car wash shown to the navigation app. */
    public void startNavigation() {
        PNavigationManager.getInstance().navigate(application, carWash.getLatitude(), carWash.getLongitude());
    }

    // ---- details ----

    public CarWash getCarWash() {
        return carWash;
    }

    public void setCarWash(CarWash carWash) {
        this.carWash = carWash;
    }

    public boolean isFromMap() {
        return fromMap;
    }

    public void setFromMap(boolean fromMap) {
        this.fromMap = fromMap;
    }

    /** The language suffix of the map image's resource names ("he", "en", ...). */
    public String getLocaleSuffix() {
        return languageManager.getLanguageShortcut();
    }

    // ---- registration ----

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public boolean shouldShowHelp() {
        return !application.getSharedPreferences(KEY_HELP_SHOWN, Context.MODE_PRIVATE).getBoolean(KEY_HELP_SHOWN, false);
    }

    public void markHelpShown() {
        application.getSharedPreferences(KEY_HELP_SHOWN, Context.MODE_PRIVATE).edit().putBoolean(KEY_HELP_SHOWN, true).apply();
    }

    /**
     * The account's cars (as the app last loaded them, else as the account holds them) and the
     * wash prices by vehicle type.
     */
    public void fetchCars() {
        List<Car> known = sharedPrefManager.getCurrentCars();
        if (known == null) {
            known = accountManager.getAccount().getCars();
        }
        List<Car> accountCars = known != null ? new ArrayList<>(known) : new ArrayList<>();
        for (Car car : accountCars) {
            if (car.getCarWashType() == null) {
                car.setCarWashType(Car.CarWashType.NOT_REGISTERED);
            }
        }
        cars.setValue(accountCars);
        loading.setValue(true);
        compositeDisposable.add(mainRepo.getCarWashPrices(languageManager.getLanguageCode(), sharedPrefManager.getPhoneNumber(),
                sharedPrefManager.getCarNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<CarWashPrice>>() {
                    @Override
                    public void onSuccess(List<CarWashPrice> prices) {
                        priceList = prices;
                        loading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        serverErrorEvent.setValue("dialog_server_error");
                    }
                }));
    }

    public LiveData<List<Car>> getCars() {
        return cars;
    }

    public List<CarWashPrice> getPriceList() {
        return priceList;
    }

    /** The layout direction of the app's language, which the car rows' arrows follow. */
    public int getLanguageDirection() {
        return languageManager.getCurrentLanguage().getDirection();
    }

    /**
     * Registers the cars that have a wash type; with no car typed yet, or when the user may not
     * register, nothing is sent.
     */
    public void joinCarWash() {
        List<Car> typed = new ArrayList<>();
        if (cars.getValue() != null) {
            for (Car car : cars.getValue()) {
                if (car.getCarWashType() != null && car.getCarWashType() != Car.CarWashType.NOT_REGISTERED) {
                    typed.add(car);
                }
            }
        }
        if (!canRegister || typed.isEmpty()) {
            errorEvent.setValue(stringsProvider.getServerString("CarWashScreen_SelectTypeOfVehicle"));
            return;
        }
        loading.setValue(true);
        compositeDisposable.add(mainRepo.registerToCarWash(sharedPrefManager.getUserName(), sharedPrefManager.getPassword(),
                languageManager.getLanguageCode(), typed, sharedPrefManager.getPhoneNumber(), sharedPrefManager.getCarNumber(),
                String.valueOf(accountManager.getAccountId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CarWashReg>() {
                    @Override
                    public void onSuccess(CarWashReg reg) {
                        loading.setValue(false);
                        if (reg.getRegResponse() == CarWashReg.CarWashRegResponseType.OK) {
                            navigateToCarWash.setValue(true);
                        } else {
                            serverErrorEvent.setValue("dialog_server_error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        serverErrorEvent.setValue("dialog_server_error");
                    }
                }));
    }

    public LiveData<Boolean> getNavigateToCarWash() {
        return navigateToCarWash;
    }

    public LiveData<Boolean> getNavigateBack() {
        return navigateBack;
    }

    // What the Compose wash type screen (composable/screens/CarWashTypeScreen) calls;
    // nothing in the app shows that screen yet.

    private final com.talberel.pangoandroid.repos.carwash.CarWashRepository carWashRepository;
    private final MutableLiveData<CarWashTypeScreenModel> washTypeModel = new MutableLiveData<>();
    private final MutableLiveData<CarWashOrderInfoModel> orderInfo = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> hearMoreEvent = new SingleLiveEvent<>();
    private CarWashCollection washCar;
    /** The car wash orders were asked for (the screen asks for its model on each composition). */
    private boolean washOrdersAsked;
    /** The vehicle type whose services show: 0 private, 1 commercial (the tabs' order). */
    private int washTab;

    /** The wash types of the account's car (loaded from the car wash orders when first asked; again after a failure). */
    public LiveData<CarWashTypeScreenModel> getModel() {
        if (!washOrdersAsked) {
            washOrdersAsked = true;
            compositeDisposable.add(io.reactivex.Single.fromFuture(carWashRepository.getCarWashOrders())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<CarWashCollection>>() {
                        @Override
                        public void onSuccess(List<CarWashCollection> cars) {
                            for (CarWashCollection car : cars) {
                                if (washCar == null || android.text.TextUtils.equals(car.getCarNumber(), sharedPrefManager.getCarNumber())) {
                                    washCar = car;
                                }
                            }
                            publishWashTypes();
                        }

                        @Override
                        public void onError(Throwable e) {
                            washOrdersAsked = false;
                            serverErrorEvent.setValue("dialog_server_error");
                        }
                    }));
        }
        return washTypeModel;
    }

    private void publishWashTypes() {
        if (washCar == null) {
            return;
        }
        List<WashServicesAvailable> services = new ArrayList<>();
        if (washCar.getWashServicesAvailable() != null) {
            for (WashServicesAvailable service : washCar.getWashServicesAvailable()) {
                Integer type = service.getWashCarType();
                // the services' vehicle type is Car.CarWashType's server code: 2 private, 3 commercial
                if (type == null || type == washTab + 2) {
                    services.add(service);
                }
            }
        }
        List<MaskIndicatorTabModel> tabs = new ArrayList<>();
        tabs.add(new MaskIndicatorTabModel(stringsProvider.getServerString("X_CarWash_WashType_Private"), washTab == 0, null));
        tabs.add(new MaskIndicatorTabModel(stringsProvider.getServerString("X_CarWash_WashType_Commercial"), washTab == 1, null));
        washTypeModel.setValue(new CarWashTypeScreenModel(stringsProvider.getServerString("X_CarWash_WashType_Title"),
                washCar.getPackageDesc() != null ? washCar.getPackageDesc() : "", washCar.getPackageId() != null, tabs, services,
                stringsProvider.getServerString("X_CarWash_WashType_ChargeInfo"),
                stringsProvider.getServerString("X_CarWash_WashType_HearMore"),
                stringsProvider.getServerString("X_CarWash_WashType_Footer")));
    }

    public void onTabChanged(MaskIndicatorTabModel tab) {
        CarWashTypeScreenModel model = washTypeModel.getValue();
        if (model != null && model.getTabModels().contains(tab)) {
            washTab = model.getTabModels().indexOf(tab);
            publishWashTypes();
        }
    }

    /** A wash type chosen: it is ordered for the car, and the order's information comes back. */
    public void onServiceClick(WashServicesAvailable service, String packageDesc) {
        if (washCar == null || service.getServiceId() == null) {
            return;
        }
        loading.setValue(true);
        compositeDisposable.add(io.reactivex.Single.fromFuture(carWashRepository.createCarWashOrder(service.getServiceId(), washCar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CreateCarWashOrderResponse.Payload>() {
                    @Override
                    public void onSuccess(CreateCarWashOrderResponse.Payload order) {
                        loading.setValue(false);
                        if (order.getCode() != 0 || order.getOrderInformation() == null) {
                            errorEvent.setValue(order.getText());
                            return;
                        }
                        orderInfo.setValue(new CarWashOrderInfoModel(order.getPromotionText(), order.getOrderInformation().getPrice(),
                                order.getServiceName(), order.getOrderInformation().getCarNumberFormatted()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        serverErrorEvent.setValue("dialog_server_error");
                    }
                }));
    }

    /** The order just made, for the order information screen (composable/screens/CarWashOrderInfoScreen). */
    public LiveData<CarWashOrderInfoModel> getOrderInfo() {
        return orderInfo;
    }

    /** The user asks about the car wash subscription; the screen that shows the wash types opens its page. */
    public void onHearMoreClick() {
        hearMoreEvent.setValue(true);
    }

    public LiveData<Boolean> getHearMoreEvent() {
        return hearMoreEvent;
    }

    public void onBackClick() {
        navigateBack.setValue(true);
    }
}
