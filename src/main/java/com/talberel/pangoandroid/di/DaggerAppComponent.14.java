/*
 * Gives fragments created under the boot activity their shared dependencies. For each fragment
 * type, a builder receives the fragment through seedInstance, and build() checks that it was set
 * before creating the matching subcomponent. That subcomponent's inject method then passes the
 * fragment through six PBaseFragment_MembersInjector setters, each fetching its value with get()
 * on a Provider field of the enclosing DaggerAppComponent. The nested classes are inner rather
 * than static, so they read those providers through DaggerAppComponent.this, and that outer
 * component is the only state they share. The required call order is seedInstance, then build,
 * then inject.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeContactFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeMyServicesFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePersonalAreaFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePersonalDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.ContactFragment;
import com.talberel.pangoandroid.fragments.FuellingBlockedPasswordFragment;
import com.talberel.pangoandroid.fragments.FuellingCreditCardBlockedFragment;
import com.talberel.pangoandroid.fragments.MyServicesFragment;
import com.talberel.pangoandroid.fragments.PersonalAreaFragment;
import com.talberel.pangoandroid.fragments.PersonalDetailsFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXPasswordFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXWelcomeFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuellingXCreditCardFragment;
import com.talberel.pangoandroid.utils_and_helpers.app_link_helper.AppLinkHelperImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.DiskLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding Provider fields; the fragment subcomponents nested under
 * BootActivitySubcomponentImpl read six of them each time they inject a fragment.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<DiskLogger> diskLogger;

  private Provider<PLoggerImpl> pLogger;

  /**
   * Supplies the value passed to injectParamsProvider; nothing here caches the result of get(), so
   * each fragment injection asks the provider again.
   */
  private Provider<ParamsProviderImpl> paramsProvider;

  private Provider<FirebaseCrashlytics> firebaseCrashlytics;

  /**
   * Supplies injectStringsProvider in every fragment injector below, reached from two levels of
   * inner class through DaggerAppComponent.this.
   */
  private Provider<StringsProviderImpl> stringsProvider;

  /**
   * Supplies injectUtils, the fifth of the six setter calls each injector makes.
   */
  private Provider<Utils> utils;

  /**
   * Supplies injectAppLinkHelper, the last setter call in each injector.
   */
  private Provider<AppLinkHelperImpl> appLinkHelper;

  /**
   * Supplies injectViewModelFactory, the first setter call in every fragment injector below.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Supplies injectFirebaseAnalytics, the second setter call in each injector.
   */
  private Provider<PFirebaseAnalytics> firebaseAnalytics;

  private Provider<Application> applicationProvider;

  /**
   * Declared final, so it is fixed once the component is constructed and cannot be replaced
   * afterwards.
   */
  private final Application application;

  /**
   * Inner class of the component, which lets its own nested classes reach the component's
   * providers; it groups the per-fragment builders and subcomponents used under the boot activity.
   */
  private final class BootActivitySubcomponentImpl implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Each Provider field in this run yields, through get(), a Builder for one fragment or dialog
     * subcomponent, typed by the nested interfaces of the SplashFragmentBuilderModule_ classes.
     */
    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoSimpleDialog.PSimpleDialogSubcomponent.Builder> pSimpleDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLoginFragment.LoginFragmentSubcomponent.Builder> loginFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePangoMainScreenDialog.PMainScreenDialogSubcomponent.Builder> mainScreenDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder> policeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder> fuellingXCreditCardFragmentSubcomponentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder> fuelingXWelcomeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.Builder> splashFragmentBuilder;

    /**
     * Subcomponent for ContactFragment; it has no fields of its own, so every value it injects
     * comes from the outer DaggerAppComponent.
     */
    private final class ContactFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeContactFragment.ContactFragmentSubcomponent {
      /**
       * Runs the fragment through the six setters in turn and returns the same object; if any
       * get() throws, the setters after it are skipped and the fragment is left only partly
       * injected.
       */
      private ContactFragment injectContactFragment(ContactFragment instance) {
        // The qualifier DaggerAppComponent.this is needed because these providers belong to the
        // outermost class, two inner classes away.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      /**
       * Entry point required by the subcomponent interface; it acts on the fragment passed here,
       * not on the one given to the constructor.
       */
      @Override
      public void inject(ContactFragment arg0) {
        injectContactFragment(arg0);
      }

      /**
       * Receives the seeded fragment from ContactFragmentSubcomponentBuilder.build() but keeps
       * nothing, so injection depends only on the argument to inject.
       */
      private ContactFragmentSubcomponentImpl(ContactFragment arg0) {
      }
    }

    /**
     * Same six-setter injection as the contact subcomponent, applied to
     * FuellingBlockedPasswordFragment; it is created by
     * FuellingBlockedPasswordFragmentSubcomponentBuilder further down.
     */
    private final class FuellingBlockedPasswordFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment.FuellingBlockedPasswordFragmentSubcomponent {
      private FuellingBlockedPasswordFragment injectFuellingBlockedPasswordFragment(
          FuellingBlockedPasswordFragment instance) {
        // Each of these get() calls runs on every injection, so injecting two fragments in a row
        // triggers twelve provider lookups.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(FuellingBlockedPasswordFragment arg0) {
        injectFuellingBlockedPasswordFragment(arg0);
      }

      /**
       * The argument matches what the builder passes in build() and is not stored.
       */
      private FuellingBlockedPasswordFragmentSubcomponentImpl(FuellingBlockedPasswordFragment arg0) {
      }
    }

    /**
     * Injector for FuellingXCreditCardFragment, created only once
     * FuellingXCreditCardFragmentSubcomponentBuilder's seed check passes.
     */
    private final class FuellingXCreditCardFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent {
      private FuellingXCreditCardFragment injectFuellingXCreditCardFragment(
          FuellingXCreditCardFragment instance) {
        // Setter order is the same in every injector here: view model factory, analytics, params,
        // strings, utils, app link helper.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(FuellingXCreditCardFragment arg0) {
        // The helper's return value is dropped because inject returns void; the fragment is
        // changed in place.
        injectFuellingXCreditCardFragment(arg0);
      }

      private FuellingXCreditCardFragmentSubcomponentImpl(FuellingXCreditCardFragment arg0) {
      }
    }

    /**
     * Injector for MyServicesFragment, produced by MyServicesFragmentSubcomponentBuilder.
     */
    private final class MyServicesFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeMyServicesFragment.MyServicesFragmentSubcomponent {
      private MyServicesFragment injectMyServicesFragment(MyServicesFragment instance) {
        // Values come straight from the outer component's providers with nothing specific to
        // MyServicesFragment, so a change to PBaseFragment injection has to be mirrored in every
        // injector in this class.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(MyServicesFragment arg0) {
        injectMyServicesFragment(arg0);
      }

      private MyServicesFragmentSubcomponentImpl(MyServicesFragment arg0) {
      }
    }

    /**
     * Builder that holds a FuelingXPasswordFragment until build(); the field starts null and only
     * seedInstance sets it.
     */
    private final class FuelingXPasswordFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment.FuelingXPasswordFragmentSubcomponent.Builder {
      private FuelingXPasswordFragment fuelingXPasswordFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment.FuelingXPasswordFragmentSubcomponent build() {
        // If seedInstance was never called, the field is still null and this check throws
        // IllegalStateException, so an unseeded builder never creates a subcomponent.
        Preconditions.checkBuilderRequirement(fuelingXPasswordFragment, FuelingXPasswordFragment.class);
        // Creates a new subcomponent on each call, so calling build() twice yields two distinct
        // objects made from the same fragment.
        return new FuelingXPasswordFragmentSubcomponentImpl(fuelingXPasswordFragment);
      }

      @Override
      public void seedInstance(FuelingXPasswordFragment arg0) {
        // checkNotNull throws NullPointerException before the assignment, so a null argument
        // leaves any earlier seed in place; a second non-null call replaces the first.
        fuelingXPasswordFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Injector for PersonalDetailsFragment, built by PersonalDetailsFragmentSubcomponentBuilder at
     * the end of this class.
     */
    private final class PersonalDetailsFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePersonalDetailsFragment.PersonalDetailsFragmentSubcomponent {
      private PersonalDetailsFragment injectPersonalDetailsFragment(PersonalDetailsFragment instance) {
        // As in the other injectors, each setter takes a fresh get() result, so which instance a
        // fragment receives is decided by the provider, not here.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PersonalDetailsFragment arg0) {
        injectPersonalDetailsFragment(arg0);
      }

      private PersonalDetailsFragmentSubcomponentImpl(PersonalDetailsFragment arg0) {
      }
    }

    /**
     * Example: seedInstance(f) stores f in contactFragment, build() passes the requirement check
     * and returns a new ContactFragmentSubcomponentImpl, and inject(f) on it runs the six setters
     * on f.
     */
    private final class ContactFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeContactFragment.ContactFragmentSubcomponent.Builder {
      private ContactFragment contactFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeContactFragment.ContactFragmentSubcomponent build() {
        // Stops build() from running before seedInstance, which would otherwise hand a null
        // fragment to the constructor.
        Preconditions.checkBuilderRequirement(contactFragment, ContactFragment.class);
        return new ContactFragmentSubcomponentImpl(contactFragment);
      }

      @Override
      public void seedInstance(ContactFragment arg0) {
        // Rejects null immediately, so the requirement check in build() only ever trips when
        // seedInstance was skipped.
        contactFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Builder for the FuelingXWelcomeFragment subcomponent, with the same seed-then-build rule as
     * the other builders.
     */
    private final class FuelingXWelcomeFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent.Builder {
      private FuelingXWelcomeFragment fuelingXWelcomeFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent build() {
        // Throws IllegalStateException while fuelingXWelcomeFragment is still null.
        Preconditions.checkBuilderRequirement(fuelingXWelcomeFragment, FuelingXWelcomeFragment.class);
        return new FuelingXWelcomeFragmentSubcomponentImpl(fuelingXWelcomeFragment);
      }

      @Override
      public void seedInstance(FuelingXWelcomeFragment arg0) {
        // A null argument throws before assignment, leaving the stored fragment unchanged.
        fuelingXWelcomeFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Injector for PersonalAreaFragment, with the same six setters as the others.
     */
    private final class PersonalAreaFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributePersonalAreaFragment.PersonalAreaFragmentSubcomponent {
      private PersonalAreaFragment injectPersonalAreaFragment(PersonalAreaFragment instance) {
        // The first setter gives the fragment its ViewModelFactory; the remaining five follow in
        // the fixed order shared by every injector.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(PersonalAreaFragment arg0) {
        injectPersonalAreaFragment(arg0);
      }

      /**
       * The constructor ignores its argument; inject works on whatever PersonalAreaFragment it is
       * given.
       */
      private PersonalAreaFragmentSubcomponentImpl(PersonalAreaFragment arg0) {
      }
    }

    /**
     * Builder for the FuellingCreditCardBlockedFragment subcomponent; its single field is the only
     * state it carries between seedInstance and build.
     */
    private final class FuellingCreditCardBlockedFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment.FuellingCreditCardBlockedFragmentSubcomponent.Builder {
      private FuellingCreditCardBlockedFragment fuellingCreditCardBlockedFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment.FuellingCreditCardBlockedFragmentSubcomponent build() {
        // Guards build() against a missing seed, throwing instead of creating a subcomponent.
        Preconditions.checkBuilderRequirement(fuellingCreditCardBlockedFragment, FuellingCreditCardBlockedFragment.class);
        return new FuellingCreditCardBlockedFragmentSubcomponentImpl(fuellingCreditCardBlockedFragment);
      }

      @Override
      public void seedInstance(FuellingCreditCardBlockedFragment arg0) {
        // Last non-null call wins: seeding twice keeps the second fragment.
        fuellingCreditCardBlockedFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Builder pairing with FuellingBlockedPasswordFragmentSubcomponentImpl defined near the top of
     * this class.
     */
    private final class FuellingBlockedPasswordFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment.FuellingBlockedPasswordFragmentSubcomponent.Builder {
      private FuellingBlockedPasswordFragment fuellingBlockedPasswordFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeFuellingBlockedPasswordFragment.FuellingBlockedPasswordFragmentSubcomponent build() {
        // Fails with IllegalStateException when seedInstance has not been called.
        Preconditions.checkBuilderRequirement(fuellingBlockedPasswordFragment, FuellingBlockedPasswordFragment.class);
        return new FuellingBlockedPasswordFragmentSubcomponentImpl(fuellingBlockedPasswordFragment);
      }

      @Override
      public void seedInstance(FuellingBlockedPasswordFragment arg0) {
        // Null input throws NullPointerException and leaves fuellingBlockedPasswordFragment as it
        // was.
        fuellingBlockedPasswordFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Injector for FuellingCreditCardBlockedFragment, created by the builder just above.
     */
    private final class FuellingCreditCardBlockedFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingCreditCardBlockedFragment.FuellingCreditCardBlockedFragmentSubcomponent {
      private FuellingCreditCardBlockedFragment injectFuellingCreditCardBlockedFragment(
          FuellingCreditCardBlockedFragment instance) {
        // A failing get() here or in a later line stops the remaining setters, leaving the
        // fragment only partly injected.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(FuellingCreditCardBlockedFragment arg0) {
        injectFuellingCreditCardBlockedFragment(arg0);
      }

      private FuellingCreditCardBlockedFragmentSubcomponentImpl(FuellingCreditCardBlockedFragment arg0) {
      }
    }

    /**
     * Builder for the MyServicesFragment subcomponent.
     */
    private final class MyServicesFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeMyServicesFragment.MyServicesFragmentSubcomponent.Builder {
      private MyServicesFragment myServicesFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeMyServicesFragment.MyServicesFragmentSubcomponent build() {
        // Throws IllegalStateException if build() comes before seedInstance.
        Preconditions.checkBuilderRequirement(myServicesFragment, MyServicesFragment.class);
        return new MyServicesFragmentSubcomponentImpl(myServicesFragment);
      }

      @Override
      public void seedInstance(MyServicesFragment arg0) {
        // Stores the fragment only after the null check succeeds.
        myServicesFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Injector for FuelingXWelcomeFragment, created by FuelingXWelcomeFragmentSubcomponentBuilder.
     */
    private final class FuelingXWelcomeFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment.FuelingXWelcomeFragmentSubcomponent {
      private FuelingXWelcomeFragment injectFuelingXWelcomeFragment(FuelingXWelcomeFragment instance) {
        // Same provider-to-setter mapping as every other injector in this class.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(FuelingXWelcomeFragment arg0) {
        injectFuelingXWelcomeFragment(arg0);
      }

      private FuelingXWelcomeFragmentSubcomponentImpl(FuelingXWelcomeFragment arg0) {
      }
    }

    /**
     * Builder for the FuellingXCreditCardFragment subcomponent.
     */
    private final class FuellingXCreditCardFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent.Builder {
      private FuellingXCreditCardFragment fuellingXCreditCardFragment;

      @Override
      public SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment.FuellingXCreditCardFragmentSubcomponent build() {
        // An unseeded builder fails here instead of producing a subcomponent.
        Preconditions.checkBuilderRequirement(fuellingXCreditCardFragment, FuellingXCreditCardFragment.class);
        return new FuellingXCreditCardFragmentSubcomponentImpl(fuellingXCreditCardFragment);
      }

      @Override
      public void seedInstance(FuellingXCreditCardFragment arg0) {
        // Null throws NullPointerException before the field changes; a later non-null call
        // overwrites an earlier one.
        fuellingXCreditCardFragment = Preconditions.checkNotNull(arg0);
      }
    }

    /**
     * Injector for FuelingXPasswordFragment, reached through
     * FuelingXPasswordFragmentSubcomponentBuilder.
     */
    private final class FuelingXPasswordFragmentSubcomponentImpl implements SplashFragmentBuilderModule_ContributeFuellingXSubmitPasswordFragment.FuelingXPasswordFragmentSubcomponent {
      private FuelingXPasswordFragment injectFuelingXPasswordFragment(
          FuelingXPasswordFragment instance) {
        // Like the other injectors, it reads all six values through DaggerAppComponent.this at
        // inject time rather than when the subcomponent is built.
        PBaseFragment_MembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        PBaseFragment_MembersInjector.injectFirebaseAnalytics(instance, DaggerAppComponent.this.firebaseAnalytics.get());
        PBaseFragment_MembersInjector.injectParamsProvider(instance, DaggerAppComponent.this.paramsProvider.get());
        PBaseFragment_MembersInjector.injectStringsProvider(instance, DaggerAppComponent.this.stringsProvider.get());
        PBaseFragment_MembersInjector.injectUtils(instance, DaggerAppComponent.this.utils.get());
        PBaseFragment_MembersInjector.injectAppLinkHelper(instance, DaggerAppComponent.this.appLinkHelper.get());
        return instance;
      }

      @Override
      public void inject(FuelingXPasswordFragment arg0) {
        injectFuelingXPasswordFragment(arg0);
      }

      private FuelingXPasswordFragmentSubcomponentImpl(FuelingXPasswordFragment arg0) {
      }
    }

    /**
     * Builder for the PersonalDetailsFragment subcomponent, following the same seed-then-build
     * order.
     */
    private final class PersonalDetailsFragmentSubcomponentBuilder extends SplashFragmentBuilderModule_ContributePersonalDetailsFragment.PersonalDetailsFragmentSubcomponent.Builder {
      private PersonalDetailsFragment personalDetailsFragment;

      @Override
      public SplashFragmentBuilderModule_ContributePersonalDetailsFragment.PersonalDetailsFragmentSubcomponent build() {
        // Throws IllegalStateException while personalDetailsFragment is null, that is, until
        // seedInstance has run.
        Preconditions.checkBuilderRequirement(personalDetailsFragment, PersonalDetailsFragment.class);
        return new PersonalDetailsFragmentSubcomponentImpl(personalDetailsFragment);
      }

      @Override
      public void seedInstance(PersonalDetailsFragment arg0) {
        // checkNotNull rejects null before assignment, so the field only ever holds a non-null
        // fragment or its initial null.
        personalDetailsFragment = Preconditions.checkNotNull(arg0);
      }
    }
  }
}
