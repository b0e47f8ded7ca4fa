/*
 * Backs a find-my-car screen by running a permission flow through PermissionsFlowHelper. When that
 * flow returns fully granted and location is enabled, it requests the cars from ParkingRepository.
 * The result is reported as either the stored last known location on locationEvent or a failure on
 * errorEvent. Every PermissionFlowOwner method delegates to the injected helper. attach registers
 * this view model's result client, so results return to onPermissionResult, which is the only
 * caller of loadCars. errorEvent serves every failure path: denied permission, location disabled,
 * request error and missing location.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.parking.ParkingRepository;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowDialogData;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowOwner;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionFlowType;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelper;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsResultClient;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class FindMyCarVM extends PBaseVM implements PermissionFlowOwner {
    public static final String TAG = "FindMyCarVM";

    /**
     * Kept in a field so the same client instance is handed to the helper on every attach; it
     * routes each permission result to onPermissionResult.
     */
    private final PermissionsResultClient permissionsResultClient = this::onPermissionResult;
    /**
     * Private and assigned only in the constructor from locationHelper, so a location that becomes
     * known later is never picked up here; when it is null, even a successful car load ends on
     * errorEvent.
     */
    private Location lastLocation;
    private final SingleLiveEvent<Location> locationEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> errorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> preDialogNeeded = new SingleLiveEvent<>();
    private final SingleLiveEvent<RouterEnum> navigationEvent = new SingleLiveEvent<>();
    /** The map's zoom as the user left it. */
    private float zoom;
    private final ParkingRepository parkingRepository;
    private final PLocationManager locationManager;
    private final PermissionsFlowHelper permissionsFlowHelper;
    private final CarManager carManager;

    @Inject
    FindMyCarVM(Application application,
                MainRepo mainRepo,
                ParkingRepository parkingRepository,
                SharedPrefManager sharedPrefManager,
                CarManager carManager,
                PLocationManager locationManager,
                DataManager dataManager,
                LanguageManager languageManager,
                NetworkUtils networkUtils,
                PFirebaseAnalytics pFirebaseAnalytics,
                ParamsProvider paramsProvider,
                StringsProvider stringsProvider,
                FuellingDataManager fuelingDataManager,
                AccountManager accountManager,
                Utils utils,
                PermissionsFlowHelper permissionsFlowHelper,
                PTEntryPoint entryPoint) {

        super(application,
                paramsProvider,
                stringsProvider,
                sharedPrefManager,
                languageManager,
                dataManager,
                pFirebaseAnalytics,
                fuelingDataManager,
                mainRepo,
                accountManager,
                utils);

        this.carManager = carManager;
        this.parkingRepository = parkingRepository;
        this.locationManager = locationManager;
        this.permissionsFlowHelper = permissionsFlowHelper;
        lastLocation = locationManager.getLastLocation();

        loadingEvent.setValue(true);
    }

    /**
     * Location must be enabled, otherwise it goes straight to errorEvent without calling the
     * repository. The repository call is wrapped in a Single and observed by a
     * DisposableSingleObserver whose callbacks decide between locationEvent and errorEvent.
     */
    private void loadCars() {
        if (locationManager.isLocationEnabled(false)) {
            loadingEvent.setValue(true);
            disposables.add(Single.fromFuture(parkingRepository.getCars())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<Car>>() {
                        @Override
                        public void onSuccess(List<Car> cars) {
                            loadingEvent.setValue(false);
                            // A null list is treated as a failure by reusing onError, so it ends
                            // exactly like a thrown error.
                            if (cars == null) {
                                onError(null);
                            } else {
                                // Success depends only on the list being non-null, not on its
                                // contents: an empty list with a known lastLocation still goes to
                                // locationEvent, while three cars with no lastLocation go to
                                // errorEvent.
                                if (lastLocation != null) {
                                    locationEvent.setValue(lastLocation);
                                } else {
                                    errorEvent.setValue(true);
                                }

                                loadingEvent.setValue(false);
                            }
                        }

                        @Override
                        protected void onStart() {
                            loadingEvent.setValue(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingEvent.setValue(false);
                            errorEvent.setValue(true);
                        }
                    }));
        } else {
            loadingEvent.setValue(false);
            errorEvent.setValue(true);
        }
    }

    /**
     * Only results for PermissionFlowType.FindMyCar are handled and other flow types are ignored;
     * all granted starts loadCars, and anything else, including a permanent denial, reports
     * errorEvent.
     */
    private void onPermissionResult(PermissionFlowType type, Map permissionsArray,
                                    boolean areAllGranted, boolean isPermanentlyDenied) {
        if (type instanceof PermissionFlowType.FindMyCar) {
            if (areAllGranted) {
                loadCars();
            } else {
                loadingEvent.setValue(false);
                errorEvent.setValue(true);
            }
        }
    }

    /**
     * The base class handles the tag first; only the settings-permission dialog tag then routes
     * navigation to the permissions screen.
     */
    public void onDialogResult(String tag) {

        if ("dialog_settings_permission".equals(tag)) {
            navigationEvent.setValue(RouterEnum.PERMISSIONS);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        locationEvent.setValue(null);
        errorEvent.setValue(null);
    }

    public void onScreenEvent(String route) {
    }

    /**
     * Empty override that does not call the base implementation, so no base navigation handling
     * runs for this view model.
     */
    public void onNavigated(String route) {
    }

    public void onMessage(String key) {
    }

    // ---------------------- PermissionFlowOwner ---------------------
    public void handleFlowResult(@NotNull PermissionFlowType flowType, @NotNull Bundle result, @NotNull String requestKey) {
        // These PermissionFlowOwner methods forward to permissionsFlowHelper; this view model
        // keeps no permission state of its own. A step's answer goes on with the flow.
        permissionsFlowHelper.startFlow(flowType);
    }

    @NotNull
    @Override
    public LiveData<PermissionFlowDialogData> getPermissionFlowDialog() {
        return permissionsFlowHelper.getPermissionDialogData();
    }

    public void startFlow(@NotNull PermissionFlowType flowType, @NotNull Bundle params, @NotNull String requestKey) {
        permissionsFlowHelper.startFlow(flowType);
    }

    @Override
    public void attachPermissionFlow(@Nullable LifecycleOwner lifecycleOwner, @NotNull ComponentActivity activity) {
        // The activity is wrapped in a WeakReference, so the helper's hold on it does not keep the
        // activity reachable. The Pair tags permissionsResultClient with TAG so that results from
        // this flow come back to onPermissionResult.
        permissionsFlowHelper.register(lifecycleOwner, new WeakReference<>(activity), new Pair<>(permissionsResultClient, TAG));
    }

    @NotNull
    @Override
    public LiveData<PermissionFlowDialogData> getPermissionFlowDialogEvent() {
        return permissionsFlowHelper.getSettingsDialogData();
    }

    @Override
    public String getStringResource(@NotNull String key) {
        return stringsProvider.getString(key);
    }

    // ---------------------- the screen ---------------------

    /** The screen opened: with the location permission the car is looked up, without it the screen explains and asks. */
    public void init() {
        if (hasLocationPermission()) {
            loadCars();
        } else {
            preDialogNeeded.setValue(true);
        }
    }

    /** The screen came back (e.g. from the permission's dialog or the settings): looks again when it may. */
    public void refreshCarLocation() {
        if (hasLocationPermission()) {
            loadCars();
        }
    }

    public boolean hasLocationPermission() {
        return locationManager.hasLocationPermission();
    }

    public boolean isLocationEnabled() {
        return locationManager.isLocationEnabled(false);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public SingleLiveEvent<Location> getCarLocation() {
        return locationEvent;
    }

    public SingleLiveEvent<Boolean> getAcquireLocationDenied() {
        return errorEvent;
    }

    public SingleLiveEvent<Boolean> getPreDialogNeeded() {
        return preDialogNeeded;
    }

    public SingleLiveEvent<RouterEnum> getRouter() {
        return navigationEvent;
    }
}
