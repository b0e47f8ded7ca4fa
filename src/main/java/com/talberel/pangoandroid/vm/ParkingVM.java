package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.BusinessPrivateBSData;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.MainDialogData;
import com.talberel.pangoandroid.entities.MenuItemRule;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingActionAnswer;
import com.talberel.pangoandroid.entities.ParkingActionFields;
import com.talberel.pangoandroid.entities.ParkingButtonData;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.PermissionDialogData;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.entities.VoiceCommandContext;
import com.talberel.pangoandroid.entities.ZaztiViewData;
import com.talberel.pangoandroid.entities.ZoneSelectionMethodEnum;
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.enums.ZaztiState;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.controllers.GetStaticLocationsController;
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.network.responses.GetStaticLocationsResponse;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.parking.ParkingRepository;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The main parking screen's view model (ParkingFragment and its dialogs share it through the
 * activity). It loads the account's cars, finds the city and zone around the user, sends the
 * parking actions (start, extend, end) and keeps the screen's state in LiveData: the current car,
 * whether it parks, the parking button's times and the dialogs to show. A start needs a city and
 * a zone: when either is missing, the action waits while the screen asks for it, and goes on once
 * the user chose (or approved the zone's message).
 */
public class ParkingVM extends AndroidViewModel implements PLocationManager.IGetLocation {

    public static final String TAG = ParkingVM.class.getSimpleName();

    private final MainRepo mainRepo;
    private final ParkingRepository parkingRepository;
    private final PLocationManager locationManager;
    private final SharedPrefManager sharedPrefManager;
    private final CarManager carManager;
    private final ParkingLocationManager parkingLocationManager;
    private final LorvivelManager lorvivelManager;
    private final LanguageManager languageManager;
    private final NetworkUtils networkUtils;
    private final ParamsProvider paramsProvider;
    private final StringsProvider stringsProvider;
    private final ParkingManager parkingManager;
    private final PFirebaseAnalytics firebaseAnalytics;
    private final AccountManager accountManager;
    private final Utils utils;
    private final GetStaticLocationsController staticLocationsController;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MutableLiveData<String> userName = new MutableLiveData<>();
    private final MutableLiveData<Boolean> screenAttached = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> requestLocationPermissions = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> permissionRequestCode = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> finishActivity = new SingleLiveEvent<>();
    private final MutableLiveData<Car> carUpdate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cityUpdate = new MutableLiveData<>();
    private final SingleLiveEvent<ParkingZone> zoneMessage = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> zoneUpdate = new MutableLiveData<>();
    private final MutableLiveData<ParkingButtonData> parkingButtonData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> parkingState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> extraTimeUpdate = new MutableLiveData<>();
    private final SingleLiveEvent<Pair<String, Bundle>> deepLink = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> navBarRefresh = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> showCitySelection = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showZoneSelection = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showDynamicLocation = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showParkingZones = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> animateZoneText = new SingleLiveEvent<>();
    private final SingleLiveEvent<MainDialogData> mainDialog = new SingleLiveEvent<>();
    private final SingleLiveEvent<SendParkingActionResponse> parkingActionResponse = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showPermissionsReminder = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> navigateToInfoScreen = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showLocationServicesError = new SingleLiveEvent<>();
    private final SingleLiveEvent<AppLink> appLink = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showZaztiSnackbar = new SingleLiveEvent<>();
    private final MutableLiveData<ZaztiViewData> zaztiViewData = new MutableLiveData<>();
    private final MutableLiveData<AutoExtendParkingStatus> autoExtendStatus = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> showAvatarTutorial = new SingleLiveEvent<>();
    private final SingleLiveEvent<PBluetoothDevice> bluetoothDevice = new SingleLiveEvent<>();
    private final SingleLiveEvent<RouterEnum> router = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showRating = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> openMenu = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> removeChildren = new SingleLiveEvent<>();
    private final SingleLiveEvent<NavDirections> navigation = new SingleLiveEvent<>();
    private final MutableLiveData<Pair<String, Car.BusinessPrivateOptions>> businessPrivateLabel = new MutableLiveData<>();
    private final MutableLiveData<String> extendedMessage = new MutableLiveData<>();
    private final MutableLiveData<String> remainingTime = new MutableLiveData<>();
    private final MutableLiveData<String> endedParkingText = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> businessPrivateDismissEvent = new SingleLiveEvent<>();

    /** Read and cleared by the screen: the first not-parking state shows the icon menu at once. */
    public boolean isFirstLaunchForAnimation = true;

    private boolean iconMenuAnimationInProgress;
    private boolean shouldAnimateNavBar = true;
    private int navBarAnimationType;
    private int animationIteration;
    private final int firstAnimationIteration = 0;
    private boolean promotionShown;
    private boolean needsRefresh;
    private boolean screenActive;
    private boolean resumed;
    /** Zazti's state is read on the screen's first resume, as the Bluetooth and location broadcasts read it. */
    private boolean shouldRefreshBluetooth = true;
    private boolean huaweiNoticeShown;
    private boolean zaztiActive;
    private boolean zaztiEventPending;
    private Car zaztiEventCar;
    private final List<PBluetoothDevice> bluetoothDevices = new ArrayList<>();
    private ZaztiState zaztiState = ZaztiState.NONE;
    private VoiceCommandContext voiceCommandContext;
    private GetIconsMenuResponse iconsMenuResponse;
    private List<MenuItemRule> menuItemRules;

    /** The action that waits for the user's city or zone choice (or the zone message's approval). */
    private ParkingAction pendingAction;
    private Car pendingCar;
    /** The zone whose message the user approved; its start needs no second approval. */
    private ParkingZone approvedZone;
    /** Business or private, as the user chose for a car that parks both ways (null: not chosen). */
    private Car.BusinessPrivateOptions businessPrivateChoice;
    /** A parking action is on its way to the server. */
    private boolean processing;
    private boolean selectionVisible;
    private int selectedPosition = -1;
    private Location dynamicLocationData;
    private Runnable pendingAccountDetails;
    /** All the cities by id (the static locations), for a parking's city where the user no longer stands. */
    private final Map<Integer, City> staticCities = new HashMap<>();

    @Inject
    public ParkingVM(Application application, MainRepo mainRepo, ParkingRepository parkingRepository,
                     PLocationManager locationManager, SharedPrefManager sharedPrefManager, CarManager carManager,
                     ParkingLocationManager parkingLocationManager, LorvivelManager lorvivelManager,
                     LanguageManager languageManager,
                     NetworkUtils networkUtils, ParamsProvider paramsProvider, StringsProvider stringsProvider,
                     ParkingManager parkingManager, PFirebaseAnalytics firebaseAnalytics, AccountManager accountManager,
                     Utils utils, GetStaticLocationsController staticLocationsController) {
        super(application);
        this.mainRepo = mainRepo;
        this.parkingRepository = parkingRepository;
        this.locationManager = locationManager;
        this.sharedPrefManager = sharedPrefManager;
        this.carManager = carManager;
        this.parkingLocationManager = parkingLocationManager;
        this.lorvivelManager = lorvivelManager;
        this.languageManager = languageManager;
        this.networkUtils = networkUtils;
        this.paramsProvider = paramsProvider;
        this.stringsProvider = stringsProvider;
        this.parkingManager = parkingManager;
        this.firebaseAnalytics = firebaseAnalytics;
        this.accountManager = accountManager;
        this.utils = utils;
        this.staticLocationsController = staticLocationsController;
    }

    // ---- loading ----

    /** The screen's first data: the user, the cars as they stand, and the labels of city and zone. */
    public void loadData() {
        PangoAccount account = accountManager.getAccount();
        if (!accountManager.isLoggedIn() || account == null) {
            router.setValue(RouterEnum.LOGIN);
            return;
        }
        userName.setValue(account.getPhoneNumber());
        lorvivelManager.connect();
        screenAttached.setValue(true);
        if (carManager.getCurrentCar() != null) {
            onCarsLoaded();
        }
        cityUpdate.setValue(false);
        zoneUpdate.setValue(false);
        requestAccountDetails(null, 0, true);
        if (staticCities.isEmpty()) {
            disposables.add(staticLocationsController.fetchStaticLocations(networkUtils.getUserName(), networkUtils.getPassword(),
                            networkUtils.getLanguageId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        GetStaticLocationsResponse linked = GetStaticLocationsResponse.linkCitiesAndZones(response);
                        if (linked != null) {
                            staticCities.putAll(linked.getCitiesById());
                        }
                    }, e -> PLogger.error(TAG, "static locations: " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS)));
        }
    }

    /**
     * Asks the server for the account's cars after delayMillis, then shows the current car's
     * state; onLoaded runs after that. A request still waiting is replaced, unless force is false
     * and one is waiting already.
     */
    public void requestAccountDetails(@Nullable Runnable onLoaded, long delayMillis, boolean force) {
        if (pendingAccountDetails != null) {
            if (!force) {
                return;
            }
            handler.removeCallbacks(pendingAccountDetails);
        }
        pendingAccountDetails = () -> {
            pendingAccountDetails = null;
            parkingRepository.getCars().whenComplete((cars, error) -> handler.post(() -> {
                if (error != null || cars == null) {
                    PLogger.error(TAG, "get cars: " + (error != null ? error.getMessage() : "no cars"), error, null,
                            PLogger.LogService.CRASHLYTICS);
                    return;
                }
                Car current = carManager.getCurrentCar();
                carManager.setCars(cars);
                if (current == null || carManager.getCurrentCar() == null) {
                    Car preferred = carManager.getPreferredParkedCar();
                    carManager.setCurrentCar(preferred != null ? preferred : (cars.isEmpty() ? null : cars.get(0)));
                }
                onCarsLoaded();
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }));
        };
        handler.postDelayed(pendingAccountDetails, delayMillis);
    }

    /** Shows the current car: its row, whether it parks, its times and its business/private label. */
    private void onCarsLoaded() {
        Car car = carManager.getCurrentCar();
        if (car == null) {
            return;
        }
        carUpdate.setValue(car);
        boolean parking = car.isParking();
        parkingButtonData.setValue(buttonData(car));
        if (!Boolean.valueOf(parking).equals(parkingState.getValue())) {
            parkingState.setValue(parking);
        }
        extraTimeUpdate.setValue(parking);
        autoExtendStatus.setValue(car.getAutoContinueParkingStatus() != null ? car.getAutoContinueParkingStatus()
                : (parking ? AutoExtendParkingStatus.ACTIVE_PARKING : AutoExtendParkingStatus.NO_ACTIVE_PARKING));
        if (car.getServerBusinessPrivateOption() != null) {
            businessPrivateLabel.setValue(new Pair<>(businessPrivateText(car.getServerBusinessPrivateOption()),
                    car.getServerBusinessPrivateOption()));
        }
        if (parking) {
            City city = getCityById(car.getActiveParkingCityId());
            if (city != null && parkingLocationManager.getSelectedCity() == null) {
                parkingLocationManager.setSelectedCity(city);
            }
        }
        cityUpdate.setValue(parking);
        zoneUpdate.setValue(parking);
    }

    /** The parking button's times: from the car's start (now when the server gave none) to its end. */
    private ParkingButtonData buttonData(Car car) {
        Date now = new Date();
        Date start = car.getActiveParkingStartTime() != null ? car.getActiveParkingStartTime() : now;
        Date end = car.getActiveParkingEndTime();
        if (end == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            calendar.add(Calendar.HOUR_OF_DAY, paramsProvider.getIntParam("Parking_Max_Hours", 24));
            end = calendar.getTime();
        }
        return new ParkingButtonData(start, end, now, car.isReservedParking());
    }

    private String businessPrivateText(Car.BusinessPrivateOptions option) {
        switch (option) {
            case BUSINESS:
                return stringsProvider.getString("ParkingScreen_Business");
            case PRIVATE:
                return stringsProvider.getString("ParkingScreen_Private");
            default:
                return stringsProvider.getString(currentBusinessPrivateChoice(carManager.getCurrentCar())
                        == Car.BusinessPrivateOptions.BUSINESS ? "ParkingScreen_Business" : "ParkingScreen_Private");
        }
    }

    // ---- location: the city and zone around the user ----

    /** Starts looking for the user's place; without location permission, the screen asks for it. */
    public void updateLocation() {
        if (!locationManager.hasLocationPermission()) {
            requestLocationPermissions.setValue(true);
            return;
        }
        if (!locationManager.isLocationEnabled()) {
            showLocationServicesError.setValue(true);
            return;
        }
        Location last = locationManager.getLastLocation();
        if (last != null) {
            onGotLocation(last);
        } else {
            locationManager.startLocationUpdates(false, this);
        }
    }

    public void stopLocationUpdates() {
        locationManager.stopLocationUpdates(this);
    }

    @Override
    public void onGotLocation(Location location) {
        locationManager.stopLocationUpdates(this);
        dynamicLocationData = location;
        Car car = carManager.getCurrentCar();
        disposables.add(mainRepo.getDynamicLocation(networkUtils.getUserName(), networkUtils.getPassword(),
                        networkUtils.getLanguageId(), String.valueOf(accountManager.getAccountId()),
                        sharedPrefManager.getPhoneNumber(), car != null ? car.getNumber() : sharedPrefManager.getCarNumber(),
                        accountManager.getDriverId(), location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetLocationResponse>() {
                    @Override
                    public void onSuccess(GetLocationResponse response) {
                        GetLocationResponse.parseLocationResponse(response, paramsProvider.getParamString("GeoZonesPalette"),
                                parkingLocationManager, utils);
                        onPlacesFound();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PLogger.error(TAG, "getDynamicLocation: " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS);
                    }
                }));
    }

    /**
     * The places around the user decide what the screen shows: one city with one zone is chosen by
     * itself; one geo zone with several zones asks for the zone; several cities or geo zones open
     * the map to pick from; no city leaves the choice to the city list.
     */
    void onPlacesFound() {
        if (isParking()) {
            return;
        }
        parkingLocationManager.setDynamicLocationData();
        approvedZone = null;
        if (parkingLocationManager.getCities().isEmpty()) {
            parkingLocationManager.setCitySource(ParkingOpCitySource.NONE);
        } else if (parkingLocationManager.getSelectedParkingZone() != null) {
            animateZoneText.setValue(true);
        } else if (parkingLocationManager.getSelectedGeoZone() != null) {
            showParkingZones.setValue(true);
        } else if (parkingLocationManager.getZoneSelectionMethod() == ZoneSelectionMethodEnum.MULTIPLE) {
            showDynamicLocation.setValue(true);
        }
        cityUpdate.setValue(false);
        zoneUpdate.setValue(false);
    }

    /** A tap on the city row: the map when the user stands between places, else the city list. */
    public void openCitySelection() {
        if (dynamicLocationData != null && (parkingLocationManager.isInBetweenZones()
                || parkingLocationManager.getCities().size() > 1)) {
            showDynamicLocation.setValue(true);
        } else {
            showCitySelection.setValue(true);
        }
    }

    /** The user chose a city from the list; its zone is chosen next (by itself when it has only one). */
    public void onCitySelected(City city) {
        parkingLocationManager.setSelectedCity(city);
        parkingLocationManager.setSelectedGeoZone(null);
        parkingLocationManager.setSelectedParkingZone(null);
        parkingLocationManager.setCitySource(parkingLocationManager.getCitySource() == ParkingOpCitySource.GPS
                ? ParkingOpCitySource.USER_AFTER_GPS : ParkingOpCitySource.USER);
        List<ParkingZone> zones = getCityZones();
        if (zones.size() == 1) {
            onZoneSelected(zones.get(0));
        } else {
            cityUpdate.setValue(false);
            zoneUpdate.setValue(false);
            if (zones.size() > 1) {
                showZoneSelection.setValue(true);
            }
        }
    }

    /** The user chose a zone (from the list or a geo zone's zones); a start waiting for it goes on. */
    public void onZoneSelected(ParkingZone zone) {
        if (parkingLocationManager.getSelectedCity() == null || parkingLocationManager.getSelectedCity().getCityId() != zone.getCityId()) {
            City city = getCityById(zone.getCityId());
            if (city != null) {
                parkingLocationManager.setSelectedCity(city);
            }
        }
        parkingLocationManager.setSelectedParkingZone(zone);
        parkingLocationManager.setZoneSelectionMethod(ZoneSelectionMethodEnum.MANUALLY);
        cityUpdate.setValue(false);
        zoneUpdate.setValue(false);
        continuePendingAction();
    }

    /** The map's choice: a geo zone and its zone, then the start that waited for them. */
    public void startParking(GeoZone geoZone, ParkingZone zone) {
        parkingLocationManager.setSelectedGeoZone(geoZone);
        if (pendingAction == null) {
            pendingAction = ParkingAction.START_PARKING;
        }
        onZoneSelected(zone);
    }

    public void onZoneApproved() {
        approvedZone = parkingLocationManager.getSelectedParkingZone();
        continuePendingAction();
    }

    /** The user turned the zone's message down: no start, and the zone is to be chosen again. */
    public void onZoneDeclined() {
        pendingAction = null;
        approvedZone = null;
        parkingLocationManager.setSelectedParkingZone(null);
        zoneUpdate.setValue(false);
    }

    private void continuePendingAction() {
        ParkingAction action = pendingAction;
        if (action != null) {
            pendingAction = null;
            sendParkingAction(action);
        }
    }

    // ---- parking actions ----

    /**
     * Sends a start, extension or end for the current car. A start first needs the city and the
     * zone (it waits while the screen asks for what is missing) and, for a zone with a message,
     * the user's approval of it.
     */
    public void sendParkingAction(ParkingAction action) {
        Car car = pendingCar != null ? pendingCar : carManager.getCurrentCar();
        if (car == null || processing) {
            return;
        }
        int cityId;
        int zoneId;
        if (action == ParkingAction.START_PARKING) {
            City city = parkingLocationManager.getSelectedCity();
            ParkingZone zone = parkingLocationManager.getSelectedParkingZone();
            if (city == null) {
                pendingAction = action;
                openCitySelection();
                return;
            }
            if (zone == null) {
                pendingAction = action;
                if (parkingLocationManager.getSelectedGeoZone() != null) {
                    showParkingZones.setValue(true);
                } else {
                    showZoneSelection.setValue(true);
                }
                return;
            }
            if (!TextUtils.isEmpty(zone.getMessageTitle()) && zone != approvedZone) {
                pendingAction = action;
                zoneMessage.setValue(zone);
                return;
            }
            cityId = city.getCityId();
            zoneId = zone.getId();
        } else {
            cityId = car.getActiveParkingCityId();
            zoneId = car.getActiveParkingCityZoneId();
        }
        Location location = dynamicLocationData;
        processing = true;
        firebaseAnalytics.logEvent("parking_action_" + action.name().toLowerCase());
        disposables.add(mainRepo.sendParkingAction(networkUtils.getUserName(), networkUtils.getPassword(),
                        networkUtils.getLanguageId(), action, currentBusinessPrivateChoice(car) == Car.BusinessPrivateOptions.BUSINESS
                                ? AccountType.COMMERCIAL : AccountType.PRIVATE,
                        sharedPrefManager.getPhoneNumber(), accountManager.getAccountId(), accountManager.getDriverId(),
                        car.getCarId(), car.getNumber(), car.getNumber(), cityId, zoneId, 1,
                        location != null ? location.getLongitude() : 0, location != null ? location.getLatitude() : 0,
                        false, 0, false, null, false, parkingLocationManager.getZoneSelectionMethod().ordinal(), 0, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Results<SendParkingActionResponse>>() {
                    @Override
                    public void onSuccess(Results<SendParkingActionResponse> results) {
                        processing = false;
                        onParkingActionAnswer(car, results.getResults());
                    }

                    @Override
                    public void onError(Throwable e) {
                        processing = false;
                        PLogger.error(TAG, action + ": " + e.getMessage(), e, null, PLogger.LogService.CRASHLYTICS);
                    }
                }));
    }

    /** The server's answer: the screen shows it, and the cars are read again for their new state. */
    private void onParkingActionAnswer(Car car, SendParkingActionResponse response) {
        ParkingActionFields data = response != null ? response.getData() : null;
        if (data == null || data.getAnswer() == null) {
            return;
        }
        ParkingActionAnswer answer = data.getAnswer();
        switch (answer) {
            case OPERATE:
            case RESERVATION_STAGE_ONE:
            case RESERVATION_STAGE_TWO:
                animationIteration++;
                break;
            case END:
                parkingManager.handleParkingEnded(car);
                endedParkingText.setValue(utils.convertToTime(new Date()));
                approvedZone = null;
                break;
            default:
                break;
        }
        if (answer == ParkingActionAnswer.OPERATE || answer == ParkingActionAnswer.EXTEND || answer == ParkingActionAnswer.END
                || answer == ParkingActionAnswer.RESERVATION_STAGE_ONE || answer == ParkingActionAnswer.RESERVATION_STAGE_TWO) {
            parkingActionResponse.setValue(response);
        }
        requestAccountDetails(null, 0, true);
    }

    public void onEndParkingClicked() {
        sendParkingAction(ParkingAction.END_PARKING);
    }

    /** No second action while one is on its way. */
    public boolean isParkingActionBlocked() {
        return processing;
    }

    public boolean isParking() {
        Car car = carManager.getCurrentCar();
        return car != null && car.isParking();
    }

    /**
     * The ended-parking sheet closed. After an end, a second car the answer names as still parking
     * becomes the current car, and the state is read again so the screen shows what the server holds.
     */
    public void onParkingDialogClosed(boolean endParking, int activeCarId, @Nullable String activeCar2) {
        if (!endParking) {
            return;
        }
        Car other = TextUtils.isEmpty(activeCar2) ? null : carManager.findCarByNumber(activeCar2);
        if (other != null) {
            carManager.setSelectedCar(other);
        }
        requestAccountDetails(null, 0, true);
    }

    public void refreshParkingState() {
        requestAccountDetails(null, 0, true);
    }

    public void cancelRequests() {
        disposables.clear();
        if (pendingAccountDetails != null) {
            handler.removeCallbacks(pendingAccountDetails);
            pendingAccountDetails = null;
        }
        processing = false;
    }

    // ---- cars ----

    public Car getCurrentCar() {
        return carManager.getCurrentCar();
    }

    public void selectCar(@Nullable Car car) {
        if (car == null) {
            return;
        }
        carManager.setSelectedCar(car);
        onCarsLoaded();
    }

    public Car findCarByNumber(String number) {
        return carManager.findCarByNumber(number);
    }

    public Car getCarByNumber(String number) {
        Car car = carManager.getCarByNum(number);
        return car != null ? car : carManager.getCurrentCar();
    }

    public String getCarNumber() {
        Car car = carManager.getCurrentCar();
        return car != null ? car.getNumber() : sharedPrefManager.getCarNumber();
    }

    public String getCarNickname() {
        Car car = carManager.getCurrentCar();
        return car != null ? car.getNickname() : null;
    }

    public Drawable getCarIcon() {
        Car car = carManager.getCurrentCar();
        return ContextCompat.getDrawable(getApplication(), utils.getSmallCarAvatar(car != null ? car.getAvatarId() : null));
    }

    public Drawable getCarImage() {
        return getCarIcon();
    }

    public void onCarSelectionOpened() {
        removeChildren.setValue(true);
    }

    public void setPendingCar(@Nullable Car car) {
        pendingCar = car;
    }

    public void setPendingAction(@Nullable ParkingAction action) {
        pendingAction = action;
    }

    // ---- places ----

    public City getSelectedCity() {
        return parkingLocationManager.getSelectedCity();
    }

    public ParkingZone getSelectedZone() {
        return parkingLocationManager.getSelectedParkingZone();
    }

    /** The geo zone the user stands in, whose zones are offered first. */
    public GeoZone getDefaultZone() {
        return parkingLocationManager.getSelectedGeoZone();
    }

    public List<City> getCities() {
        return parkingLocationManager.getCities();
    }

    public City getCityParkingData() {
        return parkingLocationManager.getSelectedCity();
    }

    /** The selected city's zones, from its own map or its geo zones. */
    public List<ParkingZone> getCityZones() {
        List<ParkingZone> zones = new ArrayList<>();
        City city = parkingLocationManager.getSelectedCity();
        if (city == null) {
            return zones;
        }
        if (city.getParkingZonesMap() != null && !city.getParkingZonesMap().isEmpty()) {
            zones.addAll(city.getParkingZonesMap().values());
        } else if (city.getGeoZonesList() != null) {
            for (GeoZone geoZone : city.getGeoZonesList()) {
                if (geoZone.getParkingZone() != null) {
                    zones.addAll(geoZone.getParkingZone());
                }
            }
        }
        return zones;
    }

    public City getCityById(int cityId) {
        for (City city : parkingLocationManager.getCities()) {
            if (city.getCityId() == cityId) {
                return city;
            }
        }
        City selected = parkingLocationManager.getSelectedCity();
        return selected != null && selected.getCityId() == cityId ? selected : staticCities.get(cityId);
    }

    public List<GeoZone> getGeoZones() {
        return parkingLocationManager.getGeoZones();
    }

    public List<Polygon> getPolygons() {
        return parkingLocationManager.getPolygons();
    }

    /** The colour of the i-th geo zone on the map: the palette's, in turn; the selected one takes the first. */
    public PolygonColor colorForZone(int index, int selected) {
        List<PolygonColor> colors = parkingLocationManager.getPolygonColors();
        if (colors == null || colors.isEmpty()) {
            return null;
        }
        int at = index == selected ? 0 : index % colors.size();
        return colors.get(at);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Location getDynamicLocationData() {
        return dynamicLocationData;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setSelectionVisible(boolean visible) {
        selectionVisible = visible;
    }

    /** The map's "other parking" choice: the city list instead of the places around. */
    public void onOtherParkingClick() {
        showCitySelection.setValue(true);
    }

    public boolean shouldShowTutorial() {
        String key = "dynamic_location_tutorial";
        if (sharedPrefManager.wasDialogShown(key)) {
            return false;
        }
        sharedPrefManager.setDialogShown(key, true);
        return true;
    }

    /** The colour of the reserved parking's geo zone for the reservation dialog (0: none). */
    public int getReservationDetails() {
        GeoZone geoZone = parkingLocationManager.getSelectedGeoZone();
        if (geoZone == null || geoZone.getColor() == null || TextUtils.isEmpty(geoZone.getColor().getHexValue())) {
            return 0;
        }
        try {
            return android.graphics.Color.parseColor(geoZone.getColor().getHexValue());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // ---- business / private ----

    public BusinessPrivateBSData getBusinessPrivateData() {
        Car car = carManager.getCurrentCar();
        Car.BusinessPrivateOptions current = currentBusinessPrivateChoice(car);
        boolean both = car != null && car.getServerBusinessPrivateOption() == Car.BusinessPrivateOptions.BOTH;
        return new BusinessPrivateBSData(
                new BusinessPrivateBSData.Option(stringsProvider.getString("ParkingScreen_Business"),
                        stringsProvider.getString("ParkingScreen_BusinessText"), both ? 1f : 0.5f,
                        current == Car.BusinessPrivateOptions.BUSINESS, both),
                new BusinessPrivateBSData.Option(stringsProvider.getString("ParkingScreen_Private"),
                        stringsProvider.getString("ParkingScreen_PrivateText"), both ? 1f : 0.5f,
                        current != Car.BusinessPrivateOptions.BUSINESS, both));
    }

    /** The top option is business, the bottom private; the sheet closes once the choice is shown. */
    public void onBusinessPrivateOptionClicked(@Nullable Integer viewId) {
        if (viewId == null) {
            return;
        }
        Car.BusinessPrivateOptions option = viewId == R.id.view_layer_business_private_selection_top
                ? Car.BusinessPrivateOptions.BUSINESS : Car.BusinessPrivateOptions.PRIVATE;
        businessPrivateChoice = option;
        businessPrivateLabel.setValue(new Pair<>(businessPrivateText(option), Car.BusinessPrivateOptions.BOTH));
        businessPrivateDismissEvent.setValue(true);
    }

    /** The user's choice for a car that parks both ways; else what the car's account allows. */
    private Car.BusinessPrivateOptions currentBusinessPrivateChoice(@Nullable Car car) {
        if (businessPrivateChoice != null) {
            return businessPrivateChoice;
        }
        return car != null && car.getServerBusinessPrivateOption() == Car.BusinessPrivateOptions.BUSINESS
                ? Car.BusinessPrivateOptions.BUSINESS : Car.BusinessPrivateOptions.PRIVATE;
    }

    public LiveData<Boolean> getBusinessPrivateDismissEvent() {
        return businessPrivateDismissEvent;
    }

    // ---- language ----

    public String getLanguage() {
        return languageManager.getLanguageShortcut();
    }

    public String getLanguageShortcut() {
        return languageManager.getLanguageShortcut();
    }

    public int getLanguageId() {
        return networkUtils.getLanguageId();
    }

    public String getCountryCode() {
        return paramsProvider.getParamString("CountryCode");
    }

    public LiveData<String> getEndedParkingText() {
        return endedParkingText;
    }

    public int getUserColorRes() {
        return R.color.parking_user_color;
    }

    // ---- screen state the fragment keeps here ----

    public boolean isIconMenuAnimationInProgress() {
        return iconMenuAnimationInProgress;
    }

    public void setIconMenuAnimationInProgress(boolean inProgress) {
        iconMenuAnimationInProgress = inProgress;
    }

    public boolean shouldAnimateNavBar() {
        return shouldAnimateNavBar;
    }

    public void setShouldAnimateNavBar(boolean animate) {
        shouldAnimateNavBar = animate;
    }

    public int getNavBarAnimationType() {
        return navBarAnimationType;
    }

    public int getAnimationIteration() {
        return animationIteration;
    }

    public int getFirstAnimationIteration() {
        return firstAnimationIteration;
    }

    public void setPromotionShown(boolean shown) {
        promotionShown = shown;
    }

    public void setNeedsRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    public void setScreenActive(boolean active) {
        screenActive = active;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /** The screen went to the background: what waits for its choices is dropped. */
    public void onScreenPaused() {
        pendingAction = null;
        screenAttached.setValue(false);
    }

    /** Comes back on the next resume: reads what changed while the screen was away. */
    public void loadServiceUpdates() {
        screenAttached.setValue(true);
        if (needsRefresh) {
            needsRefresh = false;
            requestAccountDetails(null, 0, true);
        }
        navBarRefresh.setValue(true);
    }

    public GetIconsMenuResponse getIconsMenuResponse() {
        return iconsMenuResponse;
    }

    public List<MenuItemRule> getMenuItemRules() {
        return menuItemRules;
    }

    public void setVoiceCommandContext(VoiceCommandContext context) {
        voiceCommandContext = context;
    }

    public boolean shouldShowHuaweiNotice() {
        return false;
    }

    public void onHuaweiNoticeShown() {
        huaweiNoticeShown = true;
    }

    public PermissionDialogData getPermissionsReminderData() {
        return new PermissionDialogData(stringsProvider.getString("Permissions_Reminder_Title"),
                stringsProvider.getString("Permissions_Reminder_Text_Android"), TAG, 0);
    }

    // ---- auto extend (the debug layout) ----

    public boolean isAutoExtendAvailable() {
        return paramsProvider.getIntParam("AutoContinueParking_Enabled", 0) == 1;
    }

    public boolean isAutoExtendEnabled() {
        Car car = carManager.getCurrentCar();
        return car != null && car.getAutoContinueParkingStatus() == AutoExtendParkingStatus.AUTO_CONTINUE_PARKING;
    }

    public void toggleAutoExtend() {
        Car car = carManager.getCurrentCar();
        if (car == null || !car.isParking()) {
            return;
        }
        car.setAutoContinueParkingStatus(isAutoExtendEnabled() ? AutoExtendParkingStatus.NOT_AUTO_CONTINUE_PARKING
                : AutoExtendParkingStatus.AUTO_CONTINUE_PARKING);
        autoExtendStatus.setValue(car.getAutoContinueParkingStatus());
    }

    public void onSwitchChanged(int switchId, boolean checked) {
        if (switchId == R.id.switchAutoExtend && checked != isAutoExtendEnabled()) {
            toggleAutoExtend();
        }
    }

    // ---- zazti / bluetooth ----

    public ZaztiState getZaztiState() {
        return zaztiState;
    }

    public boolean isZaztiBlocked() {
        return !accountManager.isZaztiEnabled();
    }

    public void setZaztiActive(boolean active) {
        zaztiActive = active;
    }

    public void setZaztiEventPending(boolean pending) {
        zaztiEventPending = pending;
    }

    public void setZaztiEventCar(Car car) {
        zaztiEventCar = car;
    }

    /** A zazti event for a car: the screen reads that car's state again. */
    public void notifyZaztiEvent(Car car) {
        zaztiEventCar = car;
        requestAccountDetails(null, 0, true);
    }

    public void showZaztiDialog() {
        showZaztiSnackbar.setValue(true);
    }

    public boolean isLocationServiceEnabled() {
        return locationManager.isLocationEnabled();
    }

    public boolean isGpsProviderEnabled() {
        return locationManager.isGpsEnabled();
    }

    public void onPowerSaveModeChanged() {
        updateBluetoothStatus();
    }

    public void reloadBluetoothDevices() {
        bluetoothDevices.clear();
    }

    public void addBluetoothDevice(PBluetoothDevice device) {
        bluetoothDevices.add(device);
    }

    public boolean shouldRefreshBluetooth() {
        return shouldRefreshBluetooth;
    }

    public void setShouldRefreshBluetooth(boolean refresh) {
        shouldRefreshBluetooth = refresh;
    }

    /** Zazti's state as the screen shows it: off unless the account has it and it is active. */
    public void updateBluetoothStatus() {
        zaztiState = accountManager.isZaztiEnabled() && zaztiActive ? ZaztiState.FULL_SET : ZaztiState.OFF;
    }

    // ---- streams ----

    public LiveData<String> getUserName() { return userName; }
    public LiveData<Boolean> getScreenAttached() { return screenAttached; }
    public LiveData<Boolean> getRequestLocationPermissions() { return requestLocationPermissions; }
    public LiveData<Integer> getPermissionRequestCode() { return permissionRequestCode; }
    public LiveData<Boolean> getFinishActivity() { return finishActivity; }
    public LiveData<Car> getCarUpdate() { return carUpdate; }
    public LiveData<Boolean> getCityUpdate() { return cityUpdate; }
    public LiveData<ParkingZone> getZoneMessage() { return zoneMessage; }
    public LiveData<Boolean> getZoneUpdate() { return zoneUpdate; }
    public LiveData<ParkingButtonData> getParkingButtonData() { return parkingButtonData; }
    public LiveData<Boolean> getParkingState() { return parkingState; }
    public LiveData<Boolean> getExtraTimeUpdate() { return extraTimeUpdate; }
    public LiveData<Pair<String, Bundle>> getDeepLink() { return deepLink; }
    public LiveData<Boolean> getNavBarRefresh() { return navBarRefresh; }
    public LiveData<Boolean> getShowCitySelection() { return showCitySelection; }
    public LiveData<Boolean> getShowZoneSelection() { return showZoneSelection; }
    public LiveData<Boolean> getShowDynamicLocation() { return showDynamicLocation; }
    public LiveData<Boolean> getShowParkingZones() { return showParkingZones; }
    public LiveData<Boolean> getAnimateZoneText() { return animateZoneText; }
    public LiveData<MainDialogData> getMainDialog() { return mainDialog; }
    public LiveData<SendParkingActionResponse> getParkingActionResponse() { return parkingActionResponse; }
    public LiveData<Boolean> getShowPermissionsReminder() { return showPermissionsReminder; }
    public LiveData<Boolean> getNavigateToInfoScreen() { return navigateToInfoScreen; }
    public LiveData<Boolean> getShowLocationServicesError() { return showLocationServicesError; }
    public LiveData<AppLink> getAppLink() { return appLink; }
    public LiveData<Boolean> getShowZaztiSnackbar() { return showZaztiSnackbar; }
    public LiveData<ZaztiViewData> getZaztiViewData() { return zaztiViewData; }
    public LiveData<AutoExtendParkingStatus> getAutoExtendStatus() { return autoExtendStatus; }
    public LiveData<Boolean> getShowAvatarTutorial() { return showAvatarTutorial; }
    public LiveData<PBluetoothDevice> getBluetoothDevice() { return bluetoothDevice; }
    public LiveData<RouterEnum> getRouter() { return router; }
    public LiveData<Boolean> getShowRating() { return showRating; }
    public LiveData<Boolean> getOpenMenu() { return openMenu; }
    public LiveData<Boolean> getRemoveChildren() { return removeChildren; }
    public LiveData<NavDirections> getNavigation() { return navigation; }
    public LiveData<Pair<String, Car.BusinessPrivateOptions>> getBusinessPrivateLabel() { return businessPrivateLabel; }
    public LiveData<String> getExtendedMessage() { return extendedMessage; }
    public LiveData<String> getRemainingTime() { return remainingTime; }

    @Override
    protected void onCleared() {
        cancelRequests();
        locationManager.stopLocationUpdates(this);
        super.onCleared();
    }
}
