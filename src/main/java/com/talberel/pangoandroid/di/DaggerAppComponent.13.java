/*
 * Implements AppComponent as a dependency graph that hands app-wide services, held as Provider
 * fields on the outer class, to dialogs and fragments of the boot activity. The nested
 * BootActivitySubcomponentImpl holds one Builder class and one Impl class per screen type. A
 * caller seeds the Builder with the screen instance, calls build, then calls inject on the
 * subcomponent it returns. Each inject call reads the current value of the outer providers and
 * writes it into the screen through PBaseDialog_MembersInjector or PBaseFragment_MembersInjector.
 * All screens injected here draw on the same outer provider fields.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCouponDialogFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingSummaryFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStatusDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStoreFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePermissionsSettingsDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeStoreErrorDialog;
import com.talberel.pangoandroid.dialogs.FuelingErrorDialog;
import com.talberel.pangoandroid.dialogs.PFuellingStatusDialog;
import com.talberel.pangoandroid.dialogs.PermissionsSettingsDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.CouponDialogFragment;
import com.talberel.pangoandroid.fragments.FuelingCantUpdatePasswordFragment;
import com.talberel.pangoandroid.fragments.FuellingStoreFragment;
import com.talberel.pangoandroid.fragments.FuellingStorePasswordFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXSummaryFragment;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelper;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Outer graph object whose Provider fields are shared by every subcomponent below. The nested
 * classes are inner, non-static classes, so they reach these fields through the enclosing
 * DaggerAppComponent instance and cannot exist without one.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The Application passed to this component, final so it cannot be replaced after construction;
   * applicationProvider exposes a value of the same type through the Provider interface.
   */
  private final Application application;

  private Provider<Application> applicationProvider;

  /**
   * Provider for the Crashlytics instance from the Firebase library, held at the component level
   * so it can be shared across the graph.
   */
  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<DiskLogger> diskLogger;

  /**
   * Typed by the implementation class PLoggerImpl rather than an interface, so whatever reads it
   * gets the concrete logger type.
   */
  private Provider<PLoggerImpl> pLogger;

  /**
   * Typed by AppLinkHelperImpl; every inject method below casts its value to the AppLinkHelper
   * interface, which is the parameter type the members injectors declare.
   */
  private Provider<AppLinkHelperImpl> appLinkHelper;

  /**
   * Read by every inject method in this file, dialog and fragment alike, so each injected screen
   * gets a PFirebaseAnalytics value from this one provider.
   */
  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  /**
   * Read by every inject method below. Its value is cast to ViewModelProvider.Factory, the type
   * the members injectors take; an object that is not such a factory would fail that cast at
   * runtime with ClassCastException.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Only the dialog injections read this provider; the fragment injections pass no
   * LanguageManager, so a change here affects dialogs alone.
   */
  private Provider<LanguageManager> languageManager;

  /**
   * Typed by ParamsProviderImpl; the inject methods widen its value to the ParamsProvider
   * interface before handing it to the screen.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  /**
   * Passed through with a cast to its own type Utils, unlike the Impl-typed providers that are
   * widened to an interface.
   */
  private Provider<Utils> utils;

  /**
   * Typed by StringsProviderImpl and cast to the StringsProvider interface at each injection, for
   * both dialogs and fragments.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<PLocationManager> locationManager;

  /**
   * Subcomponent for the boot activity. It owns the per-screen Builder and Impl classes, and as an
   * inner class it lets them read the outer component's providers directly.
   */
  private final class BootActivitySubcomponentImpl implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Providers of builders for further screen subcomponents; each field's generic type names the
     * nested SplashFragmentBuilderModule interface whose Builder it yields.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuellingXCreditCardFragmentSubcomponentBuilder;

    /**
     * Builder provider for the splash screen subcomponent, stored next to the other screen
     * builders of this activity.
     */
    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> mainScreenDialogBuilder;

    /**
     * Builder providers for the login and no-car login screens, one field per subcomponent type.
     */
    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder> noCarLoginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder> ratesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentBuilder;

    /**
     * Collects the PermissionsSettingsDialog to inject. seedInstance must be called before build;
     * the other Builder classes in this subcomponent keep the same order.
     */
    private final class PermissionsSettingsDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePermissionsSettingsDialog.PermissionsSettingsDialogSubcomponent.Builder {
      private PermissionsSettingsDialog permissionsSettingsDialog;

      @Override
      public void seedInstance(PermissionsSettingsDialog arg0) {
        // Dagger's checkNotNull throws NullPointerException when arg0 is null, so a null dialog is
        // rejected at seeding time instead of surfacing later in build.
        this.permissionsSettingsDialog = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributePermissionsSettingsDialog.PermissionsSettingsDialogSubcomponent build() {
        // For example, build() called on a fresh builder finds the field still null, and
        // checkBuilderRequirement throws IllegalStateException naming PermissionsSettingsDialog.
        // After seedInstance(dialog), the check passes and a new Impl is returned. Each call
        // creates another Impl and none is cached.
        Preconditions.checkBuilderRequirement(permissionsSettingsDialog, PermissionsSettingsDialog.class);
        return new PermissionsSettingsDialogSubcomponentImpl(permissionsSettingsDialog);
      }
    }

    /**
     * Subcomponent that injects a PermissionsSettingsDialog. It holds no fields of its own, so all
     * of its work happens in inject.
     */
    private final class PermissionsSettingsDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributePermissionsSettingsDialog.PermissionsSettingsDialogSubcomponent {
      private PermissionsSettingsDialogSubcomponentImpl(PermissionsSettingsDialog arg0) {
      }

      /**
       * Writes seven dependencies into the dialog through PBaseDialog_MembersInjector. Each
       * provider's get() is called at this moment, so whether two dialogs end up sharing an object
       * depends on how that provider was set up. Returns the same instance it was given.
       */
      private PermissionsSettingsDialog injectPermissionsSettingsDialog(PermissionsSettingsDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseDialog_MembersInjector.injectLanguageManager(instance, ((LanguageManager) (languageManager.get())));
        PBaseDialog_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseDialog_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseDialog_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      /**
       * Works on the instance passed here, not on anything stored by the builder, and changes it
       * in place because nothing is returned.
       */
      @Override
      public void inject(PermissionsSettingsDialog arg0) {
        injectPermissionsSettingsDialog(arg0);
      }
    }

    /**
     * Same seed-then-build order as the builder above, here for FuelingErrorDialog under the
     * module type ContributeStoreErrorDialog.
     */
    private final class FuelingErrorDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeStoreErrorDialog.FuelingErrorDialogSubcomponent.Builder {
      private FuelingErrorDialog fuelingErrorDialog;

      @Override
      public void seedInstance(FuelingErrorDialog arg0) {
        // Null is rejected here with NullPointerException, before any subcomponent exists.
        this.fuelingErrorDialog = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeStoreErrorDialog.FuelingErrorDialogSubcomponent build() {
        // Throws IllegalStateException naming FuelingErrorDialog when seedInstance was skipped;
        // otherwise a new Impl is created on every call.
        Preconditions.checkBuilderRequirement(fuelingErrorDialog, FuelingErrorDialog.class);
        return new FuelingErrorDialogSubcomponentImpl(fuelingErrorDialog);
      }
    }

    /**
     * Injects FuelingErrorDialog along the dialog path, so it receives LanguageManager as well as
     * the common six dependencies.
     */
    private final class FuelingErrorDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributeStoreErrorDialog.FuelingErrorDialogSubcomponent {
      private FuelingErrorDialogSubcomponentImpl(FuelingErrorDialog arg0) {
      }

      /**
       * Same seven steps and order as the PermissionsSettingsDialog injection. The dialog-side
       * injector is used, which is the only path in this file that accepts a LanguageManager.
       */
      private FuelingErrorDialog injectFuelingErrorDialog(FuelingErrorDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseDialog_MembersInjector.injectLanguageManager(instance, ((LanguageManager) (languageManager.get())));
        PBaseDialog_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseDialog_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseDialog_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      /**
       * Delegates to the private helper and discards its return value; the caller's dialog is
       * modified in place.
       */
      @Override
      public void inject(FuelingErrorDialog arg0) {
        injectFuelingErrorDialog(arg0);
      }
    }

    /**
     * Fragment counterpart of the dialog builders. It is seeded and built the same way, but its
     * Impl injects through PBaseFragment_MembersInjector.
     */
    private final class FuellingStoreFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingStoreFragment.FuellingStoreFragmentSubcomponent.Builder {
      private FuellingStoreFragment fuellingStoreFragment;

      @Override
      public void seedInstance(FuellingStoreFragment arg0) {
        // A null fragment fails here with NullPointerException.
        this.fuellingStoreFragment = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingStoreFragment.FuellingStoreFragmentSubcomponent build() {
        // Throws IllegalStateException naming FuellingStoreFragment if no instance was seeded.
        Preconditions.checkBuilderRequirement(fuellingStoreFragment, FuellingStoreFragment.class);
        return new FuellingStoreFragmentSubcomponentImpl(fuellingStoreFragment);
      }
    }

    /**
     * Injects FuellingStoreFragment along the fragment path, which takes six dependencies.
     */
    private final class FuellingStoreFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingStoreFragment.FuellingStoreFragmentSubcomponent {
      private FuellingStoreFragmentSubcomponentImpl(FuellingStoreFragment arg0) {
      }

      /**
       * Fragments receive six dependencies, not seven: there is no LanguageManager step as in the
       * dialog injections, and the remaining steps keep the dialog order with that one dropped. A
       * new field added to the fragment base type needs its own step here and in each other
       * fragment injection.
       */
      private FuellingStoreFragment injectFuellingStoreFragment(FuellingStoreFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseFragment_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseFragment_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseFragment_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      /**
       * Modifies the fragment passed in; nothing is kept by this subcomponent after the call.
       */
      @Override
      public void inject(FuellingStoreFragment arg0) {
        injectFuellingStoreFragment(arg0);
      }
    }

    /**
     * Builder for FuellingStorePasswordFragment, following the same seed-then-build order as the
     * builders above.
     */
    private final class FuellingStorePasswordFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment.FuellingStorePasswordFragmentSubcomponent.Builder {
      private FuellingStorePasswordFragment fuellingStorePasswordFragment;

      @Override
      public void seedInstance(FuellingStorePasswordFragment arg0) {
        this.fuellingStorePasswordFragment = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment.FuellingStorePasswordFragmentSubcomponent build() {
        // With nothing seeded this throws IllegalStateException naming
        // FuellingStorePasswordFragment.
        Preconditions.checkBuilderRequirement(fuellingStorePasswordFragment, FuellingStorePasswordFragment.class);
        return new FuellingStorePasswordFragmentSubcomponentImpl(fuellingStorePasswordFragment);
      }
    }

    /**
     * Fragment-path subcomponent; it takes the same six dependencies as the FuellingStoreFragment
     * injection.
     */
    private final class FuellingStorePasswordFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingStorePasswordFragment.FuellingStorePasswordFragmentSubcomponent {
      private FuellingStorePasswordFragmentSubcomponentImpl(FuellingStorePasswordFragment arg0) {
      }

      /**
       * Reads each shared provider in turn and writes its value through
       * PBaseFragment_MembersInjector, with no LanguageManager step.
       */
      private FuellingStorePasswordFragment injectFuellingStorePasswordFragment(FuellingStorePasswordFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseFragment_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseFragment_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseFragment_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      @Override
      public void inject(FuellingStorePasswordFragment arg0) {
        injectFuellingStorePasswordFragment(arg0);
      }
    }

    /**
     * Builder for FuelingXSummaryFragment, registered under the module type
     * ContributeFuelingSummaryFragment; the type taken by seedInstance decides what gets injected.
     */
    private final class FuelingXSummaryFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuelingSummaryFragment.FuelingXSummaryFragmentSubcomponent.Builder {
      private FuelingXSummaryFragment fuelingXSummaryFragment;

      @Override
      public void seedInstance(FuelingXSummaryFragment arg0) {
        this.fuelingXSummaryFragment = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeFuelingSummaryFragment.FuelingXSummaryFragmentSubcomponent build() {
        // Throws IllegalStateException naming FuelingXSummaryFragment when seedInstance was not
        // called first.
        Preconditions.checkBuilderRequirement(fuelingXSummaryFragment, FuelingXSummaryFragment.class);
        return new FuelingXSummaryFragmentSubcomponentImpl(fuelingXSummaryFragment);
      }
    }

    /**
     * Fragment-path subcomponent for FuelingXSummaryFragment.
     */
    private final class FuelingXSummaryFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuelingSummaryFragment.FuelingXSummaryFragmentSubcomponent {
      private FuelingXSummaryFragmentSubcomponentImpl(FuelingXSummaryFragment arg0) {
      }

      /**
       * Six injections in the fragment order; the provider values are read at call time, not when
       * build ran.
       */
      private FuelingXSummaryFragment injectFuelingXSummaryFragment(FuelingXSummaryFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseFragment_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseFragment_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseFragment_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      @Override
      public void inject(FuelingXSummaryFragment arg0) {
        injectFuelingXSummaryFragment(arg0);
      }
    }

    /**
     * Builder for PFuellingStatusDialog, seeded and built like the other dialog builders.
     */
    private final class PFuellingStatusDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingStatusDialog.PFuellingStatusDialogSubcomponent.Builder {
      private PFuellingStatusDialog pFuellingStatusDialog;

      @Override
      public void seedInstance(PFuellingStatusDialog arg0) {
        this.pFuellingStatusDialog = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingStatusDialog.PFuellingStatusDialogSubcomponent build() {
        // Throws IllegalStateException naming PFuellingStatusDialog when the seed step was
        // skipped.
        Preconditions.checkBuilderRequirement(pFuellingStatusDialog, PFuellingStatusDialog.class);
        return new PFuellingStatusDialogSubcomponentImpl(pFuellingStatusDialog);
      }
    }

    /**
     * Dialog-path subcomponent, so this dialog also receives LanguageManager.
     */
    private final class PFuellingStatusDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingStatusDialog.PFuellingStatusDialogSubcomponent {
      private PFuellingStatusDialogSubcomponentImpl(PFuellingStatusDialog arg0) {
      }

      /**
       * Seven injections in the dialog order: view model factory, analytics, language, params,
       * strings, utils, then app link helper.
       */
      private PFuellingStatusDialog injectPFuellingStatusDialog(PFuellingStatusDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseDialog_MembersInjector.injectLanguageManager(instance, ((LanguageManager) (languageManager.get())));
        PBaseDialog_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseDialog_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseDialog_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      @Override
      public void inject(PFuellingStatusDialog arg0) {
        injectPFuellingStatusDialog(arg0);
      }
    }

    /**
     * Despite the Fragment suffix in its name, this builder's Impl injects through
     * PBaseDialog_MembersInjector, so the coupon screen is treated as a dialog.
     */
    private final class CouponDialogFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeCouponDialogFragment.CouponDialogFragmentSubcomponent.Builder {
      private CouponDialogFragment couponDialogFragment;

      @Override
      public void seedInstance(CouponDialogFragment arg0) {
        this.couponDialogFragment = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeCouponDialogFragment.CouponDialogFragmentSubcomponent build() {
        // Throws IllegalStateException naming CouponDialogFragment when nothing was seeded.
        Preconditions.checkBuilderRequirement(couponDialogFragment, CouponDialogFragment.class);
        return new CouponDialogFragmentSubcomponentImpl(couponDialogFragment);
      }
    }

    /**
     * Dialog-path subcomponent; CouponDialogFragment gets LanguageManager, which no fragment-path
     * screen here receives.
     */
    private final class CouponDialogFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeCouponDialogFragment.CouponDialogFragmentSubcomponent {
      private CouponDialogFragmentSubcomponentImpl(CouponDialogFragment arg0) {
      }

      /**
       * The same seven dialog steps as the other dialog injections; a change to what a dialog
       * receives has to be made in each of these four methods.
       */
      private CouponDialogFragment injectCouponDialogFragment(CouponDialogFragment instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseDialog_MembersInjector.injectLanguageManager(instance, ((LanguageManager) (languageManager.get())));
        PBaseDialog_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseDialog_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseDialog_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      @Override
      public void inject(CouponDialogFragment arg0) {
        injectCouponDialogFragment(arg0);
      }
    }

    /**
     * Registered under the module type ContributeFuellingInvalidDeepLinkFragment while the builder
     * handles a FuelingCantUpdatePasswordFragment; the type in seedInstance is what decides which
     * screen gets injected.
     */
    private final class FuelingCantUpdatePasswordFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment.FuelingCantUpdatePasswordFragmentSubcomponent.Builder {
      private FuelingCantUpdatePasswordFragment fuelingCantUpdatePasswordFragment;

      @Override
      public void seedInstance(FuelingCantUpdatePasswordFragment arg0) {
        this.fuelingCantUpdatePasswordFragment = Preconditions.checkNotNull(arg0);
      }

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment.FuelingCantUpdatePasswordFragmentSubcomponent build() {
        // Throws IllegalStateException naming FuelingCantUpdatePasswordFragment if build runs
        // before seedInstance.
        Preconditions.checkBuilderRequirement(fuelingCantUpdatePasswordFragment, FuelingCantUpdatePasswordFragment.class);
        return new FuelingCantUpdatePasswordFragmentSubcomponentImpl(fuelingCantUpdatePasswordFragment);
      }
    }

    /**
     * Fragment-path subcomponent, the last of the screen types handled by this boot activity
     * subcomponent.
     */
    private final class FuelingCantUpdatePasswordFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingInvalidDeepLinkFragment.FuelingCantUpdatePasswordFragmentSubcomponent {
      private FuelingCantUpdatePasswordFragmentSubcomponentImpl(FuelingCantUpdatePasswordFragment arg0) {
      }

      /**
       * Six fragment injections in the usual order, again without LanguageManager; like the other
       * injections, it returns the instance it was given.
       */
      private FuelingCantUpdatePasswordFragment injectFuelingCantUpdatePasswordFragment(FuelingCantUpdatePasswordFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) (viewModelFactory.get())));
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, ((PFirebaseAnalytics) (firebaseAnalytics.get())));
        PBaseFragment_MembersInjector.injectParamsProvider(instance, ((ParamsProvider) (paramsProvider.get())));
        PBaseFragment_MembersInjector.injectStringsProvider(instance, ((StringsProvider) (stringsProvider.get())));
        PBaseFragment_MembersInjector.injectUtils(instance, ((Utils) (utils.get())));
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, ((AppLinkHelper) (appLinkHelper.get())));
        return instance;
      }

      /**
       * Changes the passed fragment in place through the private helper; repeated calls inject
       * again with fresh get() results from the providers.
       */
      @Override
      public void inject(FuelingCantUpdatePasswordFragment arg0) {
        injectFuelingCantUpdatePasswordFragment(arg0);
      }
    }
  }
}
