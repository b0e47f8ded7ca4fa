/*
 * Holds the application-wide object graph as one javax.inject Provider per dependency. initialize
 * wires those providers together from an ApplicationProvideModule, a NetModule and the Application
 * instance. Providers wrapped with DoubleCheck build their object on the first get() and return
 * that same object afterwards, while bare factory providers build a new object on every get(), so
 * the wrapping decides what the app shares. Data flows from the Application and the preference
 * helpers through the base URL, certificate pinner, HTTP client and Retrofit builders into the API
 * interfaces, and from there into the repositories, managers and network controllers. Each
 * provider field is read as an argument when a later factory is created, so initialize must assign
 * a field before any line that passes it on.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvideAppCoroutineFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvideDiskLoggerDailyFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvideFirebaseCrashlyticsFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvideGsonFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvidePFirebaseAnalyticsFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule_ProvideRemoteConfigFactory;
import com.talberel.pangoandroid.di.modules.NetModule;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideAccountApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideBaseUrlFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideCertificateFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideConfigResourcesApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideHttpClientFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideNoConvertersRetrofitFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvidePApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideParamsApiFactory;
import com.talberel.pangoandroid.di.modules.NetModule_ProvideRetrofitFactory;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.AccountManager_Factory;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.DataManager_Factory;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils_Factory;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager_Factory;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.LanguageManager_Factory;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PLocationManager_Factory;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager_Factory;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager_Factory;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager_Factory;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.ParkingManager_Factory;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefHelper_Factory;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefManager_Factory;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion_Factory;
import com.talberel.pangoandroid.managers.SharedPrefUtils_Factory;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl_Factory;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.NetworkUtils_Factory;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController;
import com.talberel.pangoandroid.network.controllers.AllocateCouponController_Factory;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController_Factory;
import com.talberel.pangoandroid.network.controllers.GetAddressesController;
import com.talberel.pangoandroid.network.controllers.GetAddressesController_Factory;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController_Factory;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashController_Factory;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController_Factory;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetCarsController_Factory;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController_Factory;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController;
import com.talberel.pangoandroid.network.controllers.GetClosestParkingLotsController_Factory;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController_Factory;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController_Factory;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController_Factory;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController;
import com.talberel.pangoandroid.network.controllers.GetIconsMenuController_Factory;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController_Factory;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController_Factory;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController_Factory;
import com.talberel.pangoandroid.network.controllers.GetPricesController;
import com.talberel.pangoandroid.network.controllers.GetPricesController_Factory;
import com.talberel.pangoandroid.network.controllers.GetPromotionController;
import com.talberel.pangoandroid.network.controllers.GetPromotionController_Factory;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController;
import com.talberel.pangoandroid.network.controllers.GetQRCodeController_Factory;
import com.talberel.pangoandroid.network.controllers.GetRingtoneController;
import com.talberel.pangoandroid.network.controllers.GetRingtoneController_Factory;
import com.talberel.pangoandroid.network.controllers.GetSalesListController;
import com.talberel.pangoandroid.network.controllers.GetSalesListController_Factory;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController_Factory;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController_Factory;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController_Factory;
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendAddCarController_Factory;
import com.talberel.pangoandroid.network.controllers.SendAddDriverController;
import com.talberel.pangoandroid.network.controllers.SendAddDriverController_Factory;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController_Factory;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController_Factory;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController_Factory;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController_Factory;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController_Factory;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController_Factory;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController_Factory;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController_Factory;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController;
import com.talberel.pangoandroid.network.controllers.SendGiftSmsController_Factory;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController;
import com.talberel.pangoandroid.network.controllers.SendLocationToPoliceController_Factory;
import com.talberel.pangoandroid.network.controllers.SendOTPController;
import com.talberel.pangoandroid.network.controllers.SendOTPController_Factory;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController;
import com.talberel.pangoandroid.network.controllers.SendParkingActionController_Factory;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController_Factory;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController_Factory;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController_Factory;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController_Factory;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController;
import com.talberel.pangoandroid.network.controllers.SendZaztiDataController_Factory;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController;
import com.talberel.pangoandroid.network.controllers.SendZaztiMessageController_Factory;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController;
import com.talberel.pangoandroid.network.controllers.SendZaztiNotificationClickedController_Factory;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController_Factory;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController;
import com.talberel.pangoandroid.network.controllers.SetLorvivelController_Factory;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController_Factory;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController;
import com.talberel.pangoandroid.network.controllers.VerifyOTPController_Factory;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl_Factory;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl_Factory;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingActions.CarManager_Factory;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider_Factory;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.account.PAccountApi;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl_Factory;
import com.talberel.pangoandroid.repos.config_resources.PConfigResourcesApi;
import com.talberel.pangoandroid.repos.pango_params.PParamsApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl_Factory;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory_Factory;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.LogsFileProviderDaily_Factory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringDebugProviderImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl_Factory;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.utils.UtilsImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the Application passed to initialize. InstanceFactory hands back that same object on
   * every get(), so it needs no DoubleCheck and every consumer taking the application shares it.
   */
  private Provider<Application> applicationProvider;

  /**
   * Single Utils instance, built lazily by UtilsImpl_Factory on the first get(). The field is
   * typed by the Utils interface rather than the implementation.
   */
  private Provider<Utils> utilsProvider;

  /**
   * Single DiskLogger made by the module from the application and a daily log-file provider. It is
   * one of the two sinks behind pLoggerImplProvider.
   */
  private Provider<DiskLogger> diskLoggerProvider;

  private Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  /**
   * Not scoped, so each get() constructs a new PLoggerImpl. Every one of them wraps the same
   * cached DiskLogger and FirebaseCrashlytics, so log output still reaches shared sinks.
   */
  private Provider<PLoggerImpl> pLoggerImplProvider;

  /**
   * Cached location manager; the Zazti state provider is its only reader in this wiring.
   */
  private Provider<PLocationManager> pLocationManagerProvider;

  private Provider<SharedPrefUtils> sharedPrefUtilsProvider;

  private Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersionProvider;

  private Provider<Gson> gsonProvider;

  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtilsProvider;

  private Provider<SharedPrefHelper> sharedPrefHelperProvider;

  /**
   * Cached SharedPrefManager, read by the base URL, the account, data and params stacks, the
   * config-resources sources and many controllers.
   */
  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  private Provider<LanguageManager> languageManagerProvider;

  private Provider<CoroutineScope> appCoroutineScopeProvider;

  /**
   * Unscoped, so every get() asks the module again using the current SharedPrefManager. Only
   * consumers that call it again later, such as the unscoped converter-free Retrofit builder, can
   * see a changed value.
   */
  private Provider<String> baseUrlProvider;

  /**
   * Cached after the first build. Because it is derived from baseUrlProvider, it reflects the base
   * URL as it stood at that first request.
   */
  private Provider<CertificatePinner> certificatePinnerProvider;

  /**
   * The only OkHttpClient provider in this graph. It is cached, so every Retrofit builder here is
   * handed the same client instance and, with it, the pinner fixed at first use.
   */
  private Provider<OkHttpClient> httpClientProvider;

  /**
   * Unscoped Retrofit, built on every get() from the shared client and a freshly read base URL. It
   * is the base for both paramsApiProvider and retrofitProvider.
   */
  private Provider<Retrofit> noConvertersRetrofitProvider;

  /**
   * Unscoped, so each get() yields a new PParamsApi. It is built on the converter-free Retrofit
   * and handed Gson separately, unlike the APIs built on retrofitProvider.
   */
  private Provider<PParamsApi> paramsApiProvider;

  private Provider<ParamsRemoteDataSourceImpl> paramsRemoteDataSourceImplProvider;

  private Provider<ParamsRepositoryImpl> paramsRepositoryImplProvider;

  private Provider<ParamsProviderImpl> paramsProviderImplProvider;

  private Provider<PangoRingtoneManager> pangoRingtoneManagerProvider;

  private Provider<AccountManager> accountManagerProvider;

  /**
   * Cached DataManager, shared by NetworkUtils, the payload factory, both config-resources
   * sources, the config-resources repository, the fuelling manager and the Zazti state provider.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Unscoped Retrofit derived from noConvertersRetrofitProvider plus Gson, so each get() starts
   * from a new converter-free Retrofit. PApi, the config-resources API and the account API all
   * come from here.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<PConfigResourcesApi> configResourcesApiProvider;

  /**
   * Cached NetworkUtils, so every controller and factory that takes networkUtilsProvider receives
   * one shared instance.
   */
  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<SignaturesFactoryImpl> signaturesFactoryImplProvider;

  private Provider<BasePayloadFactoryImpl> basePayloadFactoryImplProvider;

  private Provider<ConfigResourcesRemoteDataSourceImpl> configResourcesRemoteDataSourceImplProvider;

  private Provider<ConfigResourcesDiskDataSourceImpl> configResourcesDiskDataSourceImplProvider;

  private Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private Provider<StringsProviderImpl> stringsProviderImplProvider;

  private Provider<PFirebaseAnalytics> pFirebaseAnalyticsProvider;

  private Provider<PangoNotificationManager> pangoNotificationManagerProvider;

  private Provider<FuellingDataManager> fuellingDataManagerProvider;

  private Provider<CarManager> carManagerProvider;

  private Provider<ParkingLocationManager> parkingLocationManagerProvider;

  private Provider<ParkingManager> parkingManagerProvider;

  private Provider<BluetoothManagerImpl> bluetoothManagerImplProvider;

  /**
   * Unscoped, so every injection gets a new ZaztiStateProvider. Each one works over the same
   * cached managers listed in its factory call.
   */
  private Provider<ZaztiStateProvider> zaztiStateProviderProvider;

  /**
   * Cached PApi, so the Retrofit and base URL behind the controller calls are fixed when PApi is
   * first requested.
   */
  private Provider<PApi> pApiProvider;

  private Provider<GetAvatarController> getAvatarControllerProvider;

  private Provider<SetAvatarController> setAvatarControllerProvider;

  private Provider<RegisterStageTwoController> registerStageTwoControllerProvider;

  private Provider<RegisterStageOneController> registerStageOneControllerProvider;

  private Provider<SendParkingLotPaymentController> sendParkingLotPaymentControllerProvider;

  private Provider<SendCreditCardStageTwoController> sendCreditCardStageTwoControllerProvider;

  private Provider<GetTimeTravelController> getTimeTravelControllerProvider;

  private Provider<GetParkingLotByLocationController> getParkingLotByLocationControllerProvider;

  private Provider<GetPlaceInfoController> getPlaceInfoControllerProvider;

  private Provider<GetAddressesController> getAddressesControllerProvider;

  private Provider<SendCreditCardStageOneController> sendCreditCardStageOneControllerProvider;

  private Provider<GetEditableCarsAndDriversController> getEditableCarsAndDriversControllerProvider;

  private Provider<GetCarsController> getCarsControllerProvider;

  private Provider<GetCheckCarExistController> getCheckCarExistControllerProvider;

  private Provider<SendAddTempCarController> sendAddTempCarControllerProvider;

  private Provider<SendAddCarController> sendAddCarControllerProvider;

  private Provider<SendEditCarController> sendEditCarControllerProvider;

  private Provider<SendDeleteCarController> sendDeleteCarControllerProvider;

  private Provider<SendReLoginStageOneController> sendReLoginStageOneControllerProvider;

  private Provider<SendReLoginStageTwoController> sendReLoginStageTwoControllerProvider;

  private Provider<SendEditDriverController> sendEditDriverControllerProvider;

  private Provider<SendAddDriverController> sendAddDriverControllerProvider;

  private Provider<SendDeleteDriverController> sendDeleteDriverControllerProvider;

  private Provider<GetPricesController> getPricesControllerProvider;

  private Provider<GetSmsValidationController> getSmsValidationControllerProvider;

  private Provider<StartPoliceController> startPoliceControllerProvider;

  private Provider<SendPersonalDetailsController> sendPersonalDetailsControllerProvider;

  private Provider<SendEmailUpdateController> sendEmailUpdateControllerProvider;

  private Provider<GetAccountDetailsBlockedController> getAccountDetailsBlockedControllerProvider;

  private Provider<RegisterToMarketingMailsController> registerToMarketingMailsControllerProvider;

  private Provider<GetHtmlMessageController> getHtmlMessageControllerProvider;

  private Provider<GetRingtoneController> getRingtoneControllerProvider;

  private Provider<GetPromotionController> getPromotionControllerProvider;

  private Provider<SendGiftSmsController> sendGiftSmsControllerProvider;

  private Provider<GetCarWashPricesController> getCarWashPricesControllerProvider;

  private Provider<GetCarWashController> getCarWashControllerProvider;

  private Provider<RegisterToCarWashController> registerToCarWashControllerProvider;

  private Provider<GetDynamicLocationController> getDynamicLocationControllerProvider;

  private Provider<GetIconsMenuController> getIconsMenuControllerProvider;

  private Provider<GetClosestParkingLotsController> getClosestParkingLotsControllerProvider;

  private Provider<SendParkingActionController> sendParkingActionControllerProvider;

  private Provider<SendZaztiNotificationClickedController> sendZaztiNotificationClickedControllerProvider;

  private Provider<GetParkingStatusController> getParkingStatusControllerProvider;

  private Provider<SendZaztiMessageController> sendZaztiMessageControllerProvider;

  private Provider<SendLocationToPoliceController> sendLocationToPoliceControllerProvider;

  private Provider<SetLorvivelController> setLorvivelControllerProvider;

  private Provider<RegisterToPangoExtraController> registerToPangoExtraControllerProvider;

  private Provider<GetSalesListController> getSalesListControllerProvider;

  private Provider<AllocateCouponController> allocateCouponControllerProvider;

  private Provider<GetQRCodeController> getQRCodeControllerProvider;

  private Provider<SendOTPController> sendOTPControllerProvider;

  private Provider<VerifyOTPController> verifyOTPControllerProvider;

  private Provider<SendZaztiDataController> sendZaztiDataControllerProvider;

  /**
   * Only needs retrofitProvider, so any spot after that assignment works. Its sole reader is the
   * account remote source.
   */
  private Provider<PAccountApi> accountApiProvider;

  /**
   * Unscoped; nothing else in this wiring takes it as an input.
   */
  private Provider<AccountRemoteDataSourceImpl> accountRemoteDataSourceImplProvider;

  /**
   * Unscoped, so each get() builds a new async params provider. All of them sit over the one
   * cached ParamsRepositoryImpl.
   */
  private Provider<ParamsProviderAsyncImpl> paramsProviderAsyncImplProvider;

  /**
   * Cached repository; stringsProviderImplProvider is its only reader in the shown wiring.
   */
  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepositoryImplProvider;

  // Builds the application-wide provider graph; later providers depend on earlier ones.
  private void initialize(final ApplicationProvideModule applicationProvideModule, final NetModule netModule,
      final Application applicationParam) {
    // Must come first, because many later factories take applicationProvider. A field read before
    // it is assigned would be passed on as null.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // UtilsImpl_Factory needs no inputs, so this only has to precede its first reader,
    // pLocationManagerProvider.
    this.utilsProvider = DoubleCheck.provider(UtilsImpl_Factory.create());
    // The raw (Provider) casts here and below drop the generic check, so the compiler does not
    // verify that a provider's element type matches what the factory declares. The daily log-file
    // factory is created inline and kept in no field.
    this.diskLoggerProvider = DoubleCheck.provider(ApplicationProvideModule_ProvideDiskLoggerDailyFactory.create(applicationProvideModule, (Provider) this.applicationProvider, (Provider) LogsFileProviderDaily_Factory.create()));
    // Crashlytics comes from the module with no inputs and is cached, so every logger built below
    // reports to the same instance.
    this.firebaseCrashlyticsProvider = DoubleCheck.provider(ApplicationProvideModule_ProvideFirebaseCrashlyticsFactory.create(applicationProvideModule));
    // No DoubleCheck here, so each consumer injected with a logger receives its own PLoggerImpl.
    // This must follow the disk logger and Crashlytics assignments, whose fields it reads.
    this.pLoggerImplProvider = PLoggerImpl_Factory.create(diskLoggerProvider, firebaseCrashlyticsProvider);
    // First consumer of the logger. It receives pLoggerImplProvider itself, so a PLoggerImpl is
    // made when its own single PLocationManager is created.
    this.pLocationManagerProvider = DoubleCheck.provider(PLocationManager_Factory.create((Provider) applicationProvider, utilsProvider, (Provider) pLoggerImplProvider));
    // The current and the older preference helpers are both built from the application alone.
    // SharedPrefHelper below takes both, along with the encrypted helper.
    this.sharedPrefUtilsProvider = DoubleCheck.provider(SharedPrefUtils_Factory.create((Provider) applicationProvider));
    this.sharedPrefUtilsOldVersionProvider = DoubleCheck.provider(SharedPrefUtilsOldVersion_Factory.create((Provider) applicationProvider));
    // Gson is cached here and reused by many later providers, including the encrypted prefs, the
    // language manager, the Retrofit chain and several controllers.
    this.gsonProvider = DoubleCheck.provider(ApplicationProvideModule_ProvideGsonFactory.create(applicationProvideModule));
    // Needs gsonProvider and pLoggerImplProvider, so it must stay after both assignments.
    this.encryptedSharedPrefUtilsProvider = DoubleCheck.provider(EncryptedSharedPrefUtils_Factory.create((Provider) applicationProvider, gsonProvider, (Provider) pLoggerImplProvider));
    // Combines the three preference helpers. The helper fields it reads must all be assigned
    // above, or null providers would be captured.
    this.sharedPrefHelperProvider = DoubleCheck.provider(SharedPrefHelper_Factory.create((Provider) applicationProvider, sharedPrefUtilsProvider, sharedPrefUtilsOldVersionProvider, encryptedSharedPrefUtilsProvider));
    // SharedPrefManager builds on the helper, Gson and a sealed-class adapter factory. That
    // adapter factory is created inline and left unscoped.
    this.sharedPrefManagerProvider = DoubleCheck.provider(SharedPrefManager_Factory.create(sharedPrefHelperProvider, gsonProvider, SealedClassTypeAdapterFactory_Factory.create()));
    // Cached LanguageManager. The params source, the config-resources stack, NetworkUtils and
    // several managers all receive this one instance.
    this.languageManagerProvider = DoubleCheck.provider(LanguageManager_Factory.create((Provider) applicationProvider, gsonProvider, (Provider) pLoggerImplProvider));
    // Single app-wide CoroutineScope from the module. It is shared by the params and
    // config-resources repositories and by ParamsProviderImpl.
    this.appCoroutineScopeProvider = DoubleCheck.provider(ApplicationProvideModule_ProvideAppCoroutineFactory.create(applicationProvideModule));
    // Must follow sharedPrefManagerProvider. The certificate pinner and the converter-free
    // Retrofit, and through it every API, depend on this provider.
    this.baseUrlProvider = NetModule_ProvideBaseUrlFactory.create(netModule, sharedPrefManagerProvider);
    // The pinner factory reads baseUrlProvider. With the DoubleCheck wrapper, a base URL change
    // after first use does not produce a new pinner.
    this.certificatePinnerProvider = DoubleCheck.provider(NetModule_ProvideCertificateFactory.create(netModule, baseUrlProvider));
    // The client depends only on the pinner. Caching it means each Retrofit builder in the graph
    // is handed the same client instance.
    this.httpClientProvider = DoubleCheck.provider(NetModule_ProvideHttpClientFactory.create(netModule, certificatePinnerProvider));
    // Takes both the cached client and the unscoped base URL. As an unscoped provider it rebuilds
    // its Retrofit on each get().
    this.noConvertersRetrofitProvider = NetModule_ProvideNoConvertersRetrofitFactory.create(netModule, httpClientProvider, baseUrlProvider);
    // The params API sits directly on the converter-free Retrofit. It is created before
    // retrofitProvider, which does not need it.
    this.paramsApiProvider = NetModule_ProvideParamsApiFactory.create(netModule, gsonProvider, noConvertersRetrofitProvider);
    // Unscoped data source built from the shared prefs, the params API and the language manager.
    // Its only reader in this wiring is the cached repository below.
    this.paramsRemoteDataSourceImplProvider = ParamsRemoteDataSourceImpl_Factory.create(sharedPrefManagerProvider, paramsApiProvider, languageManagerProvider);
    // The repository is cached and gets the app scope, the language manager and the logger. Both
    // ParamsProviderImpl and ParamsProviderAsyncImpl are built on this one instance.
    this.paramsRepositoryImplProvider = DoubleCheck.provider(ParamsRepositoryImpl_Factory.create(paramsRemoteDataSourceImplProvider, appCoroutineScopeProvider, languageManagerProvider, (Provider) pLoggerImplProvider));
    // Cached params provider. The ringtone, account and data managers, NetworkUtils, the car
    // manager and the Zazti state provider read params through this single instance.
    this.paramsProviderImplProvider = DoubleCheck.provider(ParamsProviderImpl_Factory.create(appCoroutineScopeProvider, (Provider) paramsRepositoryImplProvider));
    // The ringtone manager needs params, so it is assigned after paramsProviderImplProvider.
    // DataManager and the notification manager then take it.
    this.pangoRingtoneManagerProvider = DoubleCheck.provider(PangoRingtoneManager_Factory.create((Provider) applicationProvider, languageManagerProvider, (Provider) paramsProviderImplProvider, utilsProvider));
    // AccountManager depends on prefs, params and logging. The signatures and payload factories,
    // DataManager and several controllers take it.
    this.accountManagerProvider = DoubleCheck.provider(AccountManager_Factory.create(sharedPrefManagerProvider, (Provider) paramsProviderImplProvider, (Provider) pLoggerImplProvider));
    // DataManager takes eight providers, and every one must already be assigned. That is why it
    // follows the ringtone and account managers.
    this.dataManagerProvider = DoubleCheck.provider(DataManager_Factory.create(sharedPrefManagerProvider, pangoRingtoneManagerProvider, (Provider) paramsProviderImplProvider, accountManagerProvider, utilsProvider, languageManagerProvider, gsonProvider, (Provider) pLoggerImplProvider));
    // Derives the converter-equipped Retrofit from the converter-free one plus Gson. It is
    // unscoped, so each get() builds a new Retrofit.
    this.retrofitProvider = NetModule_ProvideRetrofitFactory.create(netModule, noConvertersRetrofitProvider, gsonProvider);
    // The config-resources API comes from the Gson Retrofit. It is unscoped and read by the remote
    // config-resources source.
    this.configResourcesApiProvider = NetModule_ProvideConfigResourcesApiFactory.create(netModule, retrofitProvider);
    // Has to be assigned here, ahead of NetworkUtils and the config-resources repository that take
    // it, even though its field is declared near the end of the class.
    this.paramsProviderAsyncImplProvider = ParamsProviderAsyncImpl_Factory.create((Provider) paramsRepositoryImplProvider);
    // NetworkUtils is the common dependency of the signatures and payload factories, the
    // config-resources remote source, the account remote source and most controllers.
    this.networkUtilsProvider = DoubleCheck.provider(NetworkUtils_Factory.create(dataManagerProvider, (Provider) paramsProviderAsyncImplProvider, (Provider) paramsProviderImplProvider, utilsProvider, languageManagerProvider));
    // The signatures factory is unscoped and reads the account manager, NetworkUtils and prefs. It
    // is consumed only by basePayloadFactoryImplProvider.
    this.signaturesFactoryImplProvider = SignaturesFactoryImpl_Factory.create(accountManagerProvider, networkUtilsProvider, sharedPrefManagerProvider);
    // Unscoped payload factory combining seven providers, including the signatures factory. Both
    // the config-resources remote source and the account remote source take it.
    this.basePayloadFactoryImplProvider = BasePayloadFactoryImpl_Factory.create(accountManagerProvider, utilsProvider, dataManagerProvider, sharedPrefManagerProvider, networkUtilsProvider, (Provider) signaturesFactoryImplProvider, languageManagerProvider);
    // The remote config-resources source needs the API, the payload factory and NetworkUtils, so
    // it must come after all three. It is unscoped and read by the cached repository.
    this.configResourcesRemoteDataSourceImplProvider = ConfigResourcesRemoteDataSourceImpl_Factory.create(configResourcesApiProvider, languageManagerProvider, networkUtilsProvider, utilsProvider, sharedPrefManagerProvider, (Provider) basePayloadFactoryImplProvider, dataManagerProvider);
    // Disk counterpart of the remote source, built from data, prefs, language, utils, the
    // application, Gson and logging. It is also unscoped.
    this.configResourcesDiskDataSourceImplProvider = ConfigResourcesDiskDataSourceImpl_Factory.create(dataManagerProvider, sharedPrefManagerProvider, languageManagerProvider, utilsProvider, (Provider) applicationProvider, gsonProvider, (Provider) pLoggerImplProvider);
    // Firebase Remote Config instance from the module, cached. Its only reader here is the
    // config-resources repository.
    this.remoteConfigProvider = DoubleCheck.provider(ApplicationProvideModule_ProvideRemoteConfigFactory.create(applicationProvideModule));
    // Cached repository joining the remote and disk sources with remote config, the app scope and
    // the async params provider. It takes eleven providers in all, each assigned above.
    this.configResourcesRepositoryImplProvider = DoubleCheck.provider(ConfigResourcesRepositoryImpl_Factory.create((Provider) configResourcesRemoteDataSourceImplProvider, (Provider) configResourcesDiskDataSourceImplProvider, remoteConfigProvider, languageManagerProvider, dataManagerProvider, appCoroutineScopeProvider, utilsProvider, sharedPrefManagerProvider, (Provider) paramsProviderAsyncImplProvider, (Provider) applicationProvider, (Provider) pLoggerImplProvider));
    // The strings provider is cached and built over the repository, a debug strings provider
    // created inline, and Gson. The notification manager and the parking location manager read it.
    this.stringsProviderImplProvider = DoubleCheck.provider(StringsProviderImpl_Factory.create(configResourcesRepositoryImplProvider, (Provider) StringDebugProviderImpl_Factory.create(), gsonProvider));
    // Analytics wrapper from the module, cached and fed the application. The notification and
    // fuelling managers share it.
    this.pFirebaseAnalyticsProvider = DoubleCheck.provider(ApplicationProvideModule_ProvidePFirebaseAnalyticsFactory.create(applicationProvideModule, (Provider) applicationProvider));
    // The notification manager needs ringtones, strings and analytics, so it must follow all
    // three. FuellingDataManager is its reader.
    this.pangoNotificationManagerProvider = DoubleCheck.provider(PangoNotificationManager_Factory.create(pangoRingtoneManagerProvider, (Provider) stringsProviderImplProvider, pFirebaseAnalyticsProvider));
    // Cached fuelling data manager taking seven providers, among them the notification manager and
    // analytics assigned just above.
    this.fuellingDataManagerProvider = DoubleCheck.provider(FuellingDataManager_Factory.create((Provider) applicationProvider, sharedPrefManagerProvider, dataManagerProvider, gsonProvider, pangoNotificationManagerProvider, pFirebaseAnalyticsProvider, (Provider) pLoggerImplProvider));
    // Cached CarManager; its only reader in this wiring is zaztiStateProviderProvider.
    this.carManagerProvider = DoubleCheck.provider(CarManager_Factory.create(sharedPrefManagerProvider, accountManagerProvider, (Provider) paramsProviderImplProvider, (Provider) pLoggerImplProvider));
    // The parking location manager reads strings, so it must stay after
    // stringsProviderImplProvider. The Zazti state provider takes it.
    this.parkingLocationManagerProvider = DoubleCheck.provider(ParkingLocationManager_Factory.create(utilsProvider, (Provider) pLoggerImplProvider, (Provider) stringsProviderImplProvider));
    // Cached, built from SharedPrefManager alone, and read by the Zazti state provider.
    this.parkingManagerProvider = DoubleCheck.provider(ParkingManager_Factory.create(sharedPrefManagerProvider));
    // The cached bluetooth manager implementation is passed with a raw cast into the Zazti state
    // provider.
    this.bluetoothManagerImplProvider = DoubleCheck.provider(BluetoothManagerImpl_Factory.create(sharedPrefManagerProvider, (Provider) applicationProvider));
    // Unscoped and taking eleven providers, so it must follow every manager it reads. Here
    // applicationProvider is passed without the raw cast used in other calls.
    this.zaztiStateProviderProvider = ZaztiStateProvider_Factory.create((Provider) paramsProviderImplProvider, carManagerProvider, dataManagerProvider, accountManagerProvider, (Provider) bluetoothManagerImplProvider, parkingLocationManagerProvider, sharedPrefManagerProvider, parkingManagerProvider, pLocationManagerProvider, utilsProvider, applicationProvider);
    // Cached PApi over the Gson Retrofit. Every controller below takes pApiProvider first, so it
    // must be assigned before any of them.
    this.pApiProvider = DoubleCheck.provider(NetModule_ProvidePApiFactory.create(netModule, retrofitProvider));
    // Cached, so the same GetAvatarController is handed to every injection site.
    this.getAvatarControllerProvider = DoubleCheck.provider(GetAvatarController_Factory.create(pApiProvider, networkUtilsProvider));
    // Unscoped, unlike the get-avatar controller. Each injection receives a new
    // SetAvatarController over the same cached PApi and NetworkUtils.
    this.setAvatarControllerProvider = SetAvatarController_Factory.create(pApiProvider, networkUtilsProvider);
    // Registration stage two is assigned before stage one. Neither factory reads the other, so the
    // order of these two lines does not matter.
    this.registerStageTwoControllerProvider = DoubleCheck.provider(RegisterStageTwoController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    this.registerStageOneControllerProvider = DoubleCheck.provider(RegisterStageOneController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    // Unscoped parking-lot payment controller, giving a new instance per injection.
    this.sendParkingLotPaymentControllerProvider = SendParkingLotPaymentController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider);
    this.sendCreditCardStageTwoControllerProvider = DoubleCheck.provider(SendCreditCardStageTwoController_Factory.create(pApiProvider, networkUtilsProvider));
    // Takes only PApi; no NetworkUtils is passed to this controller.
    this.getTimeTravelControllerProvider = DoubleCheck.provider(GetTimeTravelController_Factory.create(pApiProvider));
    this.getParkingLotByLocationControllerProvider = DoubleCheck.provider(GetParkingLotByLocationController_Factory.create(pApiProvider, networkUtilsProvider));
    this.getPlaceInfoControllerProvider = DoubleCheck.provider(GetPlaceInfoController_Factory.create(pApiProvider));
    this.getAddressesControllerProvider = DoubleCheck.provider(GetAddressesController_Factory.create(pApiProvider, languageManagerProvider));
    this.sendCreditCardStageOneControllerProvider = DoubleCheck.provider(SendCreditCardStageOneController_Factory.create(pApiProvider, networkUtilsProvider));
    this.getEditableCarsAndDriversControllerProvider = DoubleCheck.provider(GetEditableCarsAndDriversController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getCarsControllerProvider = DoubleCheck.provider(GetCarsController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    this.getCheckCarExistControllerProvider = DoubleCheck.provider(GetCheckCarExistController_Factory.create(pApiProvider, networkUtilsProvider));
    this.sendAddTempCarControllerProvider = DoubleCheck.provider(SendAddTempCarController_Factory.create(pApiProvider, networkUtilsProvider));
    this.sendAddCarControllerProvider = DoubleCheck.provider(SendAddCarController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.sendEditCarControllerProvider = DoubleCheck.provider(SendEditCarController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.sendDeleteCarControllerProvider = DoubleCheck.provider(SendDeleteCarController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    // Both re-login stage controllers are unscoped, so each injection gets a new object, while the
    // registration stage controllers above are cached.
    this.sendReLoginStageOneControllerProvider = SendReLoginStageOneController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
    this.sendReLoginStageTwoControllerProvider = SendReLoginStageTwoController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider);
    this.sendEditDriverControllerProvider = DoubleCheck.provider(SendEditDriverController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.sendAddDriverControllerProvider = DoubleCheck.provider(SendAddDriverController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    // The delete-driver controller also reads AccountManager, in addition to prefs and utils.
    this.sendDeleteDriverControllerProvider = DoubleCheck.provider(SendDeleteDriverController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, accountManagerProvider, utilsProvider));
    this.getPricesControllerProvider = DoubleCheck.provider(GetPricesController_Factory.create(pApiProvider, networkUtilsProvider));
    // The SMS validation controller is cached and takes prefs and utils, but not NetworkUtils.
    this.getSmsValidationControllerProvider = DoubleCheck.provider(GetSmsValidationController_Factory.create(pApiProvider, sharedPrefManagerProvider, utilsProvider));
    // The police start controller is unscoped and reads AccountManager along with prefs and
    // NetworkUtils.
    this.startPoliceControllerProvider = StartPoliceController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, accountManagerProvider);
    this.sendPersonalDetailsControllerProvider = SendPersonalDetailsController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider);
    this.sendEmailUpdateControllerProvider = DoubleCheck.provider(SendEmailUpdateController_Factory.create(pApiProvider, networkUtilsProvider));
    // The account-blocked controller is the only controller here that takes the logger, and it
    // also receives Gson.
    this.getAccountDetailsBlockedControllerProvider = DoubleCheck.provider(GetAccountDetailsBlockedController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider, gsonProvider, (Provider) pLoggerImplProvider));
    this.registerToMarketingMailsControllerProvider = DoubleCheck.provider(RegisterToMarketingMailsController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    this.getHtmlMessageControllerProvider = DoubleCheck.provider(GetHtmlMessageController_Factory.create(pApiProvider));
    this.getRingtoneControllerProvider = DoubleCheck.provider(GetRingtoneController_Factory.create(pApiProvider));
    this.getPromotionControllerProvider = DoubleCheck.provider(GetPromotionController_Factory.create(pApiProvider, networkUtilsProvider));
    this.sendGiftSmsControllerProvider = DoubleCheck.provider(SendGiftSmsController_Factory.create(pApiProvider, networkUtilsProvider));
    this.getCarWashPricesControllerProvider = DoubleCheck.provider(GetCarWashPricesController_Factory.create(pApiProvider, utilsProvider));
    this.getCarWashControllerProvider = DoubleCheck.provider(GetCarWashController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.registerToCarWashControllerProvider = DoubleCheck.provider(RegisterToCarWashController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getDynamicLocationControllerProvider = DoubleCheck.provider(GetDynamicLocationController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getIconsMenuControllerProvider = DoubleCheck.provider(GetIconsMenuController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getClosestParkingLotsControllerProvider = DoubleCheck.provider(GetClosestParkingLotsController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    // Unscoped parking-action controller. Together with the account-blocked controller, it is one
    // of two controllers given Gson.
    this.sendParkingActionControllerProvider = SendParkingActionController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider, gsonProvider);
    // The Zazti notification-click, Zazti message and location-to-police controllers and
    // SetLorvivelController are all unscoped and read prefs. All of them except the message
    // controller also read AccountManager.
    this.sendZaztiNotificationClickedControllerProvider = SendZaztiNotificationClickedController_Factory.create(pApiProvider, networkUtilsProvider, accountManagerProvider, sharedPrefManagerProvider);
    this.getParkingStatusControllerProvider = DoubleCheck.provider(GetParkingStatusController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, utilsProvider));
    this.sendZaztiMessageControllerProvider = SendZaztiMessageController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider);
    this.sendLocationToPoliceControllerProvider = SendLocationToPoliceController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, accountManagerProvider, utilsProvider);
    this.setLorvivelControllerProvider = SetLorvivelController_Factory.create(pApiProvider, networkUtilsProvider, sharedPrefManagerProvider, accountManagerProvider);
    // The extras registration, sales list, coupon and QR code controllers share the same three
    // inputs, and each is cached.
    this.registerToPangoExtraControllerProvider = DoubleCheck.provider(RegisterToPangoExtraController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getSalesListControllerProvider = DoubleCheck.provider(GetSalesListController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.allocateCouponControllerProvider = DoubleCheck.provider(AllocateCouponController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    this.getQRCodeControllerProvider = DoubleCheck.provider(GetQRCodeController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider));
    // The OTP send and verify controllers and the Zazti data controller are unscoped and take the
    // same PApi, NetworkUtils and Utils trio.
    this.sendOTPControllerProvider = SendOTPController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider);
    this.verifyOTPControllerProvider = VerifyOTPController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider);
    this.sendZaztiDataControllerProvider = SendZaztiDataController_Factory.create(pApiProvider, networkUtilsProvider, utilsProvider);
    // The account API comes from the Gson Retrofit and is unscoped. It is read only by
    // accountRemoteDataSourceImplProvider.
    this.accountApiProvider = NetModule_ProvideAccountApiFactory.create(netModule, retrofitProvider);
    // Last assignment. The account remote source takes eight providers, including the payload
    // factory, all assigned earlier, and is itself unscoped.
    this.accountRemoteDataSourceImplProvider = AccountRemoteDataSourceImpl_Factory.create(accountApiProvider, utilsProvider, (Provider) basePayloadFactoryImplProvider, networkUtilsProvider, sharedPrefManagerProvider, languageManagerProvider, gsonProvider, (Provider) pLoggerImplProvider);
  }
}
