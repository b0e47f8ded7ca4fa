/*
 * Builds and holds the app's dependency graph. It keeps one Provider field per shared dependency
 * and, for each supported service and broadcast receiver, a builder and implementation pair that
 * fills that component's fields. A builder is seeded with the single instance to inject and checks
 * that seed on build. It then returns an implementation whose inject method passes values to the
 * matching members-injector class. Those values are read from the outer provider fields when
 * inject runs, so every field an injection touches must already be set. A few values (logger,
 * ZaztiManager, sensor logic factory, main repo, IParked launcher) are made instead by create
 * methods, on every injection.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePEventsService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePoliceLocationService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributeZaztiService;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverAndCarFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeEmailUpdateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionMessageDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionsReminderDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePersonalAreaFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePromoDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.iparked.IParkedLauncher;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.controllers.GetDriverLocationForParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.PConfigResourcesApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl;
import com.talberel.pangoandroid.services.PFirebaseMessagingService;
import com.talberel.pangoandroid.services.PFirebaseMessagingService_MembersInjector;
import com.talberel.pangoandroid.services.PoliceLocationService;
import com.talberel.pangoandroid.services.PoliceLocationService_MembersInjector;
import com.talberel.pangoandroid.services.ZaztiService;
import com.talberel.pangoandroid.services.ZaztiService_MembersInjector;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver_MembersInjector;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver_MembersInjector;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

/**
 * Inner builder and implementation classes are non-static, so they read this instance's provider
 * fields and call its create methods directly; each subcomponent is therefore bound to the
 * component instance that produced it.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a plain reference, not behind a provider; passed unchanged into
   * PFirebaseMessagingService injection and into every IParkedLauncher built for the Bluetooth
   * receiver.
   */
  private final Application application;

  /**
   * Provider fields are non-final and are only dereferenced when an inject method calls get(), so
   * a field still null surfaces as a NullPointerException at the first injection that reads it.
   */
  private Provider<Retrofit> retrofit;

  private Provider<PConfigResourcesApi> configResourcesApi;

  /**
   * Read by both the police-location and messaging service injections.
   */
  private Provider<NetworkUtils> networkUtils;

  private Provider<ConfigResourcesRemoteDataSourceImpl> configResourcesRemoteDataSource;

  /**
   * The synchronous params provider; the police-location and messaging service injections take
   * this one, not the async provider declared further down.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  private Provider<ParamsRepositoryImpl> paramsRepository;

  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<SharedPrefUtils> sharedPrefUtils;

  private Provider<Utils> utils;

  private Provider<DiskLogger> diskLogger;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<PLoggerImpl> pLogger;

  /**
   * Read by the activity-recognition receiver injection.
   */
  private Provider<SensorsRepositoryImpl> sensorsRepository;

  private Provider<SharedPrefHelper> sharedPrefHelper;

  /**
   * Read by ZaztiService and Bluetooth receiver injection.
   */
  private Provider<SharedPrefManager> sharedPrefManager;

  /**
   * Read by the messaging service and Bluetooth receiver injections.
   */
  private Provider<DataManager> dataManager;

  private Provider<FuellingDataManager> fuellingDataManager;

  private Provider<CarManager> carManager;

  /**
   * Read by three injections: police location, messaging and the Bluetooth receiver.
   */
  private Provider<PLocationManager> locationManager;

  /**
   * Read by the Bluetooth and geofence receiver injections.
   */
  private Provider<ParkingManager> parkingManager;

  private Provider<LanguageManager> languageManager;

  /**
   * Shared by the police-location, messaging and Zazti service injections.
   */
  private Provider<PangoNotificationManager> pangoNotificationManager;

  /**
   * Read by ZaztiService injection and by the geofence receiver, which also receives a separately
   * created PLogger.
   */
  private Provider<ZaztiLoggerImpl> zaztiLogger;

  private Provider<BluetoothManagerImpl> bluetoothManager;

  private Provider<ParamsProviderAsyncImpl> paramsProviderAsync;

  private Provider<SignaturesFactoryImpl> signaturesFactory;

  private Provider<BasePayloadFactoryImpl> basePayloadFactory;

  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<PublicTransportationRepositoryImpl> publicTransportationRepository;

  /**
   * Read by the messaging service injection.
   */
  private Provider<Gson> gson;

  private Provider<GetDriverLocationForParkingLotsController> getDriverLocationForParkingLots;

  private Provider<RegisterStageTwoController> registerStageTwoController;

  private Provider<GetTimeTravelController> getTimeTravelController;

  private Provider<Application> applicationProvider;

  private Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersion;

  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtils;

  private Provider<CoroutineScope> coroutineScope;

  private Provider<StartPoliceController> startPoliceController;

  private Provider<SendPersonalDetailsController> sendPersonalDetailsController;

  /**
   * Collects the one PoliceLocationService to inject; seedInstance has to run before build, since
   * build rejects an unseeded builder.
   */
  private final class PoliceLocationServiceSubcomponentBuilder extends ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent.Builder {
    /**
     * Stays null until seedInstance stores a value; build checks it.
     */
    private PoliceLocationService service;

    @Override
    public void seedInstance(PoliceLocationService service) {
      // checkNotNull throws NullPointerException on a null service, so a bad seed fails here
      // rather than later at build.
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent build(
        ) {
      // Throws IllegalStateException naming PoliceLocationService if seedInstance was never
      // called.
      Preconditions.checkBuilderRequirement(service, PoliceLocationService.class);
      // The seed is not cleared, so calling build again yields another implementation for the same
      // service.
      return new PoliceLocationServiceSubcomponentImpl(service);
    }
  }

  /**
   * Fills a PoliceLocationService from the outer component's providers and its createMainRepo
   * method.
   */
  private final class PoliceLocationServiceSubcomponentImpl implements ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent {
    private PoliceLocationServiceSubcomponentImpl(PoliceLocationService service) {

    }

    @Override
    public void inject(PoliceLocationService service) {
      // The returned instance is dropped because injection mutates the passed object in place.
      injectPoliceLocationService(service);
    }

    /**
     * Passes six values through PoliceLocationService_MembersInjector and returns the same object
     * it was given; each provider get() is evaluated now, not when the component was built.
     */
    private PoliceLocationService injectPoliceLocationService(PoliceLocationService instance) {
      // createMainRepo() runs on every injection, so each service instance gets whatever that call
      // returns at the time.
      PoliceLocationService_MembersInjector.b(instance, createMainRepo());
      PoliceLocationService_MembersInjector.d(instance, locationManager.get());
      PoliceLocationService_MembersInjector.e(instance, pangoNotificationManager.get());
      PoliceLocationService_MembersInjector.c(instance, networkUtils.get());
      PoliceLocationService_MembersInjector.f(instance, paramsProvider.get());
      PoliceLocationService_MembersInjector.a(instance, languageManager.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract as the police-location builder, for PFirebaseMessagingService.
   */
  private final class PFirebaseMessagingServiceSubcomponentBuilder extends ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent.Builder {
    private PFirebaseMessagingService service;

    @Override
    public void seedInstance(PFirebaseMessagingService service) {
      // A null service throws NullPointerException here.
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent build(
        ) {
      // Throws IllegalStateException if build is reached without a seeded service.
      Preconditions.checkBuilderRequirement(service, PFirebaseMessagingService.class);
      return new PFirebaseMessagingServiceSubcomponentImpl(service);
    }
  }

  /**
   * Fills a PFirebaseMessagingService; this is the widest injection in the component.
   */
  private final class PFirebaseMessagingServiceSubcomponentImpl implements ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent {
    private PFirebaseMessagingServiceSubcomponentImpl(PFirebaseMessagingService service) {

    }

    @Override
    public void inject(PFirebaseMessagingService service) {
      injectPFirebaseMessagingService(service);
    }

    /**
     * Sets fifteen values: the application comes from the plain field, the logger from
     * createPLogger(), and the other thirteen from provider get() calls made while this method
     * runs.
     */
    private PFirebaseMessagingService injectPFirebaseMessagingService(
        PFirebaseMessagingService instance) {
      // Passes the held Application directly instead of going through applicationProvider.
      PFirebaseMessagingService_MembersInjector.b(instance, application);
      PFirebaseMessagingService_MembersInjector.e(instance, getDriverLocationForParkingLots.get());
      PFirebaseMessagingService_MembersInjector.j(instance, locationManager.get());
      PFirebaseMessagingService_MembersInjector.k(instance, paramsProvider.get());
      PFirebaseMessagingService_MembersInjector.g(instance, networkUtils.get());
      PFirebaseMessagingService_MembersInjector.d(instance, dataManager.get());
      PFirebaseMessagingService_MembersInjector.h(instance, pangoNotificationManager.get());
      PFirebaseMessagingService_MembersInjector.f(instance, fuellingDataManager.get());
      PFirebaseMessagingService_MembersInjector.m(instance, utils.get());
      PFirebaseMessagingService_MembersInjector.l(instance, paramsRepository.get());
      PFirebaseMessagingService_MembersInjector.c(instance, carManager.get());
      PFirebaseMessagingService_MembersInjector.a(instance, gson.get());
      PFirebaseMessagingService_MembersInjector.o(instance, publicTransportationRepository.get());
      // createPLogger() is invoked per injection, unlike the provider-backed values around it.
      PFirebaseMessagingService_MembersInjector.n(instance, createPLogger());
      PFirebaseMessagingService_MembersInjector.i(instance, firebaseAnalytics.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, for ZaztiService.
   */
  private final class ZaztiServiceSubcomponentBuilder extends ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent.Builder {
    private ZaztiService service;

    @Override
    public void seedInstance(ZaztiService service) {
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent build() {
      // Throws IllegalStateException when no ZaztiService was seeded.
      Preconditions.checkBuilderRequirement(service, ZaztiService.class);
      return new ZaztiServiceSubcomponentImpl(service);
    }
  }

  /**
   * Fills a ZaztiService using descriptively named injector methods rather than lettered ones.
   */
  private final class ZaztiServiceSubcomponentImpl implements ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent {
    private ZaztiServiceSubcomponentImpl(ZaztiService service) {

    }

    @Override
    public void inject(ZaztiService service) {
      injectZaztiService(service);
    }

    /**
     * Two of the six values, the sensor logic factory and ZaztiManager, come from outer create
     * methods called now; the other four come from provider fields.
     */
    private ZaztiService injectZaztiService(ZaztiService instance) {
      ZaztiService_MembersInjector.injectSensorLogicFactory(instance, createZaztiSensorLogicFactory());
      ZaztiService_MembersInjector.injectPangoNotificationManager(instance, pangoNotificationManager.get());
      ZaztiService_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
      ZaztiService_MembersInjector.injectSharedPrefManager(instance, sharedPrefManager.get());
      ZaztiService_MembersInjector.injectZaztiManager(instance, createZaztiManager());
      ZaztiService_MembersInjector.injectZaztiLogger(instance, zaztiLogger.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, for ActivityRecognitionBroadcastReceiver.
   */
  private final class ActivityRecognitionBroadcastReceiverSubcomponentBuilder extends BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent.Builder {
    private ActivityRecognitionBroadcastReceiver receiver;

    @Override
    public void seedInstance(ActivityRecognitionBroadcastReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }

    @Override
    public BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent build(
        ) {
      // Throws IllegalStateException if no receiver was seeded.
      Preconditions.checkBuilderRequirement(receiver, ActivityRecognitionBroadcastReceiver.class);
      return new ActivityRecognitionBroadcastReceiverSubcomponentImpl(receiver);
    }
  }

  /**
   * Fills an ActivityRecognitionBroadcastReceiver with a single dependency.
   */
  private final class ActivityRecognitionBroadcastReceiverSubcomponentImpl implements BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent {
    private ActivityRecognitionBroadcastReceiverSubcomponentImpl(ActivityRecognitionBroadcastReceiver receiver) {

    }

    @Override
    public void inject(ActivityRecognitionBroadcastReceiver receiver) {
      injectActivityRecognitionBroadcastReceiver(receiver);
    }

    /**
     * Sets only the sensors repository and returns the same receiver.
     */
    private ActivityRecognitionBroadcastReceiver injectActivityRecognitionBroadcastReceiver(
        ActivityRecognitionBroadcastReceiver instance) {
      ActivityRecognitionBroadcastReceiver_MembersInjector.injectSensorsRepository(instance, sensorsRepository.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, for BluetoothStateChangeReceiver.
   */
  private final class BluetoothStateChangeReceiverSubcomponentBuilder extends BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent.Builder {
    private BluetoothStateChangeReceiver receiver;

    @Override
    public void seedInstance(BluetoothStateChangeReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }

    @Override
    public BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent build(
        ) {
      // Throws IllegalStateException if no receiver was seeded.
      Preconditions.checkBuilderRequirement(receiver, BluetoothStateChangeReceiver.class);
      return new BluetoothStateChangeReceiverSubcomponentImpl(receiver);
    }
  }

  /**
   * Fills a BluetoothStateChangeReceiver; it also defines the IParkedLauncher factory this
   * injection needs.
   */
  private final class BluetoothStateChangeReceiverSubcomponentImpl implements BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent {
    private BluetoothStateChangeReceiverSubcomponentImpl(BluetoothStateChangeReceiver receiver) {

    }

    @Override
    public void inject(BluetoothStateChangeReceiver receiver) {
      injectBluetoothStateChangeReceiver(receiver);
    }

    /**
     * Builds a new IParkedLauncher from the held application and a freshly created logger on each
     * call; it is defined in this implementation rather than in the outer component.
     */
    private IParkedLauncher createIParkedLauncher() {
      return new IParkedLauncher(application, createPLogger());
    }

    /**
     * Sets ten values; createZaztiManager(), createIParkedLauncher() and createPLogger() all run
     * during this call, so each receiver gets the objects those calls return, while the remaining
     * seven come from provider fields.
     */
    private BluetoothStateChangeReceiver injectBluetoothStateChangeReceiver(
        BluetoothStateChangeReceiver instance) {
      BluetoothStateChangeReceiver_MembersInjector.i(instance, createZaztiManager());
      BluetoothStateChangeReceiver_MembersInjector.c(instance, dataManager.get());
      BluetoothStateChangeReceiver_MembersInjector.b(instance, carManager.get());
      BluetoothStateChangeReceiver_MembersInjector.g(instance, sharedPrefManager.get());
      BluetoothStateChangeReceiver_MembersInjector.e(instance, locationManager.get());
      BluetoothStateChangeReceiver_MembersInjector.f(instance, parkingManager.get());
      BluetoothStateChangeReceiver_MembersInjector.a(instance, bluetoothManager.get());
      BluetoothStateChangeReceiver_MembersInjector.h(instance, utils.get());
      // This launcher takes its own createPLogger() result, separate from the logger passed two
      // calls later, so one injection calls createPLogger() twice.
      BluetoothStateChangeReceiver_MembersInjector.d(instance, createIParkedLauncher());
      BluetoothStateChangeReceiver_MembersInjector.j(instance, createPLogger());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, for GeoFenceTransitionsReceiver.
   */
  private final class GeoFenceTransitionsReceiverSubcomponentBuilder extends BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent.Builder {
    private GeoFenceTransitionsReceiver receiver;

    @Override
    public void seedInstance(GeoFenceTransitionsReceiver receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }

    @Override
    public BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent build(
        ) {
      // Throws IllegalStateException if no receiver was seeded.
      Preconditions.checkBuilderRequirement(receiver, GeoFenceTransitionsReceiver.class);
      return new GeoFenceTransitionsReceiverSubcomponentImpl(receiver);
    }
  }

  /**
   * Fills a GeoFenceTransitionsReceiver from two providers and one created logger.
   */
  private final class GeoFenceTransitionsReceiverSubcomponentImpl implements BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent {
    private GeoFenceTransitionsReceiverSubcomponentImpl(GeoFenceTransitionsReceiver receiver) {

    }

    @Override
    public void inject(GeoFenceTransitionsReceiver receiver) {
      injectGeoFenceTransitionsReceiver(receiver);
    }

    /**
     * parkingManager and zaztiLogger come from providers and the logger from createPLogger(); the
     * same receiver is returned.
     */
    private GeoFenceTransitionsReceiver injectGeoFenceTransitionsReceiver(
        GeoFenceTransitionsReceiver instance) {
      GeoFenceTransitionsReceiver_MembersInjector.a(instance, parkingManager.get());
      GeoFenceTransitionsReceiver_MembersInjector.c(instance, zaztiLogger.get());
      GeoFenceTransitionsReceiver_MembersInjector.b(instance, createPLogger());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract, for BootCompletedReceiver.
   */
  private final class BootCompletedReceiverSubcomponentBuilder extends BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent.Builder {
    private BootCompletedReceiver receiver;

    @Override
    public void seedInstance(BootCompletedReceiver receiver) {
      // A null receiver throws NullPointerException here.
      this.receiver = Preconditions.checkNotNull(receiver);
    }

    @Override
    public BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent build(
        ) {
      // Throws IllegalStateException if build is called without a seeded receiver.
      Preconditions.checkBuilderRequirement(receiver, BootCompletedReceiver.class);
      // Returns a BootCompletedReceiverSubcomponentImpl constructed with the seeded receiver.
      return new BootCompletedReceiverSubcomponentImpl(receiver);
    }
  }

  /**
   * Holds seven providers, one builder provider for each fragment or dialog subcomponent under the
   * boot activity; each builder is only produced when its provider's get() is called.
   */
  private final class BootActivitySubcomponentImpl implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Supplies builders for the car type selection dialog subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog.CarTypeSelectionDialogSubcomponent.Builder> carTypeSelectionDialogSubcomponentBuilderProvider;

    /**
     * Supplies builders for the promo dialog subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributePromoDialog.PromoDialogSubcomponent.Builder> promoDialogSubcomponentBuilderProvider;

    /**
     * Supplies builders for the permission message dialog subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributePermissionMessageDialog.PermissionMessageDialogSubcomponent.Builder> permissionMessageDialogSubcomponentBuilderProvider;

    /**
     * Supplies builders for the permissions reminder dialog subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributePermissionsReminderDialog.PermissionsReminderDialogSubcomponent.Builder> permissionsReminderDialogSubcomponentBuilderProvider;

    /**
     * Supplies builders for the email update fragment subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributeEmailUpdateFragment.EmailUpdateFragmentSubcomponent.Builder> emailUpdateFragmentSubcomponentBuilderProvider;

    /**
     * The module is named ContributeDriverAndCarFragment while its subcomponent is
     * DriversAndCarsFragmentSubcomponent; both names are used exactly as written.
     */
    private Provider<SplashFragmentBuilderModule_ContributeDriverAndCarFragment.DriversAndCarsFragmentSubcomponent.Builder> driversAndCarsFragmentSubcomponentBuilderProvider;

    /**
     * Supplies builders for the personal area fragment subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributePersonalAreaFragment.PersonalAreaFragmentSubcomponent.Builder> personalAreaFragmentSubcomponentBuilderProvider;
  }
}
