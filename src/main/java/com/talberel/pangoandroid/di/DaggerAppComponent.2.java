/*
 * Builds the app's object graph: it holds the Application and one Provider per shared dependency,
 * and its private methods assemble larger objects from them. Each create method calls a
 * constructor directly, filling the arguments from get() on the provider fields and from other
 * create methods. The result is a fresh object on every call. The three injector methods wrap one
 * class-to-subcomponent-builder map in Dagger's DispatchingAndroidInjector for activities,
 * services and broadcast receivers. A second map ties each ListenableWorker class to a
 * ChildWorkerFactory provider. createZaztiManager is the deepest path, composing the main
 * repository, state provider, parking data factory and logger.
 */
package com.talberel.pangoandroid.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import androidx.work.ListenableWorker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePEventsService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePoliceLocationService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributeZaztiService;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.ZaztiLocationManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.iparked.IParkedWorker;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.PApiCoroutines;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAddressesController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController;
import com.talberel.pangoandroid.network.controllers.GetPricesController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController;
import com.talberel.pangoandroid.network.controllers.GetRingtoneController;
import com.talberel.pangoandroid.network.controllers.GetSalesListController;
import com.talberel.pangoandroid.network.controllers.GetServicesController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.IParkedGetLocationAddressController;
import com.talberel.pangoandroid.network.controllers.PTBillingAccountController;
import com.talberel.pangoandroid.network.controllers.PTPaymentURLController;
import com.talberel.pangoandroid.network.controllers.PTPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.PTTermsAndServicesController;
import com.talberel.pangoandroid.network.controllers.PTUpdateCreditCardController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendAddDriverController;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController;
import com.talberel.pangoandroid.network.controllers.SendOTPController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.fueling.FuelingRepositoryImpl;
import com.talberel.pangoandroid.repos.pango_params.PParamsApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl;
import com.talberel.pangoandroid.services.PFirebaseMessagingService;
import com.talberel.pangoandroid.services.PoliceLocationService;
import com.talberel.pangoandroid.services.ZaztiService;
import com.talberel.pangoandroid.utils_and_helpers.ChildWorkerFactory;
import com.talberel.pangoandroid.utils_and_helpers.app_init.AppInitHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.app_init.MigrationHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.CleanLogsWorker;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsDataFactoryDegradeImpl;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsDataFactoryRationalImpl;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.vm.DriversCarsVM;
import com.talberel.pangoandroid.vm.EmailUpdateVM;
import com.talberel.pangoandroid.vm.PoliceVM;
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver;
import com.talberel.pangoandroid.zazti.ParkingDataFactory;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;
import com.talberel.pangoandroid.zazti.ZaztiManager;
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.zazti.sensors.ZaztiSensorLogicFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent. Its state is the Application reference plus the provider fields below,
 * and none of the methods shown here reassign them. Every private method reads those fields, so
 * the fields must be set before any of them runs.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Held as a plain reference rather than through a Provider, and handed straight to the
   * constructors built in createAppInitHelper, createParkingDataFactory, createZaztiManager,
   * createZaztiSensorLogicFactory and createZaztiStateProvider.
   */
  private final Application application;

  /**
   * Each Provider field is read only through get(). The methods here never decide whether a get()
   * call returns a shared or a new instance; that depends on the provider stored in the field.
   * networkUtils is passed as the second argument to every controller that a create method builds.
   */
  private Provider<NetworkUtils> networkUtils;

  private Provider<Utils> utils;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<DiskLogger> diskLogger;

  /**
   * A separate Provider of the same Application type. The methods shown read the plain application
   * field instead, so the two supply the Application by different routes.
   */
  private Provider<Application> applicationProvider;

  private Provider<SharedPrefUtils> sharedPrefUtils;

  /**
   * sharedPrefManager is one of the most widely read providers here. It goes into the migration
   * helper, the parking and state factories, the Zazti manager and several controllers, so changes
   * to what it supplies reach all of them.
   */
  private Provider<SharedPrefManager> sharedPrefManager;

  private Provider<ParamsProviderImpl> paramsProvider;

  private Provider<DataManager> dataManager;

  private Provider<AccountManager> accountManager;

  private Provider<CarManager> carManager;

  private Provider<BluetoothManagerImpl> bluetoothManager;

  private Provider<PLocationManager> locationManager;

  private Provider<ParkingLocationManager> parkingLocationManager;

  private Provider<ParkingManager> parkingManager;

  private Provider<Gson> gson;

  private Provider<GetParkingStatusController> parkingStatusController;

  private Provider<RegisterStageOneController> registerStageOneController;

  private Provider<CertificatePinner> certificatePinner;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<Retrofit> retrofit2;

  /**
   * pApi is the first argument of every controller built by a create method in this class. Any
   * controller added the same way would take it in that position too.
   */
  private Provider<PApi> pApi;

  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepository;

  private Provider<GetAvatarController> getAvatarController;

  private Provider<SetAvatarController> setAvatarController;

  private Provider<RegisterStageTwoController> registerStageTwoController;

  private Provider<SendParkingLotPaymentController> sendParkingLotPaymentController;

  private Provider<SendCreditCardStageTwoController> sendCreditCardStageTwoController;

  private Provider<GetTimeTravelController> getTimeTravelController;

  private Provider<GetParkingLotByLocationController> getParkingLotByLocationController;

  private Provider<GetPlaceInfoController> getPlaceInfoController;

  private Provider<GetAddressesController> getAddressesController;

  private Provider<SendCreditCardStageOneController> sendCreditCardStageOneController;

  private Provider<GetEditableCarsAndDriversController> getEditableCarsAndDriversController;

  private Provider<GetCarsController> getCarsController;

  private Provider<GetCheckCarExistController> getCheckCarExistController;

  private Provider<SendAddTempCarController> sendAddTempCarController;

  private Provider<SendAddCarController> sendAddCarController;

  private Provider<SendEditCarController> sendEditCarController;

  private Provider<SendDeleteCarController> sendDeleteCarController;

  private Provider<SendReLoginStageOneController> sendReLoginStageOneController;

  private Provider<SendReLoginStageTwoController> sendReLoginStageTwoController;

  private Provider<SendEditDriverController> sendEditDriverController;

  private Provider<SendAddDriverController> sendAddDriverController;

  private Provider<SendDeleteDriverController> sendDeleteDriverController;

  private Provider<GetPricesController> getPricesController;

  private Provider<GetSmsValidationController> getSmsValidationController;

  private Provider<StartPoliceController> startPoliceController;

  private Provider<SendPersonalDetailsController> sendPersonalDetailsController;

  private Provider<SendEmailUpdateController> sendEmailUpdateController;

  private Provider<GetAccountDetailsBlockedController> getAccountDetailsBlockedController;

  private Provider<RegisterToMarketingMailsController> registerToMarketingMailsController;

  private Provider<GetHtmlMessageController> getHtmlMessageController;

  private Provider<GetRingtoneController> getRingtoneController;

  private Provider<GetPromotionController> promotionController;

  private Provider<SendGiftSmsController> giftSmsController;

  private Provider<GetCarWashPricesController> carWashPricesController;

  private Provider<GetCarWashController> carWashController;

  private Provider<RegisterToCarWashController> registerToCarWashController;

  private Provider<GetDynamicLocationController> dynamicLocationController;

  private Provider<GetIconsMenuController> iconsMenuController;

  private Provider<GetClosestParkingLotsController> closestParkingLotsController;

  private Provider<GetQRCodeController> qrCodeController;

  private Provider<RegisterToPangoExtraController> registerToPangoExtraController;

  private Provider<GetSalesListController> salesListController;

  private Provider<AllocateCouponController> allocateCouponController;

  /**
   * parkingRepository, zaztiEntryPoint, zaztiLogger and the other providers in this block feed the
   * Zazti path. createZaztiManager and createZaztiSensorLogicFactory read them, which keeps those
   * objects apart from the controller set that MainRepoImpl receives.
   */
  private Provider<ParkingRepositoryImpl> parkingRepository;

  private Provider<ZaztiLocationManager> zaztiLocationManager;

  private Provider<PangoNotificationManager> pangoNotificationManager;

  private Provider<ZaztiEntryPoint> zaztiEntryPoint;

  private Provider<ZaztiStateProvider> zaztiStateProvider;

  private Provider<ZaztiLoggerImpl> zaztiLogger;

  private Provider<PangoRingtoneManager> pangoRingtoneManager;

  private Provider<PermissionsDataFactoryRationalImpl> permissionsDataFactoryRational;

  private Provider<PermissionsDataFactoryDegradeImpl> permissionsDataFactoryDegrade;

  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<LanguageManager> languageManager;

  private Provider<PermissionsFlowHelperImpl> permissionsFlowHelper;

  private Provider<PParamsApi> pParamsApi;

  private Provider<ParamsRemoteDataSourceImpl> paramsRemoteDataSourceProvider;

  private Provider<ParamsRepositoryImpl> paramsRepository;

  private Provider<FuelingRepositoryImpl> fuelingRepository;

  private Provider<SensorsRepositoryImpl> sensorsRepository;

  private Provider<PoliceVM> policeVM;

  private Provider<EmailUpdateVM> emailUpdateVM;

  private Provider<DriversCarsVM> driversCarsVM;

  private Provider<PApiCoroutines> pApiCoroutines;

  private Provider<GetServicesController> getServicesController;

  private Provider<PTTermsAndServicesController> ptTermsAndServicesController;

  private Provider<PTPersonalDetailsController> ptPersonalDetailsController;

  private Provider<PTPaymentURLController> ptPaymentURLController;

  private Provider<PTUpdateCreditCardController> ptUpdateCreditCardController;

  private Provider<PTBillingAccountController> ptBillingAccountController;

  private Provider<IParkedGetLocationAddressController> iParkedGetLocationAddressController;

  /**
   * The three worker factory providers are the values of the map built by workerFactories. The
   * worker class each one serves is the key it is stored under there.
   */
  private Provider<ZaztiPreOrderedParkingWorker.Factory>
      zaztiPreOrderedParkingWorkerFactoryProvider;

  private Provider<IParkedWorker.Factory> iParkedWorkerFactoryProvider;

  private Provider<CleanLogsWorker.Factory> cleanLogsWorkerFactoryProvider;

  /**
   * Each subcomponent builder provider is a value in the map built by injectorFactories. It is
   * keyed by the concrete Android class it injects: one activity, three services and five
   * broadcast receivers.
   */
  private Provider<ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder>
      bootActivitySubcomponentBuilderProvider;

  private Provider<ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent.Builder>
      zaztiServiceSubcomponentBuilderProvider;

  private Provider<ServiceBuilderModule_ContributePEventsService
      .PFirebaseMessagingServiceSubcomponent.Builder>
      pFirebaseMessagingServiceSubcomponentBuilderProvider;

  private Provider<ServiceBuilderModule_ContributePoliceLocationService
      .PoliceLocationServiceSubcomponent.Builder>
      policeLocationServiceSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver
      .ActivityRecognitionBroadcastReceiverSubcomponent.Builder>
      activityRecognitionBroadcastReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver
      .BluetoothStateChangeReceiverSubcomponent.Builder>
      bluetoothStateChangeReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver
      .GeoFenceTransitionsReceiverSubcomponent.Builder>
      geoFenceTransitionsReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver
      .BootCompletedReceiverSubcomponent.Builder>
      bootCompletedReceiverSubcomponentBuilderProvider;

  private Provider<BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver
      .PowerModeToggleReceiverSubcomponent.Builder>
      powerModeToggleReceiverSubcomponentBuilderProvider;

  /**
   * Gathers ten collaborators in the AppInitHelperImpl constructor's positional order. Three of
   * them are built fresh on this call rather than read from a provider: the worker factory, the
   * migration helper and the update detector. Calling this twice therefore gives two helpers, each
   * with its own migration helper.
   */
  private AppInitHelperImpl createAppInitHelper() {
    return new AppInitHelperImpl(
        configResourcesRepository.get(),
        application,
        createWorkerFactory(),
        utils.get(),
        sharedPrefManager.get(),
        sharedPrefUtils.get(),
        createMigrationHelper(),
        carManager.get(),
        dataManager.get(),
        createUpdateDetector());
  }

  /**
   * Builds a new injector and a new nine-entry factory map on each call. The second argument is an
   * empty string-keyed map, so lookups rely only on the class-keyed map.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    // The map also holds service and receiver entries. Dagger's dispatching injector matches an
    // instance against the map by its concrete class, so only an activity with a matching key,
    // here BootActivity, can be injected through this injector.
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
  }

  /**
   * Uses the same shared map as the activity injector. Of its entries, only the five receiver
   * classes can match a BroadcastReceiver. A receiver class with no key in the map has no factory
   * to dispatch to and cannot be injected.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
  }

  /**
   * Service injection goes through the same map. ZaztiService, PFirebaseMessagingService and
   * PoliceLocationService are the three service keys. A subclass of one of them is not matched,
   * because the lookup is by exact class.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(), Collections.emptyMap());
  }

  /**
   * Passes 57 arguments positionally in the MainRepoImpl constructor's order. For example, the
   * stage-two registration controller comes before the stage-one controller, and fuelingRepository
   * comes last.
   */
  private MainRepoImpl createMainRepo() {
    // Twelve of the arguments come from create methods, such as the re-login, OTP, police, Zazti
    // and send-parking controllers. Each repository built here therefore gets its own new
    // instances of those. The other arguments come from get() on the provider fields.
    return new MainRepoImpl(
        dataManager.get(),
        accountManager.get(),
        carManager.get(),
        getAvatarController.get(),
        createSetAvatarController(),
        registerStageTwoController.get(),
        registerStageOneController.get(),
        createSendParkingLotPaymentController(),
        sendCreditCardStageTwoController.get(),
        getTimeTravelController.get(),
        getParkingLotByLocationController.get(),
        getPlaceInfoController.get(),
        getAddressesController.get(),
        sendCreditCardStageOneController.get(),
        getEditableCarsAndDriversController.get(),
        getCarsController.get(),
        getCheckCarExistController.get(),
        sendAddTempCarController.get(),
        sendAddCarController.get(),
        sendEditCarController.get(),
        sendDeleteCarController.get(),
        createSendReLoginStageOneController(),
        createSendReLoginStageTwoController(),
        sendEditDriverController.get(),
        sendAddDriverController.get(),
        sendDeleteDriverController.get(),
        getPricesController.get(),
        getSmsValidationController.get(),
        createStartPoliceController(),
        createSendPersonalDetailsController(),
        sendEmailUpdateController.get(),
        getAccountDetailsBlockedController.get(),
        registerToMarketingMailsController.get(),
        getHtmlMessageController.get(),
        getRingtoneController.get(),
        promotionController.get(),
        giftSmsController.get(),
        carWashPricesController.get(),
        carWashController.get(),
        registerToCarWashController.get(),
        dynamicLocationController.get(),
        iconsMenuController.get(),
        closestParkingLotsController.get(),
        createSendParkingActionController(),
        createSendZaztiNotificationClickedController(),
        parkingStatusController.get(),
        createSendZaztiMessageController(),
        createSendLocationToPoliceController(),
        createSetLorvivelController(),
        registerToPangoExtraController.get(),
        salesListController.get(),
        allocateCouponController.get(),
        qrCodeController.get(),
        createSendOTPController(),
        createVerifyOTPController(),
        createSendZaztiDataController(),
        fuelingRepository.get());
  }

  // Maps each worker class to the factory that creates it.
  private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workerFactories() {
    // The builder is sized for three entries, one per worker class. Adding a worker means adding a
    // put and raising that count. Each key is the worker's class and each value is the provider of
    // its ChildWorkerFactory, so a worker class with no key here has no factory in this map.
    return MapBuilder.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>newMapBuilder(3).put(ZaztiPreOrderedParkingWorker.class, zaztiPreOrderedParkingWorkerFactoryProvider).put(IParkedWorker.class, iParkedWorkerFactoryProvider).put(CleanLogsWorker.class, cleanLogsWorkerFactoryProvider).build();
  }

  // Maps each injectable Android component class to its subcomponent builder.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    // The builder is sized for nine entries: BootActivity, three services and five receivers, each
    // paired with the provider of its subcomponent builder. A new injectable Android class needs
    // both a put here and a raised count, otherwise the dispatching injectors cannot find a
    // factory for it.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(9).put(BootActivity.class, bootActivitySubcomponentBuilderProvider).put(ZaztiService.class, zaztiServiceSubcomponentBuilderProvider).put(PFirebaseMessagingService.class, pFirebaseMessagingServiceSubcomponentBuilderProvider).put(PoliceLocationService.class, policeLocationServiceSubcomponentBuilderProvider).put(ActivityRecognitionBroadcastReceiver.class, activityRecognitionBroadcastReceiverSubcomponentBuilderProvider).put(BluetoothStateChangeReceiver.class, bluetoothStateChangeReceiverSubcomponentBuilderProvider).put(GeoFenceTransitionsReceiver.class, geoFenceTransitionsReceiverSubcomponentBuilderProvider).put(BootCompletedReceiver.class, bootCompletedReceiverSubcomponentBuilderProvider).put(PowerModeToggleReceiver.class, powerModeToggleReceiverSubcomponentBuilderProvider).build();
  }

  /**
   * Takes the shared-preferences manager, car manager and data manager from their providers.
   * createAppInitHelper calls this, so each init helper it builds carries a new migration helper.
   */
  private MigrationHelperImpl createMigrationHelper() {
    return new MigrationHelperImpl(sharedPrefManager.get(), carManager.get(), dataManager.get());
  }

  /**
   * Pairs the disk logger with the FirebaseCrashlytics instance. A new logger is built per call,
   * and createZaztiManager is its caller here.
   */
  private PLoggerImpl createPLogger() {
    return new PLoggerImpl(diskLogger.get(), firebaseCrashlytics.get());
  }

  /**
   * Twelve positional arguments taken from the provider fields. Most are managers, and utils and
   * the Application appear among them. createZaztiManager builds one per ZaztiManager through this
   * method.
   */
  private ParkingDataFactory createParkingDataFactory() {
    return new ParkingDataFactory(
        accountManager.get(),
        sharedPrefManager.get(),
        carManager.get(),
        paramsProvider.get(),
        parkingManager.get(),
        locationManager.get(),
        bluetoothManager.get(),
        locationManager.get(),
        utils.get(),
        application,
        parkingLocationManager.get(),
        dataManager.get());
  }

  /**
   * Needs five collaborators: the API and network utilities like every controller here, plus the
   * shared-preferences manager, the account manager and utils.
   */
  private SendLocationToPoliceController createSendLocationToPoliceController() {
    return new SendLocationToPoliceController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), accountManager.get(), utils.get());
  }

  /**
   * SendOTPController and VerifyOTPController take the same three collaborators, the API, network
   * utilities and utils. The main repository receives one new instance of each.
   */
  private SendOTPController createSendOTPController() {
    return new SendOTPController(pApi.get(), networkUtils.get(), utils.get());
  }

  /**
   * The only controller built here that also takes Gson. It is passed last, after utils.
   */
  private SendParkingActionController createSendParkingActionController() {
    return new SendParkingActionController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), utils.get(), gson.get());
  }

  /**
   * A new SendParkingLotPaymentController is built each time createMainRepo runs, rather than read
   * from a provider like the neighbouring credit-card controllers.
   */
  private SendParkingLotPaymentController createSendParkingLotPaymentController() {
    return new SendParkingLotPaymentController(pApi.get(), networkUtils.get(), utils.get());
  }

  private SendPersonalDetailsController createSendPersonalDetailsController() {
    return new SendPersonalDetailsController(pApi.get(), networkUtils.get(), utils.get());
  }

  /**
   * The two re-login stage controllers take identical arguments, in the order API, network
   * utilities, shared-preferences manager, utils. Each createMainRepo call builds a fresh one of
   * each.
   */
  private SendReLoginStageOneController createSendReLoginStageOneController() {
    return new SendReLoginStageOneController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), utils.get());
  }

  private SendReLoginStageTwoController createSendReLoginStageTwoController() {
    return new SendReLoginStageTwoController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), utils.get());
  }

  private SendZaztiDataController createSendZaztiDataController() {
    return new SendZaztiDataController(pApi.get(), networkUtils.get(), utils.get());
  }

  /**
   * Unlike most controllers here, this one takes no utils. Its third argument is the
   * shared-preferences manager.
   */
  private SendZaztiMessageController createSendZaztiMessageController() {
    return new SendZaztiMessageController(pApi.get(), networkUtils.get(), sharedPrefManager.get());
  }

  /**
   * The account manager comes before the shared-preferences manager here. In
   * createSetLorvivelController and createStartPoliceController the order is the reverse,
   * following each constructor.
   */
  private SendZaztiNotificationClickedController createSendZaztiNotificationClickedController() {
    return new SendZaztiNotificationClickedController(
        pApi.get(), networkUtils.get(), accountManager.get(), sharedPrefManager.get());
  }

  private SetLorvivelController createSetLorvivelController() {
    return new SetLorvivelController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), accountManager.get());
  }

  private StartPoliceController createStartPoliceController() {
    return new StartPoliceController(
        pApi.get(), networkUtils.get(), sharedPrefManager.get(), accountManager.get());
  }

  private VerifyOTPController createVerifyOTPController() {
    return new VerifyOTPController(pApi.get(), networkUtils.get(), utils.get());
  }

  /**
   * Assembles 22 arguments. Four of them are built on this call: the main repository, the state
   * provider, the parking data factory and the logger. One ZaztiManager therefore sets off about
   * 60 further constructions, and the controllers inside its repository are not shared with any
   * other MainRepoImpl.
   */
  private ZaztiManager createZaztiManager() {
    return new ZaztiManager(
        application,
        createMainRepo(),
        sharedPrefManager.get(),
        locationManager.get(),
        dataManager.get(),
        pangoNotificationManager.get(),
        networkUtils.get(),
        carManager.get(),
        paramsProvider.get(),
        parkingLocationManager.get(),
        parkingManager.get(),
        bluetoothManager.get(),
        utils.get(),
        zaztiEntryPoint.get(),
        createZaztiStateProvider(),
        gson.get(),
        createParkingDataFactory(),
        zaztiLogger.get(),
        paramsRepository.get(),
        parkingRepository.get(),
        languageManager.get(),
        createPLogger());
  }

  /**
   * Mixes both location providers, locationManager and zaztiLocationManager, with the strings
   * provider, the sensors repository and the Zazti logger. All thirteen come from get() or the
   * application field, so no nested create method runs.
   */
  private ZaztiSensorLogicFactory createZaztiSensorLogicFactory() {
    return new ZaztiSensorLogicFactory(
        application,
        dataManager.get(),
        locationManager.get(),
        zaztiLocationManager.get(),
        paramsProvider.get(),
        bluetoothManager.get(),
        utils.get(),
        carManager.get(),
        pangoNotificationManager.get(),
        stringsProvider.get(),
        sharedPrefManager.get(),
        sensorsRepository.get(),
        zaztiLogger.get());
  }

  /**
   * Eleven collaborators, with the Application passed last. createZaztiManager is the caller that
   * builds a new provider for each ZaztiManager.
   */
  private ZaztiStateProvider createZaztiStateProvider() {
    return new ZaztiStateProvider(
        paramsProvider.get(),
        carManager.get(),
        dataManager.get(),
        accountManager.get(),
        bluetoothManager.get(),
        parkingLocationManager.get(),
        sharedPrefManager.get(),
        parkingManager.get(),
        locationManager.get(),
        utils.get(),
        application);
  }
}
