/*
 * Builds the application's dependency graph as Dagger providers, one field per type, and uses them
 * to fill the fields of App and of two broadcast receivers. The constructor stores the Application
 * and then runs three setup steps in a fixed order. The last step links the view-model, wallet,
 * MaPango and sensor chains, and its inputs must already be set by the earlier steps. It ends in a
 * map from each view-model class to its provider, which feeds one shared ViewModelFactory.
 * Providers wrapped in DoubleCheck hand out a single instance for the component's life, and the
 * nested receiver subcomponents read the enclosing component's providers directly.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;
import androidx.lifecycle.ViewModel;
import com.google.gson.Gson;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.App_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.base.ViewModelFactory_Factory;
import com.talberel.pangoandroid.city_zone.CityZoneHelperImpl;
import com.talberel.pangoandroid.coordinator.DialogsCoordinator;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver;
import com.talberel.pangoandroid.di.modules.NetModule;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideMaPangoApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideWalletApiFactory;
import com.talberel.pangoandroid.entrypoints.PTEntryPoint;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.iparked.IParkedPermissionFlowHelper;
import com.talberel.pangoandroid.fragments.iparked.IParkedPermissionFlowHelper_Factory;
import com.talberel.pangoandroid.fragments.iparked.IParkedStateProvider;
import com.talberel.pangoandroid.fragments.wallet.WalletStateProvider;
import com.talberel.pangoandroid.fragments.wallet.WalletStateProvider_Factory;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.CarouselManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.UpdateDetector;
import com.talberel.pangoandroid.managers.UpdatePreferences;
import com.talberel.pangoandroid.managers.ZaztiLocationManager;
import com.talberel.pangoandroid.managers.ZaztiLocationManager_Factory;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothChosenHelperImpl;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.iparked.IParkedManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetDriverLocationForParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetDriverLocationForParkingLotsController_Factory;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetPricesController;
import com.talberel.pangoandroid.network.controllers.GetRingtoneController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.MainRepoCoroutinesImpl;
import com.talberel.pangoandroid.repos.MainRepoImpl;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRemoteDataImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRemoteDataImpl_Factory;
import com.talberel.pangoandroid.repos.mapango.MaPangoRepoImpl;
import com.talberel.pangoandroid.repos.mapango.MaPangoRepoImpl_Factory;
import com.talberel.pangoandroid.repos.mapango.PMaPangoApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.repos.parking.ParkingRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.ActivityRecognitionDataSourceImpl;
import com.talberel.pangoandroid.repos.sensors.ActivityRecognitionDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl;
import com.talberel.pangoandroid.repos.sensors.SensorsRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.wallet.PWalletApi;
import com.talberel.pangoandroid.repos.wallet.WalletRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.wallet.WalletRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.wallet.WalletRepoImpl;
import com.talberel.pangoandroid.repos.wallet.WalletRepoImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.ZaztiEventsHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediatorImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.smart_card.SmartCardFlowHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.viewstate.MapChipProvider;
import com.talberel.pangoandroid.viewstate.MapChipProvider_Factory;
import com.talberel.pangoandroid.vm.BluetoothVM;
import com.talberel.pangoandroid.vm.CarWashVM;
import com.talberel.pangoandroid.vm.ContactVM;
import com.talberel.pangoandroid.vm.DriversCarsVM;
import com.talberel.pangoandroid.vm.EmailUpdateVM;
import com.talberel.pangoandroid.vm.FindMyCarVM;
import com.talberel.pangoandroid.vm.FuellingRegisterVM;
import com.talberel.pangoandroid.vm.FuellingStoreVM;
import com.talberel.pangoandroid.vm.FuellingVM;
import com.talberel.pangoandroid.vm.GeneralVM;
import com.talberel.pangoandroid.vm.HtmlVM;
import com.talberel.pangoandroid.vm.IParkedVM;
import com.talberel.pangoandroid.vm.IParkedVM_Factory;
import com.talberel.pangoandroid.vm.LanguageVM;
import com.talberel.pangoandroid.vm.LoginVM;
import com.talberel.pangoandroid.vm.MaPangoVM;
import com.talberel.pangoandroid.vm.MaPangoVM_Factory;
import com.talberel.pangoandroid.vm.MainVM;
import com.talberel.pangoandroid.vm.MainVM_Factory;
import com.talberel.pangoandroid.vm.MyAccountVM;
import com.talberel.pangoandroid.vm.MyServicesVM;
import com.talberel.pangoandroid.vm.OTPVM;
import com.talberel.pangoandroid.vm.PTVM;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;
import com.talberel.pangoandroid.vm.ParkingVM;
import com.talberel.pangoandroid.vm.PoliceVM;
import com.talberel.pangoandroid.vm.RateDetailsVM;
import com.talberel.pangoandroid.vm.RegistrationCCVM;
import com.talberel.pangoandroid.vm.SplashVM;
import com.talberel.pangoandroid.vm.WalletVM;
import com.talberel.pangoandroid.vm.WalletVM_Factory;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver_MembersInjector;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Implements AppComponent. The constructor is private, so instances come only through the builder
 * that builder() returns.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read by both the wallet API factory and the MaPango API factory in initViewModelsAndServices,
   * so both API interfaces are made from the same Retrofit provider.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<MainRepoCoroutinesImpl> mainRepoCoroutinesImplProvider;

  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<MyServicesVM> myServicesVMProvider;

  private Provider<ContactVM> contactVMProvider;

  private Provider<BasePayloadFactoryImpl> basePayloadFactoryImplProvider;

  private Provider<PTEntryPoint> ptEntryPointProvider;

  private Provider<RegistrationCCVM> registrationCCVMProvider;

  private Provider<FuellingVM> fuellingVMProvider;

  private Provider<FuellingRegisterVM> fuellingRegisterVMProvider;

  private Provider<FuellingStoreVM> fuellingStoreVMProvider;

  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepositoryImplProvider;

  private Provider<OTPVM> oTPVMProvider;

  private Provider<StringsProviderImpl> stringsProviderImplProvider;

  private Provider<ParkingRepositoryImpl> parkingRepositoryImplProvider;

  private Provider<BluetoothChosenHelperImpl> bluetoothChosenHelperImplProvider;

  private Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private Provider<BluetoothVM> bluetoothVMProvider;

  private Provider<FuellingDataManager> fuellingDataManagerProvider;

  private Provider<CarManager> carManagerProvider;

  private Provider<ParkingLocationManager> parkingLocationManagerProvider;

  private Provider<SmartCardFlowHelperImpl> smartCardFlowHelperImplProvider;

  private Provider<ParkingManager> parkingManagerProvider;

  private Provider<SplashVM> splashVMProvider;

  private Provider<BluetoothManagerImpl> bluetoothManagerImplProvider;

  private Provider<LoginVM> loginVMProvider;

  private Provider<PTVM> pTVMProvider;

  private Provider<ZaztiStateProvider> zaztiStateProvider;

  private Provider<IParkedStateProvider> iParkedStateProvider;

  private Provider<PApi> pApiProvider;

  private Provider<IParkedPermissionFlowHelper> iParkedPermissionFlowHelperProvider;

  private Provider<GetAvatarController> getAvatarControllerProvider;

  private Provider<IParkedVM> iParkedVMProvider;

  private Provider<SetAvatarController> setAvatarControllerProvider;

  private Provider<PWalletApi> pWalletApiProvider;

  private Provider<DialogsCoordinator> dialogsCoordinatorProvider;

  private Provider<WalletRemoteDataSourceImpl> walletRemoteDataSourceImplProvider;

  private Provider<RegisterStageOneController> registerStageOneControllerProvider;

  private Provider<CityZoneHelperImpl> cityZoneHelperImplProvider;

  private Provider<WalletRepoImpl> walletRepoImplProvider;

  private Provider<WalletStateProvider> walletStateProvider;

  private Provider<AppLinkHelperImpl> appLinkHelperImplProvider;

  private Provider<WalletVM> walletVMProvider;

  private Provider<GetTimeTravelController> getTimeTravelControllerProvider;

  private Provider<AccountRepositoryImpl> accountRepositoryImplProvider;

  private Provider<MapChipProvider> mapChipProvider;

  /**
   * Hands the Application to factories as a provider. The plain application field further down is
   * used directly by create methods such as createUpdatePreferences.
   */
  private Provider<Application> applicationProvider;

  private Provider<GetParkingLotByLocationController> getParkingLotByLocationControllerProvider;

  private Provider<PMaPangoApi> pMaPangoApiProvider;

  private Provider<Utils> utilsProvider;

  private Provider<MaPangoRemoteDataImpl> maPangoRemoteDataImplProvider;

  private Provider<DiskLogger> diskLoggerProvider;

  private Provider<CarouselManager> carouselManagerProvider;

  private Provider<MaPangoRepoImpl> maPangoRepoImplProvider;

  private Provider<MainRepoImpl> mainRepoImplProvider;

  private Provider<ZaztiEventsHelperImpl> zaztiEventsHelperImplProvider;

  private Provider<MaPangoVM> maPangoVMProvider;

  private Provider<PLoggerImpl> pLoggerImplProvider;

  private Provider<ParkingVM> parkingVMProvider;

  private Provider<MainVM> mainVMProvider;

  private Provider<PLocationManager> locationManagerProvider;

  private Provider<LanguageVM> languageVMProvider;

  /**
   * Keyed by view-model class, with each value a provider rather than a built instance. A view
   * model is only constructed when its provider's get() is called.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<FindMyCarVM> findMyCarVMProvider;

  /**
   * Wraps the class-to-provider map and is scoped in initViewModelsAndServices, so every caller
   * shares one factory instance.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<RateDetailsVM> rateDetailsVMProvider;

  private Provider<ZaztiLocationManager> zaztiLocationManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<IParkedManager> iParkedManagerProvider;

  private Provider<ActivityRecognitionDataSourceImpl> activityRecognitionDataSourceImplProvider;

  private Provider<MyAccountVM> myAccountVMProvider;

  private Provider<SensorsRepositoryImpl> sensorsRepositoryImplProvider;

  private Provider<ParkingPaymentLotsVM> parkingPaymentLotsVMProvider;

  private Provider<GetDriverLocationForParkingLotsController> getDriverLocationForParkingLotsControllerProvider;

  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<HtmlVM> htmlVMProvider;

  private Provider<LanguageManager> languageManagerProvider;

  private Provider<SendReLoginStageTwoController> sendReLoginStageTwoControllerProvider;

  private Provider<CarWashVM> carWashVMProvider;

  private Provider<GeneralVM> generalVMProvider;

  private Provider<PoliceVM> policeVMProvider;

  private Provider<SendDeleteDriverController> sendDeleteDriverControllerProvider;

  private Provider<EmailUpdateVM> emailUpdateVMProvider;

  private Provider<GetPricesController> getPricesControllerProvider;

  private Provider<DriversCarsVM> driversCarsVMProvider;

  private Provider<StartPoliceController> startPoliceControllerProvider;

  private Provider<ParamsRepositoryImpl> paramsRepositoryImplProvider;

  private Provider<ParamsProviderImpl> paramsProviderImplProvider;

  private Provider<GetAccountDetailsBlockedController> getAccountDetailsBlockedControllerProvider;

  private Provider<PangoRingtoneManager> pangoRingtoneManagerProvider;

  private Provider<RegisterToMarketingMailsController> registerToMarketingMailsControllerProvider;

  private Provider<AccountManager> accountManagerProvider;

  private Provider<GetHtmlMessageController> getHtmlMessageControllerProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<GetRingtoneController> getRingtoneControllerProvider;

  private Provider<PermissionsFlowHelperImpl> permissionsFlowHelperImplProvider;

  /**
   * Assigned before any setup step runs, so every create method can read it.
   */
  private final Application application;

  /**
   * Third setup step. It reads many provider fields that it does not assign itself, such as
   * retrofitProvider, dataManagerProvider and splashVMProvider, so those fields must be set before
   * it runs; this is why the constructor calls it last. The raw (Provider) casts let a provider
   * declared for an implementation class be passed where a factory expects a provider of another
   * declared type, which Java generics would otherwise reject at compile time.
   */
  private void initViewModelsAndServices(ApplicationProvideModule applicationProvideModule,
      NetModule netModule, Application applicationParam) {
    // Must stay above iParkedVMProvider, which takes this field as an argument. Java reads a
    // field's value at the moment of the call, so swapping the two lines would pass null to the
    // view-model factory.
    this.iParkedPermissionFlowHelperProvider = IParkedPermissionFlowHelper_Factory.create((Provider) permissionsFlowHelperImplProvider, applicationProvider);
    // Every argument is a provider rather than a value, so nothing is built here; dependencies are
    // pulled only when get() is called. No DoubleCheck is applied, so this line adds no caching of
    // IParkedVM.
    this.iParkedVMProvider = IParkedVM_Factory.create(applicationProvider, (Provider) paramsProviderImplProvider, (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, (Provider) mainRepoImplProvider, accountManagerProvider, locationManagerProvider, networkUtilsProvider, utilsProvider, ptEntryPointProvider,
        (Provider) bluetoothManagerImplProvider, (Provider) mainRepoCoroutinesImplProvider, iParkedManagerProvider, iParkedStateProvider, iParkedPermissionFlowHelperProvider, (Provider) bluetoothChosenHelperImplProvider,
        (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(), (Provider) pLoggerImplProvider);
    // The wallet chain runs API, then remote data source, then repository. Each provider is built
    // from the one assigned on the line before it, so these lines must keep their order.
    this.pWalletApiProvider = NetModule_ProvideWalletApiFactory.create(netModule, retrofitProvider);
    this.walletRemoteDataSourceImplProvider = WalletRemoteDataSourceImpl_Factory.create(pWalletApiProvider, (Provider) basePayloadFactoryImplProvider);
    // DoubleCheck makes the wallet repository a single lazily created instance. The first get()
    // builds it, and every later get() returns that same object, so all users of the wallet
    // repository share its state.
    this.walletRepoImplProvider = DoubleCheck.provider(WalletRepoImpl_Factory.create(walletRemoteDataSourceImplProvider));
    // Not scoped, so this line adds no caching to WalletStateProvider. It takes the same strings,
    // data and account providers that WalletVM receives directly.
    this.walletStateProvider = WalletStateProvider_Factory.create((Provider) stringsProviderImplProvider, dataManagerProvider, accountManagerProvider);
    // Depends on walletRepoImplProvider and walletStateProvider, assigned two lines and one line
    // above. Moving this line earlier would capture null for both.
    this.walletVMProvider = WalletVM_Factory.create(applicationProvider, (Provider) paramsProviderImplProvider, (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, (Provider) mainRepoImplProvider, accountManagerProvider, networkUtilsProvider, utilsProvider, ptEntryPointProvider, (Provider) walletRepoImplProvider,
        walletStateProvider, (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) NavCommanderImpl_Factory.create(),
        (Provider) pLoggerImplProvider);
    // Assigned here because maPangoVMProvider, a few lines below, takes it as an argument.
    this.mapChipProvider = MapChipProvider_Factory.create(dataManagerProvider, (Provider) stringsProviderImplProvider);
    // Uses the same netModule and retrofitProvider as the wallet API, but yields a separate API
    // interface with its own provider.
    this.pMaPangoApiProvider = NetModule_ProvideMaPangoApiFactory.create(netModule, retrofitProvider);
    this.maPangoRemoteDataImplProvider = MaPangoRemoteDataImpl_Factory.create(pMaPangoApiProvider, (Provider) basePayloadFactoryImplProvider);
    // Scoped like the wallet repository: the MaPango repository is built once, on first get(), and
    // then shared.
    this.maPangoRepoImplProvider = DoubleCheck.provider(MaPangoRepoImpl_Factory.create(maPangoRemoteDataImplProvider));
    // A new NavCommander mediator factory and a new NavCommanderImpl factory are created inline
    // for each view model, rather than being kept in fields.
    this.maPangoVMProvider = MaPangoVM_Factory.create(applicationProvider, sharedPrefManagerProvider, dataManagerProvider, (Provider) mainRepoImplProvider, locationManagerProvider, languageManagerProvider, networkUtilsProvider, (Provider) paramsProviderImplProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, accountManagerProvider, utilsProvider, (Provider) permissionsFlowHelperImplProvider,
        ptEntryPointProvider, carManagerProvider, mapChipProvider, (Provider) mainRepoCoroutinesImplProvider, (Provider) maPangoRepoImplProvider, dialogsCoordinatorProvider, (Provider) NavCommanderMediatorImpl_Factory.create(),
        (Provider) NavCommanderImpl_Factory.create(), (Provider) pLoggerImplProvider);
    // MainVM takes the widest set of dependencies in this step. Arguments are positional and must
    // follow MainVM_Factory.create's own parameter order. Here the NavCommanderImpl factory comes
    // before the mediator factory, which is the reverse of the other view-model calls above.
    this.mainVMProvider = MainVM_Factory.create(applicationProvider, (Provider) paramsProviderImplProvider, (Provider) stringsProviderImplProvider, sharedPrefManagerProvider, languageManagerProvider, dataManagerProvider, pFirebaseAnalyticsProvider, fuellingDataManagerProvider, (Provider) mainRepoImplProvider, accountManagerProvider, parkingLocationManagerProvider, locationManagerProvider, pangoRingtoneManagerProvider, (Provider) permissionsFlowHelperImplProvider, networkUtilsProvider,
        utilsProvider, ptEntryPointProvider, (Provider) cityZoneHelperImplProvider, dialogsCoordinatorProvider, carouselManagerProvider, (Provider) paramsRepositoryImplProvider, (Provider) configResourcesRepositoryImplProvider, (Provider) parkingRepositoryImplProvider, carManagerProvider, (Provider) accountRepositoryImplProvider,
        (Provider) NavCommanderImpl_Factory.create(), (Provider) NavCommanderMediatorImpl_Factory.create(), (Provider) appLinkHelperImplProvider,
        parkingManagerProvider, (Provider) smartCardFlowHelperImplProvider, gsonProvider, (Provider) zaztiEventsHelperImplProvider, (Provider) bluetoothManagerImplProvider, (Provider) pLoggerImplProvider);
    // Holds 27 entries: 27 put calls, one per view-model class, which matches the capacity passed
    // to builder(27). The map stores the provider objects as they are at this moment, so every
    // view-model provider must already be assigned, including the four set just above. Reassigning
    // a field later would not reach the map.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(27).put(SplashVM.class, ((Provider) splashVMProvider)).put(LoginVM.class, ((Provider) loginVMProvider)).put(ParkingVM.class, ((Provider) parkingVMProvider)).put(LanguageVM.class, ((Provider) languageVMProvider)).put(FindMyCarVM.class, ((Provider) findMyCarVMProvider)).put(RateDetailsVM.class, ((Provider) rateDetailsVMProvider)).put(MyAccountVM.class, ((Provider) myAccountVMProvider)).put(ParkingPaymentLotsVM.class, ((Provider) parkingPaymentLotsVMProvider)).put(HtmlVM.class, ((Provider) htmlVMProvider)).put(CarWashVM.class, ((Provider) carWashVMProvider)).put(GeneralVM.class, ((Provider) generalVMProvider)).put(PoliceVM.class, ((Provider) policeVMProvider)).put(EmailUpdateVM.class, ((Provider) emailUpdateVMProvider)).put(DriversCarsVM.class, ((Provider) driversCarsVMProvider)).put(MyServicesVM.class, ((Provider) myServicesVMProvider)).put(ContactVM.class, ((Provider) contactVMProvider)).put(RegistrationCCVM.class, ((Provider) registrationCCVMProvider)).put(FuellingVM.class, ((Provider) fuellingVMProvider)).put(FuellingRegisterVM.class, ((Provider) fuellingRegisterVMProvider)).put(FuellingStoreVM.class, ((Provider) fuellingStoreVMProvider)).put(OTPVM.class, ((Provider) oTPVMProvider)).put(BluetoothVM.class, ((Provider) bluetoothVMProvider)).put(PTVM.class, ((Provider) pTVMProvider)).put(IParkedVM.class, ((Provider) iParkedVMProvider)).put(WalletVM.class, ((Provider) walletVMProvider)).put(MaPangoVM.class, ((Provider) maPangoVMProvider)).put(MainVM.class, ((Provider) mainVMProvider)).build();
    // Scoped, so one ViewModelFactory is built on first get() and reused. It receives the map
    // provider, not the map itself.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Scoped, so a single ZaztiLocationManager exists per component. It is built from the
    // application, utils and logger providers on first get().
    this.zaztiLocationManagerProvider = DoubleCheck.provider(ZaztiLocationManager_Factory.create((Provider) applicationProvider, utilsProvider, (Provider) pLoggerImplProvider));
    // Not scoped itself. It is used only by the scoped sensors repository on the next line, so
    // along that path its get() runs when the repository is first built.
    this.activityRecognitionDataSourceImplProvider = ActivityRecognitionDataSourceImpl_Factory.create((Provider) applicationProvider);
    this.sensorsRepositoryImplProvider = DoubleCheck.provider(SensorsRepositoryImpl_Factory.create(activityRecognitionDataSourceImplProvider));
    // Scoped: one controller instance for the component, built from the API, network,
    // shared-preferences and account providers on first get().
    this.getDriverLocationForParkingLotsControllerProvider = DoubleCheck.provider(GetDriverLocationForParkingLotsController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, accountManagerProvider));
  }

  /**
   * Fills App's injectable members one after another and returns the same instance. Each get() on
   * a scoped provider returns the shared instance. Calling this twice on the same App overwrites
   * the fields with whatever the providers hand out the second time.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    App_MembersInjector.injectFuellingDataManager(instance, fuellingDataManagerProvider.get());
    App_MembersInjector.injectAppInitHelper(instance, createAppInitHelper());
    // The activity, service and broadcast-receiver injectors are set last, after the managers and
    // the init helper are already in place.
    App_MembersInjector.injectActivityInjector(instance, activityInjector());
    App_MembersInjector.injectServiceInjector(instance, serviceInjector());
    App_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
    return instance;
  }

  /**
   * Private, so the component is created only through the builder.
   */
  private DaggerAppComponent(ApplicationProvideModule applicationProvideModuleParam,
      NetModule netModuleParam, Application applicationParam) {

    // Assigned before the setup steps so that any create method they reach can read the
    // application.
    this.application = applicationParam;
    // The three setup steps must run in this order. Each one reads provider fields set by the
    // steps before it, and initViewModelsAndServices relies on fields it never assigns.
    initialize(applicationProvideModuleParam, netModuleParam, applicationParam);
    initialize2(applicationProvideModuleParam, netModuleParam, applicationParam);
    initViewModelsAndServices(applicationProvideModuleParam, netModuleParam, applicationParam);
  }

  /**
   * Returns a new builder on each call, so separate builders share no state.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new PangoWorkerFactory on every call from the current result of workerFactories();
   * nothing is cached.
   */
  private PangoWorkerFactory createPangoWorkerFactory() {
    return new PangoWorkerFactory(workerFactories());
  }

  /**
   * Builds a fresh controller on every call. It pulls the current API and network utilities from
   * their providers at that moment.
   */
  private SetAvatarController createSetAvatarController() {
    return new SetAvatarController(pApiProvider.get(), networkUtilsProvider.get());
  }

  /**
   * Builds a new UpdateDetector and a new UpdatePreferences on every call, so two detectors never
   * share a preferences object.
   */
  private UpdateDetector createUpdateDetector() {
    return new UpdateDetector(createUpdatePreferences());
  }

  /**
   * Reads the application field, which the constructor sets before anything else.
   */
  private UpdatePreferences createUpdatePreferences() {
    return new UpdatePreferences(application);
  }

  /**
   * Entry point for filling the App instance. The returned value is dropped because the caller
   * already holds app.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Inner, non-static builder for the boot-completed receiver subcomponent. Being inner, it is
   * tied to this component instance.
   */
  private final class BootCompletedReceiverSubcomponentBuilder
      extends BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent.Builder {
    /**
     * Holds the receiver that the subcomponent is built for.
     */
    private BootCompletedReceiver seedInstance;
  }

  /**
   * Inner, non-static class, so its injection method reads the enclosing component's provider
   * fields directly instead of keeping copies of its own.
   */
  private final class BootCompletedReceiverSubcomponentImpl
      implements BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent {
    /**
     * The seed argument is not stored. The receiver that actually gets filled is the one passed to
     * inject.
     */
    private BootCompletedReceiverSubcomponentImpl(BootCompletedReceiver seedInstance) {
    }

    /**
     * Sets four members: the Zazti manager, shared preferences, utils and logger. The
     * shared-preferences and utils values come from the enclosing component's providers, so they
     * match what the rest of the app gets from those providers.
     */
    private BootCompletedReceiver injectBootCompletedReceiver(BootCompletedReceiver instance) {
      BootCompletedReceiver_MembersInjector.injectZaztiManager(instance, createZaztiManager());
      BootCompletedReceiver_MembersInjector.injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
      BootCompletedReceiver_MembersInjector.injectUtils(instance, utilsProvider.get());
      BootCompletedReceiver_MembersInjector.injectLogger(instance, createPLogger());
      return instance;
    }

    @Override
    public void inject(BootCompletedReceiver receiver) {
      // Delegates to the private injector and drops its return value, since the caller already
      // holds the receiver.
      injectBootCompletedReceiver(receiver);
    }
  }

  /**
   * Builder that enforces its one requirement in two places: the seed must be non-null when set,
   * and it must have been set before build.
   */
  private final class PowerModeToggleReceiverSubcomponentBuilder
      extends BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent.Builder {
    private PowerModeToggleReceiver seedInstance;

    @Override
    public void seedInstance(PowerModeToggleReceiver instance) {
      // Preconditions.checkNotNull throws a NullPointerException on null, so a null receiver fails
      // here rather than at build time.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent build() {
      // Throws IllegalStateException if seedInstance was never set. For example, calling build()
      // straight after creating the builder fails at this line.
      Preconditions.checkBuilderRequirement(seedInstance, PowerModeToggleReceiver.class);
      // Every call to build creates a new subcomponent, even when the seed is unchanged.
      return new PowerModeToggleReceiverSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Inner, non-static class, so it reads the enclosing component's dataManagerProvider directly.
   */
  private final class PowerModeToggleReceiverSubcomponentImpl
      implements BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent {
    private PowerModeToggleReceiverSubcomponentImpl(PowerModeToggleReceiver seedInstance) {
    }

    /**
     * Injects only the DataManager, taken from the enclosing component's provider at the moment of
     * injection.
     */
    private PowerModeToggleReceiver injectPowerModeToggleReceiver(PowerModeToggleReceiver instance) {
      PowerModeToggleReceiver_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
      return instance;
    }

    @Override
    public void inject(PowerModeToggleReceiver receiver) {
      // Delegates to the private injector and drops its return value, since the caller already
      // holds the receiver.
      injectPowerModeToggleReceiver(receiver);
    }
  }
}
