package com.lorvivel.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PersistableBundle;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.database.EventDatabase;
import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.resources.authentication.AnonymousAuthenticateCallBack;
import com.lorvivel.resources.authentication.AnonymousAuthenticateData;
import com.lorvivel.resources.authentication.AuthenticationState;
import com.lorvivel.sdk.object.AnonymousAuthenticationRequest;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.standalonesdk.service.LorvivelApiClient;
import com.lorvivel.wtf.ApiConfigHolder;
import com.lorvivel.wtf.SettingsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.lorvivel.LorvivelServer;

@RunWith(RobolectricTestRunner.class)
public class DataSyncJobServiceTest {

    private LorvivelServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in against the stand-in server as the app does; the completed sign-in reaches LorvivelReceiver and has
     * UserDetailsWorker store the user's details.
     */
    private LorvivelServer.User signIn(Application app) throws Exception {
        LorvivelTestSupport.initWorkManager(app);
        server = new LorvivelServer();
        server.registerClient(app.getString(R.string.lorvivel_client_id), app.getString(R.string.lorvivel_secret));
        app.getSharedPreferences("lorvivel_server", Context.MODE_PRIVATE).edit().putString("discovery_url", server.discoveryUrl()).commit();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION, true);
        Field instance = LorvivelApiClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiConfigHolder.config = null;
        final LorvivelApiClient client = LorvivelApiClient.getClient(app, app.getString(R.string.lorvivel_client_id), app.getString(R.string.lorvivel_secret));
        client.authenticate(new AnonymousAuthenticationRequest("push-token-1"), new AnonymousAuthenticateCallBack() {
            @Override
            public void onSuccess(AnonymousAuthenticateData data) {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        LorvivelTestSupport.await(() -> client.getAnonymousAuthenticationState() == AuthenticationState.AuthenticatedAnonymously);
        SettingsManager settings = SettingsManager.getInstance(app);
        LorvivelTestSupport.await(() -> settings.prefs.getBoolean("KEY_GMS_COLLECTION_ALLOWED", false) && settings.prefs.contains("KEY_USER_DETAILS"));
        return server.users().get(0);
    }

    private DataSyncJobService runJob() throws InterruptedException {
        DataSyncJobService job = Robolectric.buildService(DataSyncJobService.class).create().get();
        assertTrue(job.onStartJob(LorvivelTestSupport.jobParameters(802160649, new PersistableBundle())));
        LorvivelTestSupport.await(() -> shadowOf(job).getIsJobFinished());
        return job;
    }

    @Test
    public void theSyncJobSendsTheStoredEventsToTheServerAndClearsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelServer.User user = signIn(app);
        user.remoteConfig = new JSONObject().put("moments", new JSONObject().put("nextAlarm", false));
        ContentWriter.write(app, ContentValuesFactory.create(app, "screen", "on", Consts.Source.onChange.name()));
        EventDatabase.getInstance().storeEvent(app, "ACL_CONNECTED", "Headset", "00:11:22:33:44:55", "[]", "audio_video", "classic");

        runJob();

        assertEquals(1, user.syncs.size());
        JSONObject tables = user.syncs.get(0).getJSONObject("tables");
        assertEquals("screen", tables.getJSONArray("device_state").getJSONObject(0).getString("key"));
        assertEquals("Headset", tables.getJSONArray("bt_events").getJSONObject(0).getString("name"));
        assertEquals(0, LorvivelTestSupport.count(app, "device_state", null) + LorvivelTestSupport.count(app, "bt_events", null));
        assertEquals(false, SettingsManager.getInstance(app).getRemoteConfig().getJSONObject("moments").getBoolean("nextAlarm"));

        // the server gone: the rows stay for the next sync, which is marked pending
        server.stop();
        ContentWriter.write(app, ContentValuesFactory.create(app, "screen", "off", Consts.Source.onChange.name()));
        runJob();
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", null));
        assertTrue(SettingsManager.getInstance(app).prefs.getBoolean("KEY_SYNC_PENDING", false));
    }
}
