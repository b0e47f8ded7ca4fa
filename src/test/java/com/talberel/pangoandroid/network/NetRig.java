package com.talberel.pangoandroid.network;

import android.app.Application;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.repos.carwash.CarWashApi;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stubs.pango.PangoServer;

/**
 * The network layer as the app's DI would make it (NetModule: the base URL from the settings,
 * OkHttp, Retrofit with the JSON/text converters and the Rx adapter), pointed at the stand-in server.
 */
class NetRig {

    static final String USER = "driver";
    static final String PASSWORD = "secret";
    static final int LANG = 1;

    final Application app = RuntimeEnvironment.getApplication();
    final Gson gson = new Gson();
    final PLogger logger = new PLogger();
    final PangoServer server;
    final SharedPrefManager prefs;
    final Utils utils = new Utils();
    final AccountManager accountManager;
    final LanguageManager languageManager;
    final NetworkUtils networkUtils;
    final PApi api;
    final PApiCoroutines apiCoroutines;
    final CarWashApi carWashApi;

    NetRig() throws Exception {
        server = PangoServer.start();
        SharedPrefHelper helper = new SharedPrefHelper(app, new SharedPrefUtils(app),
                new SharedPrefUtilsOldVersion(app), new EncryptedSharedPrefUtils(app, gson, logger));
        prefs = new SharedPrefManager(helper, gson, new SealedClassTypeAdapterFactory());
        prefs.setBaseUrl(server.baseUrl());
        accountManager = new AccountManager(prefs, new ParamsProvider(), logger);
        languageManager = new LanguageManager(app, gson, logger);
        networkUtils = new NetworkUtils(prefs, accountManager, utils, languageManager);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefs.getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(new JsonConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(PApi.class);
        apiCoroutines = retrofit.create(PApiCoroutines.class);
        carWashApi = retrofit.create(CarWashApi.class);
    }

    static <T> T get(Single<T> single) {
        return single.blockingGet();
    }

    /** Registers an account with its SMS code, logs it in and keeps it as the app does. */
    PangoAccount registerAndLogIn(String phone, String carNumber) {
        int accountId = get(new RegisterStageOneController(api, networkUtils, prefs, utils).registerStageOne(USER, PASSWORD,
                LANG, phone, carNumber, "d@example.com", false, "City", "1", "s1", false,
                "PangoAPI/Registration/RegisterStageOne")).getAccountId();
        get(new GetSmsValidationController(api, prefs, utils).validateSms(LANG, server.lastSmsCode(phone), phone, carNumber));
        get(new RegisterStageTwoController(api, networkUtils, prefs, utils).registerStageTwo(USER, PASSWORD, LANG,
                phone, carNumber, "s1", accountId, ""));
        PangoAccount account = get(new GetAccountDetailsBlockedController(api, networkUtils, utils, gson, logger)
                .getAccountDetailsBlocked(USER, PASSWORD, LANG, String.valueOf(accountId), phone, carNumber, prefs.getUdid()));
        prefs.setLoginDetails(phone, carNumber);
        prefs.setUserCredentials(USER, PASSWORD);
        accountManager.setAccount(account);
        return account;
    }
}
