package com.lorvivel.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.resources.authentication.AnonymousAuthenticateCallBack;
import com.lorvivel.resources.authentication.AnonymousAuthenticateData;
import com.lorvivel.sdk.object.AnonymousAuthenticationRequest;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.standalonesdk.service.LorvivelApiClient;
import com.lorvivel.wtf.ApiConfigHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.lorvivel.LorvivelServer;

/** The SDK's screens against the server stand-in: the app is registered there and the SDK client is made. */
public abstract class SdkScreenTestBase {

    protected Application context;
    protected LorvivelServer server;
    protected String appUid;
    protected LorvivelApiClient client;
    protected final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        appUid = context.getString(R.string.lorvivel_client_id);
        String secret = context.getString(R.string.lorvivel_secret);
        // the sign-in hands work to WorkManager: this app's own, not one an earlier test left bound to its app
        LorvivelTestSupport.initWorkManager(context);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        server = new LorvivelServer();
        server.registerClient(appUid, secret);
        server.describeClient(appUid, "Pango", context.getPackageName(), "location", "activity");
        context.getSharedPreferences("lorvivel_server", Context.MODE_PRIVATE).edit()
                .putString("discovery_url", server.discoveryUrl()).commit();
        Field instance = LorvivelApiClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiConfigHolder.config = null;
        client = LorvivelApiClient.getClient(context, appUid, secret);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out, heard " + heard, condition.getAsBoolean());
    }

    /** Runs the commands the screens sent to CommandService, as Android would. */
    protected void runCommands() {
        Intent intent;
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            if (CommandService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(CommandService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    /** The started screen's Intent, once the SDK started it. */
    protected Intent startedScreen() throws InterruptedException {
        final Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        return started[0];
    }

    protected LorvivelServer.User signInAnonymously() throws InterruptedException {
        client.authenticate(new AnonymousAuthenticationRequest("push-token-1"), new AnonymousAuthenticateCallBack() {
            @Override
            public void onSuccess(AnonymousAuthenticateData data) {
                heard.add(data);
            }

            @Override
            public void onFailure(int errorCode) {
                heard.add(errorCode);
            }
        });
        await(() -> heard.size() == 1);
        heard.clear();
        return server.users().get(0);
    }
}
