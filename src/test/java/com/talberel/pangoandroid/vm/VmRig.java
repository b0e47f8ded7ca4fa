package com.talberel.pangoandroid.vm;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetParamsController;
import com.talberel.pangoandroid.network.controllers.RegisterToPangoExtraController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.lang.reflect.Proxy;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The account screens' view models' parts as the app joins them, against the stand-in server: a
 * registered, logged-in account, the server's params, and MainRepo's e-mail call through its
 * controller. Rx runs on the calling thread.
 */
public class VmRig {

    public final RepoRig repo;
    public final PApi api;
    public final ParamsProvider params = new ParamsProvider();
    public final StringsProvider strings;
    public final DataManager dataManager;
    public final PFirebaseAnalytics analytics;
    public final MainRepo mainRepo;

    public VmRig(boolean loggedIn) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        repo = new RepoRig();
        if (loggedIn) {
            repo.registerAndLogIn();
        }
        api = repo.retrofit.create(PApi.class);
        params.setParamsResponse(new GetParamsController(api, repo.utils).fetchParams(RepoRig.USER, 1).blockingGet().getResults());
        strings = new StringsProvider(repo.app, repo.utils);
        dataManager = new DataManager(repo.prefs, new PangoRingtoneManager(repo.app, repo.languageManager, params, repo.utils),
                params, repo.accountManager, repo.utils, repo.languageManager, repo.gson, repo.logger);
        analytics = new PFirebaseAnalytics(repo.app);
        SendEmailUpdateController emailController = new SendEmailUpdateController(api, repo.networkUtils);
        mainRepo = (MainRepo) Proxy.newProxyInstance(MainRepo.class.getClassLoader(), new Class[]{MainRepo.class},
                (proxy, method, a) -> emailController.updateEmail((String) a[0], (String) a[1], (int) a[2], (String) a[3],
                        (String) a[4], (String) a[5], (String) a[6], (boolean) a[7]));
    }

    public MyAccountVM myAccountVM() {
        return new MyAccountVM(repo.app, mainRepo, repo.prefs, dataManager, repo.languageManager, params, strings,
                analytics, null, repo.accountManager, repo.utils, repo.accountRepository);
    }

    public EmailUpdateVM emailUpdateVM() {
        return new EmailUpdateVM(repo.app, mainRepo, repo.prefs, dataManager, repo.languageManager, repo.networkUtils,
                analytics, params, strings, null, repo.accountManager, repo.utils);
    }

    public GeneralVM generalVM() {
        return new GeneralVM(repo.app, mainRepo, repo.prefs, dataManager, repo.languageManager, params, strings,
                analytics, null, repo.accountManager, repo.utils,
                new RegisterToPangoExtraController(api, repo.networkUtils, repo.utils));
    }

    public void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        repo.stop();
    }
}
