/*
 * Wires the app's object graph with Dagger. The outer component holds one javax.inject Provider
 * per shared service: strings, analytics, app links, utils, logging, location, view models,
 * language, params and data. A nested BootActivity subcomponent uses builders and per-screen
 * subcomponents to push those services into fragments and dialogs. A caller seeds a builder with
 * the fragment or dialog, calls build, then calls inject on the result. Inject fills the
 * instance's fields by calling get() on the outer providers and passing each value to a
 * MembersInjector. Every shown subcomponent reads the same outer provider fields, which are the
 * only state the injections share.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarNumberDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCodeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeInfoViewerDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeMyAccountFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRegistrationCCFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRegistrationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewFragment;
import com.talberel.pangoandroid.dialogs.CarNumberDialog;
import com.talberel.pangoandroid.dialogs.InfoViewerDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.CodeFragment;
import com.talberel.pangoandroid.fragments.MyAccountFragment;
import com.talberel.pangoandroid.fragments.RatesDetailsFragment;
import com.talberel.pangoandroid.fragments.RatesFragment;
import com.talberel.pangoandroid.fragments.RegistrationCCFragment;
import com.talberel.pangoandroid.fragments.RegistrationFragment;
import com.talberel.pangoandroid.fragments.RegistrationFragment_MembersInjector;
import com.talberel.pangoandroid.fragments.WebViewFragment;
import com.talberel.pangoandroid.managers.DataManager;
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
 * Root component. The nested subcomponents read each Provider field below through
 * DaggerAppComponent.this when inject runs, not when they are built. A fragment or dialog
 * therefore gets whatever these providers return at that moment.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Application application;

  /**
   * Strings binding, passed to both the fragment and dialog base injectors. Each injection calls
   * get() again, so whether two screens share one StringsProviderImpl depends on how this provider
   * was created, not on the subcomponents.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  /**
   * Analytics binding set on every fragment and dialog shown here, always second in the injection
   * sequence, right after the view model factory.
   */
  private Provider<PFirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * App link helper, the last member the base injectors set; only the registration fragment adds
   * another member after it.
   */
  private Provider<AppLinkHelperImpl> appLinkHelperProvider;

  private Provider<Application> applicationProvider;

  private Provider<Utils> utilsProvider;

  private Provider<DiskLogger> diskLoggerProvider;

  private Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private Provider<PLoggerImpl> pLoggerImplProvider;

  private Provider<PLocationManager> pLocationManagerProvider;

  /**
   * View model factory, the first member set by every inject method in the BootActivity
   * subcomponent.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Only dialogs receive the language manager, through PBaseDialog_MembersInjector; no fragment
   * injection reads it. For example, CarNumberDialog gets seven members while CodeFragment gets
   * six.
   */
  private Provider<LanguageManager> languageManagerProvider;

  /**
   * Params binding. It is set after analytics on fragments, and after the language manager on
   * dialogs, always just before strings.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  /**
   * Only the registration fragment injection reads this, adding it on top of the six base-fragment
   * members.
   */
  private Provider<DataManager> dataManagerProvider;

  // Subcomponent of BootActivity; holds the injectors of the fragments and dialogs it hosts.
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Provider of the builder for the fueling welcome fragment's subcomponent. Like the builder
     * providers that follow, it hands out a Builder that the caller must seed with the screen
     * instance before calling build.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuellingXCreditCardFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> pMainScreenDialogSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder> noCarLoginFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder> ratesFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentSubcomponentBuilderProvider;

    private Provider<SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog.CreditCardUpdateDialogSubcomponent.Builder> creditCardUpdateDialogSubcomponentBuilderProvider;

    /**
     * Builder for the My Account subcomponent. seedInstance must run before build, because build
     * checks that the fragment was set and otherwise throws an IllegalStateException naming
     * MyAccountFragment.
     */
    private final class MyAccountFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeMyAccountFragment.MyAccountFragmentSubcomponent.Builder {
      /**
       * Stays null until seedInstance succeeds; a second seedInstance call replaces the earlier
       * fragment.
       */
      private MyAccountFragment myAccountFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeMyAccountFragment.MyAccountFragmentSubcomponent build(
          ) {
        // Fails fast when build is called without a seed; once seeded, the fragment is passed to
        // the subcomponent constructor.
        Preconditions.checkBuilderRequirement(myAccountFragment, MyAccountFragment.class);
        return new MyAccountFragmentSubcomponentImpl(myAccountFragment);
      }

      @Override
      public void seedInstance(MyAccountFragment arg0) {
        // checkNotNull throws a NullPointerException on a null argument, so a null never reaches
        // the field. The later build check can therefore fail only when seedInstance was skipped.
        this.myAccountFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Same seed-then-build contract as the My Account builder, applied to the code fragment.
     */
    private final class CodeFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeCodeFragment.CodeFragmentSubcomponent.Builder {
      private CodeFragment codeFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeCodeFragment.CodeFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(codeFragment, CodeFragment.class);
        return new CodeFragmentSubcomponentImpl(codeFragment);
      }

      @Override
      public void seedInstance(CodeFragment arg0) {
        this.codeFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Seed-then-build builder for the web view fragment; build throws if webViewFragment is still
     * null.
     */
    private final class WebViewFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.Builder {
      private WebViewFragment webViewFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeWebViewFragment.WebViewFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(webViewFragment, WebViewFragment.class);
        return new WebViewFragmentSubcomponentImpl(webViewFragment);
      }

      @Override
      public void seedInstance(WebViewFragment arg0) {
        this.webViewFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Seed-then-build builder for the rates fragment, with the same null checks as the others.
     */
    private final class RatesFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder {
      private RatesFragment ratesFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(ratesFragment, RatesFragment.class);
        return new RatesFragmentSubcomponentImpl(ratesFragment);
      }

      @Override
      public void seedInstance(RatesFragment arg0) {
        this.ratesFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Seed-then-build builder for the rates details fragment.
     */
    private final class RatesDetailsFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeRateDetailsFragment.RatesDetailsFragmentSubcomponent.Builder {
      private RatesDetailsFragment ratesDetailsFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeRateDetailsFragment.RatesDetailsFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(ratesDetailsFragment, RatesDetailsFragment.class);
        return new RatesDetailsFragmentSubcomponentImpl(ratesDetailsFragment);
      }

      @Override
      public void seedInstance(RatesDetailsFragment arg0) {
        this.ratesDetailsFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Builder for the car number dialog. Its subcomponent injects through the dialog base
     * injector, which adds the language manager that fragment injections lack.
     */
    private final class CarNumberDialogSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeCarNumberDialog.CarNumberDialogSubcomponent.Builder {
      private CarNumberDialog carNumberDialog;

      @Override
      public SplashFragmentBuilderModule_ContributeCarNumberDialog.CarNumberDialogSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(carNumberDialog, CarNumberDialog.class);
        return new CarNumberDialogSubcomponentImpl(carNumberDialog);
      }

      @Override
      public void seedInstance(CarNumberDialog arg0) {
        this.carNumberDialog = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Seed-then-build builder for the info viewer dialog, which also takes the dialog injection
     * path.
     */
    private final class InfoViewerDialogSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeInfoViewerDialog.InfoViewerDialogSubcomponent.Builder {
      private InfoViewerDialog infoViewerDialog;

      @Override
      public SplashFragmentBuilderModule_ContributeInfoViewerDialog.InfoViewerDialogSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(infoViewerDialog, InfoViewerDialog.class);
        return new InfoViewerDialogSubcomponentImpl(infoViewerDialog);
      }

      @Override
      public void seedInstance(InfoViewerDialog arg0) {
        this.infoViewerDialog = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Seed-then-build builder for the credit card registration fragment, which takes the plain
     * base-fragment injection path.
     */
    private final class RegistrationCCFragmentSubcomponentBuilder 
        extends SplashFragmentBuilderModule_ContributeRegistrationCCFragment.RegistrationCCFragmentSubcomponent.Builder {
      private RegistrationCCFragment registrationCCFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeRegistrationCCFragment.RegistrationCCFragmentSubcomponent build(
          ) {
        Preconditions.checkBuilderRequirement(registrationCCFragment, RegistrationCCFragment.class);
        return new RegistrationCCFragmentSubcomponentImpl(registrationCCFragment);
      }

      @Override
      public void seedInstance(RegistrationCCFragment arg0) {
        this.registrationCCFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * The constructor keeps nothing from the seeded fragment. The instance to fill arrives again
     * as the argument to inject, and all its dependencies come from the outer component.
     */
    private final class MyAccountFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeMyAccountFragment.MyAccountFragmentSubcomponent {
      private MyAccountFragmentSubcomponentImpl(MyAccountFragment fragment) {
      }

      /**
       * Sets the six PBaseFragment members in a fixed order: view model factory, analytics,
       * params, strings, utils, app link helper. Each value comes from a new get() on the outer
       * provider during this call, so injecting the same fragment twice asks every provider again.
       */
      private MyAccountFragment injectMyAccountFragment(MyAccountFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      /**
       * Entry point the host calls with the fragment to fill. It discards the returned instance
       * because the members injectors set fields on the argument itself.
       */
      @Override
      public void inject(MyAccountFragment arg0) {
        injectMyAccountFragment(arg0);
      }
    }

    /**
     * Repeats the six-member base-fragment sequence of the My Account impl. A change to
     * PBaseFragment's injected members has to be mirrored in each fragment impl here.
     */
    private final class CodeFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeCodeFragment.CodeFragmentSubcomponent {
      private CodeFragmentSubcomponentImpl(CodeFragment fragment) {
      }

      /**
       * Same order as the My Account injection: view model factory first, app link helper last.
       */
      private CodeFragment injectCodeFragment(CodeFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(CodeFragment arg0) {
        injectCodeFragment(arg0);
      }
    }

    /**
     * Base-fragment injection for the web view fragment, identical in members and order to the
     * other fragment impls.
     */
    private final class WebViewFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeWebViewFragment.WebViewFragmentSubcomponent {
      private WebViewFragmentSubcomponentImpl(WebViewFragment fragment) {
      }

      private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(WebViewFragment arg0) {
        injectWebViewFragment(arg0);
      }
    }

    /**
     * Base-fragment injection for the rates fragment.
     */
    private final class RatesFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent {
      private RatesFragmentSubcomponentImpl(RatesFragment fragment) {
      }

      private RatesFragment injectRatesFragment(RatesFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(RatesFragment arg0) {
        injectRatesFragment(arg0);
      }
    }

    /**
     * Base-fragment injection for the rates details fragment.
     */
    private final class RatesDetailsFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeRateDetailsFragment.RatesDetailsFragmentSubcomponent {
      private RatesDetailsFragmentSubcomponentImpl(
          RatesDetailsFragment fragment) {
      }

      private RatesDetailsFragment injectRatesDetailsFragment(RatesDetailsFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(RatesDetailsFragment arg0) {
        injectRatesDetailsFragment(arg0);
      }
    }

    /**
     * Dialog subcomponent. It uses PBaseDialog_MembersInjector rather than the fragment injector,
     * so a member added to the dialog base must be wired here and in the info viewer impl, not in
     * the fragment ones.
     */
    private final class CarNumberDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeCarNumberDialog.CarNumberDialogSubcomponent {
      private CarNumberDialogSubcomponentImpl(CarNumberDialog dialog) {
      }

      /**
       * Sets seven members in order: view model factory, analytics, language manager, params,
       * strings, utils, app link helper. The language manager appears only in this dialog
       * sequence, third.
       */
      private CarNumberDialog injectCarNumberDialog(CarNumberDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, DaggerAppComponent.this.languageManagerProvider.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      /**
       * Host entry point for the car number dialog; fields are set on the passed dialog itself.
       */
      @Override
      public void inject(CarNumberDialog arg0) {
        injectCarNumberDialog(arg0);
      }
    }

    /**
     * Dialog subcomponent for the info viewer, mirroring the car number dialog impl member for
     * member.
     */
    private final class InfoViewerDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeInfoViewerDialog.InfoViewerDialogSubcomponent {
      private InfoViewerDialogSubcomponentImpl(InfoViewerDialog dialog) {
      }

      /**
       * Same seven-member dialog sequence as the car number dialog, including the language manager
       * in third place.
       */
      private InfoViewerDialog injectInfoViewerDialog(InfoViewerDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseDialog_MembersInjector.injectLanguageManager(instance, DaggerAppComponent.this.languageManagerProvider.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(InfoViewerDialog arg0) {
        injectInfoViewerDialog(arg0);
      }
    }

    /**
     * Base-fragment subcomponent for the credit card registration fragment. Unlike the plain
     * registration fragment, it gets no data manager.
     */
    private final class RegistrationCCFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeRegistrationCCFragment.RegistrationCCFragmentSubcomponent {
      private RegistrationCCFragmentSubcomponentImpl(
          RegistrationCCFragment fragment) {
      }

      /**
       * Six base members only. The credit card registration screen does not receive
       * dataManagerProvider here, so it must not rely on a data manager field being set.
       */
      private RegistrationCCFragment injectRegistrationCCFragment(RegistrationCCFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        return instance;
      }

      @Override
      public void inject(RegistrationCCFragment arg0) {
        injectRegistrationCCFragment(arg0);
      }
    }

    /**
     * Registration subcomponent, the only impl here that adds a subclass-specific injector on top
     * of the base one.
     */
    private final class RegistrationFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent {
      private RegistrationFragmentSubcomponentImpl(RegistrationFragment fragment) {
      }

      /**
       * Fills the six base members first, then the data manager through
       * RegistrationFragment_MembersInjector, so superclass fields are set before the subclass
       * field.
       */
      private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalyticsProvider.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utilsProvider.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelperProvider.get());
        // The data manager is read from the outer dataManagerProvider during this call, like the
        // base members, so it reflects that provider's current binding.
        RegistrationFragment_MembersInjector.injectDataManager(instance, DaggerAppComponent.this.dataManagerProvider.get());
        return instance;
      }
    }
  }
}
