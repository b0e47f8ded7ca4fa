/*
 * Wires app-wide services into the base dialog and fragment classes under the boot activity,
 * following Dagger's generated component pattern. The top-level component keeps one javax.inject
 * Provider per shared service, and these providers are the only state the nested classes read.
 * Each screen type has a builder/implementation pair that must be used in a fixed order:
 * seedInstance stores the non-null screen, build checks that it was seeded and creates the
 * implementation, and inject calls get() on each relevant provider and hands the values to the
 * PBaseDialog or PBaseFragment members injector. Dialog injection supplies seven dependencies,
 * including the language manager, while fragment injection supplies six and leaves it out.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarListFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverListFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLanguagesFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingReservationDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.dialogs.CitySelectionDialog;
import com.talberel.pangoandroid.dialogs.LocationServicesErrorDialog;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.CarDetailsFragment;
import com.talberel.pangoandroid.fragments.CarListFragment;
import com.talberel.pangoandroid.fragments.DriverDetailsFragment;
import com.talberel.pangoandroid.fragments.DriverListFragment;
import com.talberel.pangoandroid.fragments.LanguagesFragment;
import com.talberel.pangoandroid.fragments.PoliceFragment;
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
 * The nested subcomponents are inner classes, so they reach the shared provider fields through
 * DaggerAppComponent.this rather than taking them as constructor arguments.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Final, so it is fixed for the life of the component, unlike the provider fields below, which
   * are not final.
   */
  private final Application application;

  /**
   * Most providers here are typed to concrete implementation classes such as PLoggerImpl or
   * ParamsProviderImpl, so the injectors are handed those concrete types.
   */
  private Provider<Application> applicationProvider;

  private Provider<Utils> utils;

  private Provider<DiskLogger> diskLogger;

  private Provider<PLoggerImpl> pLogger;

  private Provider<PLocationManager> locationManager;

  private Provider<ParamsProviderImpl> paramsProvider;

  /**
   * Only the dialog injectors below call this provider; none of the fragment injectors in this
   * class reads it.
   */
  private Provider<LanguageManager> languageManager;

  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<AppLinkHelperImpl> appLinkHelper;

  /**
   * Every inject method shown reads this provider first. Each get() runs at injection time, not
   * when a subcomponent is built, because the subcomponent constructors take nothing from the
   * providers.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Subcomponent for the boot activity. It groups one builder/implementation pair per
   * splash-module screen and keeps no copy of the shared services, reading them from the enclosing
   * component on every injection.
   */
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * One provider field per screen contributed by the splash fragment module. Each field's
     * generic type ties it to exactly one subcomponent Builder type.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder>
        fuelingXCreditCardFragmentSubcomponentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> mainScreenDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder> noCarLoginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder> ratesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentBuilder;

    /**
     * Builder for the parking reservation dialog; it follows the same seed-then-build rule as the
     * other builders in this class.
     */
    private final class ParkingReservationDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeParkingReservationDialog.ParkingReservationDialogSubcomponent.Builder {
      /**
       * Stays null until seedInstance succeeds, and build depends on that.
       */
      private ParkingReservationDialog dialog;

      @Override
      public SplashFragmentBuilderModule_ContributeParkingReservationDialog.ParkingReservationDialogSubcomponent build() {
        // If seedInstance was never called, dialog is still null and Dagger's check throws
        // IllegalStateException naming ParkingReservationDialog, so build never returns a
        // subcomponent for an absent dialog.
        Preconditions.checkBuilderRequirement(dialog, ParkingReservationDialog.class);
        // A second build after a single seeding creates a second implementation for the same
        // dialog; nothing here prevents repeated builds.
        return new ParkingReservationDialogSubcomponentImpl(dialog);
      }

      @Override
      public void seedInstance(ParkingReservationDialog dialog) {
        // checkNotNull throws NullPointerException before the assignment, so a null argument
        // leaves any earlier seeded dialog in place. A second non-null call overwrites the first,
        // and build then uses the latest one.
        this.dialog = Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Injects a LocationServicesErrorDialog. It holds no fields, so inject works on whatever
     * dialog instance is passed to it.
     */
    private final class LocationServicesErrorDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog.LocationServicesErrorDialogSubcomponent {
      private LocationServicesErrorDialogSubcomponentImpl(LocationServicesErrorDialog dialog) {
        
      }

      @Override
      public void inject(LocationServicesErrorDialog dialog) {
        // Delegates to the private helper and drops its return value, because the helper fills the
        // dialog's members in place.
        injectLocationServicesErrorDialog(dialog);
      }

      /**
       * Sets seven base-dialog members in a fixed sequence, calling get() on each shared provider
       * at this moment, and returns the instance it was given.
       */
      private LocationServicesErrorDialog injectLocationServicesErrorDialog(
          LocationServicesErrorDialog instance) {
        // The shared providers must be assigned before inject runs, because get() on a null field
        // throws NullPointerException before any member is set.
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        // The language manager step appears only on the dialog path; the fragment injectors in
        // this class have no matching call.
        PBaseDialog_MembersInjector.injectLanguageManager(instance, DaggerAppComponent.this.languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Paired with LocationServicesErrorDialogSubcomponentImpl. seedInstance must succeed with a
     * non-null dialog before build, or build throws.
     */
    private final class LocationServicesErrorDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog.LocationServicesErrorDialogSubcomponent.Builder {
      private LocationServicesErrorDialog dialog;

      @Override
      public SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog.LocationServicesErrorDialogSubcomponent build() {
        // For example, build() with no prior seedInstance finds dialog == null and throws
        // IllegalStateException naming LocationServicesErrorDialog instead of creating the
        // implementation.
        Preconditions.checkBuilderRequirement(dialog, LocationServicesErrorDialog.class);
        return new LocationServicesErrorDialogSubcomponentImpl(dialog);
      }

      @Override
      public void seedInstance(LocationServicesErrorDialog dialog) {
        // A null argument is rejected here with NullPointerException, so the requirement check in
        // build is reached only when seeding was skipped entirely.
        this.dialog = Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Injects PoliceFragment through the base-fragment members injector. The same six-step
     * sequence is repeated for every fragment type in this class.
     */
    private final class PoliceFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent {
      private PoliceFragmentSubcomponentImpl(PoliceFragment fragment) {
        
      }

      @Override
      public void inject(PoliceFragment fragment) {
        injectPoliceFragment(fragment);
      }

      /**
       * Sets six base-fragment members, one get() per provider. Unlike the dialog path, there is
       * no language manager step.
       */
      private PoliceFragment injectPoliceFragment(PoliceFragment instance) {
        // The call sequence matches the dialog injector minus the language manager call, so the
        // remaining five calls keep the same relative order.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the police fragment subcomponent; it stores one fragment and hands it to the
     * implementation on build.
     */
    private final class PoliceFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder {
      private PoliceFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent build() {
        // If seedInstance was skipped, fragment is null and this throws IllegalStateException
        // naming PoliceFragment.
        Preconditions.checkBuilderRequirement(fragment, PoliceFragment.class);
        return new PoliceFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(PoliceFragment fragment) {
        // Rejects null with NullPointerException before assigning; a later non-null call replaces
        // the stored fragment.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects CitySelectionDialog with the same dependencies and order as the location services
     * dialog: seven values, language manager included.
     */
    private final class CitySelectionDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog.CitySelectionDialogSubcomponent {
      private CitySelectionDialogSubcomponentImpl(CitySelectionDialog dialog) {
        
      }

      @Override
      public void inject(CitySelectionDialog dialog) {
        injectCitySelectionDialog(dialog);
      }

      /**
       * Each line fetches a fresh get() from the outer component's provider, so whether two
       * dialogs share an instance depends on how that provider was created, not on this method.
       */
      private CitySelectionDialog injectCitySelectionDialog(CitySelectionDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        // Present because this is a dialog; every PBaseDialog injector in this class includes the
        // language manager.
        PBaseDialog_MembersInjector.injectLanguageManager(instance, DaggerAppComponent.this.languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the city selection dialog; build is valid only after a successful seedInstance.
     */
    private final class CitySelectionDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog.CitySelectionDialogSubcomponent.Builder {
      private CitySelectionDialog dialog;

      @Override
      public SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog.CitySelectionDialogSubcomponent build() {
        // With no seeded dialog this throws IllegalStateException naming CitySelectionDialog.
        Preconditions.checkBuilderRequirement(dialog, CitySelectionDialog.class);
        return new CitySelectionDialogSubcomponentImpl(dialog);
      }

      @Override
      public void seedInstance(CitySelectionDialog dialog) {
        // Null is rejected with NullPointerException, so the field holds either nothing or the
        // last non-null dialog.
        this.dialog = Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Injects DriverDetailsFragment using the shared six-member fragment sequence.
     */
    private final class DriverDetailsFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeDriverDetailsFragment.DriverDetailsFragmentSubcomponent {
      private DriverDetailsFragmentSubcomponentImpl(DriverDetailsFragment fragment) {
        
      }

      @Override
      public void inject(DriverDetailsFragment fragment) {
        injectDriverDetailsFragment(fragment);
      }

      /**
       * Pulls one value from each of six outer providers and passes each to the matching
       * PBaseFragment_MembersInjector setter, returning the same fragment.
       */
      private DriverDetailsFragment injectDriverDetailsFragment(DriverDetailsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the driver details fragment; build checks that a fragment was seeded, then
     * constructs the implementation.
     */
    private final class DriverDetailsFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeDriverDetailsFragment.DriverDetailsFragmentSubcomponent.Builder {
      private DriverDetailsFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributeDriverDetailsFragment.DriverDetailsFragmentSubcomponent build() {
        // An unseeded builder fails here with IllegalStateException naming DriverDetailsFragment.
        Preconditions.checkBuilderRequirement(fragment, DriverDetailsFragment.class);
        return new DriverDetailsFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(DriverDetailsFragment fragment) {
        // Null fails fast with NullPointerException; a repeated non-null call keeps only the
        // latest fragment.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects DriverListFragment with the same six members as the other fragments.
     */
    private final class DriverListFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeDriverListFragment.DriverListFragmentSubcomponent {
      private DriverListFragmentSubcomponentImpl(DriverListFragment fragment) {
        
      }

      @Override
      public void inject(DriverListFragment fragment) {
        injectDriverListFragment(fragment);
      }

      /**
       * Same fragment sequence: view model factory, analytics, params, strings, utils, then app
       * link helper, all read from the enclosing component.
       */
      private DriverListFragment injectDriverListFragment(DriverListFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the driver list fragment subcomponent; it follows the seed-then-build order.
     */
    private final class DriverListFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeDriverListFragment.DriverListFragmentSubcomponent.Builder {
      private DriverListFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributeDriverListFragment.DriverListFragmentSubcomponent build() {
        // A missing seed gives IllegalStateException naming DriverListFragment.
        Preconditions.checkBuilderRequirement(fragment, DriverListFragment.class);
        return new DriverListFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(DriverListFragment fragment) {
        // Null is refused with NullPointerException, leaving any earlier value unchanged.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects CarListFragment with the standard six fragment members and no language manager.
     */
    private final class CarListFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeCarListFragment.CarListFragmentSubcomponent {
      private CarListFragmentSubcomponentImpl(CarListFragment fragment) {
        
      }

      @Override
      public void inject(CarListFragment fragment) {
        injectCarListFragment(fragment);
      }

      /**
       * Each get() runs during this call, so a provider swapped on the outer component before
       * inject is the one whose value this fragment receives.
       */
      private CarListFragment injectCarListFragment(CarListFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the car list fragment; build needs a prior non-null seedInstance.
     */
    private final class CarListFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeCarListFragment.CarListFragmentSubcomponent.Builder {
      private CarListFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributeCarListFragment.CarListFragmentSubcomponent build() {
        // If seedInstance was skipped, this throws IllegalStateException naming CarListFragment.
        Preconditions.checkBuilderRequirement(fragment, CarListFragment.class);
        return new CarListFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(CarListFragment fragment) {
        // Null throws NullPointerException before assignment; the last non-null fragment wins.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects CarDetailsFragment using the same six-provider fragment path.
     */
    private final class CarDetailsFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeCarDetailsFragment.CarDetailsFragmentSubcomponent {
      private CarDetailsFragmentSubcomponentImpl(CarDetailsFragment fragment) {
        
      }

      @Override
      public void inject(CarDetailsFragment fragment) {
        injectCarDetailsFragment(fragment);
      }

      /**
       * Fills the six base-fragment members from the outer providers in the shared order and
       * returns the instance it was given.
       */
      private CarDetailsFragment injectCarDetailsFragment(CarDetailsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the car details fragment subcomponent; it stores one fragment and passes it on
     * in build.
     */
    private final class CarDetailsFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeCarDetailsFragment.CarDetailsFragmentSubcomponent.Builder {
      private CarDetailsFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributeCarDetailsFragment.CarDetailsFragmentSubcomponent build() {
        // With no seeded fragment this throws IllegalStateException naming CarDetailsFragment.
        Preconditions.checkBuilderRequirement(fragment, CarDetailsFragment.class);
        return new CarDetailsFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(CarDetailsFragment fragment) {
        // Null is refused with NullPointerException, so build sees only a non-null fragment or
        // none.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injects LanguagesFragment through the base-fragment path, like the other fragment types.
     */
    private final class LanguagesFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeLanguagesFragment.LanguagesFragmentSubcomponent {
      private LanguagesFragmentSubcomponentImpl(LanguagesFragment fragment) {
        
      }

      @Override
      public void inject(LanguagesFragment fragment) {
        injectLanguagesFragment(fragment);
      }

      /**
       * The languages fragment gets the same six members as the other fragments; LanguageManager
       * is not among those this injector sets.
       */
      private LanguagesFragment injectLanguagesFragment(LanguagesFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Builder for the languages fragment; it is the last seed-then-build pair in the boot activity
     * subcomponent.
     */
    private final class LanguagesFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeLanguagesFragment.LanguagesFragmentSubcomponent.Builder {
      private LanguagesFragment fragment;

      @Override
      public SplashFragmentBuilderModule_ContributeLanguagesFragment.LanguagesFragmentSubcomponent build() {
        // For an unseeded builder, fragment is null and this throws IllegalStateException naming
        // LanguagesFragment.
        Preconditions.checkBuilderRequirement(fragment, LanguagesFragment.class);
        return new LanguagesFragmentSubcomponentImpl(fragment);
      }

      @Override
      public void seedInstance(LanguagesFragment fragment) {
        // checkNotNull makes a null seed fail with NullPointerException; a second non-null seed
        // overwrites the first before build.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }
}
