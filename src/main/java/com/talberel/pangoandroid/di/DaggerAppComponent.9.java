/*
 * Wires app-wide objects for Dagger's Android injection and implements AppComponent. The outer
 * class holds one Provider per shared dependency: preference stores, managers, logging and
 * analytics, the HTTP and Retrofit stack, remote-config and params repositories, and network
 * controllers. It also holds the Application itself and a builder Provider for each injectable
 * activity, service and broadcast receiver. The nested BootActivitySubcomponentImpl reads those
 * builder Providers through its outer instance and merges them with its own fragment and dialog
 * builder Providers into one class-keyed map. That map reads the outer fields only when it is
 * built, so the fields must already be assigned by then.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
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
import com.talberel.pangoandroid.dialogs.AccountErrorDialog;
import com.talberel.pangoandroid.dialogs.BluetoothDeviceListDialogBS;
import com.talberel.pangoandroid.dialogs.CarNumberDialog;
import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;
import com.talberel.pangoandroid.dialogs.CarUpdatedMarketingDialog;
import com.talberel.pangoandroid.dialogs.CitySelectionDialog;
import com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog;
import com.talberel.pangoandroid.dialogs.FuelingErrorDialog;
import com.talberel.pangoandroid.dialogs.InfoViewerDialog;
import com.talberel.pangoandroid.dialogs.LocationServicesErrorDialog;
import com.talberel.pangoandroid.dialogs.PFuellingStatusDialog;
import com.talberel.pangoandroid.dialogs.PMainScreenDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.PTStatusDialog;
import com.talberel.pangoandroid.dialogs.PangoXMainFragment;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.dialogs.PermissionMessageDialog;
import com.talberel.pangoandroid.dialogs.PermissionsReminderDialog;
import com.talberel.pangoandroid.dialogs.PermissionsSettingsDialog;
import com.talberel.pangoandroid.dialogs.PromoDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.dialogs.ZaztiDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.CarDetailsFragment;
import com.talberel.pangoandroid.fragments.CarListFragment;
import com.talberel.pangoandroid.fragments.CodeFragment;
import com.talberel.pangoandroid.fragments.ContactFragment;
import com.talberel.pangoandroid.fragments.CouponDialogFragment;
import com.talberel.pangoandroid.fragments.DriverDetailsFragment;
import com.talberel.pangoandroid.fragments.DriverListFragment;
import com.talberel.pangoandroid.fragments.DriversAndCarsFragment;
import com.talberel.pangoandroid.fragments.EmailUpdateFragment;
import com.talberel.pangoandroid.fragments.FuelingCantUpdatePasswordFragment;
import com.talberel.pangoandroid.fragments.FuelingOTPRegisteredUserFragment;
import com.talberel.pangoandroid.fragments.FuellingBlockedPasswordFragment;
import com.talberel.pangoandroid.fragments.FuellingCreditCardBlockedFragment;
import com.talberel.pangoandroid.fragments.FuellingStoreFragment;
import com.talberel.pangoandroid.fragments.FuellingStorePasswordFragment;
import com.talberel.pangoandroid.fragments.FuellingStoreQRFragment;
import com.talberel.pangoandroid.fragments.LanguagesFragment;
import com.talberel.pangoandroid.fragments.LoginFragment;
import com.talberel.pangoandroid.fragments.MyAccountFragment;
import com.talberel.pangoandroid.fragments.MyServicesFragment;
import com.talberel.pangoandroid.fragments.NoCarLoginFragment;
import com.talberel.pangoandroid.fragments.NoInternetConnectionForParkingFragment;
import com.talberel.pangoandroid.fragments.PTEmailFragment;
import com.talberel.pangoandroid.fragments.PTIdentificationFragment;
import com.talberel.pangoandroid.fragments.PTNameFragment;
import com.talberel.pangoandroid.fragments.PTPaymentFragment;
import com.talberel.pangoandroid.fragments.PTSuccessFragment;
import com.talberel.pangoandroid.fragments.PTTermsFragment;
import com.talberel.pangoandroid.fragments.PTWebView;
import com.talberel.pangoandroid.fragments.PTWelcomeFragment;
import com.talberel.pangoandroid.fragments.ParkingLotConfirmationFragment;
import com.talberel.pangoandroid.fragments.ParkingLotPaymentFragment;
import com.talberel.pangoandroid.fragments.PersonalAreaFragment;
import com.talberel.pangoandroid.fragments.PersonalDetailsFragment;
import com.talberel.pangoandroid.fragments.PoliceFragment;
import com.talberel.pangoandroid.fragments.RatesDetailsFragment;
import com.talberel.pangoandroid.fragments.RatesFragment;
import com.talberel.pangoandroid.fragments.RegistrationCCFragment;
import com.talberel.pangoandroid.fragments.RegistrationFragment;
import com.talberel.pangoandroid.fragments.SplashFragment;
import com.talberel.pangoandroid.fragments.WebViewFragment;
import com.talberel.pangoandroid.fragments.WebViewGlobalFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAreaSearchFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAreaSelectionFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAskLocationFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedBluetoothFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedScheduleFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedSettingsFragment;
import com.talberel.pangoandroid.fragments.wallet.PCashFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXOtpFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXPasswordFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXSummaryFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXWelcomeFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuellingXCreditCardFragment;
import com.talberel.pangoandroid.fragments.xfuelling.OnlineFuelingXFragment;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAddressesController;
import com.talberel.pangoandroid.network.controllers.GetAvatarController;
import com.talberel.pangoandroid.network.controllers.GetCarsController;
import com.talberel.pangoandroid.network.controllers.GetCheckCarExistController;
import com.talberel.pangoandroid.network.controllers.GetEditableCarsAndDriversController;
import com.talberel.pangoandroid.network.controllers.GetParkingLotByLocationController;
import com.talberel.pangoandroid.network.controllers.GetPlaceInfoController;
import com.talberel.pangoandroid.network.controllers.GetPricesController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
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
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.repos.config_resources.PConfigResourcesApi;
import com.talberel.pangoandroid.repos.pango_params.PParamsApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.services.PFirebaseMessagingService;
import com.talberel.pangoandroid.services.PoliceLocationService;
import com.talberel.pangoandroid.services.ZaztiService;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.zazti.BootCompletedReceiver;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothStateChangeReceiver;
import com.talberel.pangoandroid.zazti.movementrecognition.GeoFenceTransitionsReceiver;

import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The raw (Map) cast in getInjectorFactoriesMap treats Providers of specific subcomponent Builder
 * types as Providers of AndroidInjector.Factory. That cast produces unchecked and raw-type
 * warnings, and this annotation silences them for the whole class; removing it changes warnings
 * only, not behaviour.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // None of these Provider fields is final or set where it is declared, so each is assigned after
  // the object exists. Code that reads one before that assignment gets null, not a Provider.
  private Provider<SharedPrefUtils> sharedPrefUtils;

  // Kept beside sharedPrefUtils as its own Provider, so the two preference stores can be injected
  // independently of each other.
  private Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersion;

  // Encrypted preference store, held in a separate Provider so a dependant can ask for it by type
  // without getting the plain store.
  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtils;

  // Helper and manager for preferences each get their own Provider, so a dependant can ask for
  // either type directly.
  private Provider<SharedPrefHelper> sharedPrefHelper;

  private Provider<SharedPrefManager> sharedPrefManager;

  // Whether each get() returns one shared scope or a new one depends on the Provider assigned
  // here, not on this field.
  private Provider<CoroutineScope> coroutineScope;

  // A Provider view of the same kind of object as the final application field, usable where a
  // dependency is resolved lazily through get().
  private Provider<Application> applicationProvider;

  // Providers for the feature managers (language, fuelling data, cars, parking location and
  // parking) follow; each is reached only through get().
  private Provider<LanguageManager> languageManager;

  private Provider<FuellingDataManager> fuellingDataManager;

  private Provider<CarManager> carManager;

  private Provider<ParkingLocationManager> parkingLocationManager;

  private Provider<ParkingManager> parkingManager;

  // Typed as the implementation class BluetoothManagerImpl, so a dependant that asks for this
  // exact class is served from here.
  private Provider<BluetoothManagerImpl> bluetoothManager;

  // zaztiStateProvider sits beside the location, notification and ringtone managers; each is a
  // separate Provider that is resolved on demand.
  private Provider<ZaztiStateProvider> zaztiStateProvider;

  private Provider<PLocationManager> locationManager;

  private Provider<PangoNotificationManager> pangoNotificationManager;

  private Provider<PangoRingtoneManager> pangoRingtoneManager;

  // The async and the plain params provider are two distinct types with two distinct Providers, so
  // injecting one never yields the other.
  private Provider<ParamsProviderAsyncImpl> paramsProviderAsync;

  private Provider<ParamsProviderImpl> paramsProvider;

  // Logging chain: a disk logger, Crashlytics and the app logger each have a Provider, so each can
  // be requested separately.
  private Provider<DiskLogger> diskLogger;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<PLoggerImpl> pLogger;

  // Analytics, utilities and string resources are each exposed through their own Provider.
  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<Utils> utils;

  private Provider<StringsProviderImpl> stringsProvider;

  // A bare String Provider; with no qualifier on the field, only the type marks it, so any String
  // dependency wired to it gets this value.
  private Provider<String> stringValue;

  // Factories used in building network requests: one for signatures and one for the base payload,
  // each behind its own Provider.
  private Provider<SignaturesFactoryImpl> signaturesFactory;

  private Provider<BasePayloadFactoryImpl> basePayloadFactory;

  // The HTTP stack follows: Gson, a CertificatePinner, Retrofit, OkHttpClient and the PApi
  // interface. Each is a separate Provider, so each piece can be requested on its own.
  private Provider<Gson> gson;

  private Provider<CertificatePinner> certificatePinner;

  private Provider<Retrofit> retrofit;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<PApi> pApi;

  // FirebaseRemoteConfig gets its own Provider next to the config-resources data sources that
  // follow.
  private Provider<FirebaseRemoteConfig> firebaseRemoteConfig;

  // Config resources have a remote source, a disk source, an API and a repository, each behind its
  // own Provider. A dependant that wants the repository asks for ConfigResourcesRepositoryImpl,
  // not for the sources.
  private Provider<ConfigResourcesRemoteDataSourceImpl> configResourcesRemoteDataSource;

  private Provider<ConfigResourcesDiskDataSourceImpl> configResourcesDiskDataSource;

  private Provider<PConfigResourcesApi> configResourcesApi;

  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepository;

  // Params mirror the config-resources layout: an API, a remote data source and a repository, each
  // with its own Provider.
  private Provider<PParamsApi> pParamsApi;

  private Provider<ParamsRemoteDataSourceImpl> paramsRemoteDataSource;

  private Provider<ParamsRepositoryImpl> paramsRepository;

  // Same type as retrofit but a separate field, so the two Providers can hand out different
  // Retrofit instances; the type alone does not say which one a dependant receives.
  private Provider<Retrofit> retrofit2;

  // Network utility Provider, separate from the HTTP stack above.
  private Provider<NetworkUtils> networkUtils;

  // The nested map reads this field through DaggerAppComponent.this and stores the Provider
  // itself. No BootActivity subcomponent builder exists until something calls get() on it.
  private Provider<ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder> bootActivitySubcomponentBuilder;

  // Builder Providers for the three services come next; each one becomes a map entry keyed by its
  // service class.
  private Provider<ServiceBuilderModule_ContributeZaztiService.ZaztiServiceSubcomponent.Builder> zaztiServiceSubcomponentBuilder;

  private Provider<ServiceBuilderModule_ContributePEventsService.PFirebaseMessagingServiceSubcomponent.Builder> pFirebaseMessagingServiceSubcomponentBuilder;

  private Provider<ServiceBuilderModule_ContributePoliceLocationService.PoliceLocationServiceSubcomponent.Builder> policeLocationServiceSubcomponentBuilder;

  // Builder Providers for the five broadcast receivers come next. Each is stored in the map under
  // its receiver class, so a receiver finds its injector by that exact class.
  private Provider<BroadcastReceiverBuilderModule_ContributeActivityRecognitionBroadcastReceiver.ActivityRecognitionBroadcastReceiverSubcomponent.Builder> activityRecognitionReceiverSubcomponentBuilder;

  private Provider<BroadcastReceiverBuilderModule_ContributeBluetoothStateChangeReceiver.BluetoothStateChangeReceiverSubcomponent.Builder> bluetoothStateChangeReceiverSubcomponentBuilder;

  private Provider<BroadcastReceiverBuilderModule_ContributeGeoFenceTransitionsReceiver.GeoFenceTransitionsReceiverSubcomponent.Builder> geoFenceTransitionsReceiverSubcomponentBuilder;

  private Provider<BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver.BootCompletedReceiverSubcomponent.Builder> bootCompletedReceiverSubcomponentBuilder;

  private Provider<BroadcastReceiverBuilderModule_ContributePowerModeToggleReceiver.PowerModeToggleReceiverSubcomponent.Builder> powerModeToggleReceiverSubcomponentBuilder;

  // Per-endpoint controller Providers start here; each controller type has its own Provider and is
  // created only when get() is called.
  private Provider<GetAvatarController> getAvatarController;

  private Provider<SetAvatarController> setAvatarController;

  // Registration is split across two controllers, stage one and stage two, each with its own
  // Provider.
  private Provider<RegisterStageTwoController> registerStageTwoController;

  private Provider<RegisterStageOneController> registerStageOneController;

  private Provider<SendParkingLotPaymentController> sendParkingLotPaymentController;

  // Credit-card sending is also split, with stage one held further down; the two stages are
  // separate Providers.
  private Provider<SendCreditCardStageTwoController> sendCreditCardStageTwoController;

  private Provider<GetTimeTravelController> getTimeTravelController;

  private Provider<GetParkingLotByLocationController> getParkingLotByLocationController;

  private Provider<GetPlaceInfoController> getPlaceInfoController;

  private Provider<GetAddressesController> getAddressesController;

  private Provider<SendCreditCardStageOneController> sendCreditCardStageOneController;

  private Provider<GetEditableCarsAndDriversController> getEditableCarsAndDriversController;

  // Car controllers (list, existence check, temporary add, add, edit, delete) each get a separate
  // Provider.
  private Provider<GetCarsController> getCarsController;

  private Provider<GetCheckCarExistController> getCheckCarExistController;

  private Provider<SendAddTempCarController> sendAddTempCarController;

  private Provider<SendAddCarController> sendAddCarController;

  private Provider<SendEditCarController> sendEditCarController;

  private Provider<SendDeleteCarController> sendDeleteCarController;

  // Re-login has two stage controllers, matching the two-stage registration and credit-card
  // controllers.
  private Provider<SendReLoginStageOneController> sendReLoginStageOneController;

  private Provider<SendReLoginStageTwoController> sendReLoginStageTwoController;

  // Driver edit, add and delete controllers, each behind a separate Provider.
  private Provider<SendEditDriverController> sendEditDriverController;

  private Provider<SendAddDriverController> sendAddDriverController;

  private Provider<SendDeleteDriverController> sendDeleteDriverController;

  // Remaining account and service controllers: prices, SMS validation, police start, personal
  // details, email update, blocked-account details and marketing-mail registration.
  private Provider<GetPricesController> getPricesController;

  private Provider<GetSmsValidationController> getSmsValidationController;

  private Provider<StartPoliceController> startPoliceController;

  private Provider<SendPersonalDetailsController> sendPersonalDetailsController;

  private Provider<SendEmailUpdateController> sendEmailUpdateController;

  private Provider<GetAccountDetailsBlockedController> getAccountDetailsBlockedController;

  private Provider<RegisterToMarketingMailsController> registerToMarketingMailsController;

  // Being final, this field must be assigned in every constructor, so unlike the Provider fields
  // above it always holds the Application once the object exists.
  private final Application application;

  // A non-static inner class, so each instance carries a reference to its DaggerAppComponent. That
  // reference is what lets the map read the outer builder Provider fields as
  // DaggerAppComponent.this.
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {

    // Maps every injectable Android class to the builder provider of its subcomponent
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getInjectorFactoriesMap() {
      // The map holds 86 entries, matching the size passed to newMapBuilder. The first nine (one
      // activity, three services, five receivers) come from outer fields; the other 77 (fragments
      // and dialogs) come from this subcomponent's own fields. Each key is a distinct class.
      // Because Class equality is identity, a lookup matches only the exact runtime class, so a
      // subclass of, say, LoginFragment finds no entry. A new map is built on every call, and it
      // captures whatever each Provider field holds at that moment.
      return (Map) MapBuilder.newMapBuilder(86).put(BootActivity.class, DaggerAppComponent.this.bootActivitySubcomponentBuilder)
          .put(ZaztiService.class, DaggerAppComponent.this.zaztiServiceSubcomponentBuilder)
          .put(PFirebaseMessagingService.class, DaggerAppComponent.this.pFirebaseMessagingServiceSubcomponentBuilder)
          .put(PoliceLocationService.class, DaggerAppComponent.this.policeLocationServiceSubcomponentBuilder)
          .put(ActivityRecognitionBroadcastReceiver.class, DaggerAppComponent.this.activityRecognitionReceiverSubcomponentBuilder)
          .put(BluetoothStateChangeReceiver.class, DaggerAppComponent.this.bluetoothStateChangeReceiverSubcomponentBuilder)
          .put(GeoFenceTransitionsReceiver.class, DaggerAppComponent.this.geoFenceTransitionsReceiverSubcomponentBuilder)
          .put(BootCompletedReceiver.class, DaggerAppComponent.this.bootCompletedReceiverSubcomponentBuilder)
          .put(PowerModeToggleReceiver.class, DaggerAppComponent.this.powerModeToggleReceiverSubcomponentBuilder)
          .put(SplashFragment.class, splashFragmentSubcomponentBuilderProvider)
          .put(AccountErrorDialog.class, accountErrorDialogSubcomponentBuilderProvider)
          .put(ServerErrorDialog.class, serverErrorDialogSubcomponentBuilderProvider)
          .put(PSimpleDialog.class, pSimpleDialogSubcomponentBuilderProvider)
          .put(PMainScreenDialog.class, pMainScreenDialogSubcomponentBuilderProvider)
          .put(LoginFragment.class, loginFragmentSubcomponentBuilderProvider)
          .put(NoCarLoginFragment.class, noCarLoginFragmentSubcomponentBuilderProvider)
          .put(RegistrationFragment.class, registrationFragmentSubcomponentBuilderProvider)
          .put(RegistrationCCFragment.class, registrationCCFragmentSubcomponentBuilderProvider)
          .put(InfoViewerDialog.class, infoViewerDialogSubcomponentBuilderProvider)
          .put(CarNumberDialog.class, carNumberDialogSubcomponentBuilderProvider)
          .put(CodeFragment.class, codeFragmentSubcomponentBuilderProvider)
          .put(WebViewFragment.class, webViewFragmentSubcomponentBuilderProvider)
          .put(RatesFragment.class, ratesFragmentSubcomponentBuilderProvider)
          .put(RatesDetailsFragment.class, ratesDetailsFragmentSubcomponentBuilderProvider)
          .put(MyAccountFragment.class, myAccountFragmentSubcomponentBuilderProvider)
          .put(LanguagesFragment.class, languagesFragmentSubcomponentBuilderProvider)
          .put(CarDetailsFragment.class, carDetailsFragmentSubcomponentBuilderProvider)
          .put(CarListFragment.class, carListFragmentSubcomponentBuilderProvider)
          .put(DriverListFragment.class, driverListFragmentSubcomponentBuilderProvider)
          .put(DriverDetailsFragment.class, driverDetailsFragmentSubcomponentBuilderProvider)
          .put(CitySelectionDialog.class, citySelectionDialogSubcomponentBuilderProvider)
          .put(PoliceFragment.class, policeFragmentSubcomponentBuilderProvider)
          .put(LocationServicesErrorDialog.class, locationServicesErrorDialogSubcomponentBuilderProvider)
          .put(ParkingReservationDialog.class, parkingReservationDialogSubcomponentBuilderProvider)
          .put(CreditCardUpdateDialog.class, creditCardUpdateDialogSubcomponentBuilderProvider)
          .put(CarTypeSelectionDialog.class, carTypeSelectionDialogSubcomponentBuilderProvider)
          .put(PromoDialog.class, promoDialogSubcomponentBuilderProvider)
          .put(PermissionMessageDialog.class, permissionMessageDialogSubcomponentBuilderProvider)
          .put(PermissionsReminderDialog.class, permissionsReminderDialogSubcomponentBuilderProvider)
          .put(EmailUpdateFragment.class, emailUpdateFragmentSubcomponentBuilderProvider)
          .put(DriversAndCarsFragment.class, driversAndCarsFragmentSubcomponentBuilderProvider)
          .put(PersonalAreaFragment.class, personalAreaFragmentSubcomponentBuilderProvider)
          .put(MyServicesFragment.class, myServicesFragmentSubcomponentBuilderProvider)
          .put(ContactFragment.class, contactFragmentSubcomponentBuilderProvider)
          .put(PersonalDetailsFragment.class, personalDetailsFragmentSubcomponentBuilderProvider)
          .put(FuelingXWelcomeFragment.class, fuelingXWelcomeFragmentSubcomponentBuilderProvider)
          .put(FuellingXCreditCardFragment.class, fuellingXCreditCardFragmentSubcomponentBuilderProvider)
          .put(FuelingXPasswordFragment.class, fuelingXPasswordFragmentSubcomponentBuilderProvider)
          .put(FuellingCreditCardBlockedFragment.class, fuellingCreditCardBlockedFragmentSubcomponentBuilderProvider)
          .put(FuellingBlockedPasswordFragment.class, fuellingBlockedPasswordFragmentSubcomponentBuilderProvider)
          .put(PFuellingStatusDialog.class, pFuellingStatusDialogSubcomponentBuilderProvider)
          .put(FuelingXSummaryFragment.class, fuelingXSummaryFragmentSubcomponentBuilderProvider)
          .put(FuelingCantUpdatePasswordFragment.class, fuelingCantUpdatePasswordFragmentSubcomponentBuilderProvider)
          .put(FuellingStoreFragment.class, fuellingStoreFragmentSubcomponentBuilderProvider)
          .put(CouponDialogFragment.class, couponDialogFragmentSubcomponentBuilderProvider)
          .put(PermissionsSettingsDialog.class, permissionsSettingsDialogSubcomponentBuilderProvider)
          .put(FuelingErrorDialog.class, fuelingErrorDialogSubcomponentBuilderProvider)
          .put(FuellingStorePasswordFragment.class, fuellingStorePasswordFragmentSubcomponentBuilderProvider)
          .put(FuellingStoreQRFragment.class, fuellingStoreQRFragmentSubcomponentBuilderProvider)
          .put(CarUpdatedMarketingDialog.class, carUpdatedMarketingDialogSubcomponentBuilderProvider)
          .put(FuelingOTPRegisteredUserFragment.class, fuelingOTPRegisteredUserFragmentSubcomponentBuilderProvider)
          .put(FuelingXOtpFragment.class, fuelingXOtpFragmentSubcomponentBuilderProvider)
          .put(ZaztiDialog.class, zaztiDialogSubcomponentBuilderProvider)
          .put(BluetoothDeviceListDialogBS.class, bluetoothDeviceListDialogBSSubcomponentBuilderProvider)
          .put(PTWebView.class, pTWebViewSubcomponentBuilderProvider)
          .put(WebViewGlobalFragment.class, webViewGlobalFragmentSubcomponentBuilderProvider)
          .put(PTNameFragment.class, pTNameFragmentSubcomponentBuilderProvider)
          .put(PTWelcomeFragment.class, pTWelcomeFragmentSubcomponentBuilderProvider)
          .put(PTTermsFragment.class, pTTermsFragmentSubcomponentBuilderProvider)
          .put(PTIdentificationFragment.class, pTIdentificationFragmentSubcomponentBuilderProvider)
          .put(PTEmailFragment.class, pTEmailFragmentSubcomponentBuilderProvider)
          .put(PTPaymentFragment.class, pTPaymentFragmentSubcomponentBuilderProvider)
          .put(PTSuccessFragment.class, pTSuccessFragmentSubcomponentBuilderProvider)
          .put(PTStatusDialog.class, pTStatusDialogSubcomponentBuilderProvider)
          .put(IParkedSettingsFragment.class, iParkedSettingsFragmentSubcomponentBuilderProvider)
          .put(IParkedAreaSelectionFragment.class, iParkedAreaSelectionFragmentSubcomponentBuilderProvider)
          .put(IParkedBluetoothFragment.class, iParkedBluetoothFragmentSubcomponentBuilderProvider)
          .put(IParkedAreaSearchFragment.class, iParkedAreaSearchFragmentSubcomponentBuilderProvider)
          .put(IParkedAskLocationFragment.class, iParkedAskLocationFragmentSubcomponentBuilderProvider)
          .put(IParkedScheduleFragment.class, iParkedScheduleFragmentSubcomponentBuilderProvider)
          .put(PangoXMainFragment.class, pangoXMainFragmentSubcomponentBuilderProvider)
          .put(PCashFragment.class, pCashFragmentSubcomponentBuilderProvider)
          .put(ParkingLotPaymentFragment.class, parkingLotPaymentFragmentSubcomponentBuilderProvider)
          .put(ParkingLotConfirmationFragment.class, parkingLotConfirmationFragmentSubcomponentBuilderProvider)
          .put(OnlineFuelingXFragment.class, onlineFuelingXFragmentSubcomponentBuilderProvider)
          .put(NoInternetConnectionForParkingFragment.class, noInternetConnectionForParkingFragmentSubcomponentBuilderProvider).build();
    }
  }
}
