/*
 * Builds the app's object graph as a set of javax.inject Provider fields, which
 * initializeRepositoriesAndViewModels fills in by passing already-assigned providers into Dagger
 * factory create methods. A provider wrapped in DoubleCheck.provider builds its object on the
 * first get() and returns that same object on every later call. A bare factory provider is not
 * cached by this component. Each create call keeps the provider references it is given, so a
 * provider has to be assigned before any line that passes it on, and that fixes the order of the
 * assignments. Anonymous providers hand out new subcomponent builders for an activity, services
 * and broadcast receivers.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talberel.pangoandroid.businessprivateflow.BusinessPrivateHelper;
import com.talberel.pangoandroid.businessprivateflow.BusinessPrivateHelper_Factory;
import com.talberel.pangoandroid.city_zone.CityZoneHelperImpl;
import com.talberel.pangoandroid.city_zone.CityZoneHelperImpl_Factory;
import com.talberel.pangoandroid.composable.screens.main_screen.deep_link.CarouselDeepLinkHolderImpl;
import com.talberel.pangoandroid.composable.screens.main_screen.deep_link.CarouselDeepLinkHolderImpl_Factory;
import com.talberel.pangoandroid.coordinator.DialogsCoordinator;
import com.talberel.pangoandroid.coordinator.DialogsCoordinator_Factory;
import com.talberel.pangoandroid.coordinator.PTCoordinator;
import com.talberel.pangoandroid.coordinator.PTCoordinator_Factory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvidePDatabaseFactory;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver;
import com.talberel.pangoandroid.di.modules.NetModule;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideCarWashApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideFuelingApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideIParkedApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvidePApiCoroutinesFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideParkingApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvidePublicTransportationApiFactory;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePEventsService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributePoliceLocationService;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule_ContributeZaztiService;
import com.talberel.pangoandroid.entrypoints.FuellingEntryPoint;
import com.talberel.pangoandroid.entrypoints.FuellingEntryPoint_Factory;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint_Factory;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint_Factory;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider;
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider_Factory;
import com.talberel.pangoandroid.managers.CarouselManager_Factory;
import com.talberel.pangoandroid.managers.CarsAndDriversManager;
import com.talberel.pangoandroid.managers.CarsAndDriversManager_Factory;
import com.talberel.pangoandroid.managers.DeepLinksHelper;
import com.talberel.pangoandroid.managers.DeepLinksHelper_Factory;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LoginManager;
import com.talberel.pangoandroid.managers.LoginManager_Factory;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.managers.LorvivelManager_Factory;
import com.talberel.pangoandroid.managers.PTManager;
import com.talberel.pangoandroid.managers.PTManager_Factory;
import com.talberel.pangoandroid.managers.PTPermissionsHelper;
import com.talberel.pangoandroid.managers.PTPermissionsHelper_Factory_Factory;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothChosenHelperImpl;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothChosenHelperImpl_Factory;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.iparked.IParkedManager_Factory;
import com.talberel.pangoandroid.managers.iparked.IParkedRestrictionsManager_Factory;
import com.talberel.pangoandroid.managers.iparked.IParkedUseCaseFlow_Factory;
import com.talberel.pangoandroid.managers.iparked.IParkedWorker_Factory_Factory;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController;
import com.talberel.pangoandroid.network.controllers.GetSalesListController;
import com.talberel.pangoandroid.network.controllers.GetServicesController_Factory;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController;
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController_Factory;
import com.talberel.pangoandroid.network.controllers.IParkedGetLocationAddressController_Factory;
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController;
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController_Factory;
import com.talberel.pangoandroid.network.controllers.PTBillingAccountController_Factory;
import com.talberel.pangoandroid.network.controllers.PTPaymentURLController_Factory;
import com.talberel.pangoandroid.network.controllers.PTPersonalDetailsController_Factory;
import com.talberel.pangoandroid.network.controllers.PTTermsAndServicesController_Factory;
import com.talberel.pangoandroid.network.controllers.PTUpdateCreditCardController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController;
import com.talberel.pangoandroid.network.controllers.SendOTPController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ParkingFlowHelper;
import com.talberel.pangoandroid.parkingflow.ParkingFlowHelper_Factory;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl_Factory;
import com.talberel.pangoandroid.repos.MainRepoImpl_Factory;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.carwash.CarWashApi;
import com.talberel.pangoandroid.repos.carwash.CarWashRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.carwash.CarWashRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.fueling.FuelingRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.fueling.FuelingRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.fueling.PFuelingApi;
import com.talberel.pangoandroid.repos.iparked.IParkedRepoImpl_Factory;
import com.talberel.pangoandroid.repos.parking.PParkingApi;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationApi;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepositoryImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepositoryImpl_Factory;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCaseImpl_Factory;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCaseImpl_Factory;
import com.talberel.pangoandroid.usecase.PTUpdateCreditCardUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTUpdateCreditCardUseCaseImpl_Factory;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCaseImpl_Factory;
import com.talberel.pangoandroid.usecase.SendTermsOfServicePTUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendTermsOfServicePTUseCaseImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.ZaztiEventsHelperImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory_Factory;
import com.talberel.pangoandroid.utils_and_helpers.logers.CleanLogsWorker_Factory_Factory;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLoggerImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediatorImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsDataFactoryDegradeImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsDataFactoryRationalImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelperImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.reset_data_helper.ResetDataHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.reset_data_helper.ResetDataHelperImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.smart_card.SmartCardFlowHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.smart_card.SmartCardFlowHelperImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.vm.BluetoothVM;
import com.talberel.pangoandroid.vm.BluetoothVM_Factory;
import com.talberel.pangoandroid.vm.CarWashVM_Factory;
import com.talberel.pangoandroid.vm.ContactVM;
import com.talberel.pangoandroid.vm.ContactVM_Factory;
import com.talberel.pangoandroid.vm.DriversCarsVM_Factory;
import com.talberel.pangoandroid.vm.EmailUpdateVM_Factory;
import com.talberel.pangoandroid.vm.FindMyCarVM_Factory;
import com.talberel.pangoandroid.vm.FuellingRegisterVM;
import com.talberel.pangoandroid.vm.FuellingRegisterVM_Factory;
import com.talberel.pangoandroid.vm.FuellingStoreVM;
import com.talberel.pangoandroid.vm.FuellingStoreVM_Factory;
import com.talberel.pangoandroid.vm.FuellingVM;
import com.talberel.pangoandroid.vm.FuellingVM_Factory;
import com.talberel.pangoandroid.vm.GeneralVM_Factory;
import com.talberel.pangoandroid.vm.HtmlVM_Factory;
import com.talberel.pangoandroid.vm.LanguageVM_Factory;
import com.talberel.pangoandroid.vm.LoginVM;
import com.talberel.pangoandroid.vm.LoginVM_Factory;
import com.talberel.pangoandroid.vm.MyAccountVM_Factory;
import com.talberel.pangoandroid.vm.MyServicesVM;
import com.talberel.pangoandroid.vm.MyServicesVM_Factory;
import com.talberel.pangoandroid.vm.OTPVM;
import com.talberel.pangoandroid.vm.OTPVM_Factory;
import com.talberel.pangoandroid.vm.PTVM;
import com.talberel.pangoandroid.vm.PTVM_Factory;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM_Factory;
import com.talberel.pangoandroid.vm.ParkingVM_Factory;
import com.talberel.pangoandroid.vm.PoliceVM_Factory;
import com.talberel.pangoandroid.vm.RateDetailsVM_Factory;
import com.talberel.pangoandroid.vm.RegistrationCCVM;
import com.talberel.pangoandroid.vm.RegistrationCCVM_Factory;
import com.talberel.pangoandroid.vm.SplashVM;
import com.talberel.pangoandroid.vm.SplashVM_Factory;
import com.talberel.pangoandroid.zazti.ParkingDataFactory;
import com.talberel.pangoandroid.zazti.ParkingDataFactory_Factory;
import com.talberel.pangoandroid.zazti.ZaztiManager;
import com.talberel.pangoandroid.zazti.ZaztiManager_Factory;
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker_Factory_Factory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Implements AppComponent by holding one Provider per binding. Consumers call get() on these
 * fields, so whether an object is shared or rebuilt depends on how its field was assigned: through
 * DoubleCheck or through a bare factory.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Source of the Retrofit instance from which the fueling, iParked, parking, car-wash and
   * coroutine API providers are created. The public-transportation API is built from the Gson and
   * OkHttp providers instead.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * Handed to MainRepoImpl together with the other controller providers. The method never assigns
   * it, so it must already hold its provider when the method runs, because the factory keeps
   * whatever value the field holds at that moment.
   */
  private Provider<GetPromotionController> promotionControllerProvider;

  /**
   * Supplies PTPermissionsHelper.Factory objects built from the permissions flow helper and the
   * logger. PTCoordinator and PTVM both read from this same provider.
   */
  private Provider<PTPermissionsHelper.Factory> ptPermissionsHelperFactoryProvider;

  /**
   * Memoized controller built over the coroutine API and the language manager, and fed into
   * MainRepoCoroutinesImpl.
   */
  private Provider<IParkedGetAddressListController> iParkedGetAddressListControllerProvider;

  private Provider<SendGiftSmsController> giftSmsControllerProvider;

  /**
   * Memoized, so PTEntryPoint and PTVM reach one PTCoordinator even though PTEntryPoint itself is
   * rebuilt on each get().
   */
  private Provider<PTCoordinator> ptCoordinatorProvider;

  /**
   * Memoized like the address-list controller. It is the one controller that
   * MainRepoCoroutinesImpl receives through a raw Provider cast.
   */
  private Provider<IParkedGetPlaceByIdController> iParkedGetPlaceByIdControllerProvider;

  /**
   * Read by the fueling repository, the parking repository, the smart-card helper and SplashVM.
   * Each of them receives it through a raw cast. The method never assigns it, so it must be set
   * beforehand.
   */
  private Provider<ParamsProviderAsyncImpl> paramsProviderAsyncImplProvider;

  private Provider<GetCarWashPricesController> carWashPricesControllerProvider;

  /**
   * Created from the module with Gson and OkHttp providers rather than from retrofitProvider. It
   * is not memoized by this component.
   */
  private Provider<PublicTransportationApi> publicTransportationApiProvider;

  /**
   * Not memoized. MyServicesVM and the five PT use cases each read from it.
   */
  private Provider<MainRepoCoroutinesImpl> mainRepoCoroutinesImplProvider;

  /**
   * Never assigned in this method, yet handed to data sources, controllers and most view models.
   * It has to hold its provider before initialization reaches the first of those lines.
   */
  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<GetCarWashController> carWashControllerProvider;

  /**
   * Unscoped data source. Its only reader here is the memoized public-transportation repository.
   */
  private Provider<PublicTransportationRemoteDataSourceImpl> publicTransportationRemoteDataSourceImplProvider;

  private Provider<MyServicesVM> myServicesVMProvider;

  private Provider<RegisterToCarWashController> registerToCarWashControllerProvider;

  /**
   * Memoized. The carousel manager, PTEntryPoint and PTVM therefore share one
   * public-transportation repository.
   */
  private Provider<PublicTransportationRepositoryImpl> publicTransportationRepositoryImplProvider;

  private Provider<ContactVM> contactVMProvider;

  /**
   * Never assigned in this method. The iParked repository, the parking remote data source and the
   * car-wash remote data source all read it.
   */
  private Provider<BasePayloadFactoryImpl> basePayloadFactoryImplProvider;

  private Provider<GetDynamicLocationController> dynamicLocationControllerProvider;

  /**
   * Unscoped. It is passed to every view model created here except EmailUpdateVM, and to the
   * carousel manager.
   */
  private Provider<PTEntryPoint> ptEntryPointProvider;

  private Provider<RegistrationCCVM> registrationCCVMProvider;

  private Provider<GetIconsMenuController> iconsMenuControllerProvider;

  /**
   * Parking API provider created from retrofitProvider. It is not memoized here.
   */
  private Provider<PParkingApi> pParkingApiProvider;

  private Provider<FuellingVM> fuellingVMProvider;

  private Provider<GetClosestParkingLotsController> closestParkingLotsControllerProvider;

  /**
   * Unscoped. It feeds the memoized parking repository together with the disk data source.
   */
  private Provider<ParkingRemoteDataSourceImpl> parkingRemoteDataSourceImplProvider;

  private Provider<FuellingRegisterVM> fuellingRegisterVMProvider;

  /**
   * Never assigned in this method. ZaztiLoggerImpl reads it along with the Gson and car-manager
   * providers.
   */
  private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private Provider<SendParkingActionController> parkingActionControllerProvider;

  /**
   * Wrapped in DoubleCheck, so the module's database method runs at most once and every disk data
   * source works on one PDatabase.
   */
  private Provider<PDatabase> pDatabaseProvider;

  private Provider<FuellingStoreVM> fuellingStoreVMProvider;

  /**
   * Never assigned in this method. It is passed raw to the reset-data helper, the smart-card
   * helper, the carousel manager and the splash, login and language view models.
   */
  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepositoryImplProvider;

  private Provider<SendZaztiNotificationClickedController> sendZaztiNotificationClickedControllerProvider;

  /**
   * Unscoped. It reads the shared database together with the application and Gson providers.
   */
  private Provider<ParkingDiskDataSourceImpl> parkingDiskDataSourceImplProvider;

  private Provider<OTPVM> otpVMProvider;

  /**
   * Never assigned in this method. It is handed to both permission data factories, several helpers
   * and most view models.
   */
  private Provider<StringsProviderImpl> stringsProviderImplProvider;

  private Provider<GetParkingStatusController> parkingStatusControllerProvider;

  /**
   * Memoized repository that combines the remote and disk parking sources. It is read by
   * ZaztiManager, ParkingFlowHelper and many view models.
   */
  private Provider<ParkingRepositoryImpl> parkingRepositoryImplProvider;

  private Provider<BluetoothChosenHelperImpl> bluetoothChosenHelperImplProvider;

  /**
   * Never assigned in this method. It is passed with its generic type intact wherever analytics is
   * needed.
   */
  private Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private Provider<SendZaztiMessageController> sendZaztiMessageControllerProvider;

  /**
   * Memoized, so the smart-card helper and the app-link helper share one DeepLinksHelper.
   */
  private Provider<DeepLinksHelper> deepLinksHelperProvider;

  private Provider<BluetoothVM> bluetoothVMProvider;

  /**
   * Never assigned in this method. ZaztiManager is its sole reader here.
   */
  private Provider<PangoNotificationManager> pangoNotificationManagerProvider;

  private Provider<SendLocationToPoliceController> locationToPoliceControllerProvider;

  /**
   * Unscoped. ZaztiManager and ParkingFlowHelper each receive this provider.
   */
  private Provider<ParkingDataFactory> parkingDataFactoryProvider;

  private Provider<SendTermsOfServicePTUseCaseImpl> sendTermsOfServicePTUseCaseImplProvider;

  /**
   * Never assigned in this method. It is passed to the reset-data helper, the fueling repository,
   * FuellingEntryPoint and most view models.
   */
  private Provider<FuellingDataManager> fuellingDataManagerProvider;

  private Provider<SetLorvivelController> setLorvivelControllerProvider;

  /**
   * Unscoped. The smart-card helper, the Zazti events helper and ParkingVM all read from it.
   */
  private Provider<ZaztiManager> zaztiManagerProvider;

  private Provider<SendPersonalDetailsPTUseCaseImpl> sendPersonalDetailsPTUseCaseImplProvider;

  /**
   * Never assigned in this method. It is handed to the Zazti classes, the repositories and many
   * view models.
   */
  private Provider<CarManager> carManagerProvider;

  private Provider<RegisterToPangoExtraController> registerToPangoExtraControllerProvider;

  /**
   * Memoized with no dependencies, so one holder instance reaches the smart-card helper, the
   * app-link helper, the carousel manager and the parking-lots, car-wash, fuelling and PT view
   * models.
   */
  private Provider<CarouselDeepLinkHolderImpl> carouselDeepLinkHolderImplProvider;

  private Provider<PTPaymentUrlUseCaseImpl> ptPaymentUrlUseCaseImplProvider;

  /**
   * Never assigned in this method. DialogsCoordinator takes it as its sole dependency.
   */
  private Provider<ParkingLocationManager> parkingLocationManagerProvider;

  private Provider<GetSalesListController> salesListControllerProvider;

  private Provider<SmartCardFlowHelperImpl> smartCardFlowHelperImplProvider;

  private Provider<PTUpdateCreditCardUseCaseImpl> ptUpdateCreditCardUseCaseImplProvider;

  /**
   * Never assigned in this method. It is used by the Zazti, parking-flow and city-zone wiring.
   */
  private Provider<ParkingManager> parkingManagerProvider;

  private Provider<AllocateCouponController> allocateCouponControllerProvider;

  private Provider<SplashVM> splashVMProvider;

  private Provider<PTBillingAccountUseCaseImpl> ptBillingAccountUseCaseImplProvider;

  /**
   * Never assigned in this method. Every use here casts it to a raw Provider before passing it on.
   */
  private Provider<BluetoothManagerImpl> bluetoothManagerImplProvider;

  private Provider<GetQRCodeController> qrCodeControllerProvider;

  private Provider<LoginVM> loginVMProvider;

  private Provider<PTVM> ptVMProvider;

  /**
   * Never assigned in this method. It reaches ZaztiEntryPoint, ZaztiManager, ParkingFlowHelper,
   * the Zazti events helper and ParkingVM.
   */
  private Provider<ZaztiStateProvider> zaztiStateProviderProvider;

  private Provider<SendOTPController> sendOTPControllerProvider;

  /**
   * Memoized, so ParkingVM and DriversCarsVM share one CarsAndDriversManager.
   */
  private Provider<CarsAndDriversManager> carsAndDriversManagerProvider;

  /**
   * Assigned last in the method, because it needs iParkedManagerProvider from earlier.
   */
  private Provider<IParkedStateProvider> iParkedStateProviderProvider;

  private Provider<VerifyOTPController> verifyOTPControllerProvider;

  private Provider<LorvivelManager> lorvivelManagerProvider;

  private Provider<GetAvatarController> getAvatarControllerProvider;

  private Provider<SendZaztiDataController> sendZaztiDataControllerProvider;

  /**
   * Memoized. ParkingFlowHelper, ParkingVM and MyAccountVM share it.
   */
  private Provider<BusinessPrivateHelper> businessPrivateHelperProvider;

  private Provider<SetAvatarController> setAvatarControllerProvider;

  /**
   * Unscoped. CityZoneHelperImpl and ParkingVM read it after its assignment.
   */
  private Provider<ParkingFlowHelper> parkingFlowHelperProvider;

  private Provider<RegisterStageTwoController> registerStageTwoControllerProvider;

  /**
   * Never assigned in this method. AccountRepositoryImpl keeps whatever it holds when that
   * repository's factory is created.
   */
  private Provider<AccountRemoteDataSourceImpl> accountRemoteDataSourceImplProvider;

  /**
   * Memoized. The city-zone helper, ParkingVM, CarWashVM and FuellingVM get the same coordinator.
   */
  private Provider<DialogsCoordinator> dialogsCoordinatorProvider;

  private Provider<RegisterStageOneController> registerStageOneControllerProvider;

  /**
   * Memoized, so one PTManager is shared by the reset-data helper, PTCoordinator, PTEntryPoint,
   * MyAccountVM, RegistrationCCVM and PTVM.
   */
  private Provider<PTManager> ptManagerProvider;

  /**
   * Memoized. Its only reader here is ParkingVM.
   */
  private Provider<CityZoneHelperImpl> cityZoneHelperImplProvider;

  private Provider<SendParkingLotPaymentController> parkingLotPaymentControllerProvider;

  /**
   * Unscoped. The account repository and MyAccountVM each read it.
   */
  private Provider<ResetDataHelperImpl> resetDataHelperImplProvider;

  /**
   * Memoized. It is read by the app-link helper and the fuelling and fuelling-register view
   * models.
   */
  private Provider<FuellingEntryPoint> fuellingEntryPointProvider;

  private Provider<SendCreditCardStageTwoController> sendCreditCardStageTwoControllerProvider;

  /**
   * Memoized with no dependencies. The account repository, LoginVM, MyAccountVM and
   * FuellingRegisterVM share one LoginManager.
   */
  private Provider<LoginManager> loginManagerProvider;

  /**
   * Memoized. ParkingVM and CarWashVM share it.
   */
  private Provider<AppLinkHelperImpl> appLinkHelperImplProvider;

  private Provider<GetTimeTravelController> getTimeTravelControllerProvider;

  /**
   * Memoized, so a single account repository backs all the repositories, helpers and view models
   * that take it.
   */
  private Provider<AccountRepositoryImpl> accountRepositoryImplProvider;

  /**
   * Car-wash API created from retrofitProvider and the module. It is not memoized here.
   */
  private Provider<CarWashApi> carWashApiProvider;

  /**
   * Passed with its generic type to some factories and as a raw Provider to others, depending on
   * each factory's parameter.
   */
  private Provider<Application> applicationProvider;

  /**
   * Fueling API provider, read only by the fueling remote data source.
   */
  private Provider<PFuelingApi> pFuelingApiProvider;

  /**
   * Creates the providers for the repositories, helpers, subcomponent builders and view models.
   */
  @SuppressWarnings("unchecked")
  private void initializeRepositoriesAndViewModels(ApplicationProvideModule applicationProvideModule,
      NetModule netModule, Application application) {
    // Has no dependencies, and it must be assigned before the reset-data helper on the next line,
    // which captures it.
    this.ptManagerProvider = DoubleCheck.provider(PTManager_Factory.create());
    // Not wrapped in DoubleCheck, so each get() builds a new helper. It is assigned before the
    // account repository, which takes it as a dependency.
    this.resetDataHelperImplProvider = ResetDataHelperImpl_Factory.create(sharedPrefManagerProvider, fuellingDataManagerProvider,
        (Provider) ptManagerProvider, (Provider) bluetoothManagerImplProvider, dataManagerProvider, languageManagerProvider,
        accountManagerProvider, (Provider) configResourcesRepositoryImplProvider);
    // Assigned ahead of the account repository because that factory captures this field's current
    // value.
    this.loginManagerProvider = DoubleCheck.provider(LoginManager_Factory.create());
    // Depends on the reset-data helper and the login manager, which is why both are assigned just
    // above. DoubleCheck gives every reader one shared repository.
    this.accountRepositoryImplProvider = DoubleCheck.provider(AccountRepositoryImpl_Factory.create((Provider) accountRemoteDataSourceImplProvider,
        accountManagerProvider, sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider, coroutineScopeProvider,
        (Provider) resetDataHelperImplProvider, (Provider) loginManagerProvider, pFirebaseAnalyticsProvider,
        (Provider) applicationProvider, (Provider) pLoggerProvider));
    // The module builds the fueling API from retrofitProvider. There is no memoization at this
    // level.
    this.pFuelingApiProvider = NetModule_ProvideFuelingApiFactory.create(netModule, retrofitProvider);
    // Uses the fueling API from the previous line. The fueling repository below captures this
    // provider, so it must come first.
    this.fuelingRemoteDataSourceImplProvider = FuelingRemoteDataSourceImpl_Factory.create(pFuelingApiProvider, networkUtilsProvider,
        utilsProvider, languageManagerProvider, dataManagerProvider, sharedPrefManagerProvider);
    // Needs the account repository and the fueling remote data source already in place. It is
    // memoized, so FuellingEntryPoint, MainRepoImpl and the fuelling view models all share it.
    this.fuelingRepositoryImplProvider = DoubleCheck.provider(FuelingRepositoryImpl_Factory.create(sharedPrefManagerProvider,
        (Provider) accountRepositoryImplProvider, (Provider) fuelingRemoteDataSourceImplProvider, coroutineScopeProvider,
        fuellingDataManagerProvider, (Provider) paramsProviderAsyncImplProvider, (Provider) pLoggerProvider));
    // Unscoped. Every get() builds a MainRepoImpl from the controller providers, and those fields
    // must all be set by this point. The fueling repository is its last argument, which is why
    // that repository is wired first.
    this.mainRepoImplProvider = MainRepoImpl_Factory.create(dataManagerProvider, accountManagerProvider, carManagerProvider,
        getAvatarControllerProvider, setAvatarControllerProvider, registerStageTwoControllerProvider,
        registerStageOneControllerProvider, parkingLotPaymentControllerProvider, sendCreditCardStageTwoControllerProvider,
        getTimeTravelControllerProvider, getParkingLotByLocationControllerProvider, placeInfoControllerProvider,
        addressListControllerProvider, sendCreditCardStageOneControllerProvider, editableCarsAndDriversControllerProvider,
        carsControllerProvider, checkCarExistControllerProvider, addTempCarControllerProvider, addCarControllerProvider,
        editCarControllerProvider, deleteCarControllerProvider, reloginStageOneControllerProvider,
        reloginStageTwoControllerProvider, editDriverControllerProvider, addDriverControllerProvider,
        deleteDriverControllerProvider, pricesControllerProvider, smsValidationControllerProvider,
        startPoliceControllerProvider, sendPersonalDetailsControllerProvider, sendEmailUpdateControllerProvider,
        accountDetailsBlockedControllerProvider, registerToMarketingMailsControllerProvider, htmlMessageControllerProvider,
        ringtoneControllerProvider, promotionControllerProvider, giftSmsControllerProvider, carWashPricesControllerProvider,
        carWashControllerProvider, registerToCarWashControllerProvider, dynamicLocationControllerProvider,
        iconsMenuControllerProvider, closestParkingLotsControllerProvider, parkingActionControllerProvider,
        sendZaztiNotificationClickedControllerProvider, parkingStatusControllerProvider, sendZaztiMessageControllerProvider,
        locationToPoliceControllerProvider, setLorvivelControllerProvider, registerToPangoExtraControllerProvider,
        salesListControllerProvider, allocateCouponControllerProvider, qrCodeControllerProvider, sendOTPControllerProvider,
        verifyOTPControllerProvider, sendZaztiDataControllerProvider, (Provider) fuelingRepositoryImplProvider);
    // Memoized logger built from remote config, Gson, the car manager and the app logger.
    // ZaztiEntryPoint and ZaztiManager share it.
    this.zaztiLoggerImplProvider = DoubleCheck.provider(ZaztiLoggerImpl_Factory.create(firebaseRemoteConfigProvider, gsonProvider,
        carManagerProvider, (Provider) pLoggerProvider));
    // Memoized, and it needs mainRepoImplProvider and the Zazti logger assigned above. The
    // pre-ordered parking worker factory, ZaztiManager, ParkingFlowHelper, the Zazti events helper
    // and several view models all see one entry point.
    this.zaztiEntryPointProvider = DoubleCheck.provider(ZaztiEntryPoint_Factory.create(carManagerProvider, locationManagerProvider,
        utilsProvider, (Provider) paramsProviderProvider, parkingLocationManagerProvider, accountManagerProvider,
        sharedPrefManagerProvider, parkingManagerProvider, (Provider) bluetoothManagerImplProvider, zaztiStateProviderProvider,
        dataManagerProvider, networkUtilsProvider, (Provider) mainRepoImplProvider, applicationProvider,
        (Provider) zaztiLoggerImplProvider, languageManagerProvider));
    // The worker factory takes the entry-point provider, so it has to follow the line above.
    this.zaztiPreOrderedParkingWorkerFactoryProvider = ZaztiPreOrderedParkingWorker_Factory_Factory.create(zaztiEntryPointProvider);
    // iParked API created from retrofitProvider. It is not memoized by this component.
    this.iParkedApiProvider = NetModule_ProvideIParkedApiFactory.create(netModule, retrofitProvider);
    // Memoized repository over the iParked API and the base payload factory.
    this.iParkedRepoImplProvider = DoubleCheck.provider(IParkedRepoImpl_Factory.create(iParkedApiProvider,
        (Provider) basePayloadFactoryImplProvider));
    // Unscoped restrictions manager. The use-case flow below captures it, so it is assigned first.
    this.iParkedRestrictionsManagerProvider = IParkedRestrictionsManager_Factory.create(sharedPrefManagerProvider,
        (Provider) paramsProviderProvider, (Provider) pLoggerProvider);
    // Memoized. It combines the account repository, the iParked repository and the restrictions
    // manager, and all of those must already be assigned.
    this.iParkedUseCaseFlowProvider = DoubleCheck.provider(IParkedUseCaseFlow_Factory.create(utilsProvider, applicationProvider,
        carManagerProvider, locationManagerProvider, sharedPrefManagerProvider, (Provider) paramsProviderProvider,
        (Provider) paramsRepositoryProvider, (Provider) accountRepositoryImplProvider, (Provider) iParkedRepoImplProvider,
        (Provider) pLoggerProvider, (Provider) iParkedRestrictionsManagerProvider));
    // Wraps the memoized use-case flow provider, so workers built through this factory draw on the
    // same flow.
    this.iParkedWorkerFactoryProvider = IParkedWorker_Factory_Factory.create(iParkedUseCaseFlowProvider);
    // Built from diskLoggerProvider, which is not assigned in this method and must hold its
    // provider before this line.
    this.cleanLogsWorkerFactoryProvider = CleanLogsWorker_Factory_Factory.create(diskLoggerProvider);
    // Anonymous provider that creates a new builder on every get() with no caching, so each
    // injection request starts its own subcomponent.
    this.bootActivitySubcomponentBuilderProvider = new Provider<ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder>() {
      @Override
      public ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder get() {
        return new BootActivitySubcomponentBuilder();
      }
    };
    // Same pattern for the Zazti service: each get() returns a fresh builder.
    this.zaztiServiceSubcomponentBuilderProvider = new Provider<ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent.Builder>() {
      @Override
      public ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent.Builder get() {
        return new ZaztiServiceSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the messaging-service subcomponent.
    this.pFirebaseMessagingServiceSubcomponentBuilderProvider = new Provider<ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent.Builder>() {
      @Override
      public ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent.Builder get() {
        return new PFirebaseMessagingServiceSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the police-location service subcomponent.
    this.policeLocationServiceSubcomponentBuilderProvider = new Provider<ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent.Builder>() {
      @Override
      public ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent.Builder get() {
        return new PoliceLocationServiceSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the activity-recognition receiver subcomponent.
    this.activityRecognitionBroadcastReceiverSubcomponentBuilderProvider = new Provider<BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent.Builder>() {
      @Override
      public BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent.Builder get() {
        return new ActivityRecognitionBroadcastReceiverSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the Bluetooth state-change receiver subcomponent.
    this.bluetoothStateChangeReceiverSubcomponentBuilderProvider = new Provider<BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent.Builder>() {
      @Override
      public BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent.Builder get() {
        return new BluetoothStateChangeReceiverSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the geofence-transitions receiver subcomponent.
    this.geoFenceTransitionsReceiverSubcomponentBuilderProvider = new Provider<BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent.Builder>() {
      @Override
      public BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent.Builder get() {
        return new GeoFenceTransitionsReceiverSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the boot-completed receiver subcomponent.
    this.bootCompletedReceiverSubcomponentBuilderProvider = new Provider<BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent.Builder>() {
      @Override
      public BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent.Builder get() {
        return new BootCompletedReceiverSubcomponentBuilder();
      }
    };
    // Fresh builder on each call for the power-mode receiver subcomponent.
    this.powerModeToggleReceiverSubcomponentBuilderProvider = new Provider<BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent.Builder>() {
      @Override
      public BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent.Builder get() {
        return new PowerModeToggleReceiverSubcomponentBuilder();
      }
    };
    // Rational variant of the permission data factory, which needs strings, params and shared
    // preferences.
    this.permissionsDataFactoryRationalImplProvider = PermissionsDataFactoryRationalImpl_Factory.create(
        (Provider) stringsProviderImplProvider, (Provider) paramsProviderProvider, sharedPrefManagerProvider);
    // Degrade variant, which needs only the strings provider.
    this.permissionsDataFactoryDegradeImplProvider = PermissionsDataFactoryDegradeImpl_Factory.create(
        (Provider) stringsProviderImplProvider);
    // Combines both permission data factories with Gson and a sealed-class adapter factory, so it
    // must come after the two lines above. It is not memoized: each reader's get() gets its own
    // helper from this component.
    this.permissionsFlowHelperImplProvider = PermissionsFlowHelperImpl_Factory.create(applicationProvider,
        (Provider) permissionsDataFactoryRationalImplProvider, (Provider) permissionsDataFactoryDegradeImplProvider, gsonProvider,
        SealedClassTypeAdapterFactory_Factory.create());
    // Takes the permissions flow helper just assigned plus the logger. PTCoordinator captures it
    // on the next statement.
    this.ptPermissionsHelperFactoryProvider = PTPermissionsHelper_Factory_Factory.create(permissionsFlowHelperImplProvider,
        (Provider) pLoggerProvider);
    // Memoized coordinator built from the shared PTManager, the PT permissions helper factory and
    // a NavCommanderImpl factory that is not memoized here.
    this.ptCoordinatorProvider = DoubleCheck.provider(PTCoordinator_Factory.create(ptManagerProvider, ptPermissionsHelperFactoryProvider,
        (Provider) NavCommanderImpl_Factory.create()));
    // Unlike the fueling, iParked, parking, car-wash and coroutine APIs, this API is created from
    // Gson and the OkHttp client instead of retrofitProvider.
    this.publicTransportationApiProvider = NetModule_ProvidePublicTransportationApiFactory.create(netModule, gsonProvider,
        okHttpClientProvider);
    // Unscoped remote data source over the public-transportation API. The repository captures it
    // next.
    this.publicTransportationRemoteDataSourceImplProvider = PublicTransportationRemoteDataSourceImpl_Factory.create(
        publicTransportationApiProvider, networkUtilsProvider, utilsProvider, languageManagerProvider, dataManagerProvider,
        sharedPrefManagerProvider);
    // Memoized repository combining the coroutine scope, the account repository, the remote
    // source, Gson and the logger.
    this.publicTransportationRepositoryImplProvider = DoubleCheck.provider(PublicTransportationRepositoryImpl_Factory.create(
        coroutineScopeProvider, (Provider) accountRepositoryImplProvider, sharedPrefManagerProvider,
        (Provider) publicTransportationRemoteDataSourceImplProvider, gsonProvider, (Provider) pLoggerProvider));
    // Unscoped, but both the coordinator and the repository it takes are memoized, so every
    // PTEntryPoint built here works with the same pair.
    this.ptEntryPointProvider = PTEntryPoint_Factory.create(ptCoordinatorProvider, (Provider) publicTransportationRepositoryImplProvider,
        ptManagerProvider, coroutineScopeProvider);
    // Parking API from retrofitProvider. It must precede the remote data source that captures it.
    this.pParkingApiProvider = NetModule_ProvideParkingApiFactory.create(netModule, retrofitProvider);
    // Unscoped remote source. The base payload factory provider must already be set.
    this.parkingRemoteDataSourceImplProvider = ParkingRemoteDataSourceImpl_Factory.create(pParkingApiProvider, networkUtilsProvider,
        languageManagerProvider, sharedPrefManagerProvider, utilsProvider, (Provider) basePayloadFactoryImplProvider);
    // DoubleCheck makes the module's database method run at most once for this component.
    this.pDatabaseProvider = DoubleCheck.provider(ApplicationProvideModule_ProvidePDatabaseFactory.create(applicationProvideModule,
        (Provider) applicationProvider));
    // Disk data source reading the shared database. It is unscoped, but every instance receives
    // the same PDatabase.
    this.parkingDiskDataSourceImplProvider = ParkingDiskDataSourceImpl_Factory.create(pDatabaseProvider,
        (Provider) applicationProvider, gsonProvider);
    // Memoized. It needs both parking data sources, the account repository and the async params
    // provider assigned earlier.
    this.parkingRepositoryImplProvider = DoubleCheck.provider(ParkingRepositoryImpl_Factory.create(
        (Provider) parkingRemoteDataSourceImplProvider, (Provider) parkingDiskDataSourceImplProvider,
        parkingLocationManagerProvider, carManagerProvider, (Provider) accountRepositoryImplProvider, utilsProvider,
        coroutineScopeProvider, (Provider) paramsProviderAsyncImplProvider, languageManagerProvider, (Provider) pLoggerProvider));
    // Memoized helper built from shared preferences and the application.
    this.deepLinksHelperProvider = DoubleCheck.provider(DeepLinksHelper_Factory.create(sharedPrefManagerProvider,
        (Provider) applicationProvider));
    // Unscoped factory that gathers account, car, location, Bluetooth and parking managers.
    // ZaztiManager and ParkingFlowHelper capture it below.
    this.parkingDataFactoryProvider = ParkingDataFactory_Factory.create(accountManagerProvider, sharedPrefManagerProvider,
        carManagerProvider, (Provider) paramsProviderProvider, parkingManagerProvider, locationManagerProvider,
        (Provider) bluetoothManagerImplProvider, utilsProvider, applicationProvider, parkingLocationManagerProvider,
        dataManagerProvider);
    // Unscoped. It needs the Zazti entry point, the Zazti logger, the parking data factory and the
    // parking repository, which is why it comes after all of them.
    this.zaztiManagerProvider = ZaztiManager_Factory.create(applicationProvider, mainRepoImplProvider, sharedPrefManagerProvider,
        locationManagerProvider, dataManagerProvider, pangoNotificationManagerProvider, networkUtilsProvider, carManagerProvider,
        (Provider) paramsProviderProvider, parkingLocationManagerProvider, parkingManagerProvider,
        (Provider) bluetoothManagerImplProvider, utilsProvider, zaztiEntryPointProvider, zaztiStateProviderProvider, gsonProvider,
        parkingDataFactoryProvider, (Provider) zaztiLoggerImplProvider, (Provider) paramsRepositoryProvider,
        (Provider) parkingRepositoryImplProvider, languageManagerProvider, (Provider) pLoggerProvider);
    // Memoized holder with no dependencies. It must precede the smart-card helper and the other
    // readers that capture it.
    this.carouselDeepLinkHolderImplProvider = DoubleCheck.provider(CarouselDeepLinkHolderImpl_Factory.create());
    // Memoized. It captures the config-resources repository, deep links, the async params
    // provider, ZaztiManager and the carousel holder, so all of them must be set.
    this.smartCardFlowHelperImplProvider = DoubleCheck.provider(SmartCardFlowHelperImpl_Factory.create(
        (Provider) configResourcesRepositoryImplProvider, locationManagerProvider, (Provider) applicationProvider,
        deepLinksHelperProvider, sharedPrefManagerProvider, (Provider) paramsProviderAsyncImplProvider, zaztiManagerProvider,
        (Provider) carouselDeepLinkHolderImplProvider, (Provider) pLoggerProvider));
    // Unscoped view model. Its last readers include the smart-card helper and the parking
    // repository, which are assigned above.
    this.splashVMProvider = SplashVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider, languageManagerProvider,
        sharedPrefManagerProvider, dataManagerProvider, networkUtilsProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider,
        utilsProvider, ptEntryPointProvider, (Provider) configResourcesRepositoryImplProvider, (Provider) paramsRepositoryProvider,
        (Provider) accountRepositoryImplProvider, (Provider) parkingRepositoryImplProvider,
        (Provider) smartCardFlowHelperImplProvider, (Provider) pLoggerProvider, (Provider) paramsProviderAsyncImplProvider);
    // Unscoped. It receives new NavCommanderImpl and NavCommanderMediatorImpl factory providers
    // rather than shared fields.
    this.loginVMProvider = LoginVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider, languageManagerProvider,
        sharedPrefManagerProvider, dataManagerProvider, networkUtilsProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider,
        utilsProvider, loginManagerProvider, ptEntryPointProvider, (Provider) NavCommanderImpl_Factory.create(),
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) accountRepositoryImplProvider,
        (Provider) configResourcesRepositoryImplProvider, (Provider) parkingRepositoryImplProvider, gsonProvider,
        (Provider) pLoggerProvider);
    // Memoized with no dependencies, ahead of ParkingVM and DriversCarsVM.
    this.carsAndDriversManagerProvider = DoubleCheck.provider(CarsAndDriversManager_Factory.create());
    // Memoized. It needs mainRepoImplProvider, which was assigned earlier.
    this.lorvivelManagerProvider = DoubleCheck.provider(LorvivelManager_Factory.create((Provider) applicationProvider, mainRepoImplProvider,
        networkUtilsProvider, utilsProvider, pFirebaseAnalyticsProvider, (Provider) pLoggerProvider));
    // Memoized, and it must precede ParkingFlowHelper, which captures it.
    this.businessPrivateHelperProvider = DoubleCheck.provider(BusinessPrivateHelper_Factory.create((Provider) stringsProviderImplProvider,
        carManagerProvider, (Provider) pLoggerProvider));
    // Unscoped. It needs the business-private helper, the parking repository, the Zazti entry
    // point and the parking data factory, all assigned above.
    this.parkingFlowHelperProvider = ParkingFlowHelper_Factory.create(coroutineScopeProvider, (Provider) stringsProviderImplProvider,
        sharedPrefManagerProvider, locationManagerProvider, parkingLocationManagerProvider, carManagerProvider,
        accountManagerProvider, parkingManagerProvider, (Provider) businessPrivateHelperProvider, dataManagerProvider,
        networkUtilsProvider, utilsProvider, (Provider) mainRepoImplProvider, (Provider) parkingRepositoryImplProvider,
        applicationProvider, pFirebaseAnalyticsProvider, zaztiConfigurationProvider, zaztiStateProviderProvider,
        zaztiEntryPointProvider, parkingDataFactoryProvider, languageManagerProvider, (Provider) pLoggerProvider);
    // Memoized, with the parking-location manager as its single dependency.
    this.dialogsCoordinatorProvider = DoubleCheck.provider(DialogsCoordinator_Factory.create(parkingLocationManagerProvider));
    // Memoized. It needs ParkingFlowHelper and DialogsCoordinator, which is why those two lines
    // come first.
    this.cityZoneHelperImplProvider = DoubleCheck.provider(CityZoneHelperImpl_Factory.create(locationManagerProvider,
        parkingLocationManagerProvider, parkingFlowHelperProvider, parkingManagerProvider, (Provider) applicationProvider,
        (Provider) stringsProviderImplProvider, (Provider) mainRepoImplProvider, networkUtilsProvider, accountManagerProvider,
        sharedPrefManagerProvider, (Provider) paramsProviderProvider, utilsProvider, carManagerProvider, languageManagerProvider,
        (Provider) dialogsCoordinatorProvider, (Provider) paramsRepositoryProvider));
    // Memoized. It needs the fueling and account repositories assigned near the top.
    this.fuellingEntryPointProvider = DoubleCheck.provider(FuellingEntryPoint_Factory.create((Provider) fuelingRepositoryImplProvider,
        dataManagerProvider, fuellingDataManagerProvider, utilsProvider, (Provider) accountRepositoryImplProvider,
        (Provider) applicationProvider, (Provider) pLoggerProvider, (Provider) NavCommanderImpl_Factory.create(),
        (Provider) stringsProviderImplProvider));
    // Memoized. It captures FuellingEntryPoint, the carousel holder and DeepLinksHelper, so it has
    // to follow all three.
    this.appLinkHelperImplProvider = DoubleCheck.provider(AppLinkHelperImpl_Factory.create(dataManagerProvider, sharedPrefManagerProvider,
        (Provider) paramsProviderProvider, (Provider) carouselDeepLinkHolderImplProvider, (Provider) accountRepositoryImplProvider,
        (Provider) paramsRepositoryProvider, deepLinksHelperProvider, (Provider) fuellingEntryPointProvider,
        pFirebaseAnalyticsProvider));
    // Car-wash API from retrofitProvider.
    this.carWashApiProvider = NetModule_ProvideCarWashApiFactory.create(netModule, retrofitProvider);
    // Unscoped remote source over the car-wash API and the base payload factory.
    this.carWashRemoteDataSourceImplProvider = CarWashRemoteDataSourceImpl_Factory.create(carWashApiProvider, networkUtilsProvider,
        utilsProvider, languageManagerProvider, dataManagerProvider, sharedPrefManagerProvider,
        (Provider) basePayloadFactoryImplProvider);
    // Memoized repository. The carousel manager and CarWashVM capture it, so it precedes both.
    this.carWashRepositoryImplProvider = DoubleCheck.provider(CarWashRepositoryImpl_Factory.create(coroutineScopeProvider,
        (Provider) accountRepositoryImplProvider, sharedPrefManagerProvider, (Provider) carWashRemoteDataSourceImplProvider,
        (Provider) pLoggerProvider));
    // Memoized. It needs PTEntryPoint and the public-transportation and car-wash repositories, so
    // it sits after all of them.
    this.carouselManagerProvider = DoubleCheck.provider(CarouselManager_Factory.create(coroutineScopeProvider,
        (Provider) accountRepositoryImplProvider, (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider,
        (Provider) configResourcesRepositoryImplProvider, carManagerProvider, fuellingDataManagerProvider, ptEntryPointProvider,
        (Provider) publicTransportationRepositoryImplProvider, (Provider) carWashRepositoryImplProvider,
        (Provider) carouselDeepLinkHolderImplProvider, (Provider) applicationProvider, pFirebaseAnalyticsProvider,
        (Provider) pLoggerProvider));
    // Memoized. It captures ZaztiManager, the Zazti entry point and the account repository.
    this.zaztiEventsHelperImplProvider = DoubleCheck.provider(ZaztiEventsHelperImpl_Factory.create((Provider) bluetoothManagerImplProvider,
        zaztiManagerProvider, zaztiEntryPointProvider, zaztiStateProviderProvider, carManagerProvider, parkingManagerProvider,
        locationManagerProvider, (Provider) applicationProvider, (Provider) mainRepoImplProvider, sharedPrefManagerProvider,
        networkUtilsProvider, languageManagerProvider, utilsProvider, (Provider) accountRepositoryImplProvider));
    // Unscoped, and it takes the widest set of inputs here: the city-zone, app-link and Zazti
    // events helpers and the carousel manager. It therefore has to come after each of them.
    this.parkingVMProvider = ParkingVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        (Provider) parkingRepositoryImplProvider, locationManagerProvider, sharedPrefManagerProvider, dataManagerProvider,
        carManagerProvider, parkingLocationManagerProvider, carsAndDriversManagerProvider, lorvivelManagerProvider,
        languageManagerProvider, zaztiConfigurationProvider, networkUtilsProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, fuellingDataManagerProvider, businessPrivateHelperProvider, parkingManagerProvider,
        pFirebaseAnalyticsProvider, (Provider) bluetoothManagerImplProvider, zaztiManagerProvider, accountManagerProvider,
        zaztiStateProviderProvider, utilsProvider, parkingFlowHelperProvider, (Provider) permissionsFlowHelperImplProvider,
        ptEntryPointProvider, zaztiEntryPointProvider, (Provider) NavCommanderMediatorImpl_Factory.create(),
        (Provider) NavCommanderImpl_Factory.create(), (Provider) cityZoneHelperImplProvider,
        (Provider) accountRepositoryImplProvider, dialogsCoordinatorProvider, (Provider) appLinkHelperImplProvider,
        carouselManagerProvider, (Provider) zaztiEventsHelperImplProvider, gsonProvider, (Provider) pLoggerProvider);
    // Unscoped language view model. Its inputs were all assigned above.
    this.languageVMProvider = LanguageVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        languageManagerProvider, sharedPrefManagerProvider, dataManagerProvider, networkUtilsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, parkingLocationManagerProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider,
        (Provider) configResourcesRepositoryImplProvider, (Provider) accountRepositoryImplProvider,
        (Provider) parkingRepositoryImplProvider);
    // Unscoped. It takes the permissions flow helper, so it must follow that helper's assignment.
    this.findMyCarVMProvider = FindMyCarVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        (Provider) parkingRepositoryImplProvider, sharedPrefManagerProvider, carManagerProvider, locationManagerProvider,
        dataManagerProvider, languageManagerProvider, networkUtilsProvider, pFirebaseAnalyticsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, fuellingDataManagerProvider,
        accountManagerProvider, utilsProvider, (Provider) permissionsFlowHelperImplProvider, ptEntryPointProvider);
    // Unscoped view model with no helper beyond the common managers and PTEntryPoint.
    this.rateDetailsVMProvider = RateDetailsVM_Factory.create(applicationProvider, sharedPrefManagerProvider,
        (Provider) mainRepoImplProvider, languageManagerProvider, networkUtilsProvider, dataManagerProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, parkingLocationManagerProvider,
        pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider);
    // Memoized, and assigned before MyAccountVM and IParkedStateProvider, which both capture it.
    this.iParkedManagerProvider = DoubleCheck.provider(IParkedManager_Factory.create(sharedPrefManagerProvider, dataManagerProvider,
        (Provider) bluetoothManagerImplProvider, locationManagerProvider, (Provider) paramsProviderProvider));
    // Unscoped. It needs the reset-data helper, the login manager, the iParked manager and
    // PTManager.
    this.myAccountVMProvider = MyAccountVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        sharedPrefManagerProvider, dataManagerProvider, lorvivelManagerProvider, languageManagerProvider, carManagerProvider,
        networkUtilsProvider, (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider,
        pFirebaseAnalyticsProvider, fuellingDataManagerProvider, businessPrivateHelperProvider,
        (Provider) bluetoothManagerImplProvider, accountManagerProvider, utilsProvider, loginManagerProvider,
        (Provider) iParkedManagerProvider, (Provider) permissionsFlowHelperImplProvider, ptEntryPointProvider,
        zaztiEntryPointProvider, (Provider) resetDataHelperImplProvider, (Provider) NavCommanderImpl_Factory.create(),
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) accountRepositoryImplProvider, ptManagerProvider,
        (Provider) parkingRepositoryImplProvider);
    // Unscoped. It needs the carousel manager and holder.
    this.parkingPaymentLotsVMProvider = ParkingPaymentLotsVM_Factory.create(applicationProvider, sharedPrefManagerProvider,
        locationManagerProvider, (Provider) mainRepoImplProvider, dataManagerProvider, languageManagerProvider,
        networkUtilsProvider, (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider,
        pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider, utilsProvider,
        (Provider) permissionsFlowHelperImplProvider, ptEntryPointProvider, (Provider) NavCommanderMediatorImpl_Factory.create(),
        (Provider) NavCommanderImpl_Factory.create(), carouselManagerProvider, (Provider) carouselDeepLinkHolderImplProvider);
    // Unscoped view model built only from the common managers and PTEntryPoint.
    this.htmlVMProvider = HtmlVM_Factory.create(applicationProvider, sharedPrefManagerProvider, (Provider) mainRepoImplProvider,
        dataManagerProvider, languageManagerProvider, networkUtilsProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider,
        utilsProvider, ptEntryPointProvider);
    // Unscoped. It needs the car-wash repository, the app-link helper and the dialogs coordinator.
    this.carWashVMProvider = CarWashVM_Factory.create(applicationProvider, locationManagerProvider,
        (Provider) mainRepoImplProvider, sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider,
        networkUtilsProvider, (Provider) paramsProviderProvider, pFirebaseAnalyticsProvider,
        (Provider) stringsProviderImplProvider, fuellingDataManagerProvider, accountManagerProvider, utilsProvider,
        (Provider) permissionsFlowHelperImplProvider, carouselManagerProvider, ptEntryPointProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(),
        (Provider) accountRepositoryImplProvider, (Provider) pLoggerProvider, dialogsCoordinatorProvider,
        (Provider) carouselDeepLinkHolderImplProvider, (Provider) carWashRepositoryImplProvider,
        (Provider) appLinkHelperImplProvider, coroutineScopeProvider);
    // Unscoped view model built from the common managers, the location manager and PTEntryPoint.
    this.generalVMProvider = GeneralVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        sharedPrefManagerProvider, locationManagerProvider, dataManagerProvider, languageManagerProvider, networkUtilsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider);
    // Unscoped. It needs the permissions flow helper and the logger.
    this.policeVMProvider = PoliceVM_Factory.create(applicationProvider, sharedPrefManagerProvider, locationManagerProvider,
        (Provider) mainRepoImplProvider, dataManagerProvider, languageManagerProvider, networkUtilsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, utilsProvider, (Provider) permissionsFlowHelperImplProvider,
        ptEntryPointProvider, (Provider) pLoggerProvider);
    // Unscoped, and the one view model here that receives no PTEntryPoint.
    this.emailUpdateVMProvider = EmailUpdateVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider, networkUtilsProvider, pFirebaseAnalyticsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, fuellingDataManagerProvider,
        accountManagerProvider, utilsProvider);
    // Unscoped. It shares the memoized CarsAndDriversManager with ParkingVM.
    this.driversCarsVMProvider = DriversCarsVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        (Provider) parkingRepositoryImplProvider, sharedPrefManagerProvider, dataManagerProvider, languageManagerProvider,
        carManagerProvider, pFirebaseAnalyticsProvider, networkUtilsProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, fuellingDataManagerProvider, parkingLocationManagerProvider,
        (Provider) bluetoothManagerImplProvider, accountManagerProvider, carsAndDriversManagerProvider, utilsProvider,
        zaztiEntryPointProvider, ptEntryPointProvider, (Provider) permissionsFlowHelperImplProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(),
        (Provider) accountRepositoryImplProvider, (Provider) pLoggerProvider);
    // Unlike the other API providers, this one is wrapped in DoubleCheck, so every coroutine
    // controller below receives the same API object.
    this.pApiCoroutinesProvider = DoubleCheck.provider(NetModule_ProvidePApiCoroutinesFactory.create(netModule, retrofitProvider));
    // Memoized controller over the shared coroutine API.
    this.getServicesControllerProvider = DoubleCheck.provider(GetServicesController_Factory.create(pApiCoroutinesProvider,
        networkUtilsProvider));
    // The five PT controllers are unscoped and each is built from the coroutine API, network
    // utilities and utils.
    this.ptTermsAndServicesControllerProvider = PTTermsAndServicesController_Factory.create(pApiCoroutinesProvider,
        networkUtilsProvider, utilsProvider);
    this.ptPersonalDetailsControllerProvider = PTPersonalDetailsController_Factory.create(pApiCoroutinesProvider,
        networkUtilsProvider, utilsProvider);
    this.ptPaymentURLControllerProvider = PTPaymentURLController_Factory.create(pApiCoroutinesProvider, networkUtilsProvider,
        utilsProvider);
    this.ptUpdateCreditCardControllerProvider = PTUpdateCreditCardController_Factory.create(pApiCoroutinesProvider,
        networkUtilsProvider, utilsProvider);
    this.ptBillingAccountControllerProvider = PTBillingAccountController_Factory.create(pApiCoroutinesProvider,
        networkUtilsProvider, utilsProvider);
    // Memoized. It takes only the coroutine API.
    this.iParkedGetLocationAddressControllerProvider = DoubleCheck.provider(IParkedGetLocationAddressController_Factory.create(
        pApiCoroutinesProvider));
    // Memoized. It also takes the language manager.
    this.iParkedGetAddressListControllerProvider = DoubleCheck.provider(IParkedGetAddressListController_Factory.create(
        pApiCoroutinesProvider, languageManagerProvider));
    // Memoized, taking the language manager like the previous controller.
    this.iParkedGetPlaceByIdControllerProvider = DoubleCheck.provider(IParkedGetPlaceByIdController_Factory.create(
        pApiCoroutinesProvider, languageManagerProvider));
    this.mainRepoCoroutinesImplProvider = MainRepoCoroutinesImpl_Factory.create(getServicesControllerProvider,
        ptTermsAndServicesControllerProvider, ptPersonalDetailsControllerProvider, ptPaymentURLControllerProvider,
        ptUpdateCreditCardControllerProvider, ptBillingAccountControllerProvider, iParkedGetLocationAddressControllerProvider,
        iParkedGetAddressListControllerProvider, (Provider) iParkedGetPlaceByIdControllerProvider);
    // Receives the coroutine repository directly, whereas PTVM reaches it only through the use
    // cases below.
    this.myServicesVMProvider = MyServicesVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, networkUtilsProvider, dataManagerProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, (Provider) mainRepoCoroutinesImplProvider, utilsProvider,
        ptEntryPointProvider, (Provider) pLoggerProvider);
    // Unscoped view model built from the common managers and PTEntryPoint.
    this.contactVMProvider = ContactVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, networkUtilsProvider, dataManagerProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider);
    // Unscoped. It also takes the shared PTManager.
    this.registrationCCVMProvider = RegistrationCCVM_Factory.create(applicationProvider, (Provider) mainRepoImplProvider,
        languageManagerProvider, sharedPrefManagerProvider, dataManagerProvider, networkUtilsProvider,
        (Provider) paramsProviderProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, ptManagerProvider, utilsProvider, ptEntryPointProvider);
    // Unscoped. It needs the fueling repository, FuellingEntryPoint, the dialogs coordinator and
    // the carousel manager.
    this.fuellingVMProvider = FuellingVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, (Provider) mainRepoImplProvider, networkUtilsProvider,
        dataManagerProvider, locationManagerProvider, pFirebaseAnalyticsProvider, languageManagerProvider,
        fuellingDataManagerProvider, accountManagerProvider, utilsProvider, (Provider) permissionsFlowHelperImplProvider,
        ptEntryPointProvider, dialogsCoordinatorProvider, (Provider) fuelingRepositoryImplProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(),
        (Provider) accountRepositoryImplProvider, fuellingEntryPointProvider, (Provider) carouselDeepLinkHolderImplProvider,
        carouselManagerProvider, (Provider) pLoggerProvider);
    // Unscoped. It needs the login manager and FuellingEntryPoint.
    this.fuellingRegisterVMProvider = FuellingRegisterVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, (Provider) mainRepoImplProvider, networkUtilsProvider, accountManagerProvider,
        dataManagerProvider, utilsProvider, ptEntryPointProvider, (Provider) NavCommanderMediatorImpl_Factory.create(),
        (Provider) NavCommanderImpl_Factory.create(), (Provider) accountRepositoryImplProvider,
        (Provider) fuelingRepositoryImplProvider, loginManagerProvider, fuellingEntryPointProvider, (Provider) pLoggerProvider);
    // Unscoped. It takes the fueling repository and the logger.
    this.fuellingStoreVMProvider = FuellingStoreVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider,
        networkUtilsProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider,
        (Provider) fuelingRepositoryImplProvider, (Provider) pLoggerProvider);
    // Unscoped. It receives new NavCommander factory providers.
    this.otpVMProvider = OTPVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, networkUtilsProvider, dataManagerProvider, pFirebaseAnalyticsProvider,
        fuellingDataManagerProvider, accountManagerProvider, utilsProvider, ptEntryPointProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create());
    // Unscoped helper. BluetoothVM captures it on the next statement.
    this.bluetoothChosenHelperImplProvider = BluetoothChosenHelperImpl_Factory.create(pFirebaseAnalyticsProvider,
        (Provider) applicationProvider, (Provider) bluetoothManagerImplProvider);
    // Unscoped, and it must follow the chosen-device helper it captures.
    this.bluetoothVMProvider = BluetoothVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider,
        utilsProvider, accountManagerProvider, networkUtilsProvider, ptEntryPointProvider,
        (Provider) bluetoothChosenHelperImplProvider);
    // Each of these use-case providers wraps the unmemoized coroutine repository provider. They
    // are all assigned before PTVM, which captures all of them.
    this.sendTermsOfServicePTUseCaseImplProvider = SendTermsOfServicePTUseCaseImpl_Factory.create(
        (Provider) mainRepoCoroutinesImplProvider);
    this.sendPersonalDetailsPTUseCaseImplProvider = SendPersonalDetailsPTUseCaseImpl_Factory.create(
        (Provider) mainRepoCoroutinesImplProvider);
    this.ptPaymentUrlUseCaseImplProvider = PTPaymentUrlUseCaseImpl_Factory.create((Provider) mainRepoCoroutinesImplProvider);
    this.ptUpdateCreditCardUseCaseImplProvider = PTUpdateCreditCardUseCaseImpl_Factory.create(
        (Provider) mainRepoCoroutinesImplProvider);
    this.ptBillingAccountUseCaseImplProvider = PTBillingAccountUseCaseImpl_Factory.create(
        (Provider) mainRepoCoroutinesImplProvider);
    // Unscoped. It needs the five use cases, PTCoordinator, the PT permissions helper factory, the
    // public-transportation repository and the carousel pieces, so it comes after all of them.
    this.ptVMProvider = PTVM_Factory.create(applicationProvider, (Provider) paramsProviderProvider,
        (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider,
        (Provider) mainRepoImplProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider,
        utilsProvider, accountManagerProvider, locationManagerProvider, (Provider) sendTermsOfServicePTUseCaseImplProvider,
        (Provider) sendPersonalDetailsPTUseCaseImplProvider, (Provider) ptPaymentUrlUseCaseImplProvider,
        (Provider) ptUpdateCreditCardUseCaseImplProvider, (Provider) ptBillingAccountUseCaseImplProvider, networkUtilsProvider,
        ptManagerProvider, (Provider) carouselDeepLinkHolderImplProvider, carouselManagerProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(),
        (Provider) publicTransportationRepositoryImplProvider, ptCoordinatorProvider, ptEntryPointProvider,
        ptPermissionsHelperFactoryProvider, gsonProvider, (Provider) pLoggerProvider);
    // Unscoped. It captures the memoized iParked manager, Bluetooth, location and strings
    // providers.
    this.iParkedStateProviderProvider = IParkedStateProvider_Factory.create((Provider) bluetoothManagerImplProvider,
        locationManagerProvider, (Provider) stringsProviderImplProvider, iParkedManagerProvider, utilsProvider,
        (Provider) applicationProvider);
  }
}
