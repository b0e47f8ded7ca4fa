package com.talberel.pangoandroid.managers;

import android.app.Application;

import com.google.gson.Gson;
import com.talberel.pangoandroid.network.JsonConverterFactory;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetDynamicLocationController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.controllers.GetParamsController;
import com.talberel.pangoandroid.network.controllers.GetParkingStatusController;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stubs.pango.PangoServer;

/**
 * The managers as the app's DI joins them, with the network layer pointed at the stand-in server.
 * The repository is not in this part: the calls the managers make through MainRepo go straight to
 * the network controllers the repository would use.
 */
class ManagersRig {

    static final String USER = "driver";
    static final String PASSWORD = "secret";
    static final int LANG = 1;

    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    final PLogger logger = new PLogger();
    final Utils utils = new Utils();
    final ParamsProvider params = new ParamsProvider();
    final PangoServer server;
    final SharedPrefManager prefs;
    final AccountManager accountManager;
    final LanguageManager languageManager;
    final NetworkUtils networkUtils;
    final PApi api;
    final MainRepo mainRepo;

    ManagersRig() throws Exception {
        server = PangoServer.start();
        prefs = newPrefs();
        prefs.setBaseUrl(server.baseUrl());
        accountManager = new AccountManager(prefs, params, logger);
        languageManager = new LanguageManager(app, gson, logger);
        networkUtils = new NetworkUtils(prefs, accountManager, utils, languageManager);
        api = new Retrofit.Builder()
                .baseUrl(prefs.getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(new JsonConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PApi.class);
        mainRepo = mainRepo();
    }

    /**
     * The login as the login screens run it: the registration's first stage, the SMS code, the
     * second stage and the account details; the login manager follows each step and the account
     * manager keeps the account.
     */
    PangoAccount logIn(LoginManager loginManager, String phone, String carNumber) {
        int accountId = new RegisterStageOneController(api, networkUtils, prefs, utils).registerStageOne(USER, PASSWORD,
                LANG, phone, carNumber, "d@example.com", false, "City", "1", "s1", false,
                "PangoAPI/Registration/RegisterStageOne").blockingGet().getAccountId();
        loginManager.onLoginStarted(phone, carNumber, accountId);
        new GetSmsValidationController(api, prefs, utils).validateSms(LANG, server.lastSmsCode(phone), phone, carNumber).blockingGet();
        new RegisterStageTwoController(api, networkUtils, prefs, utils).registerStageTwo(USER, PASSWORD, LANG,
                phone, carNumber, "s1", loginManager.getLoginInProgress().getAccountId(), "").blockingGet();
        PangoAccount account = new GetAccountDetailsBlockedController(api, networkUtils, utils, gson, logger)
                .getAccountDetailsBlocked(USER, PASSWORD, LANG, String.valueOf(accountId), phone, carNumber, prefs.getUdid())
                .blockingGet();
        prefs.setLoginDetails(phone, carNumber);
        prefs.setUserCredentials(USER, PASSWORD);
        accountManager.setAccount(account);
        loginManager.onLoggedIn(account.getId());
        return account;
    }

    /** The settings chain as a start of the app builds it. */
    SharedPrefManager newPrefs() {
        SharedPrefHelper helper = new SharedPrefHelper(app, new SharedPrefUtils(app),
                new SharedPrefUtilsOldVersion(app), new EncryptedSharedPrefUtils(app, gson, logger));
        return new SharedPrefManager(helper, gson, new SealedClassTypeAdapterFactory());
    }

    PangoNotificationManager notificationManager() {
        return new PangoNotificationManager(new PangoRingtoneManager(app, languageManager, params, utils),
                new StringsProvider(app, utils), new PFirebaseAnalytics(app));
    }

    private MainRepo mainRepo() {
        GetParamsController paramsController = new GetParamsController(api, utils);
        GetParkingStatusController statusController = new GetParkingStatusController(api, networkUtils, prefs, utils);
        GetDynamicLocationController locationController = new GetDynamicLocationController(api, networkUtils, utils);
        return (MainRepo) Proxy.newProxyInstance(MainRepo.class.getClassLoader(), new Class[]{MainRepo.class},
                (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "getParams":
                            return paramsController.fetchParams((String) a[0], (int) a[1]);
                        case "getParkingStatus":
                            return statusController.getParkingStatus((String) a[0], (String) a[1], (int) a[2], (String) a[3], (String) a[4]);
                        case "getDynamicLocation":
                            return locationController.getDynamicLocation((String) a[0], (String) a[1], (int) a[2], (String) a[3],
                                    (String) a[4], (String) a[5], (int) a[6], (android.location.Location) a[7])
                                    .map(answer -> {
                                        GetLocationResponse response = new GetLocationResponse();
                                        response.setCities(answer.getCities());
                                        return response;
                                    });
                        default:
                            return Single.error(new UnsupportedOperationException(method.getName()));
                    }
                });
    }
}
