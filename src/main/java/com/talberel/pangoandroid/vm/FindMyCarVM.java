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
                networkUtils,
                utils,
                entryPoint);

        this.carManager = carManager;
        this.parkingRepository = parkingRepository;
        this.locationManager = locationManager;
        this.permissionsFlowHelper = permissionsFlowHelper;
        lastLocation = locationHelper.getLastKnownLocation();

        showLoader.q(true);
    }

    /**
     * Location must be enabled, otherwise it goes straight to errorEvent without calling the
     * repository. The repository call is wrapped in a Single and observed by a
     * DisposableSingleObserver whose callbacks decide between locationEvent and errorEvent.
     */
    private void loadCars() {
        if (locationManager.isLocationEnabled(false)) {
            showLoader.q(true);
            disposables.b(Single.c(parkingRepository.getCars())
                    .i(Schedulers.a())
                    .f(AndroidSchedulers.mainThread())
                    .j(new DisposableSingleObserver<List<Car>>() {
                        @Override
                        public void onSuccess(List<Car> cars) {
                            showLoader.q(false);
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
                                    locationEvent.q(lastLocation);
                                } else {
                                    errorEvent.q(true);
                                }

                                showLoader.q(false);
                            }
                        }

                        @Override
                        protected void onStart() {
                            showLoader.q(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showLoader.q(false);
                            errorEvent.q(true);
                        }
                    }));
        } else {
            errorEvent.q(true);
        }
    }

    /**
     * Only results for PermissionFlowType.FindMyCar are handled and other flow types are ignored;
     * all granted starts loadCars, and anything else, including a permanent denial, reports
     * errorEvent.
     */
    private void onPermissionResult(PermissionFlowType type, Map permissionsArray,
                                    boolean isPermanentlyDenied, boolean areAllGranted) {
        if (type instanceof PermissionFlowType.FindMyCar) {
            if (areAllGranted) {
                loadCars();
            } else {
                errorEvent.q(true);
            }
        }
    }

    /**
     * The base class handles the tag first; only the settings-permission dialog tag then routes
     * navigation to the permissions screen.
     */
    @Override
    public void onDialogResult(String tag) {
        super.onDialogResult(tag);

        if ("dialog_settings_permission".equals(tag)) {
            navigationEvent.q(RouterEnum.PERMISSIONS);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        locationEvent.q(null);
        errorEvent.q(null);
    }

    @Override
    public void onScreenEvent(String route) {
        super.onScreenEvent(route);
    }

    /**
     * Empty override that does not call the base implementation, so no base navigation handling
     * runs for this view model.
     */
    @Override
    public void onNavigated(String route) {
    }

    @Override
    public void onMessage(String key) {
        super.onMessage(key);
    }

    // ---------------------- PermissionFlowOwner ---------------------
    @Override
    public void handleFlowResult(@NotNull PermissionFlowType flowType, @NotNull Bundle result, @NotNull String requestKey) {
        // These PermissionFlowOwner methods forward their arguments unchanged to
        // permissionsFlowHelper; this view model keeps no permission state of its own.
        permissionsFlowHelper.handleFlowResult(flowType, result, requestKey);
    }

    @NotNull
    @Override
    public LiveData<PermissionFlowDialogData> getDialogData() {
        return permissionsFlowHelper.getDialogData();
    }

    @Override
    public void startFlow(@NotNull PermissionFlowType flowType, @NotNull Bundle params, @NotNull String requestKey) {
        permissionsFlowHelper.startFlow(flowType, params, requestKey);
    }

    @Override
    public void attach(@Nullable LifecycleOwner lifecycleOwner, @NotNull ComponentActivity activity) {
        // The activity is wrapped in a WeakReference, so the helper's hold on it does not keep the
        // activity reachable. The Pair tags permissionsResultClient with TAG so that results from
        // this flow come back to onPermissionResult.
        permissionsFlowHelper.attach(lifecycleOwner, new WeakReference<>(activity), new Pair<>(permissionsResultClient, TAG));
    }

    @NotNull
    @Override
    public LiveData<PermissionFlowDialogData> getPermissionDialogEvents() {
        return permissionsFlowHelper.getPermissionDialogEvents();
    }
}
