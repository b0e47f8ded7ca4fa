/*
 * Dagger factory for DriversCarsVM. The constructor, or the static create shorthand, stores 24
 * providers covering repositories, managers, navigation helpers, entry points and a logger, and
 * resolves none of them. Each get call asks every provider for its value in a fixed order and
 * passes the results positionally to a new DriversCarsVM. The order of fields, constructor
 * parameters and get arguments must therefore stay in step with that class's constructor.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;

import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.CarsAndDriversManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.account.AccountRepository;
import com.talberel.pangoandroid.repos.parking.ParkingRepository;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommander;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediator;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelper;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the dependency graph calls get to obtain DriversCarsVM instances
 * instead of calling its constructor directly.
 */
public final class DriversCarsVM_Factory implements Factory<DriversCarsVM> {
  /**
   * Providers rather than instances are held, so each get picks up whatever the bindings supply at
   * that moment, possibly a new object per call for unscoped bindings.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<MainRepo> mainRepoProvider;

  private final Provider<ParkingRepository> parkingRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  private final Provider<CarManager> carManagerProvider;

  private final Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<ParamsProvider> paramsProviderProvider;

  private final Provider<StringsProvider> stringsProviderProvider;

  private final Provider<FuellingDataManager> fuellingDataManagerProvider;

  private final Provider<ParkingLocationManager> parkingLocationManagerProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CarsAndDriversManager> carsAndDriversManagerProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<ZaztiEntryPoint> zaztiEntryPointProvider;

  private final Provider<PTEntryPoint> ptEntryPointProvider;

  private final Provider<PermissionsFlowHelper> permissionsFlowHelperProvider;

  private final Provider<NavCommanderMediator> navCommanderMediatorProvider;

  private final Provider<NavCommander> navCommanderProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<PLogger> pLoggerProvider;

  /**
   * Only stores the providers and queries none of them, so building the factory is cheap and
   * touches no dependency before a view model is requested.
   */
  public DriversCarsVM_Factory(Provider<Application> applicationProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<ParkingRepository> parkingRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LanguageManager> languageManagerProvider, Provider<CarManager> carManagerProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<ParamsProvider> paramsProviderProvider,
      Provider<StringsProvider> stringsProviderProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<ParkingLocationManager> parkingLocationManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<CarsAndDriversManager> carsAndDriversManagerProvider, Provider<Utils> utilsProvider,
      Provider<ZaztiEntryPoint> zaztiEntryPointProvider,
      Provider<PTEntryPoint> ptEntryPointProvider,
      Provider<PermissionsFlowHelper> permissionsFlowHelperProvider,
      Provider<NavCommanderMediator> navCommanderMediatorProvider,
      Provider<NavCommander> navCommanderProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<PLogger> pLoggerProvider) {
    // The fields are final, so the compiler rejects a constructor that misses any of them; these
    // assignments only copy references and resolve nothing.
    this.applicationProvider = applicationProvider;
    this.mainRepoProvider = mainRepoProvider;
    this.parkingRepositoryProvider = parkingRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.languageManagerProvider = languageManagerProvider;
    this.carManagerProvider = carManagerProvider;
    this.pFirebaseAnalyticsProvider = pFirebaseAnalyticsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.paramsProviderProvider = paramsProviderProvider;
    this.stringsProviderProvider = stringsProviderProvider;
    this.fuellingDataManagerProvider = fuellingDataManagerProvider;
    this.parkingLocationManagerProvider = parkingLocationManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.carsAndDriversManagerProvider = carsAndDriversManagerProvider;
    this.utilsProvider = utilsProvider;
    this.zaztiEntryPointProvider = zaztiEntryPointProvider;
    this.ptEntryPointProvider = ptEntryPointProvider;
    this.permissionsFlowHelperProvider = permissionsFlowHelperProvider;
    this.navCommanderMediatorProvider = navCommanderMediatorProvider;
    this.navCommanderProvider = navCommanderProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.pLoggerProvider = pLoggerProvider;
  }

  /**
   * Called whenever a DriversCarsVM is needed; it builds a fresh instance on every call and keeps
   * no reference to it.
   */
  @Override
  public DriversCarsVM get() {
    // Arguments are evaluated left to right, from the Application down to the PLogger. A provider
    // that throws stops construction before DriversCarsVM is created, and values already resolved
    // are discarded.
    return new DriversCarsVM(applicationProvider.get(), mainRepoProvider.get(), parkingRepositoryProvider.get(), sharedPrefManagerProvider.get(), dataManagerProvider.get(), languageManagerProvider.get(), carManagerProvider.get(), pFirebaseAnalyticsProvider.get(), networkUtilsProvider.get(), paramsProviderProvider.get(), stringsProviderProvider.get(), fuellingDataManagerProvider.get(), parkingLocationManagerProvider.get(), bluetoothManagerProvider.get(), accountManagerProvider.get(), carsAndDriversManagerProvider.get(), utilsProvider.get(), zaztiEntryPointProvider.get(), ptEntryPointProvider.get(), permissionsFlowHelperProvider.get(), navCommanderMediatorProvider.get(), navCommanderProvider.get(), accountRepositoryProvider.get(), pLoggerProvider.get());
  }

  /**
   * Static shorthand taking the same 24 parameters in the same order as the constructor. It adds
   * no checks, so a null provider is stored as given and only fails when get dereferences it.
   */
  public static DriversCarsVM_Factory create(Provider<Application> applicationProvider,
      Provider<MainRepo> mainRepoProvider,
      Provider<ParkingRepository> parkingRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<LanguageManager> languageManagerProvider, Provider<CarManager> carManagerProvider,
      Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<ParamsProvider> paramsProviderProvider,
      Provider<StringsProvider> stringsProviderProvider,
      Provider<FuellingDataManager> fuellingDataManagerProvider,
      Provider<ParkingLocationManager> parkingLocationManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<CarsAndDriversManager> carsAndDriversManagerProvider, Provider<Utils> utilsProvider,
      Provider<ZaztiEntryPoint> zaztiEntryPointProvider,
      Provider<PTEntryPoint> ptEntryPointProvider,
      Provider<PermissionsFlowHelper> permissionsFlowHelperProvider,
      Provider<NavCommanderMediator> navCommanderMediatorProvider,
      Provider<NavCommander> navCommanderProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<PLogger> pLoggerProvider) {
    return new DriversCarsVM_Factory(applicationProvider, mainRepoProvider, parkingRepositoryProvider, sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider, carManagerProvider, pFirebaseAnalyticsProvider, networkUtilsProvider, paramsProviderProvider, stringsProviderProvider, fuellingDataManagerProvider, parkingLocationManagerProvider, bluetoothManagerProvider, accountManagerProvider, carsAndDriversManagerProvider, utilsProvider, zaztiEntryPointProvider, ptEntryPointProvider, permissionsFlowHelperProvider, navCommanderMediatorProvider, navCommanderProvider, accountRepositoryProvider, pLoggerProvider);
  }
}
