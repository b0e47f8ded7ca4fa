package com.talberel.pangoandroid.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.network.JsonConverterFactory;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.FuellingCheckAuthController;
import com.talberel.pangoandroid.network.controllers.FuellingGetUserProfileController;
import com.talberel.pangoandroid.network.controllers.FuellingSubmitUserController;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetAllStationController;
import com.talberel.pangoandroid.network.controllers.GetFuellingDetailsController;
import com.talberel.pangoandroid.network.controllers.GetFuellingStatusController;
import com.talberel.pangoandroid.network.controllers.StopFuellingController;
import com.talberel.pangoandroid.network.controllers.SubmitFuellingController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.vm.FuellingRegisterVM;
import com.talberel.pangoandroid.vm.FuellingVM;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stubs.pango.PangoServer;

/**
 * The fuelling screens as the app joins them: the view models with the managers, network
 * controllers and settings the app's DI gives them, pointed at the stand-in server, injected into
 * the screens of a host activity whose NavHostFragment holds the app's main graph. (Until the main
 * activity and the app's screen rig are in the build, the host stands in for them.)
 */
class FuelRig {

    static final String USER = "driver";
    static final String PASSWORD = "secret";
    static final int LANG = 1;

    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    final PLogger logger = new PLogger();
    final Utils utils = new Utils();
    final PangoServer server;
    final SharedPrefManager prefs;
    final AccountManager accountManager;
    final NetworkUtils networkUtils;
    final PApi api;
    final StringsProvider strings;
    final FuellingVM fuellingVM;
    final FuellingRegisterVM registerVM;
    private final Map<Class<?>, Object> injected = new HashMap<>();
    private org.robolectric.android.controller.ActivityController<Host> opened;

    FuelRig() throws Exception {
        server = PangoServer.start();
        prefs = new SharedPrefManager(new SharedPrefHelper(app, new SharedPrefUtils(app), new SharedPrefUtilsOldVersion(app),
                new EncryptedSharedPrefUtils(app, gson, logger)), gson, new SealedClassTypeAdapterFactory());
        prefs.setBaseUrl(server.baseUrl());
        ParamsProvider params = new ParamsProvider();
        accountManager = new AccountManager(prefs, params, logger);
        LanguageManager languageManager = new LanguageManager(app, gson, logger);
        networkUtils = new NetworkUtils(prefs, accountManager, utils, languageManager);
        api = new Retrofit.Builder().baseUrl(prefs.getBaseUrl()).client(new OkHttpClient())
                .addConverterFactory(new JsonConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(PApi.class);
        strings = new StringsProvider(app, utils);
        fuellingVM = new FuellingVM(app, strings, prefs, networkUtils, accountManager,
                new GetAllStationController(api, networkUtils, utils), new FuellingCheckAuthController(api, networkUtils, utils),
                new SubmitFuellingController(api, networkUtils, utils), new StopFuellingController(api, networkUtils, utils),
                new GetFuellingDetailsController(api, networkUtils, utils),
                new FuellingGetUserProfileController(api, networkUtils, utils), new GetFuellingStatusController(api, networkUtils, utils));
        registerVM = new FuellingRegisterVM(app, strings, prefs, languageManager, networkUtils, accountManager,
                new FuellingGetUserProfileController(api, networkUtils, utils), new FuellingSubmitUserController(api, networkUtils, utils),
                new com.talberel.pangoandroid.network.controllers.FuellingCreditCardDetailsController(api, networkUtils, utils));
        Map<Class<? extends ViewModel>, Provider<ViewModel>> vms = new HashMap<>();
        vms.put(FuellingVM.class, () -> fuellingVM);
        vms.put(FuellingRegisterVM.class, () -> registerVM);
        injected.put(ViewModelProvider.Factory.class, new ViewModelFactory(vms));
        injected.put(PFirebaseAnalytics.class, new PFirebaseAnalytics(app));
        injected.put(ParamsProvider.class, params);
        injected.put(StringsProvider.class, strings);
        injected.put(Utils.class, utils);
        injected.put(LanguageManager.class, languageManager);
    }

    /** Registers an account with its SMS code and logs it in, as the login screens do. */
    PangoAccount logIn(String phone, String carNumber) {
        int accountId = new RegisterStageOneController(api, networkUtils, prefs, utils).registerStageOne(USER, PASSWORD, LANG,
                phone, carNumber, "d@example.com", false, "City", "1", "s1", false,
                "PangoAPI/Registration/RegisterStageOne").blockingGet().getAccountId();
        new GetSmsValidationController(api, prefs, utils).validateSms(LANG, server.lastSmsCode(phone), phone, carNumber).blockingGet();
        new RegisterStageTwoController(api, networkUtils, prefs, utils).registerStageTwo(USER, PASSWORD, LANG,
                phone, carNumber, "s1", accountId, "").blockingGet();
        PangoAccount account = new GetAccountDetailsBlockedController(api, networkUtils, utils, gson, logger)
                .getAccountDetailsBlocked(USER, PASSWORD, LANG, String.valueOf(accountId), phone, carNumber, prefs.getUdid())
                .blockingGet();
        prefs.setLoginDetails(phone, carNumber);
        prefs.setUserCredentials(USER, PASSWORD);
        accountManager.setAccount(account);
        return account;
    }

    /** The host activity, with the main graph starting at the given destination. */
    Host open(int startDestination, Bundle args) {
        Host.rig = this;
        if (opened != null) { // one screen at a time on the shared view models, as in the app
            opened.pause().stop().destroy();
        }
        opened = Robolectric.buildActivity(Host.class).setup();
        Host host = opened.get();
        NavController nav = host.nav();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.main_graph);
        graph.setStartDestination(startDestination);
        // The main (parking) screen needs the main activity's whole graph: an empty screen stands at its place.
        FragmentNavigator navigator = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        for (int id : new int[]{R.id.navigation_parking}) {
            FragmentNavigator.Destination placeholder = navigator.createDestination();
            placeholder.setId(id);
            placeholder.setClassName(Fragment.class.getName());
            graph.addDestination(placeholder);
        }
        nav.setGraph(graph, args);
        settle(() -> true);
        return host;
    }

    /** Runs the main looper until the condition holds (calls answer on other threads), for up to 10 s. */
    static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Sets the @Inject fields the app's DI would set. */
    void inject(Object target) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class)) {
                        field.setAccessible(true);
                        field.set(target, injected.get(field.getType()));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void stop() {
        server.stop();
    }

    /** The host: an activity with the main graph's NavHostFragment that injects its screens. */
    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        static FuelRig rig;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getSupportFragmentManager().findFragmentByTag("nav") == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new NavHostFragment(), "nav").commitNow();
            }
        }

        NavController nav() {
            return ((NavHostFragment) getSupportFragmentManager().findFragmentByTag("nav")).getNavController();
        }

        /** The screen on top: the last dialog shown, else the nav host's fragment. */
        Fragment screen() {
            NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentByTag("nav");
            java.util.List<Fragment> fragments = host.getChildFragmentManager().getFragments();
            return fragments.get(fragments.size() - 1);
        }

        <T extends View> T view(int id) {
            return screen().requireView().findViewById(id);
        }

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return rig::inject;
        }
    }
}
