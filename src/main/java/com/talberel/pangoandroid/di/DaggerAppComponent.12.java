/*
 * Fills the dependency fields of dialogs and fragments shown under the boot activity from one set
 * of application-wide providers. The outer component keeps a Provider for each shared service. The
 * inner boot-activity subcomponent defines a builder and an impl for each screen type. A builder
 * is seeded with the screen object, build checks the seed and returns an impl, and the impl's
 * inject reads each outer provider and passes the value to a generated members injector that sets
 * fields on the screen's base class. Calls must run seedInstance, then build, then inject, and
 * every provider that inject reads must already be assigned.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talberel.pangoandroid.base.PBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.PBaseFragment_MembersInjector;
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog_MembersInjector;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingWelcomeFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuelingXCreditCardFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeFuellingXOtpFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoCarLoginFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoMainScreenDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePangoSimpleDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeRateFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeSplashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewGlobalFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeZaztiDialog;
import com.talberel.pangoandroid.dialogs.BluetoothDeviceListDialogBS;
import com.talberel.pangoandroid.dialogs.CarUpdatedMarketingDialog;
import com.talberel.pangoandroid.dialogs.ZaztiDialog;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.fragments.FuelingOTPRegisteredUserFragment;
import com.talberel.pangoandroid.fragments.FuellingStoreQRFragment;
import com.talberel.pangoandroid.fragments.PTWebView;
import com.talberel.pangoandroid.fragments.WebViewGlobalFragment;
import com.talberel.pangoandroid.fragments.xfuelling.FuelingXOtpFragment;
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
 * Implements AppComponent by holding the application-wide providers as fields that the nested
 * boot-activity classes read directly; the nested classes keep only builder providers and seeded
 * screen references, never their own copy of a dependency.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Final, so it stays fixed for the life of the component once construction finishes.
     */
    private final Application application;

    /**
     * The Provider fields are not final and are read lazily: nothing calls get() until a dialog or
     * fragment is injected, so each provider read there must already be assigned or the call fails
     * with a NullPointerException.
     */
    private Provider<Application> applicationProvider;

    /**
     * Every dialog and fragment injected below receives this through an injectUtils call.
     */
    private Provider<Utils> utils;

    /**
     * Read in every inject sequence below, second after the view-model factory.
     */
    private Provider<PFirebaseAnalytics> firebaseAnalytics;

    /**
     * The last value set in each inject sequence below.
     */
    private Provider<AppLinkHelperImpl> appLinkHelper;

    /**
     * Only the two dialog injector families below receive this; the PBaseFragment_MembersInjector
     * sequences set six values and skip it, so fragments do not get a language manager from these
     * subcomponents.
     */
    private Provider<LanguageManager> languageManager;

    private Provider<FirebaseCrashlytics> firebaseCrashlytics;

    private Provider<PLoggerImpl> pLogger;

    private Provider<DiskLogger> diskLogger;

    /**
     * Params and strings providers go to dialogs and fragments alike; their get() results are
     * passed straight through, not cached in the subcomponents.
     */
    private Provider<ParamsProviderImpl> paramsProvider;

    private Provider<StringsProviderImpl> stringsProvider;

    /**
     * The first value set in each inject sequence, so the base class's factory field is filled
     * before any other injected field.
     */
    private Provider<ViewModelFactory> viewModelFactory;

    private Provider<PLocationManager> locationManager;

    /**
     * Non-static inner class: every nested builder and impl below reaches the outer component's
     * provider fields through the enclosing instance, so a boot-activity subcomponent can only
     * exist inside a DaggerAppComponent.
     */
    private final class BootActivitySubcomponentImpl
            implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
        /**
         * Screen builders are stored as a Provider of a Builder, so a builder is only created when
         * get() is called on the field.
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
         * One impl per dialog instance; it keeps no fields, so all of its work happens in inject.
         */
        private final class ZaztiDialogSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeZaztiDialog.ZaztiDialogSubcomponent {
            /**
             * The dialog passed in is not stored; the object to fill arrives again through inject.
             */
            private ZaztiDialogSubcomponentImpl(ZaztiDialog dialog) {

            }

            /**
             * Fills seven fields declared on the bottom-sheet base by calling the generated
             * members injector once per dependency, then returns the same object it was given.
             */
            private ZaztiDialog injectZaztiDialog(ZaztiDialog instance) {
                // Each get() runs at injection time, so the dialog receives whatever its provider
                // yields at that moment; whether that is a shared or a new object is decided by
                // the provider, not here.
                PBottomSheetBaseDialog_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBottomSheetBaseDialog_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                // Bottom-sheet dialogs take the language manager, which the fragment sequences
                // further down leave out.
                PBottomSheetBaseDialog_MembersInjector.injectLanguageManager(
                        instance, languageManager.get());
                PBottomSheetBaseDialog_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBottomSheetBaseDialog_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBottomSheetBaseDialog_MembersInjector.injectUtils(
                        instance, utils.get());
                PBottomSheetBaseDialog_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                // Returns the argument unchanged; inject ignores it, so the return value serves
                // only for chaining.
                return instance;
            }

            @Override
            public void inject(ZaztiDialog zaztiDialog) {
                // Interface entry point; it delegates and drops the returned reference.
                injectZaztiDialog(zaztiDialog);
            }
        }

        /**
         * Two-step builder: seedInstance must receive the dialog before build, and build then
         * produces the subcomponent that will inject it.
         */
        private final class ZaztiDialogSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeZaztiDialog.ZaztiDialogSubcomponent.Builder {
            /**
             * Null until seedInstance runs; build reads it to decide whether the builder is ready.
             */
            private ZaztiDialog zaztiDialog;

            @Override
            public void seedInstance(ZaztiDialog instance) {
                // checkNotNull throws a NullPointerException on null, so a null dialog fails at
                // seeding rather than later in build.
                this.zaztiDialog = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeZaztiDialog.ZaztiDialogSubcomponent build() {
                // Throws an IllegalStateException when seedInstance was never called, for example
                // when build() runs straight after the builder is created.
                Preconditions.checkBuilderRequirement(zaztiDialog, ZaztiDialog.class);
                // Each call creates a new impl, so calling build twice gives two distinct
                // subcomponents for the same dialog.
                return new ZaztiDialogSubcomponentImpl(zaztiDialog);
            }
        }

        /**
         * Same shape as the ZaztiDialog pair above: a stateless impl whose inject sets the
         * bottom-sheet base fields on a BluetoothDeviceListDialogBS.
         */
        private final class BluetoothDeviceListDialogBSSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT.BluetoothDeviceListDialogBSSubcomponent {
            /**
             * The argument is not kept; injection works only on the object later passed to inject.
             */
            private BluetoothDeviceListDialogBSSubcomponentImpl(
                    BluetoothDeviceListDialogBS bs) {

            }

            /**
             * Seven calls to PBottomSheetBaseDialog_MembersInjector in the same order as for
             * ZaztiDialog, so both dialogs end up with the same set of dependencies.
             */
            private BluetoothDeviceListDialogBS injectBluetoothDeviceListDialogBS(
                    BluetoothDeviceListDialogBS instance) {
                PBottomSheetBaseDialog_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBottomSheetBaseDialog_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBottomSheetBaseDialog_MembersInjector.injectLanguageManager(
                        instance, languageManager.get());
                PBottomSheetBaseDialog_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBottomSheetBaseDialog_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBottomSheetBaseDialog_MembersInjector.injectUtils(
                        instance, utils.get());
                PBottomSheetBaseDialog_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(BluetoothDeviceListDialogBS bluetoothDeviceListDialogBS) {
                // Delegates to the private method; the returned dialog is discarded.
                injectBluetoothDeviceListDialogBS(bluetoothDeviceListDialogBS);
            }
        }

        /**
         * Seeded with the dialog, then built; the seed field also serves as the readiness flag
         * that build checks.
         */
        private final class BluetoothDeviceListDialogBSSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT.BluetoothDeviceListDialogBSSubcomponent.Builder {
            private BluetoothDeviceListDialogBS bluetoothDeviceListDialogBS;

            @Override
            public void seedInstance(BluetoothDeviceListDialogBS instance) {
                // Rejects null at once with a NullPointerException; a later non-null call replaces
                // the stored dialog.
                this.bluetoothDeviceListDialogBS = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeBluetoothDeviceListDialogBT.BluetoothDeviceListDialogBSSubcomponent build() {
                // If seedInstance was skipped, the field is still null and this throws an
                // IllegalStateException naming BluetoothDeviceListDialogBS.
                Preconditions.checkBuilderRequirement(bluetoothDeviceListDialogBS, BluetoothDeviceListDialogBS.class);
                return new BluetoothDeviceListDialogBSSubcomponentImpl(bluetoothDeviceListDialogBS);
            }
        }

        /**
         * Declared before the impl it creates; Java allows this because both are members of the
         * same enclosing class.
         */
        private final class CarUpdatedMarketingDialogSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog.CarUpdatedMarketingDialogSubcomponent.Builder {
            private CarUpdatedMarketingDialog carUpdatedMarketingDialog;

            @Override
            public void seedInstance(CarUpdatedMarketingDialog instance) {
                this.carUpdatedMarketingDialog = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog.CarUpdatedMarketingDialogSubcomponent build() {
                // build fails with an IllegalStateException unless seedInstance ran first.
                Preconditions.checkBuilderRequirement(carUpdatedMarketingDialog, CarUpdatedMarketingDialog.class);
                return new CarUpdatedMarketingDialogSubcomponentImpl(carUpdatedMarketingDialog);
            }
        }

        /**
         * Unlike the two bottom-sheet dialogs, this one is filled through
         * PBaseDialog_MembersInjector, which sets the same seven kinds of value on the plain
         * dialog base.
         */
        private final class CarUpdatedMarketingDialogSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeCarInsuranceMarketingDialog.CarUpdatedMarketingDialogSubcomponent {
            private CarUpdatedMarketingDialogSubcomponentImpl(
                    CarUpdatedMarketingDialog dialog) {

            }

            /**
             * Same order as the bottom-sheet sequences: factory, analytics, language manager,
             * params, strings, utils, app link helper.
             */
            private CarUpdatedMarketingDialog injectCarUpdatedMarketingDialog(
                    CarUpdatedMarketingDialog instance) {
                PBaseDialog_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseDialog_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseDialog_MembersInjector.injectLanguageManager(
                        instance, languageManager.get());
                PBaseDialog_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseDialog_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseDialog_MembersInjector.injectUtils(instance, utils.get());
                PBaseDialog_MembersInjector.injectAppLinkHelper(instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(CarUpdatedMarketingDialog carUpdatedMarketingDialog) {
                // The returned instance is ignored; the dialog is filled in place.
                injectCarUpdatedMarketingDialog(carUpdatedMarketingDialog);
            }
        }

        /**
         * First of the fragment builders; fragments follow the same seed-then-build contract as
         * the dialogs above.
         */
        private final class FuelingOTPRegisteredUserFragmentSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment.FuelingOTPRegisteredUserFragmentSubcomponent.Builder {
            private FuelingOTPRegisteredUserFragment fuelingOTPRegisteredUserFragment;

            @Override
            public void seedInstance(FuelingOTPRegisteredUserFragment instance) {
                // Null is checked at seeding time, so the failure points at the caller that
                // supplied it.
                this.fuelingOTPRegisteredUserFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment.FuelingOTPRegisteredUserFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(fuelingOTPRegisteredUserFragment, FuelingOTPRegisteredUserFragment.class);
                // A new impl per build; the impl holds nothing, so an extra build costs only an
                // allocation.
                return new FuelingOTPRegisteredUserFragmentSubcomponentImpl(fuelingOTPRegisteredUserFragment);
            }
        }

        private final class FuelingOTPRegisteredUserFragmentSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeFuelingOTPRegisteredUserFragment.FuelingOTPRegisteredUserFragmentSubcomponent {
            private FuelingOTPRegisteredUserFragmentSubcomponentImpl(
                    FuelingOTPRegisteredUserFragment fragment) {

            }

            /**
             * Six fields are set through PBaseFragment_MembersInjector with no language-manager
             * step, so a fragment gets one value fewer than a dialog: 6 against 7.
             */
            private FuelingOTPRegisteredUserFragment injectFuelingOTPRegisteredUserFragment(
                    FuelingOTPRegisteredUserFragment instance) {
                // Provider lookups happen here, at injection, not when the subcomponent was built.
                PBaseFragment_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseFragment_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseFragment_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseFragment_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseFragment_MembersInjector.injectUtils(
                        instance, utils.get());
                PBaseFragment_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(FuelingOTPRegisteredUserFragment fuelingRegisteredUserFragment) {
                injectFuelingOTPRegisteredUserFragment(fuelingRegisteredUserFragment);
            }
        }

        /**
         * Same contract as the other builders: call seedInstance with a non-null fragment, then
         * build.
         */
        private final class FuelingXOtpFragmentSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeFuellingXOtpFragment.FuelingXOtpFragmentSubcomponent.Builder {
            private FuelingXOtpFragment fuelingXOtpFragment;

            @Override
            public void seedInstance(FuelingXOtpFragment instance) {
                this.fuelingXOtpFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeFuellingXOtpFragment.FuelingXOtpFragmentSubcomponent build() {
                // A missing seed raises an IllegalStateException here instead of passing a null
                // fragment to the impl.
                Preconditions.checkBuilderRequirement(fuelingXOtpFragment, FuelingXOtpFragment.class);
                return new FuelingXOtpFragmentSubcomponentImpl(fuelingXOtpFragment);
            }
        }

        private final class FuelingXOtpFragmentSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeFuellingXOtpFragment.FuelingXOtpFragmentSubcomponent {
            private FuelingXOtpFragmentSubcomponentImpl(
                    FuelingXOtpFragment fragment) {

            }

            /**
             * The six calls are written out for each fragment type rather than shared, so the
             * fragment impls stay consistent only as long as every sequence is edited the same
             * way.
             */
            private FuelingXOtpFragment injectFuelingXOtpFragment(FuelingXOtpFragment instance) {
                PBaseFragment_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseFragment_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseFragment_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseFragment_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseFragment_MembersInjector.injectUtils(
                        instance, utils.get());
                PBaseFragment_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(FuelingXOtpFragment fuelingXOtpFragment1) {
                injectFuelingXOtpFragment(fuelingXOtpFragment1);
            }
        }

        /**
         * Builder for PTWebView; build refuses to run until the fragment has been seeded.
         */
        private final class PTWebViewSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment.PTWebViewSubcomponent.Builder {
            private PTWebView pTWebView;

            @Override
            public void seedInstance(PTWebView instance) {
                this.pTWebView = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment.PTWebViewSubcomponent build() {
                Preconditions.checkBuilderRequirement(pTWebView, PTWebView.class);
                return new PTWebViewSubcomponentImpl(pTWebView);
            }
        }

        /**
         * Stateless impl; the PTWebView to fill is supplied only through inject.
         */
        private final class PTWebViewSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeWebViewPTRegistrationFragment.PTWebViewSubcomponent {
            private PTWebViewSubcomponentImpl(
                    PTWebView view) {

            }

            /**
             * Sets the fragment base fields on PTWebView in the standard six-call order and
             * returns the same object.
             */
            private PTWebView injectPTWebView(PTWebView instance) {
                PBaseFragment_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseFragment_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseFragment_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseFragment_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseFragment_MembersInjector.injectUtils(
                        instance, utils.get());
                PBaseFragment_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(PTWebView fragment) {
                injectPTWebView(fragment);
            }
        }

        private final class WebViewGlobalFragmentSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeWebViewGlobalFragment.WebViewGlobalFragmentSubcomponent.Builder {
            private WebViewGlobalFragment webViewGlobalFragment;

            @Override
            public void seedInstance(WebViewGlobalFragment instance) {
                // A second seedInstance overwrites the first, so only the last fragment seeded is
                // passed to the impl.
                this.webViewGlobalFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeWebViewGlobalFragment.WebViewGlobalFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(webViewGlobalFragment, WebViewGlobalFragment.class);
                return new WebViewGlobalFragmentSubcomponentImpl(webViewGlobalFragment);
            }
        }

        private final class WebViewGlobalFragmentSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeWebViewGlobalFragment.WebViewGlobalFragmentSubcomponent {
            private WebViewGlobalFragmentSubcomponentImpl(
                    WebViewGlobalFragment fragment) {

            }

            /**
             * Six PBaseFragment_MembersInjector calls, starting with the view-model factory and
             * ending with the app link helper.
             */
            private WebViewGlobalFragment injectWebViewGlobalFragment(
                    WebViewGlobalFragment instance) {
                PBaseFragment_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseFragment_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseFragment_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseFragment_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseFragment_MembersInjector.injectUtils(
                        instance, utils.get());
                PBaseFragment_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(WebViewGlobalFragment webViewGlobalFragment1) {
                injectWebViewGlobalFragment(webViewGlobalFragment1);
            }
        }

        private final class FuellingStoreQRFragmentSubcomponentBuilder
                extends SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment.FuellingStoreQRFragmentSubcomponent.Builder {
            private FuellingStoreQRFragment fuellingStoreQRFragment;

            @Override
            public void seedInstance(FuellingStoreQRFragment instance) {
                this.fuellingStoreQRFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment.FuellingStoreQRFragmentSubcomponent build() {
                Preconditions.checkBuilderRequirement(fuellingStoreQRFragment, FuellingStoreQRFragment.class);
                // Hands the seeded fragment to the impl, whose constructor does not keep it.
                return new FuellingStoreQRFragmentSubcomponentImpl(fuellingStoreQRFragment);
            }
        }

        private final class FuellingStoreQRFragmentSubcomponentImpl
                implements SplashFragmentBuilderModule_ContributeFuellingStoreQRFragment.FuellingStoreQRFragmentSubcomponent {
            private FuellingStoreQRFragmentSubcomponentImpl(
                    FuellingStoreQRFragment fragment) {

            }

            /**
             * Like the other fragment sequences, this calls get() on six outer providers in turn.
             * If any provider is unset, injection stops with a NullPointerException partway
             * through, and the fields set before it stay set.
             */
            private FuellingStoreQRFragment injectFuellingStoreQRFragment(
                    FuellingStoreQRFragment instance) {
                PBaseFragment_MembersInjector.injectViewModelFactory(
                        instance, viewModelFactory.get());
                PBaseFragment_MembersInjector.injectFirebaseAnalytics(
                        instance, firebaseAnalytics.get());
                PBaseFragment_MembersInjector.injectParamsProvider(
                        instance, paramsProvider.get());
                PBaseFragment_MembersInjector.injectStringsProvider(
                        instance, stringsProvider.get());
                PBaseFragment_MembersInjector.injectUtils(
                        instance, utils.get());
                PBaseFragment_MembersInjector.injectAppLinkHelper(
                        instance, appLinkHelper.get());
                return instance;
            }

            @Override
            public void inject(FuellingStoreQRFragment fuellingStoreQRFragment) {
                // Delegates; the fragment is updated in place, so the caller sees the injected
                // fields as soon as this returns.
                injectFuellingStoreQRFragment(fuellingStoreQRFragment);
            }
        }
    }
}
