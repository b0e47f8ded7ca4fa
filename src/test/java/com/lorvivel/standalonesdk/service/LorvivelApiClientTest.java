package com.lorvivel.standalonesdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.database.DatabaseManager;
import com.lorvivel.resources.authentication.AnonymousAuthenticateCallBack;
import com.lorvivel.resources.authentication.AnonymousAuthenticateData;
import com.lorvivel.resources.authentication.AuthenticationState;
import com.lorvivel.resources.user.UserDetails;
import com.lorvivel.resources.user.UserDetailsCallbacks;
import com.lorvivel.sdk.object.AnonymousAuthenticationRequest;
import com.lorvivel.sdk.object.SubscriptionMethod;
import com.lorvivel.sdk.service.SubscriptionRequestCallbacks;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.ApiConfigHolder;
import com.lorvivel.wtf.SettingsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.lorvivel.LorvivelServer;

@RunWith(RobolectricTestRunner.class)
public class LorvivelApiClientTest {

    private Context context;
    private LorvivelServer server;
    private String appUid, secret;
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        appUid = context.getString(R.string.lorvivel_client_id);
        secret = context.getString(R.string.lorvivel_secret);
        // the sign-in hands work to WorkManager: this app's own, not one an earlier test left bound to its app
        LorvivelTestSupport.initWorkManager(context);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        server = new LorvivelServer();
        server.registerClient(appUid, secret);
        context.getSharedPreferences("lorvivel_server", Context.MODE_PRIVATE).edit()
                .putString("discovery_url", server.discoveryUrl()).commit();
        Field instance = LorvivelApiClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiConfigHolder.config = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out, heard " + heard, condition.getAsBoolean());
    }

    /** Signs in as the app does: the state listener is registered once the sign-in request succeeded. */
    private LorvivelApiClient signIn(String uid, String appSecret) {
        final LorvivelApiClient client = LorvivelApiClient.getClient(context, uid, appSecret);
        client.authenticate(new AnonymousAuthenticationRequest("push-token-1"), new AnonymousAuthenticateCallBack() {
            @Override
            public void onSuccess(AnonymousAuthenticateData data) {
                client.registerAuthStateListener(state -> heard.add(state));
            }

            @Override
            public void onFailure(int errorCode) {
                heard.add(errorCode);
            }
        });
        return client;
    }

    private LorvivelApiClient signedIn() throws InterruptedException {
        LorvivelApiClient client = signIn(appUid, secret);
        // and until the sign-in's last step, the user details worker, has stored them: left running into the next
        // test, it would bind the SDK's request queue (stopping the next test's) and settings back to this test's app
        await(() -> heard.contains(AuthenticationState.AuthenticatedAnonymously)
                && SettingsManager.getInstance(context).prefs.contains("KEY_USER_DETAILS"));
        return client;
    }

    private UserDetailsCallbacks detailsInto(final List<Object> into) {
        return new UserDetailsCallbacks() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                into.add(userDetails);
            }

            @Override
            public void onFailure(Bundle extras, int detailedErrorCode) {
                into.add(detailedErrorCode);
            }
        };
    }

    @Test
    public void anonymousSignInEndsSignedInAndTellsTheListener() throws Exception {
        LorvivelApiClient client = signedIn();

        assertEquals(AuthenticationState.AuthenticatedAnonymously, client.getAnonymousAuthenticationState());
        assertTrue(client.isLoggedIn());
        LorvivelServer.User user = server.users().get(0);
        assertTrue(user.pushConfirmed);
        assertEquals("push-token-1", user.pushToken);
        assertEquals(user.sdkToken, SettingsManager.getInstance(context).getAppAccessToken());
        assertEquals(user.id, SettingsManager.getInstance(context).getStoredUserId());
    }

    @Test
    public void aSignInWithoutAPushTokenIsRefusedAndTheNextOneSucceeds() throws Exception {
        LorvivelApiClient.getClient(context, appUid, secret).authenticate(new AnonymousAuthenticationRequest(""), new AnonymousAuthenticateCallBack() {
            @Override
            public void onSuccess(AnonymousAuthenticateData data) {
                heard.add(data);
            }

            @Override
            public void onFailure(int errorCode) {
                heard.add(errorCode);
            }
        });
        assertEquals(List.of(15), heard);

        assertTrue(signedIn().isLoggedIn());
    }

    @Test
    public void userDetailsAreFetchedAndStored() throws Exception {
        LorvivelApiClient client = signedIn();
        List<Object> details = new CopyOnWriteArrayList<>();

        client.getUserDetails(detailsInto(details));
        await(() -> !details.isEmpty());

        String userId = server.users().get(0).id;
        assertEquals(userId, ((UserDetails) details.get(0)).getData().getLorvivelId());
        SettingsManager settings = SettingsManager.getInstance(context);
        String stored = settings.cipher.decrypt(settings.prefs.getString("KEY_USER_DETAILS", null));
        assertEquals(userId, new JSONObject(stored).getString("lorvivelId"));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshed() throws Exception {
        server.accessTokenSeconds = 1;
        LorvivelApiClient client = signedIn();
        String first = client.getUserAccessToken();
        // past the client's own expiry, which it counts from the answer's arrival (so past the server's too)
        Thread.sleep(Math.max(0, SettingsManager.getInstance(context).getAccessTokenExpiry() - System.currentTimeMillis()) + 100);
        List<Object> details = new CopyOnWriteArrayList<>();

        client.getUserDetails(detailsInto(details));
        await(() -> !details.isEmpty());

        assertTrue(details.get(0) instanceof UserDetails);
        assertEquals(1, server.refreshCount.get());
        assertNotEquals(first, client.getUserAccessToken());
    }

    @Test
    public void anAttributeIsSetAndASubscriptionAddedAndRemoved() throws Exception {
        LorvivelApiClient client = signedIn();
        final LorvivelServer.User user = server.users().get(0);
        final List<Object> results = new CopyOnWriteArrayList<>();
        SubscriptionRequestCallbacks callbacks = new SubscriptionRequestCallbacks() {
            @Override
            public void onSuccess(String name, Bundle data, String id) {
                results.add(id);
            }

            @Override
            public void onFailure(String name, Bundle data, int errorCode) {
                results.add(errorCode);
            }
        };

        LorvivelApiClient.setUserAttribute(context, "name", "Dana");
        await(() -> "Dana".equals(user.attributes.get("name")));

        client.subscribeToEvent("arrival", "home", SubscriptionMethod.PUSH, callbacks);
        await(() -> results.size() == 1);
        assertEquals("com.lorvivel.android.ACTION_REGISTER_EVENT", results.get(0));
        assertTrue(user.subscriptions.containsKey("home"));
        assertEquals(List.of("home"), DatabaseManager.getInstance().getSubscribedIds(context, "arrival", appUid));

        client.subscribeToEvent("arrival", "home", SubscriptionMethod.PUSH, callbacks);
        await(() -> results.size() == 2);
        assertEquals(40, results.get(1));

        client.removeSubscription("arrival", "home", callbacks);
        await(() -> results.size() == 3);
        assertFalse(user.subscriptions.containsKey("home"));
        assertTrue(DatabaseManager.getInstance().getSubscribedIds(context, "arrival", appUid).isEmpty());
    }

    @Test
    public void forgetMeWipesTheSessionAndTellsTheServer() throws Exception {
        LorvivelApiClient client = signedIn();
        final List<Integer> results = new CopyOnWriteArrayList<>();

        client.forgetMe(null, false, message -> results.add(message.arg1));
        await(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(1), results.get(0));
        assertEquals(1, server.resetCount.get());
        assertTrue(server.users().isEmpty());
        assertFalse(client.isLoggedIn());
        assertNull(client.getUserAccessToken());
        assertFalse(context.getDatabasePath("lorvivel_db.db").exists());
    }

    @Test
    public void forgetMeReportsAFailedServerReset() throws Exception {
        LorvivelApiClient client = signedIn();
        final List<Integer> results = new CopyOnWriteArrayList<>();
        server.stop();

        client.forgetMe(null, false, message -> results.add(message.arg1));
        await(() -> !results.isEmpty());

        assertEquals(Integer.valueOf(0), results.get(0));
    }

    @Test
    public void aFailedDiscoveryOrSignInIsReported() throws Exception {
        signIn("unknown-app", secret);
        await(() -> heard.contains(29));
        signIn("unknown-app", secret);
        await(() -> heard.size() == 2);
        assertEquals(List.of(29, 29), heard);

        signIn(appUid, "wrong-secret");
        await(() -> heard.size() == 3);
        assertEquals(16, heard.get(2));
    }
}
