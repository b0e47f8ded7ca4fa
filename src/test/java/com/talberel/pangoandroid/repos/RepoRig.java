package com.talberel.pangoandroid.repos;

import android.app.Application;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.EncryptedSharedPrefUtils;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefHelper;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.network.JsonConverterFactory;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetSmsValidationController;
import com.talberel.pangoandroid.network.controllers.RegisterStageOneController;
import com.talberel.pangoandroid.network.controllers.RegisterStageTwoController;
import com.talberel.pangoandroid.network.requests.BasePayloadFactoryImpl;
import com.talberel.pangoandroid.network.requests.SignaturesFactoryImpl;
import com.talberel.pangoandroid.repos.account.AccountRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.account.AccountRepositoryImpl;
import com.talberel.pangoandroid.repos.account.PAccountApi;
import com.talberel.pangoandroid.utils_and_helpers.gson_adapters.SealedClassTypeAdapterFactory;
import com.talberel.pangoandroid.repos.pango_params.PParamsApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsyncImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.pango.PangoServer;

/**
 * The repositories' common parts as the app's DI makes them (settings, account, signing, the
 * app's Retrofit), pointed at the stand-in server.
 */
public class RepoRig {

    public static final String USER = "driver";
    public static final String PASSWORD = "secret";
    public static final String PHONE = "0501234567";
    public static final String CAR = "1234567";

    public final Application app = RuntimeEnvironment.getApplication();
    public final Gson gson = new Gson();
    public final PLogger logger = new PLogger();
    public final Utils utils = new Utils();
    public final AccountManager accountManager;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public final PangoServer server;
    public final SharedPrefManager prefs;
    public final LanguageManager languageManager;
    public final NetworkUtils networkUtils;
    public final BasePayloadFactoryImpl payloadFactory;
    public final Retrofit retrofit;
    public final AccountRepositoryImpl accountRepository;
    public final ParamsRepositoryImpl paramsRepository;
    public final ParamsProviderAsyncImpl paramsProviderAsync;

    public RepoRig() throws Exception {
        server = PangoServer.start();
        SharedPrefHelper helper = new SharedPrefHelper(app, new SharedPrefUtils(app),
                new SharedPrefUtilsOldVersion(app), new EncryptedSharedPrefUtils(app, gson, logger));
        prefs = new SharedPrefManager(helper, gson, new SealedClassTypeAdapterFactory());
        prefs.setBaseUrl(server.baseUrl());
        accountManager = new AccountManager(prefs, new ParamsProvider(), logger);
        languageManager = new LanguageManager(app, gson, logger);
        networkUtils = new NetworkUtils(prefs, accountManager, utils, languageManager);
        payloadFactory = new BasePayloadFactoryImpl(accountManager, utils, prefs, networkUtils,
                new SignaturesFactoryImpl(accountManager, networkUtils, prefs), languageManager);
        retrofit = new Retrofit.Builder()
                .baseUrl(prefs.getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(new JsonConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        accountRepository = new AccountRepositoryImpl(
                new AccountRemoteDataSourceImpl(retrofit.create(PAccountApi.class), utils, payloadFactory, networkUtils,
                        prefs, languageManager, gson, logger),
                accountManager, prefs, languageManager, scope, new PFirebaseAnalytics(app), app, logger);
        Retrofit gsonRetrofit = new Retrofit.Builder().baseUrl(prefs.getBaseUrl()).client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        paramsRepository = new ParamsRepositoryImpl(new ParamsRemoteDataSourceImpl(prefs,
                gsonRetrofit.create(PParamsApi.class), languageManager), scope, languageManager, logger);
        paramsProviderAsync = new ParamsProviderAsyncImpl(paramsRepository);
    }

    public static <T> T run(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    public void stop() {
        CoroutineScopeKt.cancel(scope, null);
        server.stop();
    }

    /** Registers the phone and car with the SMS code, then reads the account through the repository. */
    public PangoAccount registerAndLogIn() throws Exception {
        PApi api = retrofit.create(PApi.class);
        int accountId = new RegisterStageOneController(api, networkUtils, prefs, utils).registerStageOne(USER, PASSWORD,
                1, PHONE, CAR, "d@example.com", false, "City", "1", "s1", false,
                "PangoAPI/Registration/RegisterStageOne").blockingGet().getAccountId();
        new GetSmsValidationController(api, prefs, utils).validateSms(1, server.lastSmsCode(PHONE), PHONE, CAR).blockingGet();
        new RegisterStageTwoController(api, networkUtils, prefs, utils).registerStageTwo(USER, PASSWORD, 1,
                PHONE, CAR, "s1", accountId, "").blockingGet();
        prefs.setLoginDetails(PHONE, CAR);
        prefs.setUserCredentials(USER, PASSWORD);
        PangoAccount unknown = new PangoAccount();
        unknown.setId(accountId);
        accountManager.setAccount(unknown);
        ApiState<PangoAccount> state = accountRepository.refreshAccount(PHONE, "1").get();
        return ((ApiState.Success<PangoAccount>) state).getData();
    }
}
