/*
 * Wires the app's shared services into a boot activity and into the fragments and dialogs it
 * hosts, using Dagger's component pattern. The static Builder takes the Application, supplies
 * default modules when none were set, and constructs the component. Inside it, a BootActivity gets
 * its own subcomponent through a seed-then-build builder. That subcomponent holds builder classes
 * for one subcomponent per fragment or dialog type. Every nested class is an inner class, so each
 * injector reads the outer component's Provider fields directly, and calls must run in the order
 * seedInstance, build, inject.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule;
import com.talberel.pangoandroid.di.modules.NetModule;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingXOtpFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRegistrationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.dialogs.AccountErrorDialog;
import com.talberel.pangoandroid.dialogs.PMainScreenDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.LoginFragment;
import com.talberel.pangoandroid.fragments.NoCarLoginFragment;
import com.talberel.pangoandroid.fragments.RegistrationFragment;
import com.talberel.pangoandroid.fragments.SplashFragment;
import com.talberel.pangoandroid.fragments.SplashFragment_MembersInjector;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.network.controllers.GetTimeTravelController;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each Provider field below is read through get() at injection time, not when a subcomponent is
 * built. A fragment or dialog therefore receives whatever the provider hands out at the moment
 * inject runs.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Read by the splash, login and no-car fragment injectors and by all four dialog injectors,
   * always as the fourth or fifth member set.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  /**
   * Supplied second in every fragment and dialog injector shown, right after the view model
   * factory.
   */
  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  /**
   * Supplied last in every fragment and dialog injector, after utils.
   */
  private Provider<AppLinkHelperImpl> appLinkHelper;

  private Provider<GetTimeTravelController> getTimeTravelController;

  private Provider<Application> applicationProvider;

  private Provider<Utils> utils;

  private Provider<DiskLogger> diskLogger;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  private Provider<PLoggerImpl> pLogger;

  private Provider<PLocationManager> locationManager;

  /**
   * Supplied first in every fragment and dialog injector, so the view model factory is in place
   * before any other member is set.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Only the dialog injectors read this provider; the fragment injectors set no language manager
   * at all.
   */
  private Provider<LanguageManager> languageManager;

  /**
   * Supplied to both fragments and dialogs. In dialogs it comes after the language manager, and in
   * fragments right after analytics.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  /**
   * Being final, this is set once for the component's lifetime; build() guarantees the Application
   * passed to the constructor is non-null.
   */
  private final Application application;

  /**
   * Static so it can run before any component instance exists, which an inner class would need. It
   * gathers the Application and the two modules, then hands them to the constructor in one step.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until build() fills it with a default instance if nothing set it earlier.
     */
    private ApplicationProvideModule applicationProvideModule;

    private NetModule netModule;

    /**
     * The only required input; build() fails without it.
     */
    private Application application;

    /**
     * Fills in missing modules first, then checks the Application, then constructs. Each call
     * yields a new component, so calling build() twice gives two independent graphs.
     */
    @Override
    public AppComponent build() {
      // A default is created only when the field is still null, so a module supplied beforehand is
      // kept as is.
      if (applicationProvideModule == null) {
        this.applicationProvideModule = new ApplicationProvideModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Throws IllegalStateException naming Application when application(...) was never called.
      // Dagger's Preconditions reports this at build time rather than later at first use.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The two modules and the Application become constructor arguments; the builder keeps its
      // references, so they remain shared with any later build.
      return new DaggerAppComponent(applicationProvideModule, netModule, application);
    }

    /**
     * Overrides the interface setter with a narrower return type so calls can chain, e.g.
     * builder.application(app).build().
     */
    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // Rejects null at once with a NullPointerException, so the failure points at the caller
      // instead of surfacing later in build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

  }

  /**
   * Per-activity graph built for one BootActivity. Being an inner class of the component, it and
   * the fragment and dialog injectors nested in it can read the outer Provider fields without
   * passing them along.
   */
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Each of these fields provides a builder for one fragment or dialog subcomponent. A caller
     * obtains a builder, seeds it with the instance and builds, rather than sharing one builder
     * object.
     */
    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuelingXCreditCardFragmentSubcomponentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuellingXOtpFragment.FuelingXOtpFragmentSubcomponent.Builder> fuelingXOtpFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> mainScreenDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder> noCarLoginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeRateFragment.RatesFragmentSubcomponent.Builder> ratesFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentBuilder;

    /**
     * The activity reaches initialize here, once per subcomponent, so the builder providers are
     * prepared before inject can be called.
     */
    private BootActivitySubcomponentImpl(BootActivity bootActivity) {
      initialize(bootActivity);
    }

    /**
     * Injection goes through a private helper so that the interface method and the member-setting
     * steps stay separate.
     */
    @Override
    public void inject(BootActivity bootActivity) {
      injectBootActivity(bootActivity);
    }

    /**
     * Two-step builder: seedInstance records the fragment and build turns it into a subcomponent.
     * Calling build first fails.
     */
    private final class SplashFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder {
      private SplashFragment splashFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent build() {
        // Throws IllegalStateException naming SplashFragment when seedInstance was never called.
        Preconditions.checkBuilderRequirement(splashFragment, SplashFragment.class);
        // A new subcomponent per build call; nothing is cached between calls.
        return new SplashFragmentSubcomponentImpl(splashFragment);
      }

      @Override
      public void seedInstance(SplashFragment splashFragment) {
        // A null fragment is rejected with NullPointerException at seeding time rather than at
        // build.
        this.splashFragment = Preconditions.checkNotNull(splashFragment);
      }
    }

    /**
     * Subcomponent that fills one SplashFragment from the outer providers.
     */
    private final class SplashFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent {
      /**
       * The constructor keeps nothing from the seeded fragment. The instance actually filled is
       * the one passed to inject, which may be a different object.
       */
      private SplashFragmentSubcomponentImpl(SplashFragment splashFragment) {

      }

      @Override
      public void inject(SplashFragment fragment) {
        injectSplashFragment(fragment);
      }

      /**
       * Sets the six members declared on the shared fragment base type, then the logger declared
       * on SplashFragment itself, and returns the same instance it was given.
       */
      private SplashFragment injectSplashFragment(SplashFragment instance) {
        // Base-type members come first so they are set before the subclass-specific logger is
        // added.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        // The logger comes from getPLoggerImpl rather than straight from a Provider field. Among
        // the fragment injectors shown, this is the only member beyond the base-type set.
        SplashFragment_MembersInjector.injectPLogger(instance, getPLoggerImpl());
        // Returned for chaining only; inject ignores the result.
        return instance;
      }
    }

    /**
     * Same seed-then-build contract as the splash builder, for LoginFragment.
     */
    private final class LoginFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder {
      private LoginFragment loginFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent build() {
        // Throws IllegalStateException if no LoginFragment was seeded.
        Preconditions.checkBuilderRequirement(loginFragment, LoginFragment.class);
        return new LoginFragmentSubcomponentImpl(loginFragment);
      }

      @Override
      public void seedInstance(LoginFragment loginFragment) {
        this.loginFragment = Preconditions.checkNotNull(loginFragment);
      }
    }

    /**
     * Fills a LoginFragment; like the other subcomponents here, it keeps no reference to the
     * seeded instance.
     */
    private final class LoginFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent {
      private LoginFragmentSubcomponentImpl(LoginFragment loginFragment) {

      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      /**
       * Sets exactly the six base-type fragment members in the same order as the splash injector,
       * without the logger step.
       */
      private LoginFragment injectLoginFragment(LoginFragment instance) {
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
     * Seed-then-build builder for NoCarLoginFragment; a null seed fails at once and a missing seed
     * fails at build.
     */
    private final class NoCarLoginFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent.Builder {
      private NoCarLoginFragment noCarLoginFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(noCarLoginFragment, NoCarLoginFragment.class);
        return new NoCarLoginFragmentSubcomponentImpl(noCarLoginFragment);
      }

      @Override
      public void seedInstance(NoCarLoginFragment noCarLoginFragment) {
        this.noCarLoginFragment = Preconditions.checkNotNull(noCarLoginFragment);
      }
    }

    private final class NoCarLoginFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeNoCarLoginFragment.NoCarLoginFragmentSubcomponent {
      private NoCarLoginFragmentSubcomponentImpl(NoCarLoginFragment noCarLoginFragment) {

      }

      @Override
      public void inject(NoCarLoginFragment fragment) {
        injectNoCarLoginFragment(fragment);
      }

      /**
       * Identical member set and order to the login injector: factory, analytics, params, strings,
       * utils, app links.
       */
      private NoCarLoginFragment injectNoCarLoginFragment(NoCarLoginFragment instance) {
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
     * Seed-then-build builder for RegistrationFragment, with the same null and missing-seed checks
     * as the other builders.
     */
    private final class RegistrationFragmentSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent.Builder {
      private RegistrationFragment registrationFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(registrationFragment, RegistrationFragment.class);
        return new RegistrationFragmentSubcomponentImpl(registrationFragment);
      }

      @Override
      public void seedInstance(RegistrationFragment registrationFragment) {
        this.registrationFragment = Preconditions.checkNotNull(registrationFragment);
      }
    }

    /**
     * Subcomponent whose inject hands the fragment to injectRegistrationFragment. That helper is
     * not declared in this class, so Java resolves it in an enclosing class.
     */
    private final class RegistrationFragmentSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent {
      private RegistrationFragmentSubcomponentImpl(RegistrationFragment registrationFragment) {

      }

      @Override
      public void inject(RegistrationFragment fragment) {
        injectRegistrationFragment(fragment);
      }
    }

    /**
     * Seed-then-build builder for PMainScreenDialog; its field name drops the P prefix, but the
     * stored instance is the seeded one.
     */
    private final class PMainScreenDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder {
      private PMainScreenDialog mainScreenDialog;

      @Override
      public SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(mainScreenDialog, PMainScreenDialog.class);
        return new PMainScreenDialogSubcomponentImpl(mainScreenDialog);
      }

      @Override
      public void seedInstance(PMainScreenDialog mainScreenDialog) {
        this.mainScreenDialog = Preconditions.checkNotNull(mainScreenDialog);
      }
    }

    /**
     * Fills a PMainScreenDialog from the outer providers and keeps nothing from its constructor
     * argument.
     */
    private final class PMainScreenDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent {
      private PMainScreenDialogSubcomponentImpl(PMainScreenDialog pMainScreenDialog) {

      }

      @Override
      public void inject(PMainScreenDialog dialog) {
        injectMainScreenDialog(dialog);
      }

      /**
       * Dialogs go through PBaseDialog_MembersInjector and get seven members, one more than
       * fragments. The extra one is the language manager, set third between analytics and params.
       */
      private PMainScreenDialog injectMainScreenDialog(PMainScreenDialog instance) {
        PBaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
        PBaseDialog_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get());
        // This is the dialog-only step; removing it would leave dialogs without a language manager
        // while fragments are unaffected.
        PBaseDialog_MembersInjector.injectLanguageManager(instance, languageManager.get());
        PBaseDialog_MembersInjector.injectParamsProvider(instance, paramsProvider.get());
        PBaseDialog_MembersInjector.injectStringsProvider(instance, stringsProvider.get());
        PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
        PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
        return instance;
      }
    }

    /**
     * Seed-then-build builder for ServerErrorDialog.
     */
    private final class ServerErrorDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder {
      private ServerErrorDialog serverErrorDialog;

      @Override
      public SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent build() {
        // Throws IllegalStateException if seedInstance was skipped.
        Preconditions.checkBuilderRequirement(serverErrorDialog, ServerErrorDialog.class);
        return new ServerErrorDialogSubcomponentImpl(serverErrorDialog);
      }

      @Override
      public void seedInstance(ServerErrorDialog serverErrorDialog) {
        this.serverErrorDialog = Preconditions.checkNotNull(serverErrorDialog);
      }
    }

    /**
     * Fills a ServerErrorDialog; the constructor ignores its argument like every subcomponent
     * here.
     */
    private final class ServerErrorDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent {
      private ServerErrorDialogSubcomponentImpl(ServerErrorDialog serverErrorDialog) {

      }

      @Override
      public void inject(ServerErrorDialog dialog) {
        injectServerErrorDialog(dialog);
      }

      /**
       * Same seven dialog members in the same order as the main screen dialog injector.
       */
      private ServerErrorDialog injectServerErrorDialog(ServerErrorDialog instance) {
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
     * Seed-then-build builder for PSimpleDialog.
     */
    private final class PSimpleDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder {
      private PSimpleDialog simpleDialog;

      @Override
      public SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(simpleDialog, PSimpleDialog.class);
        return new PSimpleDialogSubcomponentImpl(simpleDialog);
      }

      @Override
      public void seedInstance(PSimpleDialog simpleDialog) {
        // Rejects a null dialog with NullPointerException when seeding.
        this.simpleDialog = Preconditions.checkNotNull(simpleDialog);
      }
    }

    /**
     * Fills a PSimpleDialog from the outer providers.
     */
    private final class PSimpleDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent {
      private PSimpleDialogSubcomponentImpl(PSimpleDialog pSimpleDialog) {

      }

      @Override
      public void inject(PSimpleDialog dialog) {
        injectSimpleDialog(dialog);
      }

      /**
       * Same seven-member dialog sequence: factory, analytics, language, params, strings, utils,
       * app links.
       */
      private PSimpleDialog injectSimpleDialog(PSimpleDialog instance) {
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
     * Seed-then-build builder for AccountErrorDialog.
     */
    private final class AccountErrorDialogSubcomponentBuilder
        extends SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder {
      private AccountErrorDialog accountErrorDialog;

      @Override
      public SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(accountErrorDialog, AccountErrorDialog.class);
        return new AccountErrorDialogSubcomponentImpl(accountErrorDialog);
      }

      @Override
      public void seedInstance(AccountErrorDialog accountErrorDialog) {
        this.accountErrorDialog = Preconditions.checkNotNull(accountErrorDialog);
      }
    }

    /**
     * Fills an AccountErrorDialog; the seeded instance passed to the constructor is not kept.
     */
    private final class AccountErrorDialogSubcomponentImpl
        implements SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent {
      private AccountErrorDialogSubcomponentImpl(AccountErrorDialog accountErrorDialog) {

      }

      @Override
      public void inject(AccountErrorDialog dialog) {
        injectAccountErrorDialog(dialog);
      }

      /**
       * Same seven-member dialog sequence as the other dialog injectors, returning the instance it
       * received.
       */
      private AccountErrorDialog injectAccountErrorDialog(AccountErrorDialog instance) {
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
  }

  /**
   * An inner, non-static builder, because the subcomponent it creates is an inner class that needs
   * this component as its enclosing instance.
   */
  private final class BootActivitySubcomponentBuilder
      extends ActivityBuilderModule_BootActivity.BootActivitySubcomponent.Builder {
    private BootActivity bootActivity;

    @Override
    public ActivityBuilderModule_BootActivity.BootActivitySubcomponent build() {
      // Throws IllegalStateException naming BootActivity if build runs before seedInstance.
      Preconditions.checkBuilderRequirement(bootActivity, BootActivity.class);
      // Each build makes a fresh activity subcomponent, so two activities never share the builder
      // providers it prepares.
      return new BootActivitySubcomponentImpl(bootActivity);
    }

    @Override
    public void seedInstance(BootActivity bootActivity) {
      // A null activity fails here with NullPointerException instead of later inside build.
      this.bootActivity = Preconditions.checkNotNull(bootActivity);
    }
  }
}
