/*
 * Wires app-wide services into fragments and dialogs through nested Dagger components. The outer
 * component holds one Provider per shared service. The inner Boot activity subcomponent holds
 * builder classes: each must first receive a fragment through seedInstance and then be built,
 * which checks that the fragment was set and returns a subcomponent. Calling inject on that
 * subcomponent fills the fragment's base-class fields by calling get on the outer providers at
 * that moment. No fragment subcomponent keeps service state of its own; all of them read the outer
 * component's provider fields.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCitySelectionDialogNew;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedScheduleFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedSettingsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeManualQRCodeFragmentFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePCashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.dialogs.PangoXMainFragment;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.ParkingLotPaymentFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAreaSearchFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAreaSelectionFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedAskLocationFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedBluetoothFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedScheduleFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedSettingsFragment;
import com.talberel.pangoandroid.fragments.wallet.PCashFragment;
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
 * Root component. Its provider fields are read directly by the inner classes through the implicit
 * outer-instance reference, so replacing a provider here changes what every fragment injector
 * below receives.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Application application;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<DiskLogger> diskLogger;

  private Provider<PLoggerImpl> pLogger;

  /**
   * stringsProviderProvider, firebaseAnalyticsProvider, appLinkHelperProvider, utilsProvider,
   * viewModelFactoryProvider and paramsProviderProvider are each fetched once per inject call by
   * every injector below. Whether two fragments get the same object or separate ones depends on
   * how each provider was created, not on the injectors.
   */
  private Provider<StringsProviderImpl> stringsProviderProvider;

  private Provider<PFirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<AppLinkHelperImpl> appLinkHelperProvider;

  private Provider<Application> applicationProvider;

  private Provider<Utils> utilsProvider;

  private Provider<PLocationManager> locationManagerProvider;

  /**
   * Every injector below, on both the fragment path and the dialog path, fills this value first.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Only the PBaseDialog injection path, used for IParkedAskLocationFragment, fetches this
   * provider; the PBaseFragment injectors never take a LanguageManager.
   */
  private Provider<LanguageManager> languageManagerProvider;

  private Provider<ParamsProviderImpl> paramsProviderProvider;

  /**
   * Non-static inner class, so it and its nested builders and subcomponents can reach the outer
   * component's provider fields without passing them in. Every nested builder here follows the
   * same contract: seedInstance, then build, then inject on the result.
   */
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Each of these fields holds a provider of a builder for one fragment or dialog subcomponent.
     * Getting a builder from one, seeding it with the instance and calling build is the path the
     * concrete builder classes below implement.
     */
    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder>
        accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder>
        serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder>
        pSimpleDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder>
        mainScreenDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder>
        loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder>
        noCarLoginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder>
        ratesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder>
        policeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder>
        fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder>
        fuelingXCreditCardFragmentSubcomponentBuilder;

    /**
     * Builder for the ParkingLotPaymentFragment subcomponent, registered under the
     * ContributeManualQRCodeFragmentFragment module name. The module name and the fragment type
     * differ, so trace it by fragment type when searching for its binding.
     */
    private final class ParkingLotPaymentFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeManualQRCodeFragmentFragment.ParkingLotPaymentFragmentSubcomponent.Builder {
      /**
       * Null until seedInstance runs; build rejects that null case before any subcomponent is
       * made.
       */
      private ParkingLotPaymentFragment parkingLotPaymentFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeManualQRCodeFragmentFragment.ParkingLotPaymentFragmentSubcomponent build(
          ) {
        // Throws IllegalStateException if seedInstance was never called, so build must always come
        // after seeding.
        Preconditions.checkBuilderRequirement(parkingLotPaymentFragment, ParkingLotPaymentFragment.class);
        // Each build call makes a new subcomponent object; the builder does not cache one.
        return new ParkingLotPaymentFragmentSubcomponentImpl(parkingLotPaymentFragment);
      }

      @Override
      public void seedInstance(ParkingLotPaymentFragment instance) {
        // Rejects a null fragment with NullPointerException at seeding time, so the failure shows
        // at the seed call rather than later at build.
        this.parkingLotPaymentFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Seed-then-build builder for IParkedBluetoothFragment. It has the same null checks and
     * ordering rule as the parking lot builder above.
     */
    private final class IParkedBluetoothFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment.IParkedBluetoothFragmentSubcomponent.Builder {
      private IParkedBluetoothFragment iParkedBluetoothFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment.IParkedBluetoothFragmentSubcomponent build(
          ) {
        // The fully qualified name refers to the same class as the import; only the class object
        // is passed, to name the missing field in the failure message.
        Preconditions.checkBuilderRequirement(iParkedBluetoothFragment, com.talberel.pangoandroid.fragments.iparked.IParkedBluetoothFragment.class);
        return new IParkedBluetoothFragmentSubcomponentImpl(iParkedBluetoothFragment);
      }

      @Override
      public void seedInstance(IParkedBluetoothFragment instance) {
        this.iParkedBluetoothFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent that fills the PBaseFragment fields of IParkedBluetoothFragment from the outer
     * providers.
     */
    private final class IParkedBluetoothFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedBluetoothFragment.IParkedBluetoothFragmentSubcomponent {
      /**
       * The seeded fragment is accepted but not kept, so inject acts only on the instance passed
       * to it at call time.
       */
      private IParkedBluetoothFragmentSubcomponentImpl(IParkedBluetoothFragment instance) {
      }

      /**
       * Calls six PBaseFragment setters, each with a value fetched from an outer-component
       * provider at this moment. It then returns the same instance so the call can be chained.
       */
      private IParkedBluetoothFragment injectIParkedBluetoothFragment2(IParkedBluetoothFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(IParkedBluetoothFragment instance) {
        // The returned instance is discarded here because the fragment is changed in place.
        injectIParkedBluetoothFragment2(instance);
      }
    }

    /**
     * Seed-then-build builder for IParkedScheduleFragment. The flow matches the Bluetooth builder:
     * a null seed fails in seedInstance, and a missing seed fails in build.
     */
    private final class IParkedScheduleFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedScheduleFragment.IParkedScheduleFragmentSubcomponent.Builder {
      private IParkedScheduleFragment iParkedScheduleFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedScheduleFragment.IParkedScheduleFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(iParkedScheduleFragment, com.talberel.pangoandroid.fragments.iparked.IParkedScheduleFragment.class);
        return new IParkedScheduleFragmentSubcomponentImpl(iParkedScheduleFragment);
      }

      @Override
      public void seedInstance(IParkedScheduleFragment instance) {
        this.iParkedScheduleFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for IParkedScheduleFragment; like the others, it ignores the constructor
     * argument and works on whatever instance inject receives.
     */
    private final class IParkedScheduleFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedScheduleFragment.IParkedScheduleFragmentSubcomponent {
      private IParkedScheduleFragmentSubcomponentImpl(IParkedScheduleFragment instance) {
      }

      /**
       * Fills the same six PBaseFragment fields in the same order as the other fragment injectors.
       * A field added to PBaseFragment's injector would need a matching call in each of these
       * methods.
       */
      private IParkedScheduleFragment injectIParkedScheduleFragment2(
          IParkedScheduleFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(IParkedScheduleFragment instance) {
        // Delegates to the private helper and drops its return value.
        injectIParkedScheduleFragment2(instance);
      }
    }

    /**
     * Seed-then-build builder for IParkedAreaSelectionFragment, with the same null and ordering
     * checks as the other builders.
     */
    private final class IParkedAreaSelectionFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment.IParkedAreaSelectionFragmentSubcomponent.Builder {
      private IParkedAreaSelectionFragment iParkedAreaSelectionFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment.IParkedAreaSelectionFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(iParkedAreaSelectionFragment, com.talberel.pangoandroid.fragments.iparked.IParkedAreaSelectionFragment.class);
        return new IParkedAreaSelectionFragmentSubcomponentImpl(iParkedAreaSelectionFragment);
      }

      @Override
      public void seedInstance(IParkedAreaSelectionFragment instance) {
        this.iParkedAreaSelectionFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for IParkedAreaSelectionFragment; the seeded fragment is not stored.
     */
    private final class IParkedAreaSelectionFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedAreaSelectionFragment.IParkedAreaSelectionFragmentSubcomponent {
      private IParkedAreaSelectionFragmentSubcomponentImpl(IParkedAreaSelectionFragment instance) {
      }

      /**
       * Each get call runs at injection time, so a provider whose result changes between calls
       * gives later fragments the newer value.
       */
      private IParkedAreaSelectionFragment injectIParkedAreaSelectionFragment2(
          IParkedAreaSelectionFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(IParkedAreaSelectionFragment instance) {
        injectIParkedAreaSelectionFragment2(instance);
      }
    }

    private final class IParkedSettingsFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedSettingsFragment.IParkedSettingsFragmentSubcomponent.Builder {
      private IParkedSettingsFragment iParkedSettingsFragment;
    }

    /**
     * Injector for IParkedSettingsFragment, filling the same six PBaseFragment fields as the other
     * fragment injectors.
     */
    private final class IParkedSettingsFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedSettingsFragment.IParkedSettingsFragmentSubcomponent {
      private IParkedSettingsFragmentSubcomponentImpl(IParkedSettingsFragment instance) {
      }

      /**
       * Fetches the values from the outer providers on each call; nothing is cached inside this
       * subcomponent.
       */
      private IParkedSettingsFragment injectIParkedSettingsFragment2(IParkedSettingsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(IParkedSettingsFragment instance) {
        injectIParkedSettingsFragment2(instance);
      }
    }

    /**
     * Builder for PangoXMainFragment, registered under the ContributeCitySelectionDialogNew module
     * name despite the fragment type. Seeding and build use the same null checks as the other
     * builders.
     */
    private final class PangoXMainFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeCitySelectionDialogNew.PangoXMainFragmentSubcomponent.Builder {
      private PangoXMainFragment pangoXMainFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeCitySelectionDialogNew.PangoXMainFragmentSubcomponent build(
          ) {
        // Fails with IllegalStateException naming PangoXMainFragment if build runs before
        // seedInstance.
        Preconditions.checkBuilderRequirement(pangoXMainFragment, PangoXMainFragment.class);
        return new PangoXMainFragmentSubcomponentImpl(pangoXMainFragment);
      }

      @Override
      public void seedInstance(PangoXMainFragment instance) {
        this.pangoXMainFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for PangoXMainFragment; its constructor argument is not kept.
     */
    private final class PangoXMainFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeCitySelectionDialogNew.PangoXMainFragmentSubcomponent {
      private PangoXMainFragmentSubcomponentImpl(PangoXMainFragment instance) {
      }

      /**
       * PangoXMainFragment is imported from the dialogs package but is injected through
       * PBaseFragment_MembersInjector, so it gets the six fragment fields and no LanguageManager.
       */
      private PangoXMainFragment injectPangoXMainFragment2(PangoXMainFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(PangoXMainFragment instance) {
        injectPangoXMainFragment2(instance);
      }
    }

    /**
     * Seed-then-build builder for PCashFragment. A null seed throws NullPointerException, and a
     * missing seed at build throws IllegalStateException.
     */
    private final class PCashFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributePCashFragment.PCashFragmentSubcomponent.Builder {
      private PCashFragment pCashFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePCashFragment.PCashFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(pCashFragment, PCashFragment.class);
        return new PCashFragmentSubcomponentImpl(pCashFragment);
      }

      @Override
      public void seedInstance(PCashFragment instance) {
        this.pCashFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for PCashFragment; it injects only the instance handed to inject.
     */
    private final class PCashFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributePCashFragment.PCashFragmentSubcomponent {
      private PCashFragmentSubcomponentImpl(PCashFragment instance) {
      }

      /**
       * Same six-field PBaseFragment injection as the other fragment injectors, each value pulled
       * from the outer component when this runs.
       */
      private PCashFragment injectPCashFragment2(PCashFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(PCashFragment instance) {
        injectPCashFragment2(instance);
      }
    }

    /**
     * Seed-then-build builder for IParkedAreaSearchFragment; the ordering rule and null checks
     * match the other builders.
     */
    private final class IParkedAreaSearchFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment.IParkedAreaSearchFragmentSubcomponent.Builder {
      private IParkedAreaSearchFragment iParkedAreaSearchFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment.IParkedAreaSearchFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(iParkedAreaSearchFragment, com.talberel.pangoandroid.fragments.iparked.IParkedAreaSearchFragment.class);
        return new IParkedAreaSearchFragmentSubcomponentImpl(iParkedAreaSearchFragment);
      }

      @Override
      public void seedInstance(IParkedAreaSearchFragment instance) {
        this.iParkedAreaSearchFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for IParkedAreaSearchFragment; the seeded fragment passed to the constructor is
     * discarded.
     */
    private final class IParkedAreaSearchFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedAreaSearchFragment.IParkedAreaSearchFragmentSubcomponent {
      private IParkedAreaSearchFragmentSubcomponentImpl(IParkedAreaSearchFragment instance) {
      }

      /**
       * Runs the six PBaseFragment setters and returns the same fragment, which inject then
       * ignores.
       */
      private IParkedAreaSearchFragment injectIParkedAreaSearchFragment2(
          IParkedAreaSearchFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(IParkedAreaSearchFragment instance) {
        injectIParkedAreaSearchFragment2(instance);
      }
    }

    /**
     * Seed-then-build builder for IParkedAskLocationFragment; its subcomponent uses the dialog
     * injection path rather than the fragment one.
     */
    private final class IParkedAskLocationFragmentSubcomponentBuilder extends
        SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment.IParkedAskLocationFragmentSubcomponent.Builder {
      private IParkedAskLocationFragment iParkedAskLocationFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment.IParkedAskLocationFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(iParkedAskLocationFragment, com.talberel.pangoandroid.fragments.iparked.IParkedAskLocationFragment.class);
        return new IParkedAskLocationFragmentSubcomponentImpl(iParkedAskLocationFragment);
      }

      @Override
      public void seedInstance(IParkedAskLocationFragment instance) {
        this.iParkedAskLocationFragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Subcomponent for IParkedAskLocationFragment; like the others, it keeps no reference to the
     * seeded instance.
     */
    private final class IParkedAskLocationFragmentSubcomponentImpl implements
        SplashFragmentBuilderModule_ContributeIParkedAskLocationFragment.IParkedAskLocationFragmentSubcomponent {
      private IParkedAskLocationFragmentSubcomponentImpl(IParkedAskLocationFragment instance) {
      }

      /**
       * Unlike the other injectors here, this one uses PBaseDialog_MembersInjector and sets seven
       * fields instead of six. Moving this fragment onto a PBaseFragment base would mean switching
       * to the six-field path and losing the LanguageManager.
       */
      private IParkedAskLocationFragment injectIParkedAskLocationFragment2(
          IParkedAskLocationFragment instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
        // LanguageManager is fetched only on this dialog path; it is the one field this injector
        // sets beyond the six that the fragment injectors set.
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManagerProvider.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProviderProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProviderProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utilsProvider.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelperProvider.get());
        // Returns the same instance, now with all seven dialog fields set.
        return instance;
      }

      @Override
      public void inject(IParkedAskLocationFragment instance) {
        // The fragment is changed in place; the helper's return value is not used.
        injectIParkedAskLocationFragment2(instance);
      }
    }
  }
}
