package com.talberel.pangoandroid.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talberel.pangoandroid.entities.ErrorEntity;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.network.ApiState;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetParamsController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The e-mail update's rules: what is refused before any call, and what a save sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class EmailUpdateVMTest {

    private RepoRig rig;
    private EmailUpdateVM vm;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        rig = new RepoRig();
        rig.registerAndLogIn();
        PApi api = rig.retrofit.create(PApi.class);
        ParamsProvider params = new ParamsProvider();
        params.setParamsResponse(new GetParamsController(api, rig.utils).fetchParams(RepoRig.USER, 1).blockingGet().getResults());
        SendEmailUpdateController emailController = new SendEmailUpdateController(api, rig.networkUtils);
        MainRepo repo = (MainRepo) Proxy.newProxyInstance(MainRepo.class.getClassLoader(), new Class[]{MainRepo.class},
                (proxy, method, a) -> emailController.updateEmail((String) a[0], (String) a[1], (int) a[2], (String) a[3],
                        (String) a[4], (String) a[5], (String) a[6], (boolean) a[7]));
        DataManager dataManager = new DataManager(rig.prefs, new PangoRingtoneManager(rig.app, rig.languageManager, params, rig.utils),
                params, rig.accountManager, rig.utils, rig.languageManager, rig.gson, rig.logger);
        vm = new EmailUpdateVM(rig.app, repo, rig.prefs, dataManager, rig.languageManager, rig.networkUtils,
                new PFirebaseAnalytics(rig.app), params, new StringsProvider(rig.app, rig.utils), null, rig.accountManager, rig.utils);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        rig.stop();
    }

    private String serverEmail() throws Exception {
        ApiState<PangoAccount> state = rig.accountRepository.refreshAccount(RepoRig.PHONE, "1").get(10, TimeUnit.SECONDS);
        return ((ApiState.Success<PangoAccount>) state).getData().getContactEmail();
    }

    @Test
    public void emptyOrMalformedAddressIsRefusedBeforeAnyCall() throws Exception {
        vm.submitEmail("");
        ErrorEntity error = vm.getErrorEntityLiveData().getValue();
        assertEquals(EditTextViewFieldType.EMAIL, error.getType());

        vm.submitEmail("not-an-address");
        assertEquals(EditTextViewFieldType.EMAIL, vm.getErrorEntityLiveData().getValue().getType());
        assertNull(vm.getDialogEvent().getValue());
        assertEquals("d@example.com", serverEmail());
    }

    @Test
    public void saveAsksForOwnershipThenSendsTheVerifiedAddress() throws Exception {
        vm.submitEmail("new@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        // the server asks the user to confirm the address is theirs: nothing is stored yet
        assertEquals("dialog_email_ownership_verification", vm.getDialogEvent().getValue().getDialogKey());
        assertEquals("d@example.com", serverEmail());

        vm.onDialogPositiveAction("dialog_email_ownership_verification");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.getFinishLiveData().getValue());
        assertEquals("new@example.com", serverEmail());
    }
}
