/*
 * Wires app-wide services into fragments and dialogs using Dagger-style members injection.
 * DaggerAppComponent holds one Provider per service. Its inner BootActivitySubcomponentImpl holds
 * the per-screen pieces. For each fragment or dialog type, a Builder takes the screen instance
 * through seedInstance, and build checks that it was seeded and returns a subcomponent. That
 * subcomponent's inject method pulls each service from the outer providers and sets it on the
 * instance. Calls must go seedInstance, build, inject. Fragments receive six services; plain and
 * bottom-sheet dialogs receive seven, the extra one being the language manager.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverAndCarFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeEmailUpdateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingReservationDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionMessageDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionsReminderDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePersonalAreaFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePromoDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;
import com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.dialogs.PermissionMessageDialog;
import com.talberel.pangoandroid.dialogs.PermissionsReminderDialog;
import com.talberel.pangoandroid.dialogs.PromoDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.DriversAndCarsFragment;
import com.talberel.pangoandroid.fragments.EmailUpdateFragment;
import com.talberel.pangoandroid.fragments.PersonalAreaFragment;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component behind AppComponent. The nested classes are inner rather than static, so every
 * subcomponent reads these provider fields straight from its enclosing instance instead of holding
 * copies.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Final, so it can be assigned only once, during construction, and stays fixed for the
   * component's lifetime.
   */
  private final Application application;

  /**
   * Fields hold Providers rather than instances, so each consumer calls get() at injection time
   * and the binding behind the provider decides what that returns. In this code only the dialog
   * injectors read this one; fragment injection never asks for a LanguageManager.
   */
  private Provider<LanguageManager> languageManager;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<Application> applicationProvider;

  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  /**
   * Read by every fragment and dialog injector below; it is the fifth value each one sets.
   */
  private Provider<Utils> utils;

  /**
   * Read by every injector below; each one sets it just before utils.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<DiskLogger> diskLogger;

  private Provider<PLoggerImpl> pLogger;

  private Provider<PLocationManager> locationManager;

  /**
   * Read by every injector below, always right before the strings provider.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  /**
   * Read last by every injector, so a failure from its get() leaves all other fields already set.
   */
  private Provider<AppLinkHelperImpl> appLinkHelper;

  /**
   * Factory handed to each fragment and dialog as its first injected member, ahead of analytics.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Subcomponent for the boot activity. As an inner class it is tied to one DaggerAppComponent and
   * its providers. Its own nested builders and impls are inner too, so they can only be created
   * from an instance of this class.
   */
  private final class BootActivitySubcomponentImpl implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Provider of a Builder for the fueling welcome fragment subcomponent; a Builder obtained here
     * must be seeded and built before its subcomponent can inject anything.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuellingXCreditCardFragmentSubcomponentBuilderProvider;

    /**
     * Splash fragment builder provider; the same seed, build, inject sequence applies to the
     * Builder it returns.
     */
    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentSubcomponentBuilderProvider;

    /**
     * Builder providers for the account-error, server-error, simple and main-screen dialogs
     * follow, one field per dialog type.
     */
    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> pMainScreenDialogSubcomponentBuilderProvider;

    /**
     * Builder providers for the login, no-car login, rates and police fragments, one field per
     * fragment type.
     */
    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder> noCarLoginFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder> ratesFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentSubcomponentBuilderProvider;

    /**
     * Builder for the personal-area fragment subcomponent; its only state is the fragment passed
     * to seedInstance.
     */
    private final class PersonalAreaFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePersonalAreaFragment.PersonalAreaFragmentSubcomponent.Builder {
      private PersonalAreaFragment personalAreaFragment;

      @Override
      public void seedInstance(PersonalAreaFragment personalAreaFragmentParam) {
        // checkNotNull throws NullPointerException on null, so the field is either unset or
        // non-null; a later call simply replaces the earlier fragment.
        this.personalAreaFragment = Preconditions.checkNotNull(personalAreaFragmentParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributePersonalAreaFragment.PersonalAreaFragmentSubcomponent build(
          ) {
        // Throws IllegalStateException naming PersonalAreaFragment when seedInstance was never
        // called, e.g. build() on a fresh builder.
        Preconditions.checkBuilderRequirement(personalAreaFragment, PersonalAreaFragment.class);
        // Hands the seeded fragment to a new subcomponent; calling build twice yields two
        // subcomponents built from the same fragment.
        return new PersonalAreaFragmentSubcomponentImpl(personalAreaFragment);
      }
    }

    /**
     * Builder for the drivers-and-cars subcomponent, with the same two-step contract: seedInstance
     * first, then build.
     */
    private final class DriversAndCarsFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeDriverAndCarFragment.DriversAndCarsFragmentSubcomponent.Builder {
      private DriversAndCarsFragment driversAndCarsFragment;

      @Override
      public void seedInstance(DriversAndCarsFragment driversAndCarsFragmentParam) {
        // Rejects null immediately, so a later build failure can only mean seedInstance was
        // skipped.
        this.driversAndCarsFragment = Preconditions.checkNotNull(driversAndCarsFragmentParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeDriverAndCarFragment.DriversAndCarsFragmentSubcomponent build() {
        // Fails with IllegalStateException if no fragment was seeded.
        Preconditions.checkBuilderRequirement(driversAndCarsFragment, DriversAndCarsFragment.class);
        return new DriversAndCarsFragmentSubcomponentImpl(driversAndCarsFragment);
      }
    }

    /**
     * Builder for the email-update subcomponent; holds one seeded fragment.
     */
    private final class EmailUpdateFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeEmailUpdateFragment.EmailUpdateFragmentSubcomponent.Builder {
      private EmailUpdateFragment emailUpdateFragment;

      @Override
      public void seedInstance(EmailUpdateFragment emailUpdateFragmentParam) {
        this.emailUpdateFragment = Preconditions.checkNotNull(emailUpdateFragmentParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeEmailUpdateFragment.EmailUpdateFragmentSubcomponent build() {
        // Guards against build without a prior seedInstance; the check throws rather than passing
        // null to the constructor.
        Preconditions.checkBuilderRequirement(emailUpdateFragment, EmailUpdateFragment.class);
        return new EmailUpdateFragmentSubcomponentImpl(emailUpdateFragment);
      }
    }

    /**
     * Builder for the permissions-reminder dialog subcomponent.
     */
    private final class PermissionsReminderDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePermissionsReminderDialog.PermissionsReminderDialogSubcomponent.Builder {
      private PermissionsReminderDialog permissionsReminderDialog;

      @Override
      public void seedInstance(PermissionsReminderDialog permissionsReminderDialogParam) {
        this.permissionsReminderDialog = Preconditions.checkNotNull(permissionsReminderDialogParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributePermissionsReminderDialog.PermissionsReminderDialogSubcomponent build(
          ) {
        // Throws IllegalStateException if seedInstance was skipped, naming
        // PermissionsReminderDialog.
        Preconditions.checkBuilderRequirement(permissionsReminderDialog, PermissionsReminderDialog.class);
        return new PermissionsReminderDialogSubcomponentImpl(permissionsReminderDialog);
      }
    }

    /**
     * Builder for the permission-message dialog subcomponent.
     */
    private final class PermissionMessageDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePermissionMessageDialog.PermissionMessageDialogSubcomponent.Builder {
      private PermissionMessageDialog permissionMessageDialog;

      @Override
      public void seedInstance(PermissionMessageDialog permissionMessageDialogParam) {
        this.permissionMessageDialog = Preconditions.checkNotNull(permissionMessageDialogParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributePermissionMessageDialog.PermissionMessageDialogSubcomponent build(
          ) {
        // Enforces that seedInstance ran before build.
        Preconditions.checkBuilderRequirement(permissionMessageDialog, PermissionMessageDialog.class);
        return new PermissionMessageDialogSubcomponentImpl(permissionMessageDialog);
      }
    }

    /**
     * Builder for the promo dialog subcomponent.
     */
    private final class PromoDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePromoDialog.PromoDialogSubcomponent.Builder {
      private PromoDialog promoDialog;

      @Override
      public void seedInstance(PromoDialog promoDialogParam) {
        this.promoDialog = Preconditions.checkNotNull(promoDialogParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributePromoDialog.PromoDialogSubcomponent build() {
        // Throws when no PromoDialog was seeded.
        Preconditions.checkBuilderRequirement(promoDialog, PromoDialog.class);
        return new PromoDialogSubcomponentImpl(promoDialog);
      }
    }

    /**
     * Builder for the car-type selection dialog subcomponent.
     */
    private final class CarTypeSelectionDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog.CarTypeSelectionDialogSubcomponent.Builder {
      private CarTypeSelectionDialog carTypeSelectionDialog;

      @Override
      public void seedInstance(CarTypeSelectionDialog carTypeSelectionDialogParam) {
        this.carTypeSelectionDialog = Preconditions.checkNotNull(carTypeSelectionDialogParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog.CarTypeSelectionDialogSubcomponent build(
          ) {
        // Throws when no CarTypeSelectionDialog was seeded.
        Preconditions.checkBuilderRequirement(carTypeSelectionDialog, CarTypeSelectionDialog.class);
        return new CarTypeSelectionDialogSubcomponentImpl(carTypeSelectionDialog);
      }
    }

    /**
     * Builder for the credit-card update dialog subcomponent.
     */
    private final class CreditCardUpdateDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog.CreditCardUpdateDialogSubcomponent.Builder {
      private CreditCardUpdateDialog creditCardUpdateDialog;

      @Override
      public void seedInstance(CreditCardUpdateDialog creditCardUpdateDialogParam) {
        this.creditCardUpdateDialog = Preconditions.checkNotNull(creditCardUpdateDialogParam);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog.CreditCardUpdateDialogSubcomponent build(
          ) {
        // Throws when no CreditCardUpdateDialog was seeded.
        Preconditions.checkBuilderRequirement(creditCardUpdateDialog, CreditCardUpdateDialog.class);
        return new CreditCardUpdateDialogSubcomponentImpl(creditCardUpdateDialog);
      }
    }

    /**
     * Subcomponent for DriversAndCarsFragment. Its constructor receives the seeded fragment but
     * stores nothing, so it acts only on whatever instance is later passed to inject.
     */
    private final class DriversAndCarsFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeDriverAndCarFragment.DriversAndCarsFragmentSubcomponent {
      private DriversAndCarsFragmentSubcomponentImpl(DriversAndCarsFragment fragmentParam) {

      }

      /**
       * The fragment given here need not be the seeded one; the seed only satisfied the builder
       * check.
       */
      @Override
      public void inject(DriversAndCarsFragment fragment) {
        injectDriversAndCarsFragment(fragment);
      }

      /**
       * Sets six base-fragment fields in a fixed order, fetching each value from the outer
       * providers at this moment. If a get() throws, the fields set before it stay set and the
       * rest stay unset. Returns the same instance, which inject ignores.
       */
      private DriversAndCarsFragment injectDriversAndCarsFragment(DriversAndCarsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for EmailUpdateFragment; like the drivers-and-cars one, it keeps no reference
     * to the fragment it was built with.
     */
    private final class EmailUpdateFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeEmailUpdateFragment.EmailUpdateFragmentSubcomponent {
      private EmailUpdateFragmentSubcomponentImpl(EmailUpdateFragment fragmentParam) {

      }

      @Override
      public void inject(EmailUpdateFragment fragment) {
        injectEmailUpdateFragment(fragment);
      }

      /**
       * Injects the same six services through PBaseFragment_MembersInjector. There is no language
       * manager, so a fragment needing one would have to obtain it another way.
       */
      private EmailUpdateFragment injectEmailUpdateFragment(EmailUpdateFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for PermissionsReminderDialog. The constructor argument is unused, so injection
     * depends only on the dialog passed to inject.
     */
    private final class PermissionsReminderDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributePermissionsReminderDialog.PermissionsReminderDialogSubcomponent {
      private PermissionsReminderDialogSubcomponentImpl(
          PermissionsReminderDialog permissionsReminderDialogParam) {

      }

      @Override
      public void inject(PermissionsReminderDialog dialog) {
        injectPermissionsReminderDialog(dialog);
      }

      /**
       * Sets seven fields through the base-dialog injector. The language manager comes third,
       * between analytics and params; it is the one service fragments here do not receive.
       */
      private PermissionsReminderDialog injectPermissionsReminderDialog(
          PermissionsReminderDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for PermissionMessageDialog; it keeps no state of its own.
     */
    private final class PermissionMessageDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributePermissionMessageDialog.PermissionMessageDialogSubcomponent {
      private PermissionMessageDialogSubcomponentImpl(
          PermissionMessageDialog permissionMessageDialogParam) {

      }

      @Override
      public void inject(PermissionMessageDialog dialog) {
        injectPermissionMessageDialog(dialog);
      }

      /**
       * Same seven dialog fields in the same order, each freshly requested from its provider.
       */
      private PermissionMessageDialog injectPermissionMessageDialog(PermissionMessageDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for PromoDialog; stateless, so one instance can inject any number of
     * PromoDialogs.
     */
    private final class PromoDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributePromoDialog.PromoDialogSubcomponent {
      private PromoDialogSubcomponentImpl(PromoDialog promoDialogParam) {

      }

      @Override
      public void inject(PromoDialog promoDialog) {
        injectPromoDialog(promoDialog);
      }

      /**
       * Fills the seven base-dialog fields; the returned instance is the argument itself.
       */
      private PromoDialog injectPromoDialog(PromoDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for CarTypeSelectionDialog; ignores its constructor argument.
     */
    private final class CarTypeSelectionDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog.CarTypeSelectionDialogSubcomponent {
      private CarTypeSelectionDialogSubcomponentImpl(
          CarTypeSelectionDialog carTypeSelectionDialogParam) {

      }

      @Override
      public void inject(CarTypeSelectionDialog dialog) {
        injectCarTypeSelectionDialog(dialog);
      }

      /**
       * Seven base-dialog fields; a failing get() stops injection partway, leaving later fields
       * unset.
       */
      private CarTypeSelectionDialog injectCarTypeSelectionDialog(CarTypeSelectionDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for CreditCardUpdateDialog; ignores its constructor argument.
     */
    private final class CreditCardUpdateDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog.CreditCardUpdateDialogSubcomponent {
      private CreditCardUpdateDialogSubcomponentImpl(
          CreditCardUpdateDialog creditCardUpdateDialogParam) {

      }

      @Override
      public void inject(CreditCardUpdateDialog dialog) {
        injectCreditCardUpdateDialog(dialog);
      }

      /**
       * Seven base-dialog fields in the shared order: factory, analytics, language, params,
       * strings, utils, app-link helper.
       */
      private CreditCardUpdateDialog injectCreditCardUpdateDialog(CreditCardUpdateDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Subcomponent for ParkingReservationDialog, a bottom-sheet dialog, so it uses a different
     * base injector than the plain dialogs.
     */
    private final class ParkingReservationDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributeParkingReservationDialog.ParkingReservationDialogSubcomponent {
      private ParkingReservationDialogSubcomponentImpl(
          ParkingReservationDialog parkingReservationDialogParam) {

      }

      @Override
      public void inject(ParkingReservationDialog dialog) {
        injectParkingReservationDialog(dialog);
      }

      /**
       * Sets the same seven services as the plain dialogs, in the same order, but through
       * PBottomSheetBaseDialog_MembersInjector, because the dialog derives from the bottom-sheet
       * base rather than the plain dialog base.
       */
      private ParkingReservationDialog injectParkingReservationDialog(
          ParkingReservationDialog instance) {
        PBottomSheetBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBottomSheetBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBottomSheetBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBottomSheetBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBottomSheetBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBottomSheetBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBottomSheetBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }
  }
}
