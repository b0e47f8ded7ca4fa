/*
 * Wires the app's object graph for dependency injection. Each field holds a javax.inject.Provider
 * whose get() hands out one dependency: Firebase services, shared-preference helpers, the parking,
 * location, language, notification and Bluetooth managers, the OkHttp, certificate pinner,
 * Retrofit and API network stack, the many Get, Send and Register controllers, and the
 * Application. The nested boot-activity class adds one Provider of a subcomponent Builder for each
 * imported SplashFragmentBuilderModule screen module. That class is a non-static inner class, so
 * each instance is bound to one enclosing component and can read all the outer providers. No
 * Provider field has an initializer or is final, so each is null until assigned, and calling get()
 * on it earlier throws NullPointerException.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarListFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarNumberDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCodeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeContactFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCouponDialogFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingSummaryFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStatusDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStoreFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingXOtpFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedScheduleFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedSettingsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeInfoViewerDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLanguagesFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeMyAccountFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeMyServicesFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTEmailFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTIdentificationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTNameFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTPaymentFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTStatusDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTSuccessFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTTermsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePTWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionsSettingsDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePersonalDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRegistrationCCFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRegistrationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeStoreErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewGlobalFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeZaztiDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.network.PApi;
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
import com.talberel.pangoandroid.network.controllers.SendAddCarController;
import com.talberel.pangoandroid.network.controllers.SendAddDriverController;
import com.talberel.pangoandroid.network.controllers.SendAddTempCarController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageOneController;
import com.talberel.pangoandroid.network.controllers.SendCreditCardStageTwoController;
import com.talberel.pangoandroid.network.controllers.SendDeleteCarController;
import com.talberel.pangoandroid.network.controllers.SendDeleteDriverController;
import com.talberel.pangoandroid.network.controllers.SendEditCarController;
import com.talberel.pangoandroid.network.controllers.SendEditDriverController;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageOneController;
import com.talberel.pangoandroid.network.controllers.SendReLoginStageTwoController;
import com.talberel.pangoandroid.network.controllers.SetAvatarController;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.parkingflow.ZaztiStateProvider;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesDiskDataSourceImpl;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepositoryImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The class is final and implements AppComponent, so outside code can depend on the AppComponent
 * type alone. The application field is the only final field and is fixed at construction; every
 * Provider field can still be reassigned.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Typed to the concrete disk data source class. No field here has an initializer, so the order
   * of these declarations has no effect on when or how the providers are filled.
   */
  private Provider<ConfigResourcesDiskDataSourceImpl> configResourcesDiskDataSource;

  /**
   * A Provider rather than a stored object, so the FirebaseRemoteConfig instance is only requested
   * when a consumer calls get(). Whether repeated calls return the same object depends on how the
   * binding behind this provider is scoped, not on the field.
   */
  private Provider<FirebaseRemoteConfig> firebaseRemoteConfig;

  /**
   * The repository and its disk data source above are separate providers, so a consumer can ask
   * for either one directly.
   */
  private Provider<ConfigResourcesRepositoryImpl> configResourcesRepository;

  /**
   * Typed to the concrete StringsProviderImpl. A consumer either calls get() each time it needs
   * text or keeps the object it got once.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  /**
   * Typed to the app's own PFirebaseAnalytics class from its firebase package, not to a type from
   * the Firebase SDK.
   */
  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<PangoNotificationManager> pangoNotificationManager;

  private Provider<FuellingDataManager> fuellingDataManager;

  /**
   * CarManager is imported from the parkingActions package, unlike the managers declared around
   * it, which come from the managers package. It sits among them only because field order here is
   * free.
   */
  private Provider<CarManager> carManager;

  private Provider<ParkingLocationManager> parkingLocationManager;

  private Provider<ParkingManager> parkingManager;

  /**
   * Typed to the concrete BluetoothManagerImpl from the managers.bluetooth package, so consumers
   * receive that exact class.
   */
  private Provider<BluetoothManagerImpl> bluetoothManager;

  /**
   * ZaztiStateProvider is itself a provider-like class held inside a Provider. Calling get() here
   * returns the ZaztiStateProvider object, not a state value, so consumers need a second step to
   * read any state from it.
   */
  private Provider<ZaztiStateProvider> zaztiStateProvider;

  /**
   * The app's PApi network type sits among the controller providers. Whether each controller is
   * built on top of this api is decided where the providers are assigned; the fields themselves do
   * not link them.
   */
  private Provider<PApi> api;

  private Provider<GetAvatarController> getAvatarController;

  private Provider<SetAvatarController> setAvatarController;

  /**
   * Stage two is declared before stage one. Declaration order is not call order, so nothing in
   * these fields makes stage one run first; any sequencing between the two stages lives in the
   * code that uses them.
   */
  private Provider<RegisterStageTwoController> registerStageTwoController;

  private Provider<RegisterStageOneController> registerStageOneController;

  private Provider<SendParkingLotPaymentController>
      sendParkingLotPaymentController;

  /**
   * Like the registration pair, this credit-card stage two provider and its stage one provider
   * further down are independent fields with no ordering between them.
   */
  private Provider<SendCreditCardStageTwoController>
      sendCreditCardStageTwoController;

  private Provider<GetTimeTravelController> getTimeTravelController;

  /**
   * A second handle on the Application, besides the final application field at the end of the
   * class. This one is a non-final Provider and is null until assigned, while that field is fixed
   * once the component is constructed.
   */
  private Provider<Application> applicationProvider;

  private Provider<GetParkingLotByLocationController>
      getParkingLotByLocationController;

  private Provider<Utils> utils;

  private Provider<GetPlaceInfoController> getPlaceInfoController;

  /**
   * The disk logger, PLoggerImpl and FirebaseCrashlytics each have their own provider, so changing
   * the binding of one logging type does not change what the others return.
   */
  private Provider<DiskLogger> diskLogger;

  private Provider<GetAddressesController> getAddressesController;

  /**
   * Crashlytics is exposed as an injectable Provider, so a class can receive it as a dependency
   * instead of reaching the SDK through its static getInstance itself.
   */
  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<SendCreditCardStageOneController>
      sendCreditCardStageOneController;

  private Provider<PLoggerImpl> logger;

  private Provider<GetEditableCarsAndDriversController>
      getEditableCarsAndDriversController;

  /**
   * PLocationManager is the app's own class from its managers package, a different type from
   * android.location.LocationManager. Asking for the platform type will not match this field.
   */
  private Provider<PLocationManager> locationManager;

  private Provider<GetCarsController> getCarsController;

  /**
   * This is one of five separate shared-preference types here: SharedPrefUtils,
   * SharedPrefUtilsOldVersion, EncryptedSharedPrefUtils, SharedPrefHelper and SharedPrefManager.
   * Each is its own binding, so a consumer must ask for the exact class it needs.
   */
  private Provider<SharedPrefUtils> sharedPrefUtils;

  private Provider<GetCheckCarExistController> getCheckCarExistController;

  /**
   * A distinct class from SharedPrefUtils above with its own provider. Receiving one never gives
   * access to the other unless both are requested.
   */
  private Provider<SharedPrefUtilsOldVersion> sharedPrefUtilsOldVersion;

  private Provider<SendAddTempCarController> sendAddTempCarController;

  /**
   * A Gson object carries its configured type adapters and naming policy. Every consumer that
   * takes its Gson from here therefore serializes and parses with whatever options the binding
   * behind this provider set up.
   */
  private Provider<Gson> gson;

  private Provider<SendAddCarController> sendAddCarController;

  /**
   * Encrypted preferences have a provider of their own, separate from the plain SharedPrefUtils
   * one.
   */
  private Provider<EncryptedSharedPrefUtils> encryptedSharedPrefUtils;

  private Provider<SendEditCarController> sendEditCarController;

  private Provider<SharedPrefHelper> sharedPrefHelper;

  private Provider<SendDeleteCarController> sendDeleteCarController;

  private Provider<SharedPrefManager> sharedPrefManager;

  private Provider<SendReLoginStageOneController>
      sendReLoginStageOneController;

  private Provider<LanguageManager> languageManager;

  private Provider<SendReLoginStageTwoController>
      sendReLoginStageTwoController;

  /**
   * Coroutines launched in a CoroutineScope keep running until they finish or the scope is
   * cancelled. Work launched in the scope taken from here lives as long as whoever owns and
   * cancels that scope allows.
   */
  private Provider<CoroutineScope> coroutineScope;

  private Provider<SendEditDriverController> sendEditDriverController;

  /**
   * A bare String provider. Dagger tells bindings apart by type plus qualifier, and this field
   * carries no qualifier of its own. If the value is used as a Retrofit base URL, Retrofit rejects
   * one whose path does not end in a slash.
   */
  private Provider<String> baseUrl;

  private Provider<SendAddDriverController> sendAddDriverController;

  /**
   * In OkHttp a CertificatePinner only takes effect once it is set on an OkHttpClient builder. A
   * connection to a pinned host whose certificate chain matches none of that host's pins then
   * fails with SSLPeerUnverifiedException.
   */
  private Provider<CertificatePinner> certificatePinner;

  private Provider<SendDeleteDriverController> sendDeleteDriverController;

  /**
   * Each OkHttpClient owns its own connection pool and dispatcher. Consumers share connections
   * only if get() hands them the same client.
   */
  private Provider<OkHttpClient> okHttpClient;

  private Provider<GetPricesController> getPricesController;

  /**
   * Holds the source of the Retrofit object itself. Retrofit's create() is what turns an annotated
   * Java interface into a working client; this field only supplies the Retrofit that could do so
   * and is separate from the api provider.
   */
  private Provider<Retrofit> retrofit;

  private Provider<GetSmsValidationController> getSmsValidationController;

  /**
   * The only final field. It is set once when the component is constructed and never reassigned,
   * so it can be read without any provider having been filled first.
   */
  private final Application application;

  /**
   * A non-static inner class, so each instance keeps a reference to its enclosing
   * DaggerAppComponent and can reach the outer providers directly. It implements the boot activity
   * subcomponent type declared in ActivityBuilderModule_BootActivity, and its own fields are all
   * builder providers.
   */
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Each Provider in this class yields the Builder of the subcomponent nested in one
     * SplashFragmentBuilderModule module, one field per imported module. Dagger subcomponent
     * builders end with a build method, so the flow is get(), then build(), to obtain that
     * screen's subcomponent.
     */
    private Provider<SplashFragmentBuilderModule_ContributeMyServicesFragment.MyServicesFragmentSubcomponent.Builder>
        myServicesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeContactFragment.ContactFragmentSubcomponent.Builder>
        contactFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePersonalDetailsFragment.PersonalDetailsFragmentSubcomponent.Builder>
        personalDetailsFragmentBuilder;

    /**
     * The field follows the nested FuelingXWelcomeFragment name, not the module's
     * ContributeFuelingWelcomeFragment. Searching for one name will not find the other.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder>
        fuelingXWelcomeFragmentBuilder;

    /**
     * This field's name ends in SubcomponentBuilder while its neighbours end in Builder, so look
     * for both forms when locating a screen's builder.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder>
        fuellingXCreditCardFragmentSubcomponentBuilder;

    /**
     * The module is named ContributeFuellingXSubmitPasswordFragment, but the nested subcomponent
     * and this field use FuelingXPassword. The spelling also switches between Fuelling and Fueling
     * across these names.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment.FuelingXPasswordFragmentSubcomponent.Builder>
        fuelingXPasswordFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment.FuellingCreditCardBlockedFragmentSubcomponent.Builder>
        fuellingCreditCardBlockedFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment.FuellingBlockedPasswordFragmentSubcomponent.Builder>
        fuellingBlockedPasswordFragmentBuilder;

    /**
     * The nested subcomponent carries a P prefix (PFuellingStatusDialog) that neither the module
     * name nor this field has.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuellingStatusDialog.PFuellingStatusDialogSubcomponent.Builder>
        fuellingStatusDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingSummaryFragment.FuelingXSummaryFragmentSubcomponent.Builder>
        fuelingXSummaryFragmentBuilder;

    /**
     * The field follows the nested FuelingCantUpdatePasswordFragment name, not the module's
     * ContributeFuellingInvalidDeepLinkFragment. Searching for one name will not find the other.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment.FuelingCantUpdatePasswordFragmentSubcomponent.Builder>
        fuelingCantUpdatePasswordFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingStoreFragment.FuellingStoreFragmentSubcomponent.Builder>
        fuellingStoreFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCouponDialogFragment.CouponDialogFragmentSubcomponent.Builder>
        couponDialogFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePermissionsSettingsDialog.PermissionsSettingsDialogSubcomponent.Builder>
        permissionsSettingsDialogBuilder;

    /**
     * The module is ContributeStoreErrorDialog, but the nested subcomponent and this field are
     * named FuelingErrorDialog.
     */
    private Provider<SplashFragmentBuilderModule_ContributeStoreErrorDialog.FuelingErrorDialogSubcomponent.Builder>
        fuelingErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment.FuellingStorePasswordFragmentSubcomponent.Builder>
        fuellingStorePasswordFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment.FuellingStoreQRFragmentSubcomponent.Builder>
        fuellingStoreQRFragmentBuilder;

    /**
     * The module is ContributeCarInsuranceMarketingDialog, but the nested subcomponent and this
     * field are named CarUpdatedMarketingDialog.
     */
    private Provider<SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog.CarUpdatedMarketingDialogSubcomponent.Builder>
        carUpdatedMarketingDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment.FuelingOTPRegisteredUserFragmentSubcomponent.Builder>
        fuelingOTPRegisteredUserFragmentBuilder;

    /**
     * The splash screen's builder is listed among the rest with no special position. Field order
     * here carries no priority or startup order.
     */
    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder>
        splashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingXOtpFragment.FuelingXOtpFragmentSubcomponent.Builder>
        fuelingXOtpFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder>
        accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeZaztiDialog.ZaztiDialogSubcomponent.Builder>
        zaztiDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder>
        serverErrorDialogBuilder;

    /**
     * The module ends in DialogBT and the nested subcomponent in DialogBS, while the field drops
     * both suffixes. Match on the full nested type when searching.
     */
    private Provider<SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT.BluetoothDeviceListDialogBSSubcomponent.Builder>
        bluetoothDeviceListDialogBuilder;

    /**
     * The module says PangoSimpleDialog, but the nested subcomponent and this field use the
     * shorter PSimpleDialog.
     */
    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder>
        pSimpleDialogBuilder;

    /**
     * The module is ContributeWebViewPTRegistrationFragment, but the nested subcomponent and this
     * field are named PTWebView.
     */
    private Provider<SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment.PTWebViewSubcomponent.Builder>
        ptWebViewBuilder;

    /**
     * The module says PangoMainScreenDialog, while the nested subcomponent is PMainScreenDialog
     * and the field is just mainScreenDialogBuilder.
     */
    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder>
        mainScreenDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeWebViewGlobalFragment.WebViewGlobalFragmentSubcomponent.Builder>
        webViewGlobalFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder>
        loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTNameFragment.PTNameFragmentSubcomponent.Builder>
        ptNameFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder>
        noCarLoginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTWelcomeFragment.PTWelcomeFragmentSubcomponent.Builder>
        ptWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent.Builder>
        registrationFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTTermsFragment.PTTermsFragmentSubcomponent.Builder>
        ptTermsFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRegistrationCCFragment.RegistrationCCFragmentSubcomponent.Builder>
        registrationCCFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTIdentificationFragment.PTIdentificationFragmentSubcomponent.Builder>
        ptIdentificationFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeInfoViewerDialog.InfoViewerDialogSubcomponent.Builder>
        infoViewerDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTEmailFragment.PTEmailFragmentSubcomponent.Builder>
        ptEmailFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCarNumberDialog.CarNumberDialogSubcomponent.Builder>
        carNumberDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTPaymentFragment.PTPaymentFragmentSubcomponent.Builder>
        ptPaymentFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCodeFragment.CodeFragmentSubcomponent.Builder>
        codeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTSuccessFragment.PTSuccessFragmentSubcomponent.Builder>
        ptSuccessFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.Builder>
        webViewFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePTStatusDialog.PTStatusDialogSubcomponent.Builder>
        ptStatusDialogBuilder;

    /**
     * The module is the singular ContributeRateFragment, but the nested subcomponent and this
     * field use the plural RatesFragment. The same holds for the rate details builder below.
     */
    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder>
        ratesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeIParkedSettingsFragment.IParkedSettingsFragmentSubcomponent.Builder>
        iParkedSettingsFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRateDetailsFragment.RatesDetailsFragmentSubcomponent.Builder>
        ratesDetailsFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment.IParkedAreaSelectionFragmentSubcomponent.Builder>
        iParkedAreaSelectionFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeMyAccountFragment.MyAccountFragmentSubcomponent.Builder>
        myAccountFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment.IParkedBluetoothFragmentSubcomponent.Builder>
        iParkedBluetoothFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLanguagesFragment.LanguagesFragmentSubcomponent.Builder>
        languagesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment.IParkedAreaSearchFragmentSubcomponent.Builder>
        iParkedAreaSearchFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCarDetailsFragment.CarDetailsFragmentSubcomponent.Builder>
        carDetailsFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment.IParkedAskLocationFragmentSubcomponent.Builder>
        iParkedAskLocationFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCarListFragment.CarListFragmentSubcomponent.Builder>
        carListFragmentBuilder;

    /**
     * This is the last builder provider. Adding a screen to this activity takes a new module
     * import and a new Provider field like this one, which, like every other field here, stays
     * null until assigned.
     */
    private Provider<SplashFragmentBuilderModule_ContributeIParkedScheduleFragment.IParkedScheduleFragmentSubcomponent.Builder>
        iParkedScheduleFragmentBuilder;

  }
}
