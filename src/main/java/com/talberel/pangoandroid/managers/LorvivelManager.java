/*
 * Connects the app to the Lorvivel SDK through an anonymous login keyed by the Firebase Cloud
 * Messaging token, then reports the resulting Lorvivel user id and access token to the backend
 * through mainRepo. connect() creates the client and, when not already logged in, fetches the
 * token and passes it to authenticateWithDeviceToken, which registers authStateListener once the
 * request succeeds. When that listener sees an anonymous login, it removes itself and asks for
 * user details, and onSuccess then sends the update. lorvivelApiClient is only set by connect(), so
 * forgetUser and every callback depend on connect() having run first.
 */
package com.talberel.pangoandroid.managers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvivel.resources.authentication.AnonymousAuthenticateCallBack;
import com.lorvivel.resources.authentication.AnonymousAuthenticateData;
import com.lorvivel.resources.authentication.AnonymousAuthenticationStateListener;
import com.lorvivel.resources.authentication.AuthenticationState;
import com.lorvivel.resources.user.UserDetails;
import com.lorvivel.resources.user.UserDetailsCallbacks;
import com.lorvivel.sdk.object.AnonymousAuthenticationRequest;
import com.lorvivel.standalonesdk.service.LorvivelApiClient;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Responsible of the communication with lorvivel lorvivelApiClient, means of creating lorvivel lorvivelApiClient
 * Authentication ahnd life cycle of the library
 */
@Singleton
public class LorvivelManager implements UserDetailsCallbacks {

    public static final String LOG_TAG = "LorvivelManager";

    /**
     * Null until connect() runs, and reassigned on every connect() call.
     */
    private LorvivelApiClient lorvivelApiClient;

    private final Context context;
    private final MainRepo mainRepo;
    private final NetworkUtils networkUtils;
    private final Utils utils;
    private final PFirebaseAnalytics analytics;
    private final PLogger logger;

    /**
     * Works as a one-shot listener: each of the three handled outcomes unregisters it, so later
     * state changes go unseen, while any other state keeps it registered.
     */
    private final AnonymousAuthenticationStateListener authStateListener =
            new AnonymousAuthenticationStateListener() {

                @Override
                public void onStateChanged(AuthenticationState authenticationState) {
                    switch (authenticationState) {
                        case AuthenticatedAnonymously:
                            // Removes itself first, then requests user details with this manager
                            // as the callback, which leads to onSuccess(UserDetails).
                            lorvivelApiClient.unregisterAuthStateListener();
                            lorvivelApiClient.getUserDetails(LorvivelManager.this);
                            analytics.logEvent(context.getString(R.string.auth_lorvivel));
                            break;
                        case NotAuthenticated:
                        case FailedReceivingAccessToken:
                            lorvivelApiClient.unregisterAuthStateListener();
                            break;
                        default:
                            break;
                    }
                }

            };

    @Inject
    public LorvivelManager(Context context, MainRepo mainRepo, NetworkUtils networkUtils,
                        Utils utils, PFirebaseAnalytics analytics, PLogger logger) {
        this.mainRepo = mainRepo;
        this.utils = utils;
        this.networkUtils = networkUtils;
        this.context = context;
        this.analytics = analytics;
        this.logger = logger;
    }

    /**
     * Does nothing before connect() has created the client; the result message goes to
     * handleForgetMeMessage.
     */
    public void forgetUser(){
        if (lorvivelApiClient!=null){
            lorvivelApiClient.forgetMe(null, false, LorvivelManager::handleForgetMeMessage);
        }
    }

    public void connect() {

        // Credentials are read from string resources, and the client is fetched again on every
        // call, even when one is already held.
        lorvivelApiClient = LorvivelApiClient.getClient(context,
                context.getResources().getString(R.string.lorvivel_client_id),
                context.getResources().getString(R.string.lorvivel_secret));

        // Check first if the user is already logged in
        if (lorvivelApiClient.isLoggedIn()) {
            // An existing login skips authentication entirely, so on this path the user details
            // are not sent to the backend again.
            return;
        }

        // The token fetch is asynchronous and only a success listener is attached, so if fetching
        // fails no authentication is attempted and nothing is logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this::authenticateWithDeviceToken);
    }

    /**
     * Receives the Lorvivel user details and sends the app's user id and device id from networkUtils,
     * the Lorvivel id and the client's current access token to the backend.
     */
    @Override
    public void onSuccess(UserDetails user) {

        mainRepo.updateLorvivelDetails(networkUtils.getUserId(),
                networkUtils.getDeviceId(),
                user.getData().getLorvivelId(),
                lorvivelApiClient.getUserAccessToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {

                    // Neither the returned flag nor an error changes any state here.
                    @Override
                    public void onSuccess(Boolean aBoolean) {}

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * A failure to fetch user details is ignored, so no backend update is sent for that login.
     */
    @Override
    public void onFailure(Bundle extras, int detailedErrorCode) {

    }

    /**
     * Always returns false for the forget-me result message.
     */
    private static boolean handleForgetMeMessage(Message msg) {
        return false;
    }

    private void authenticateWithDeviceToken(String deviceToken) {

        // The token is stored before authenticating, so it is kept even when authentication fails.
        utils.setDeviceToken(deviceToken);

        AnonymousAuthenticationRequest request = new AnonymousAuthenticationRequest(deviceToken);

        lorvivelApiClient.authenticate(request, new AnonymousAuthenticateCallBack() {
            @Override
            public void onFailure(int error) {
                // Unregisters the state listener, although this flow only registers it on success,
                // and logs the failure to both the third-party log and Crashlytics.
                lorvivelApiClient.unregisterAuthStateListener();
                PLogger.error(LOG_TAG, "Unsuccessfully requested authentication " +
                        "with Lorvivel. ", null, null,
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }

            @Override
            public void onSuccess(AnonymousAuthenticateData response) {
                // The login outcome is then handled through authStateListener rather than in this
                // callback.
                lorvivelApiClient.registerAuthStateListener(authStateListener);
            }
        });
    }
}
