/*
 * Wires dependencies into the boot activity's fragments and dialogs through per-screen
 * subcomponents nested inside the application component. For each screen type, a builder takes the
 * screen through seedInstance. Its build method checks that a screen was seeded and returns a
 * subcomponent whose inject method fills the screen's base-class fields from providers held by the
 * outer class. Those outer providers are shared state: every nested injector reads the same
 * Provider objects, so whether two screens get the same object depends on how those providers were
 * created. Calls must go seedInstance, then build, then inject.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeIParkedSettingsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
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
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.dialogs.PTStatusDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.PTEmailFragment;
import com.talberel.pangoandroid.fragments.PTIdentificationFragment;
import com.talberel.pangoandroid.fragments.PTNameFragment;
import com.talberel.pangoandroid.fragments.PTPaymentFragment;
import com.talberel.pangoandroid.fragments.PTSuccessFragment;
import com.talberel.pangoandroid.fragments.PTTermsFragment;
import com.talberel.pangoandroid.fragments.PTWelcomeFragment;
import com.talberel.pangoandroid.fragments.iparked.IParkedSettingsFragment;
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
 * Application-wide component; its Provider fields are where every nested injector below takes the
 * values it hands to a screen.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Application-level providers. The nested injectors call get() on these each time a screen is
   * injected and keep no value of their own between calls.
   */
  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<StringsProviderImpl> stringsProvider;

  private Provider<LanguageManager> languageManager;

  private Provider<Utils> utils;

  /**
   * Held as a plain final reference rather than behind a Provider, unlike the other dependencies
   * in this class.
   */
  private final Application application;

  private Provider<PLoggerImpl> pLogger;

  private Provider<ParamsProviderImpl> paramsProvider;

  private Provider<AppLinkHelperImpl> appLinkHelper;

  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<DiskLogger> diskLogger;

  /**
   * Holds the Application in Provider form, alongside the plain final field above.
   */
  private Provider<Application> applicationProvider;

  private Provider<PLocationManager> locationManager;

  /**
   * Its get() result is the first thing set on every screen during injection, in both the dialog
   * and the fragment paths.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Subcomponent for the boot activity. It keeps one Provider of a builder per contributed screen
   * and defines the builder and injector pairs below. The nested classes are non-static, so they
   * can read both these builder providers and the outer component's dependency providers directly.
   */
  private final class BootActivitySubcomponentImpl implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Providers of builders for more contributed screens. Each get() yields a builder of the named
     * subcomponent type, to be seeded and built the way the builder classes below work.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuelingXCreditCardFragmentSubcomponentBuilder;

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
     * Builder for the iParked settings screen. After the null check, build passes the seeded
     * fragment to IParkedSettingsFragmentSubcomponentImpl.
     */
    private final class IParkedSettingsFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeIParkedSettingsFragment.IParkedSettingsFragmentSubcomponent.Builder {
      /**
       * Null until seedInstance runs; build checks it before making a subcomponent.
       */
      private IParkedSettingsFragment iParkedSettingsFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeIParkedSettingsFragment.IParkedSettingsFragmentSubcomponent build(
          ) {
        // Throws IllegalStateException naming IParkedSettingsFragment if seedInstance was never
        // called, so a skipped seeding fails here rather than as a null later.
        Preconditions.checkBuilderRequirement(iParkedSettingsFragment, IParkedSettingsFragment.class);
        return new IParkedSettingsFragmentSubcomponentImpl(iParkedSettingsFragment);
      }

      @Override
      public void seedInstance(IParkedSettingsFragment fragment) {
        // A null fragment is rejected at once with a NullPointerException. Calling seedInstance
        // again replaces the earlier fragment, so build uses the last one seeded.
        this.iParkedSettingsFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the status dialog. Unlike the fragment injectors further down, it goes through
     * the dialog base-class injector and so also sets a LanguageManager.
     */
    private final class PTStatusDialogSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTStatusDialog.PTStatusDialogSubcomponent {
      /**
       * The dialog passed in is not stored. The object actually filled comes later through inject
       * and need not be the same instance that was seeded.
       */
      private PTStatusDialogSubcomponentImpl(PTStatusDialog pTStatusDialog) {
      }

      /**
       * Sets seven base-dialog fields on the given dialog, each from its own get() call, and
       * returns that same instance unchanged in identity.
       */
      private PTStatusDialog injectPTStatusDialog(PTStatusDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        // Only this dialog path injects the language manager; none of the fragment injectors in
        // this class has a matching step.
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      /**
       * Public entry point. It ignores the returned instance because the dialog is filled in
       * place.
       */
      @Override
      public void inject(PTStatusDialog dialog) {
        injectPTStatusDialog(dialog);
      }
    }

    /**
     * Builder for the status dialog subcomponent. The caller must hand it the dialog through
     * seedInstance before calling build.
     */
    private final class PTStatusDialogSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTStatusDialog.PTStatusDialogSubcomponent.Builder {
      private PTStatusDialog pTStatusDialog;

      @Override
      public SplashFragmentBuilderModule_ContributePTStatusDialog.PTStatusDialogSubcomponent build(
          ) {
        // Example: a builder used straight from its provider and built without seeding still has
        // pTStatusDialog null, so this check throws IllegalStateException and no subcomponent is
        // made.
        Preconditions.checkBuilderRequirement(pTStatusDialog, PTStatusDialog.class);
        return new PTStatusDialogSubcomponentImpl(pTStatusDialog);
      }

      @Override
      public void seedInstance(PTStatusDialog dialog) {
        // A null dialog fails here with a NullPointerException, before build can ever see it.
        this.pTStatusDialog = Preconditions.checkNotNull(dialog);
      }
    }

    /**
     * Injector for the success step fragment. The six fields it sets are the same set, in the same
     * order, as every other PT fragment injector in this class.
     */
    private final class PTSuccessFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTSuccessFragment.PTSuccessFragmentSubcomponent {
      private PTSuccessFragmentSubcomponentImpl(PTSuccessFragment pTSuccessFragment) {
      }

      /**
       * Fills six base-fragment fields, each from a fresh get() on the matching outer provider,
       * and returns the fragment it was given.
       */
      private PTSuccessFragment injectPTSuccessFragment(PTSuccessFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTSuccessFragment fragment) {
        // Delegates to the private injector and drops its return value, since the fragment is
        // changed in place.
        injectPTSuccessFragment(fragment);
      }
    }

    /**
     * Builder for the success step subcomponent; its only state is the fragment seeded into it.
     */
    private final class PTSuccessFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTSuccessFragment.PTSuccessFragmentSubcomponent.Builder {
      private PTSuccessFragment pTSuccessFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTSuccessFragment.PTSuccessFragmentSubcomponent build(
          ) {
        // Fails with IllegalStateException when build runs before any successful seedInstance
        // call.
        Preconditions.checkBuilderRequirement(pTSuccessFragment, PTSuccessFragment.class);
        return new PTSuccessFragmentSubcomponentImpl(pTSuccessFragment);
      }

      @Override
      public void seedInstance(PTSuccessFragment fragment) {
        // Null is refused here, so the field is either still unset or holds a non-null fragment.
        this.pTSuccessFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the payment step fragment; it works exactly like the success step injector.
     */
    private final class PTPaymentFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTPaymentFragment.PTPaymentFragmentSubcomponent {
      private PTPaymentFragmentSubcomponentImpl(PTPaymentFragment pTPaymentFragment) {
      }

      /**
       * Six field injections with no dependency between them. Each reads the outer providers at
       * the moment inject is called, not when this subcomponent was built.
       */
      private PTPaymentFragment injectPTPaymentFragment(PTPaymentFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTPaymentFragment fragment) {
        injectPTPaymentFragment(fragment);
      }
    }

    /**
     * Builder for the payment step. A builder instance can be seeded and built more than once, and
     * each build yields a new subcomponent.
     */
    private final class PTPaymentFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTPaymentFragment.PTPaymentFragmentSubcomponent.Builder {
      private PTPaymentFragment pTPaymentFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTPaymentFragment.PTPaymentFragmentSubcomponent build(
          ) {
        // Same guard as the other builders: building with pTPaymentFragment still null throws
        // instead of returning a subcomponent.
        Preconditions.checkBuilderRequirement(pTPaymentFragment, PTPaymentFragment.class);
        return new PTPaymentFragmentSubcomponentImpl(pTPaymentFragment);
      }

      @Override
      public void seedInstance(PTPaymentFragment fragment) {
        this.pTPaymentFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the email step fragment; the dependencies it sets come only from the outer
     * component.
     */
    private final class PTEmailFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTEmailFragment.PTEmailFragmentSubcomponent {
      private PTEmailFragmentSubcomponentImpl(PTEmailFragment pTEmailFragment) {
      }

      /**
       * Returns the same PTEmailFragment after setting its view-model factory, analytics, params,
       * strings, utils and app-link helper.
       */
      private PTEmailFragment injectPTEmailFragment(PTEmailFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTEmailFragment fragment) {
        injectPTEmailFragment(fragment);
      }
    }

    /**
     * Builder for the email step; the seedInstance-then-build order is enforced by the check in
     * build.
     */
    private final class PTEmailFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTEmailFragment.PTEmailFragmentSubcomponent.Builder {
      private PTEmailFragment pTEmailFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTEmailFragment.PTEmailFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(pTEmailFragment, PTEmailFragment.class);
        return new PTEmailFragmentSubcomponentImpl(pTEmailFragment);
      }

      @Override
      public void seedInstance(PTEmailFragment fragment) {
        // A rejected null leaves any earlier seeded fragment in place, because the assignment runs
        // only after the check returns.
        this.pTEmailFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the identification step fragment. Its constructor, like the others, keeps
     * nothing from its argument.
     */
    private final class PTIdentificationFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTIdentificationFragment.PTIdentificationFragmentSubcomponent {
      private PTIdentificationFragmentSubcomponentImpl(
          PTIdentificationFragment pTIdentificationFragment) {
      }

      /**
       * Same six base-fragment injections as the other PT steps. It does not set a language
       * manager, which only the dialog path does.
       */
      private PTIdentificationFragment injectPTIdentificationFragment(
          PTIdentificationFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTIdentificationFragment fragment) {
        injectPTIdentificationFragment(fragment);
      }
    }

    /**
     * Builder for the identification step subcomponent.
     */
    private final class PTIdentificationFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTIdentificationFragment.PTIdentificationFragmentSubcomponent.Builder {
      private PTIdentificationFragment pTIdentificationFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTIdentificationFragment.PTIdentificationFragmentSubcomponent build(
          ) {
        // Throws IllegalStateException naming PTIdentificationFragment when nothing was seeded.
        Preconditions.checkBuilderRequirement(pTIdentificationFragment, PTIdentificationFragment.class);
        return new PTIdentificationFragmentSubcomponentImpl(pTIdentificationFragment);
      }

      @Override
      public void seedInstance(PTIdentificationFragment fragment) {
        this.pTIdentificationFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the terms step fragment, using the base-fragment injector like the other PT
     * steps.
     */
    private final class PTTermsFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTTermsFragment.PTTermsFragmentSubcomponent {
      private PTTermsFragmentSubcomponentImpl(PTTermsFragment pTTermsFragment) {
      }

      /**
       * Each get() runs per injection, so injecting two terms fragments calls every provider
       * twice.
       */
      private PTTermsFragment injectPTTermsFragment(PTTermsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTTermsFragment fragment) {
        injectPTTermsFragment(fragment);
      }
    }

    /**
     * Builder for the terms step; build returns a new PTTermsFragmentSubcomponentImpl after the
     * seeded-fragment check.
     */
    private final class PTTermsFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTTermsFragment.PTTermsFragmentSubcomponent.Builder {
      private PTTermsFragment pTTermsFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTTermsFragment.PTTermsFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(pTTermsFragment, PTTermsFragment.class);
        return new PTTermsFragmentSubcomponentImpl(pTTermsFragment);
      }

      @Override
      public void seedInstance(PTTermsFragment fragment) {
        this.pTTermsFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the welcome step fragment; it has no fields, so any instance of it behaves the
     * same.
     */
    private final class PTWelcomeFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTWelcomeFragment.PTWelcomeFragmentSubcomponent {
      private PTWelcomeFragmentSubcomponentImpl(PTWelcomeFragment pTWelcomeFragment) {
      }

      /**
       * Sets the welcome fragment's base fields and returns it for chaining inside inject.
       */
      private PTWelcomeFragment injectPTWelcomeFragment(PTWelcomeFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTWelcomeFragment fragment) {
        injectPTWelcomeFragment(fragment);
      }
    }

    /**
     * Builder for the welcome step. seedInstance must receive a non-null fragment before build
     * will succeed.
     */
    private final class PTWelcomeFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTWelcomeFragment.PTWelcomeFragmentSubcomponent.Builder {
      private PTWelcomeFragment pTWelcomeFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTWelcomeFragment.PTWelcomeFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(pTWelcomeFragment, PTWelcomeFragment.class);
        return new PTWelcomeFragmentSubcomponentImpl(pTWelcomeFragment);
      }

      @Override
      public void seedInstance(PTWelcomeFragment fragment) {
        this.pTWelcomeFragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for the name step fragment, the last PT step in this class; same pattern and field
     * set as the others.
     */
    private final class PTNameFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePTNameFragment.PTNameFragmentSubcomponent {
      private PTNameFragmentSubcomponentImpl(PTNameFragment pTNameFragment) {
      }

      /**
       * Same six injections in the same order as every PT fragment injector here. A change to the
       * fragment base-class fields would need matching edits in each of these methods.
       */
      private PTNameFragment injectPTNameFragment(PTNameFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PTNameFragment fragment) {
        injectPTNameFragment(fragment);
      }
    }

    /**
     * Builder for the name step subcomponent; it pairs with the injector directly above.
     */
    private final class PTNameFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePTNameFragment.PTNameFragmentSubcomponent.Builder {
      private PTNameFragment pTNameFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePTNameFragment.PTNameFragmentSubcomponent build(
          ) {
        // Guards build against an unseeded builder with an IllegalStateException naming
        // PTNameFragment.
        Preconditions.checkBuilderRequirement(pTNameFragment, PTNameFragment.class);
        return new PTNameFragmentSubcomponentImpl(pTNameFragment);
      }

      @Override
      public void seedInstance(PTNameFragment fragment) {
        // The non-null check keeps the builder's only field either unset or valid, which is what
        // the build check relies on.
        this.pTNameFragment = Preconditions.checkNotNull(fragment);
      }
    }
  }
}
