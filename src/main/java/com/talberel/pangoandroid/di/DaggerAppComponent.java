/*
 * Holds the app's object graph behind the AppComponent interface, as javax.inject.Provider fields
 * with one field per supplied type. The types cover Retrofit API interfaces and network
 * controllers, repositories with their remote and disk data sources, managers, use cases, loggers,
 * worker factories and ViewModels. ViewModels can also be reached by class through a map of
 * providers, so a caller can choose one at run time instead of naming a field. Each field only
 * declares the type its get() returns. The provider stored in the field decides whether get()
 * builds a new object or returns a shared one.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;
import androidx.lifecycle.ViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.businessprivateflow.BusinessPrivateHelper;
import com.talberel.pangoandroid.city_zone.CityZoneHelperImpl;
import com.talberel.pangoandroid.composable.screens.main_screen.deep_link.CarouselDeepLinkHolderImpl;
import com.talberel.pangoandroid.coordinator.DialogsCoordinator;
import com.talberel.pangoandroid.coordinator.PTCoordinator;
import com.talberel.pangoandroid.entrypoints.FuellingEntryPoint;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.entrypoints.ZaztiEntryPoint;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.iparked.IParkedPermissionFlowHelper;
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider;
import com.talberel.pangoandroid.fragments.wallet.WalletStateProvider;
import com.talberel.pangoandroid.managers.CarouselManager;
import com.talberel.pangoandroid.managers.CarsAndDriversManager;
import com.talberel.pangoandroid.managers.DeepLinksHelper;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LoginManager;
import com.talberel.pangoandroid.managers.LorvivelManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PTManager;
import com.talberel.pangoandroid.managers.PTPermissionsHelper;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.ZaztiLocationManager;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothChosenHelperImpl;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.iparked.IParkedManager;
import com.talberel.pangoandroid.managers.iparked.IParkedRestrictionsManager;
import com.talberel.pangoandroid.managers.iparked.IParkedUseCaseFlow;
import com.talberel.pangoandroid.managers.iparked.IParkedWorker;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController;
import com.talberel.pangoandroid.network.controllers.GetAddressesController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDriverLocationForParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController;
import com.talberel.pangoandroid.network.controllers.GetSalesListController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.IParkedGetAddressListController;
import com.talberel.pangoandroid.network.controllers.IParkedGetPlaceByIdController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController;
import com.talberel.pangoandroid.network.controllers.SendOTPController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ParkingFlowHelper;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl;
import com.talberel.pangoandroid.repos.account.PAccountApi;
import com.talberel.pangoandroid.repos.carwash.CarWashApi;
import com.talberel.pangoandroid.repos.carwash.CarWashRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.carwash.CarWashRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.PConfigResourcesApi;
import com.talberel.pangoandroid.repos.fueling.FuelingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.fueling.FuelingRepositoryImpl;
import com.talberel.pangoandroid.repos.fueling.PFuelingApi;
import com.talberel.pangoandroid.repos.iparked.IParkedApi;
import com.talberel.pangoandroid.repos.iparked.IParkedRepoImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRemoteDataImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRepoImpl;
import com.talberel.pangoandroid.repos.mapango.PMaPangoApi;
import com.talberel.pangoandroid.repos.parking.PParkingApi;
import com.talberel.pangoandroid.repos.parking.ParkingDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationApi;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.public_transportation.PublicTransportationRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.ActivityRecognitionDataSourceImpl;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl;
import com.talberel.pangoandroid.repos.wallet.PWalletApi;
import com.talberel.pangoandroid.repos.wallet.WalletRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.wallet.WalletRepoImpl;
import com.talberel.pangoandroid.room.PDatabase;
import com.talberel.pangoandroid.usecase.PTBillingAccountUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTPaymentUrlUseCaseImpl;
import com.talberel.pangoandroid.usecase.PTUpdateCreditCardUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendPersonalDetailsPTUseCaseImpl;
import com.talberel.pangoandroid.usecase.SendTermsOfServicePTUseCaseImpl;
import com.talberel.pangoandroid.utils_and_helpers.ZaztiEventsHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.CleanLogsWorker;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.ZaztiLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.reset_data_helper.ResetDataHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.smart_card.SmartCardFlowHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.viewstate.MapChipProvider;
import com.talberel.pangoandroid.vm.BluetoothVM;
import com.talberel.pangoandroid.vm.CarWashVM;
import com.talberel.pangoandroid.vm.ContactVM;
import com.talberel.pangoandroid.vm.FindMyCarVM;
import com.talberel.pangoandroid.vm.FuellingRegisterVM;
import com.talberel.pangoandroid.vm.FuellingStoreVM;
import com.talberel.pangoandroid.vm.FuellingVM;
import com.talberel.pangoandroid.vm.GeneralVM;
import com.talberel.pangoandroid.vm.HtmlVM;
import com.talberel.pangoandroid.vm.IParkedVM;
import com.talberel.pangoandroid.vm.LanguageVM;
import com.talberel.pangoandroid.vm.LoginVM;
import com.talberel.pangoandroid.vm.MaPangoVM;
import com.talberel.pangoandroid.vm.MainVM;
import com.talberel.pangoandroid.vm.MyAccountVM;
import com.talberel.pangoandroid.vm.MyServicesVM;
import com.talberel.pangoandroid.vm.OTPVM;
import com.talberel.pangoandroid.vm.PTVM;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;
import com.talberel.pangoandroid.vm.ParkingVM;
import com.talberel.pangoandroid.vm.RateDetailsVM;
import com.talberel.pangoandroid.vm.RegistrationCCVM;
import com.talberel.pangoandroid.vm.SplashVM;
import com.talberel.pangoandroid.vm.WalletVM;
import com.talberel.pangoandroid.zazti.ParkingDataFactory;
import com.talberel.pangoandroid.zazti.ZaztiManager;
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

/**
 * Being final, the class cannot be subclassed, so the way the graph is supplied cannot be
 * overridden by inheritance. Code holding an AppComponent reaches these providers only through
 * that interface's methods.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Supplies a Retrofit instance, not a ready API interface like the Api-typed providers below
   * (pWalletApiProvider, pParkingApiProvider and others). A caller gets the Retrofit object from
   * which API interfaces are created, not the interface itself.
   */
  private Provider<Retrofit> provideNonRecurringWalletApiProvider;

  /**
   * Each Controller-typed field supplies one network controller by its exact class. Repeated get()
   * calls return fresh or shared controllers as the stored provider decides, so a controller
   * holding per-request state should not be assumed to be reused.
   */
  private Provider<GetPromotionController> getPromotionControllerProvider;

  /**
   * Yields the Factory nested in PTPermissionsHelper rather than a PTPermissionsHelper, so a
   * helper exists only once that factory is called at the point of use.
   */
  private Provider<PTPermissionsHelper.Factory> pTPermissionsHelperFactoryProvider;

  /**
   * Supplies IParkedGetAddressListController under a name that does not follow the type's name, so
   * search for this binding by its type rather than by its field name.
   */
  private Provider<IParkedGetAddressListController> getIPAddressesControllerProvider;

  private Provider<PConfigResourcesApi> pConfigResourcesApiProvider;

  private Provider<SendGiftSmsController> sendGiftSmsControllerProvider;

  private Provider<PTCoordinator> pTCoordinatorProvider;

  /**
   * Supplies IParkedGetPlaceByIdController; as with the address list field above, the field name
   * differs from the type it holds.
   */
  private Provider<IParkedGetPlaceByIdController> getIParkedPlaceInfoControllerProvider;

  private Provider<ParamsProviderAsyncImpl> paramsProviderAsyncProvider;

  private Provider<GetCarWashPricesController> getCarWashPricesControllerProvider;

  /**
   * The supplied type is PublicTransportationApi even though the name carries no feature word, so
   * this is the public transportation API and not a general one.
   */
  private Provider<PublicTransportationApi> provideApiProvider;

  private Provider<MainRepoCoroutinesImpl> mainRepoCoroutinesImplProvider;

  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<GetCarWashController> getCarWashControllerProvider;

  /**
   * The public transportation API, remote data source and repository are held in three separate
   * providers. Any dependence of the repository on the data source, or of the data source on the
   * API, is set by the provider objects and not by these declarations.
   */
  private Provider<PublicTransportationRemoteDataSourceImpl> publicTransportationRemoteDataSourceImplProvider;

  /**
   * Direct provider for MyServicesVM, separate from the class-keyed map in viewModelMapProvider.
   * Replacing this field does not change what the map returns, and the reverse also holds.
   */
  private Provider<MyServicesVM> myServicesVMProvider;

  private Provider<SignaturesFactoryImpl> signaturesFactoryImplProvider;

  private Provider<RegisterToCarWashController> registerToCarWashControllerProvider;

  private Provider<PublicTransportationRepositoryImpl> publicTransportationRepositoryImplProvider;

  private Provider<ContactVM> contactVMProvider;

  /**
   * BasePayloadFactoryImpl and SignaturesFactoryImpl (above) are held as concrete implementation
   * classes. get() therefore returns the Impl type, and callers see its full surface rather than
   * only an interface.
   */
  private Provider<BasePayloadFactoryImpl> basePayloadFactoryImplProvider;

  private Provider<GetDynamicLocationController> getDynamicLocationControllerProvider;

  /**
   * PTEntryPoint, FuellingEntryPoint and ZaztiEntryPoint are three independent providers. Changing
   * how one entry point is supplied leaves the other two untouched.
   */
  private Provider<PTEntryPoint> pTEntryPointProvider;

  private Provider<RegistrationCCVM> registrationCCVMProvider;

  private Provider<ConfigResourcesRemoteDataSourceImpl> configResourcesRemoteDataSourceImplProvider;

  private Provider<GetIconsMenuController> getIconsMenuControllerProvider;

  private Provider<PParkingApi> pParkingApiProvider;

  private Provider<FuellingVM> fuellingVMProvider;

  /**
   * The config resources disk data source sits beside the remote one
   * (configResourcesRemoteDataSourceImplProvider) and the repository
   * (configResourcesRepositoryImplProvider) as three fields. Which source the repository reads
   * first is decided in the repository class, not here.
   */
  private Provider<ConfigResourcesDiskDataSourceImpl> configResourcesDiskDataSourceImplProvider;

  private Provider<GetClosestParkingLotsController> getClosestParkingLotsControllerProvider;

  private Provider<ParkingRemoteDataSourceImpl> parkingRemoteDataSourceImplProvider;

  private Provider<FuellingRegisterVM> fuellingRegisterVMProvider;

  /**
   * Supplies the Firebase Remote Config client, through which values set in the Firebase console
   * are fetched and read at run time.
   */
  private Provider<FirebaseRemoteConfig> provideFirebaseRemoteConfigProvider;

  private Provider<SendParkingActionController> sendParkingActionControllerProvider;

  /**
   * Supplies PDatabase. If the stored provider does not cache, each get() yields a new database
   * object, so code that needs one shared database depends on that provider returning the same
   * instance every time.
   */
  private Provider<PDatabase> provideDatabaseProvider;

  private Provider<FuellingStoreVM> fuellingStoreVMProvider;

  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepositoryImplProvider;

  private Provider<SendZaztiNotificationClickedController> sendZaztiNotificationClickedControllerProvider;

  /**
   * The parking disk data source is a separate binding from the parking remote data source
   * (parkingRemoteDataSourceImplProvider). A test that replaces one still uses the other as
   * supplied.
   */
  private Provider<ParkingDiskDataSourceImpl> parkingDiskDataSourceImplProvider;

  private Provider<OTPVM> oTPVMProvider;

  /**
   * A Provider of StringsProviderImpl: get() must be called to reach the strings provider object,
   * because the field itself is not a StringsProviderImpl.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<GetParkingStatusController> getParkingStatusControllerProvider;

  /**
   * Supplies ParkingRepositoryImpl under a name with a leading p that the type lacks; the binding
   * is found by the type.
   */
  private Provider<ParkingRepositoryImpl> pParkingRepositoryProvider;

  private Provider<BluetoothChosenHelperImpl> bluetoothChosenHelperImplProvider;

  /**
   * PFirebaseAnalytics is this app's own type, held apart from the Firebase library types in
   * provideFirebaseRemoteConfigProvider and firebaseCrashlyticsProvider.
   */
  private Provider<PFirebaseAnalytics> provideFirebaseAnalyticsProvider;

  private Provider<SendZaztiMessageController> sendZaztiMessageControllerProvider;

  private Provider<DeepLinksHelper> deepLinksHelperProvider;

  private Provider<BluetoothVM> bluetoothVMProvider;

  private Provider<PangoNotificationManager> pangoNotificationManagerProvider;

  private Provider<SendLocationToPoliceController> sendLocationToPoliceControllerProvider;

  private Provider<ParkingDataFactory> parkingDataFactoryProvider;

  /**
   * SendTermsOfServicePTUseCaseImpl, SendPersonalDetailsPTUseCaseImpl, PTPaymentUrlUseCaseImpl,
   * PTUpdateCreditCardUseCaseImpl and PTBillingAccountUseCaseImpl are each a separate provider. A
   * caller needing several use cases calls get() on each field in turn.
   */
  private Provider<SendTermsOfServicePTUseCaseImpl> sendTermsOfServicePTUseCaseImplProvider;

  private Provider<FuellingDataManager> fuellingDataManagerProvider;

  private Provider<SetLorvivelController> setLorvivelControllerProvider;

  private Provider<ZaztiManager> zaztiManagerProvider;

  private Provider<SendPersonalDetailsPTUseCaseImpl> sendPersonalDetailsPTUseCaseImplProvider;

  /**
   * Supplies CarManager from the parkingActions package under a name starting with provide, like
   * other fields whose names follow a method name rather than the type name.
   */
  private Provider<CarManager> provideCarManagerProvider;

  /**
   * This is a field even though its name starts with a capital letter like a class. It supplies
   * RegisterToPangoExtraController, and reads of it use this exact spelling.
   */
  private Provider<RegisterToPangoExtraController> RegisterToPangoExtraControllerProvider;

  private Provider<CarouselDeepLinkHolderImpl> carouselDeepLinkHolderImplProvider;

  private Provider<PTPaymentUrlUseCaseImpl> pTPaymentUrlUseCaseImplProvider;

  /**
   * ParkingLocationManager, PLocationManager and ZaztiLocationManager are three distinct types
   * with three separate providers. Location state held in one is not visible through the others
   * unless their own code shares it.
   */
  private Provider<ParkingLocationManager> parkingLocationManagerProvider;

  private Provider<GetSalesListController> getSalesListControllerProvider;

  private Provider<SmartCardFlowHelperImpl> smartCardFlowHelperImplProvider;

  private Provider<PTUpdateCreditCardUseCaseImpl> pTUpdateCreditCardUseCaseImplProvider;

  /**
   * ParkingManager is held apart from ParkingFlowHelper, ParkingDataFactory and
   * ParkingRepositoryImpl. Each is a separate binding, so replacing the repository provider does
   * not change what the manager provider returns.
   */
  private Provider<ParkingManager> parkingManagerProvider;

  private Provider<AllocateCouponController> allocateCouponControllerProvider;

  private Provider<SplashVM> splashVMProvider;

  private Provider<PTBillingAccountUseCaseImpl> pTBillingAccountUseCaseImplProvider;

  /**
   * BluetoothManagerImpl and BluetoothChosenHelperImpl are bound as concrete classes. Code using
   * them gets the Impl types directly from get().
   */
  private Provider<BluetoothManagerImpl> bluetoothManagerImplProvider;

  private Provider<GetQRCodeController> getQRCodeControllerProvider;

  private Provider<LoginVM> loginVMProvider;

  private Provider<PTVM> pTVMProvider;

  /**
   * A Provider of ZaztiStateProvider: the field name matches the type's name, yet get() is still
   * needed to obtain the ZaztiStateProvider object.
   */
  private Provider<ZaztiStateProvider> zaztiStateProvider;

  private Provider<SendOTPController> sendOTPControllerProvider;

  private Provider<CarsAndDriversManager> carsAndDriversManagerProvider;

  /**
   * Like zaztiStateProvider, this holds a Provider of IParkedStateProvider, so the state provider
   * is reached with get() and not by using the field directly.
   */
  private Provider<IParkedStateProvider> iParkedStateProvider;

  /**
   * Supplies PApi. The name keeps its AOE part as it stands, and the type, not the name, tells
   * what is returned.
   */
  private Provider<PApi> provideAOEApiProvider;

  private Provider<VerifyOTPController> verifyOTPControllerProvider;

  private Provider<LorvivelManager> lorvivelManagerProvider;

  private Provider<IParkedPermissionFlowHelper> iParkedPermissionFlowHelperProvider;

  private Provider<GetAvatarController> getAvatarControllerProvider;

  private Provider<SendZaztiDataController> sendZaztiDataControllerProvider;

  /**
   * Supplies BusinessPrivateHelper from its own package, separate from the account and wallet
   * bindings around it.
   */
  private Provider<BusinessPrivateHelper> businessPrivateHelperProvider;

  private Provider<IParkedVM> iParkedVMProvider;

  private Provider<SetAvatarController> setAvatarControllerProvider;

  private Provider<PAccountApi> pAccountApiProvider;

  /**
   * ParkingFlowHelper is a plain binding here; how it reaches other parking types is set inside
   * that class or its provider.
   */
  private Provider<ParkingFlowHelper> parkingFlowHelperProvider;

  private Provider<PWalletApi> pWalletApiProvider;

  private Provider<RegisterStageTwoController> registerStageTwoControllerProvider;

  private Provider<AccountRemoteDataSourceImpl> accountRemoteDataSourceImplProvider;

  /**
   * DialogsCoordinator and PTCoordinator (pTCoordinatorProvider) are independent providers.
   * Neither field refers to the other.
   */
  private Provider<DialogsCoordinator> dialogsCoordinatorProvider;

  private Provider<WalletRemoteDataSourceImpl> walletRemoteDataSourceImplProvider;

  private Provider<RegisterStageOneController> registerStageOneControllerProvider;

  private Provider<PTManager> pTManagerProvider;

  private Provider<CityZoneHelperImpl> cityZoneHelperImplProvider;

  /**
   * Supplies WalletRepoImpl, which sits with pWalletApiProvider and
   * walletRemoteDataSourceImplProvider as the wallet API, data source and repository bindings.
   */
  private Provider<WalletRepoImpl> provideWalletRepoProvider;

  private Provider<SendParkingLotPaymentController> sendParkingLotPaymentControllerProvider;

  /**
   * ResetDataHelperImpl is bound as an implementation class, so get() returns the concrete helper.
   */
  private Provider<ResetDataHelperImpl> resetDataHelperImplProvider;

  private Provider<FuellingEntryPoint> fuellingEntryPointProvider;

  /**
   * A Provider of WalletStateProvider: the wallet state object comes from get(), and this field
   * only produces it.
   */
  private Provider<WalletStateProvider> walletStateProvider;

  private Provider<SendCreditCardStageTwoController> sendCreditCardStageTwoControllerProvider;

  /**
   * Uses the prefix provides, unlike the provide prefix on fields such as provideGsonProvider. The
   * prefix adds nothing beyond the supplied type, LoginManager.
   */
  private Provider<LoginManager> providesLoginManagerProvider;

  private Provider<AppLinkHelperImpl> appLinkHelperImplProvider;

  private Provider<WalletVM> walletVMProvider;

  private Provider<GetTimeTravelController> getTimeTravelControllerProvider;

  /**
   * Account API (pAccountApiProvider), remote data source and repository are three separate
   * fields, matching the API, data source and repository trio kept for other features.
   */
  private Provider<AccountRepositoryImpl> accountRepositoryImplProvider;

  private Provider<CarWashApi> carWashApiProvider;

  /**
   * A Provider of MapChipProvider: get() returns the chip provider object used by map view state.
   */
  private Provider<MapChipProvider> mapChipProvider;

  /**
   * Supplies the Android Application, which lives as long as the process. Objects built from it
   * can keep it without holding on to any single activity.
   */
  private Provider<Application> applicationProvider;

  private Provider<GetParkingLotByLocationController> getParkingLotByLocationControllerProvider;

  private Provider<PFuelingApi> pFuelingApiProvider;

  /**
   * Car wash API, remote data source and repository are held as carWashApiProvider, this field and
   * carWashRepositoryImplProvider. The controllers GetCarWashController,
   * GetCarWashPricesController and RegisterToCarWashController are bound separately from that
   * trio.
   */
  private Provider<CarWashRemoteDataSourceImpl> carWashRemoteDataSourceImplProvider;

  private Provider<PMaPangoApi> pMaPangoApiProvider;

  private Provider<Utils> utilsProvider;

  private Provider<GetPlaceInfoController> getPlaceInfoControllerProvider;

  private Provider<FuelingRemoteDataSourceImpl> fuelingRemoteDataSourceImplProvider;

  private Provider<CarWashRepositoryImpl> carWashRepositoryImplProvider;

  private Provider<MaPangoRemoteDataImpl> maPangoRemoteDataImplProvider;

  /**
   * DiskLogger, PLoggerImpl and ZaztiLoggerImpl are three separate logger bindings. A message sent
   * to one is handled only by that logger's own code.
   */
  private Provider<DiskLogger> provideDiskLoggerProvider;

  private Provider<GetAddressesController> getAddressesControllerProvider;

  private Provider<FuelingRepositoryImpl> fuelingRepositoryImplProvider;

  private Provider<CarouselManager> carouselManagerProvider;

  private Provider<MaPangoRepoImpl> maPangoRepoImplProvider;

  /**
   * Supplies the Firebase Crashlytics client, which records crash reports and custom keys for
   * upload to Firebase.
   */
  private Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private Provider<SendCreditCardStageOneController> sendCreditCardStageOneControllerProvider;

  /**
   * Supplies MainRepoImpl, a different type from MainRepoCoroutinesImpl in
   * mainRepoCoroutinesImplProvider. The two are separate bindings, and a change to one does not
   * reach the other.
   */
  private Provider<MainRepoImpl> mainRepoProvider;

  private Provider<ZaztiEventsHelperImpl> zaztiEventsHelperImplProvider;

  private Provider<MaPangoVM> maPangoVMProvider;

  private Provider<PLoggerImpl> pLoggerImplProvider;

  private Provider<GetEditableCarsAndDriversController> getEditableCarsAndDriversControllerProvider;

  private Provider<ZaztiLoggerImpl> zaztiLoggerImplProvider;

  private Provider<ParkingVM> parkingVMProvider;

  private Provider<MainVM> mainVMProvider;

  private Provider<PLocationManager> pLocationManagerProvider;

  private Provider<GetCarsController> getCarsControllerProvider;

  private Provider<ZaztiEntryPoint> zaztiEntryPointProvider;

  private Provider<LanguageVM> languageVMProvider;

  /**
   * Maps each ViewModel class to a provider of that ViewModel. Reaching a LoginVM takes three
   * calls: get() on this field gives the map, get(LoginVM.class) on the map gives a
   * Provider<ViewModel>, and get() on that gives a ViewModel to cast to LoginVM. A class that is
   * not a key makes the map lookup return null, so the last get() would throw
   * NullPointerException.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  private Provider<SharedPrefUtils> sharedPrefUtilsProvider;

  private Provider<GetCheckCarExistController> getCheckCarExistControllerProvider;

  /**
   * Yields the factory for ZaztiPreOrderedParkingWorker, not a worker, so a worker is built only
   * when that factory is called.
   */
  private Provider<ZaztiPreOrderedParkingWorker.Factory> zaztiPreOrderedParkingWorkerFactoryProvider;

  private Provider<FindMyCarVM> findMyCarVMProvider;

  /**
   * ViewModelFactory is a separate binding from viewModelMapProvider; any link between the two
   * lies in ViewModelFactory's own code.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Five shared-preference types are bound separately: SharedPrefUtils, SharedPrefUtilsOldVersion,
   * EncryptedSharedPrefUtils, SharedPrefHelper and SharedPrefManager. Swapping the provider for
   * one does not change which object the others return.
   */
  private Provider<SharedPrefUtilsOldVersion> provideSharedPrefUtilsOldVersionProvider;

  private Provider<SendAddTempCarController> sendAddTempCarControllerProvider;

  private Provider<IParkedApi> iParkedApiProvider;

  private Provider<RateDetailsVM> rateDetailsVMProvider;

  private Provider<ZaztiLocationManager> zaztiLocationManagerProvider;

  /**
   * Supplies a Gson instance for JSON conversion. Its settings, such as naming policy or
   * registered type adapters, come from the provider stored here, so every user of this binding
   * gets the same conversion rules.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<SendAddCarController> sendAddCarControllerProvider;

  /**
   * Supplies IParkedRepoImpl. It sits with iParkedApiProvider, IParkedManager,
   * IParkedRestrictionsManager and IParkedUseCaseFlow as separate bindings for that feature.
   */
  private Provider<IParkedRepoImpl> iParkedRepoProvider;

  private Provider<IParkedManager> iParkedManagerProvider;

  /**
   * ActivityRecognitionDataSourceImpl and SensorsRepositoryImpl (sensorsRepositoryImplProvider)
   * are the data source and repository for the sensors package, held as two fields.
   */
  private Provider<ActivityRecognitionDataSourceImpl> activityRecognitionDataSourceImplProvider;

  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtilsProvider;

  private Provider<SendEditCarController> sendEditCarControllerProvider;

  private Provider<IParkedRestrictionsManager> iParkedRestrictionsManagerProvider;

  private Provider<MyAccountVM> myAccountVMProvider;

  private Provider<SensorsRepositoryImpl> sensorsRepositoryImplProvider;

  private Provider<SharedPrefHelper> sharedPrefHelperProvider;

  private Provider<SendDeleteCarController> sendDeleteCarControllerProvider;

  /**
   * IParkedUseCaseFlow is its own binding, apart from IParkedPermissionFlowHelper and
   * iParkedVMProvider. Each is obtained with its own get().
   */
  private Provider<IParkedUseCaseFlow> iParkedUseCaseFlowProvider;

  private Provider<ParkingPaymentLotsVM> parkingPaymentLotsVMProvider;

  private Provider<GetDriverLocationForParkingLotsController> getDriverLocationForParkingLotsControllerProvider;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<SendReLoginStageOneController> sendReLoginStageOneControllerProvider;

  /**
   * Yields the factory for IParkedWorker rather than a worker instance, so building a worker waits
   * until that factory is called.
   */
  private Provider<IParkedWorker.Factory> iParkedWorkerFactoryProvider;

  private Provider<HtmlVM> htmlVMProvider;

  /**
   * LanguageManager and LanguageVM (languageVMProvider) are bound separately, so the ViewModel
   * gets its manager only if its own provider passes one in.
   */
  private Provider<LanguageManager> languageManagerProvider;

  private Provider<SendReLoginStageTwoController> sendReLoginStageTwoControllerProvider;

  /**
   * Yields the factory for CleanLogsWorker, kept apart from the logger providers such as
   * provideDiskLoggerProvider.
   */
  private Provider<CleanLogsWorker.Factory> cleanLogsWorkerFactoryProvider;

  private Provider<CarWashVM> carWashVMProvider;

  /**
   * Supplies a kotlinx CoroutineScope. Coroutines launched in it keep running until that scope is
   * cancelled, so the scope's lifetime limits theirs.
   */
  private Provider<CoroutineScope> coroutineScopeProvider;

  private Provider<SendEditDriverController> sendEditDriverControllerProvider;

  /**
   * Yields a Builder for BootActivitySubcomponent rather than the subcomponent. A
   * BootActivitySubcomponent exists only after that builder is built, and each get() may hand out
   * a builder for a separate subcomponent.
   */
  private Provider<ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder> bootActivitySubcomponentBuilderProvider;

  private Provider<GeneralVM> generalVMProvider;

  /**
   * Supplies a bare String. Its type says nothing about which value it is, so check the binding
   * stored here before relying on what the string contains.
   */
  private Provider<String> stringProvider;
}
