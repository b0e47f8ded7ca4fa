/*
 * A client facade that the host app uses to authenticate a user, subscribe to events, fetch
 * insights and wipe the user's data. It is a single shared instance: getClient builds it once, and
 * every call rewrites its context and credentials. The two authenticate paths first pass
 * validateAuthentication, which sets the shared isAuthInProgress flag. They then initialise the
 * database on a worker thread and may run route discovery. After that they either send an
 * anonymous sign-in request (processAuth) or open a sign-in screen and wait for its broadcast;
 * each path that ends an attempt clears the flag again. Nearly every other public method first
 * checks SettingsManager.hasActiveSession and fails or returns early without one. Server calls are
 * built as request and task objects, and their results reach the caller through callback adapters
 * or main-thread posts.
 */
package com.lorvivel.standalonesdk.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorvivel.android.authentication.BaseAuthenticateCallBack;
import com.lorvivel.android.authentication.PushRequestJobService;
import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.DatabaseHelper;
import com.lorvivel.android.database.DatabaseManager;
import com.lorvivel.android.receiver.LorvivelReceiver;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.android.service.ScanVisibleAccessPointIntentService;
import com.lorvivel.android.service.SyncRawDataService;
import com.lorvivel.android.service.SyncSecondaryCollectionsIntentService;
import com.lorvivel.android.utils.ForegroundWatchdog;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.core.attributes.BooleanArrayAttribute;
import com.lorvivel.core.attributes.BooleanAttribute;
import com.lorvivel.core.attributes.DateArrayAttribute;
import com.lorvivel.core.attributes.DateAttribute;
import com.lorvivel.core.attributes.FloatArrayAttribute;
import com.lorvivel.core.attributes.FloatAttribute;
import com.lorvivel.core.attributes.IntArrayAttribute;
import com.lorvivel.core.attributes.IntAttribute;
import com.lorvivel.core.attributes.InvalidUserAttributeException;
import com.lorvivel.core.attributes.StringArrayAttribute;
import com.lorvivel.core.attributes.StringAttribute;
import com.lorvivel.core.attributes.UserAttribute;
import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.core.environment.LorvivelEnvironmentType;
import com.lorvivel.dashboard.activity.AppAuthenticationActivity;
import com.lorvivel.dashboard.activity.AppAuthenticationLightActivity;
import com.lorvivel.dashboard.activity.PickersActivity;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.resources.authentication.AnonymousAuthenticateCallBack;
import com.lorvivel.resources.authentication.AnonymousAuthenticateData;
import com.lorvivel.resources.authentication.AuthenticateCallBack;
import com.lorvivel.resources.authentication.AuthenticateData;
import com.lorvivel.resources.authentication.AnonymousAuthenticationStateListener;
import com.lorvivel.resources.authentication.AuthenticationState;
import com.lorvivel.resources.data.PickerCallback;
import com.lorvivel.resources.device.Capability;
import com.lorvivel.resources.insights.DailySummaryCallbacks;
import com.lorvivel.resources.insights.SleepProfileCallbacks;
import com.lorvivel.resources.situation.SituationCallbacks;
import com.lorvivel.resources.user.UserDetailsCallbacks;
import com.lorvivel.sdk.callbacks.GetSubscriptionsRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.AnonymousAuthenticationRequest;
import com.lorvivel.sdk.object.AuthenticationRequest;
import com.lorvivel.sdk.object.BaseAuthenticationRequest;
import com.lorvivel.sdk.object.AppSubscription;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.SubscriptionMethod;
import com.lorvivel.sdk.object.SubscriptionRequest;
import com.lorvivel.sdk.service.GetSubscriptionsCallbacks;
import com.lorvivel.sdk.service.SimulateEventCallBack;
import com.lorvivel.sdk.service.SubscriptionRequestCallbacks;
import com.lorvivel.sdk.util.ExternalIDValidator;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.sdk.util.Utils;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.standalonesdk.util.Builder;
import com.lorvivel.standalonesdk.util.SDKUtils;
import com.lorvivel.wtf.AnonymousAuthRequest;
import com.lorvivel.wtf.AnonymousAuthTask;
import com.lorvivel.wtf.ApiConfigHolder;
import com.lorvivel.wtf.AppCredentialsStore;
import com.lorvivel.wtf.AppInfoCollector;
import com.lorvivel.wtf.AttributeWriter;
import com.lorvivel.wtf.AuthResponse;
import com.lorvivel.wtf.AuthenticateManager;
import com.lorvivel.wtf.CancelAllFilter;
import com.lorvivel.wtf.CrashReportHandler;
import com.lorvivel.wtf.DailySummaryCallbackAdapter;
import com.lorvivel.wtf.DailySummaryRequest;
import com.lorvivel.wtf.DailySummaryTask;
import com.lorvivel.wtf.DataServiceHolder;
import com.lorvivel.wtf.DataServiceWrapper;
import com.lorvivel.wtf.DatabaseInitializer;
import com.lorvivel.wtf.DateFormatter;
import com.lorvivel.wtf.DeviceInfo;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.FeedbackSender;
import com.lorvivel.wtf.GcmHelper;
import com.lorvivel.wtf.HttpClient;
import com.lorvivel.wtf.HttpRequest;
import com.lorvivel.wtf.LorvivelSdkManager;
import com.lorvivel.wtf.PushRequestCallback;
import com.lorvivel.wtf.RegisterGcmTask;
import com.lorvivel.wtf.RequestConfig;
import com.lorvivel.wtf.RequestQueueManager;
import com.lorvivel.wtf.RequestResultListener;
import com.lorvivel.wtf.ResetCompleteListener;
import com.lorvivel.wtf.ResetRequest;
import com.lorvivel.wtf.ResetResultHandler;
import com.lorvivel.wtf.ResetTask;
import com.lorvivel.wtf.RouteCallback;
import com.lorvivel.wtf.RouteDiscovery;
import com.lorvivel.wtf.RouteResponse;
import com.lorvivel.wtf.SdkInfo;
import com.lorvivel.wtf.ServiceStarter;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SimulateEventTask;
import com.lorvivel.wtf.SituationCallbackAdapter;
import com.lorvivel.wtf.SituationParams;
import com.lorvivel.wtf.SituationRequest;
import com.lorvivel.wtf.SituationTask;
import com.lorvivel.wtf.SleepProfileCallbackAdapter;
import com.lorvivel.wtf.SleepProfileRequest;
import com.lorvivel.wtf.SleepProfileTask;
import com.lorvivel.wtf.SubscriptionRequester;
import com.lorvivel.wtf.SubscriptionsRequest;
import com.lorvivel.wtf.SyncScheduler;
import com.lorvivel.wtf.TaskExecutor;
import com.lorvivel.wtf.UserDetailsAdapter;
import com.lorvivel.wtf.UserDetailsRequest;
import com.lorvivel.wtf.UserDetailsTask;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Overrides the base client's credential setters so that every new uid or secret is also persisted
 * through AppCredentialsStore, and adds the SDK's authentication, subscription, insight and
 * data-removal entry points on top of it.
 */
public class LorvivelApiClient extends com.lorvivel.sdk.service.LorvivelApiClient {

    /**
     * Created lazily by getClient under the class lock and then reused; every later getClient call
     * overwrites its context, uid and secret, so all callers share one set of credentials.
     */
    private static LorvivelApiClient sInstance;
    /**
     * Set to true only at the very end of validateAuthentication, after every check has passed. It
     * is cleared by the route failure handlers, by the sign-in screen's result receiver, by the
     * anonymous request's success and error handlers, and by the early failures that follow
     * validation. While it is set, a second authenticate call fails with
     * ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS.
     */
    private boolean isAuthInProgress;
    /**
     * Shared authentication state holder obtained in init. It carries the state reported by
     * getAnonymousAuthenticationState, the single auth state listener slot, and the fields that
     * the push authentication flow in processAuth fills in.
     */
    private AuthenticateManager mAuthManager;
    /**
     * Stays null when ForegroundWatchdog.create throws IllegalStateException during init.
     */
    private ForegroundWatchdog mFgWatchdog;

    /**
     * Builder-based construction; the base class takes the builder's settings before init runs, so
     * init can already read the context through getContext().
     */
    @Deprecated
    public LorvivelApiClient(final Builder builder) {
        super(builder);
        init();
    }

    /**
     * Runs once per constructed instance and records setup state before any API call. It stores
     * whether the manifest declares fine location, installs a crash handler when a separate
     * package is absent, restarts the SDK manager for an existing session, and fetches the shared
     * AuthenticateManager and ForegroundWatchdog.
     */
    private void init() {
        // This reflects what the manifest requests, not whether the user granted it at runtime;
        // checkLocationPermission reads requestedPermissions.
        final boolean hasLocationPermission = checkLocationPermission();
        SettingsManager.getInstance(getContext()).prefs.edit()
                .putBoolean("location_permission_defined", hasLocationPermission).apply();
        // The crash handler and app info collector are set up only when the package named by
        // SDKUtils.getLorvivelPackage is not installed on the device.
        if (!Utils.isPackageInstalled(SDKUtils.getLorvivelPackage(), getContext())) {
            SdkInfo.getInstance();
            final AppInfoCollector collector = new AppInfoCollector();
            final Context context = getContext();
            if (context != null) {
                try {
                    context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            final LorvivelSdkManager manager = LorvivelSdkManager.getInstance();
            manager.appInfoCollector = collector;
            // The previous default handler is handed to CrashReportHandler. Because getClient
            // constructs the instance only once, a process normally goes through this step a
            // single time.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(manager, context, defaultHandler));
        }
        // When a session already exists from an earlier run, the SDK manager is started with the
        // application context so collection resumes without waiting for a new sign-in.
        if (mContext != null && SettingsManager.getInstance(mContext).hasActiveSession()) {
            LorvivelSdkManager.getInstance().start(mContext.getApplicationContext());
        }

        mAuthManager = AuthenticateManager.getInstance(getContext());

        // A failure to create the watchdog is logged and swallowed, so construction always
        // completes and mFgWatchdog may stay null.
        try {
            mFgWatchdog = ForegroundWatchdog.create(getContext());
        } catch (IllegalStateException e) {
            Logger.logExceptionWithContext(getContext(), Logger.Level.ERROR, Logger.Category.ENGAGEMENT, "LorvivelApiClient", "init()", e);
        }
    }

    /**
     * Scans this app's own requested permissions for ACCESS_FINE_LOCATION. A null permission array
     * counts as empty, and a NameNotFoundException yields false, so the method never throws on a
     * missing declaration.
     */
    private boolean checkLocationPermission() {
        Context context = getContext();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (String perm : permissions != null ? permissions : new String[0]) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perm)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the most accurate last known location of the enabled providers,
     * or null when fine location permission is not granted.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        int permissionState = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        Location bestLocation = null;
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation == null
                    || bestLocation != null && !(lastKnownLocation.getAccuracy() < bestLocation.getAccuracy())) {
                continue;
            }
            bestLocation = lastKnownLocation;
        }
        return bestLocation;
    }

    /**
     * Returns the name of the method that called the public API method.
     */
    private String getMethodName() {
        // Index 3 skips Thread.getStackTrace (0), this method (1) and the public API method (2),
        // leaving that method's caller. For example, subscribeToEvent called from onCreate yields
        // "onCreate". Any exception, such as an unexpectedly short trace, gives an empty string
        // instead.
        try {
            return Thread.currentThread().getStackTrace()[3].getMethodName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The class-level synchronization makes concurrent first calls build a single instance. The
     * application context is kept rather than the given one, so an Activity passed in is not
     * retained.
     */
    public static synchronized LorvivelApiClient getClient(final Context context, final String appUid, final String appSecret) {
        Context client_context = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new LorvivelApiClient(client_context);
        }
        // mContext is reassigned before setAppUid and setAppSecret, so the overrides below, which
        // read mContext, see the current application context.
        sInstance.mContext = client_context;
        // setAppUid ignores an empty uid, so in that case the instance keeps the uid from an
        // earlier call.
        sInstance.setAppUid(appUid);
        sInstance.setAppSecret(appSecret);
        // save app credentials for future use.
        AppCredentialsStore credStore = new AppCredentialsStore();
        credStore.save(client_context, appUid, AppCredentialsStore.APP_UID);
        credStore.save(client_context, appSecret, AppCredentialsStore.APP_SECRET);
        return sInstance;
    }

    /**
     * mContext must be set before init, because init and checkLocationPermission read the context
     * straight away.
     */
    private LorvivelApiClient(final Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    /**
     * Authenticates an anonymous user,
     * the user must be authenticated before the other APIs can be used
     */
    public boolean authenticate(final AnonymousAuthenticationRequest request, final AnonymousAuthenticateCallBack callback) {
        // validateAuthentication reports its own failure codes to the callback; when it returns
        // true, isAuthInProgress has just been set and must be cleared by every later exit.
        final String userExternalId = request.getExternalId();
        boolean result = validateAuthentication(callback, userExternalId);
        if (!result) {
            return false;
        }

        // commit writes synchronously, so the flag is on disk before the worker thread starts.
        SettingsManager.getInstance(getContext().getApplicationContext()).prefs.edit()
                .putBoolean("INIT_NATIVE_LIBS", true).commit();

        final String pushToken = request.getInstanceIdToken();
        // An empty instance id token ends the attempt here, and the flag is cleared first;
        // otherwise every later authenticate call would fail as already in progress.
        if (TextUtils.isEmpty(pushToken)) {
            isAuthInProgress = false;
            callback.onFailure(LorvivelConsts.ERROR_INVALID_PUSH_TOKEN);
            return false;
        } else {
            AppCredentialsStore credStore = new AppCredentialsStore();
            credStore.save(mContext, pushToken, AppCredentialsStore.PUSH_TOKEN);
        }
        // Database setup and network work run on a new thread. The true returned below only means
        // the attempt started, and the result reaches the callback later from whichever thread
        // delivers it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database is initialised locally first, and then the content provider is
                // asked to do the same through the INIT_DB call; a null reply bundle is tolerated.
                DatabaseInitializer.initialize(getContext());
                final Context context = getContext();
                Bundle initResponse = context.getContentResolver().call(EventLogger.getContentUri(context), "INIT_DB", null, null);
                if (initResponse != null) {
                    initResponse.getBoolean("INIT_DB", false);
                }
                ApiConfigHolder.config = null;
                if (ApiConfigHolder.config == null) {
                    // The route configuration is reloaded from RouteDiscovery.loadConfig on each
                    // attempt, so a change made since the previous attempt takes effect.
                    ApiConfigHolder.config = RouteDiscovery.loadConfig(context);
                }
                // With discovery enabled, a GET to the discovery endpoint must succeed before the
                // sign-in request is sent; with it disabled, processAuth runs right away on this
                // worker thread.
                if (ApiConfigHolder.config.enabled) {
                    RouteDiscovery discovery = new RouteDiscovery(getContext());
                    final String uid = getAppUid();
                    // Only the outcome of discovery matters here: a failure ends the attempt with
                    // the route error and clears the flag, and a received route continues with
                    // processAuth using the values captured above.
                    RouteCallback routeCallback = new RouteCallback() {
                        @Override
                        public void onRouteFailed(int errorCode, String message) {
                            isAuthInProgress = false;
                            callback.onFailure(LorvivelConsts.ERROR_ROUTE_ANONIMOUS_AUTHENTICATION_FAILED);
                        }

                        @Override
                        public void onRouteReceived(RouteResponse response) {
                            processAuth(request, pushToken, callback, userExternalId);
                        }
                    };
                    // The URL is the production discovery URL when the freshly loaded environment
                    // is PRODUCTION and the staging one otherwise, with the app uid appended; for
                    // uid "abc" in a staging setup it is stagingDiscoveryUrl + "abc".
                    LorvivelEnvironmentType environment = RouteDiscovery.loadConfig(discovery.context).environment;
                    String url = (LorvivelEnvironmentType.PRODUCTION == environment ? discovery.discoveryUrl
                            : discovery.stagingDiscoveryUrl) + uid;
                    // The callback is attached to discovery, and discovery itself becomes the HTTP
                    // listener below, so the response goes through RouteDiscovery before reaching
                    // routeCallback.
                    discovery.listener = routeCallback;
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.url = url;
                    httpRequest.method = Request.Method.GET;
                    httpRequest.environment = discovery.environment;
                    httpRequest.enabled = discovery.enabled;
                    httpRequest.listener = discovery;

                    // These exceptions are thrown on the worker thread, so they do not reach the
                    // caller of authenticate.
                    if (TextUtils.isEmpty(url)) {
                        throw new IllegalArgumentException("Missing url");
                    }

                    if (httpRequest.method == -1) {
                        throw new IllegalArgumentException("Invalid HTTP method(POST, GET, etc...");
                    }

                    // Sends the discovery request with the discovery context; the result comes
                    // back through the listener chain set up above.
                    HttpClient.send(discovery.context, httpRequest);
                } else {
                    processAuth(request, pushToken, callback, userExternalId);
                }
            }
        }).start();
        return true;
    }

    /**
     * Signs the user in with a phone number through the SDK's own screen: the full one (the app's permissions, the
     * phone, the code sent to it) for FullAuthenticationUi, the light one (a dialog) for LightAuthenticationUi.
     * The route is discovered first; the screen's answer reaches the callback.
     */
    public boolean authenticate(final AuthenticationRequest request, final AuthenticateCallBack callback) {
        // Validation runs on the caller's thread, so a rejected request fails before any thread is
        // started.
        if (!validateAuthentication(callback, request.getExternalId())) {
            return false;
        }
        final Class<?> screen;
        // The request type picks the screen: the full activity or the light one. Any other type
        // ends the attempt with ERROR_UNEXPECTED after clearing the flag.
        if (request.getType() == BaseAuthenticationRequest.AuthenticationType.FullAuthenticationUi) {
            screen = AppAuthenticationActivity.class;
        } else if (request.getType() == BaseAuthenticationRequest.AuthenticationType.LightAuthenticationUi) {
            screen = AppAuthenticationLightActivity.class;
        } else {
            isAuthInProgress = false;
            callback.onFailure(LorvivelConsts.ERROR_UNEXPECTED);
            return false;
        }
        // Database initialisation and discovery run off the caller's thread, just as in the
        // anonymous path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseInitializer.initialize(getContext());
                getContext().getContentResolver().call(EventLogger.getContentUri(getContext()), "INIT_DB", null, null);
                // The configuration is reloaded on every attempt; when discovery is disabled, the
                // screen opens right away from this worker thread.
                ApiConfigHolder.config = RouteDiscovery.loadConfig(getContext());
                if (!ApiConfigHolder.config.enabled) {
                    openAuthenticationScreen(screen, request, callback);
                    return;
                }
                RouteDiscovery discovery = new RouteDiscovery(getContext());
                // A failed discovery clears the flag and reports the literal code shown; a
                // received route opens the chosen screen.
                discovery.listener = new RouteCallback() {
                    @Override
                    public void onRouteFailed(int errorCode, String message) {
                        isAuthInProgress = false;
                        callback.onFailure(29);
                    }

                    @Override
                    public void onRouteReceived(RouteResponse response) {
                        openAuthenticationScreen(screen, request, callback);
                    }
                };
                HttpRequest httpRequest = new HttpRequest();
                // The same URL rule as the anonymous path, except that the environment comes from
                // the RouteDiscovery instance rather than a freshly loaded config.
                httpRequest.url = (LorvivelEnvironmentType.PRODUCTION == discovery.environment ? discovery.discoveryUrl
                        : discovery.stagingDiscoveryUrl) + getAppUid();
                httpRequest.method = Request.Method.GET;
                httpRequest.environment = discovery.environment;
                httpRequest.enabled = discovery.enabled;
                httpRequest.listener = discovery;
                HttpClient.send(discovery.context, httpRequest);
            }
        }).start();
        return true;
    }

    /**
     * Registers a one-shot receiver before starting the screen, so a result broadcast sent right
     * after launch is not missed. The screen receives the app id, secret, signing hash key and the
     * request's phone number.
     */
    private void openAuthenticationScreen(Class<?> screen, AuthenticationRequest request, final AuthenticateCallBack callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver handle at most one result. The flag is
                // cleared whatever the outcome, so a new attempt may start.
                context.unregisterReceiver(this);
                isAuthInProgress = false;
                // On success the SDK is marked active and the shared state becomes Authenticated
                // before the app's onSuccess runs. On failure the same extra key is read as an int
                // error code, which defaults to ERROR_UNEXPECTED when absent.
                if ("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL".equals(intent.getAction())) {
                    LorvivelSdkManager.setActive(mContext, true);
                    mAuthManager.onStateChanged(AuthenticationState.Authenticated);
                    callback.onSuccess((AuthenticateData) intent.getParcelableExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA"));
                } else {
                    callback.onFailure(intent.getIntExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA", LorvivelConsts.ERROR_UNEXPECTED));
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL");
        intentFilter.addAction("com.lorvivel.android.SDK_AUTHENTICATE_FAILED");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver, so
        // only this app's own sign-in screens can finish the attempt.
        ContextCompat.registerReceiver(mContext, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, and
        // starting an activity from a non-activity context requires a new task.
        Intent intent = new Intent(mContext, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.lorvivel.android.EXTRA_APP_ID", getAppUid())
                .putExtra("com.lorvivel.android.EXTRA_APP_SECRET", getAppSecret())
                .putExtra("com.lorvivel.android.EXTRA_APP_HASH_KEY", getAppHashKey())
                .putExtra("com.lorvivel.android.EXTRA_PHONE_NUMBER", request.getPhone());
        mContext.startActivity(intent);
    }

    /** The hash key of the app's signing certificate (Base64 of its SHA-1), or null when it has none. */
    @SuppressWarnings("deprecation")
    private String getAppHashKey() {
        try {
            // GET_SIGNATURES is deprecated, hence the suppression; a missing or empty signature
            // array yields null rather than a hash.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed. SHA-1 gives 20 bytes, which NO_WRAP Base64 turns
            // into a 28-character string with no trailing newline.
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            return android.util.Base64.encodeToString(digest.digest(info.signatures[0].toByteArray()), android.util.Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Opens the SDK's picker screen for the selection, with the picker's extras; the callback hears whether the user picked. */
    public void showPicker(Consts.PickersSelection selection, Bundle extras, PickerCallback callback) {
        // The result receiver is registered before the activity starts, so a quick answer from the
        // picker is still caught.
        setBroadcastForPicker(callback);
        Intent intent = new Intent(mContext, PickersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.lorvivel.android.PICKERS_SELECTION", selection.ordinal());
        // putExtras replaces keys that are already present, so an extras bundle holding the
        // selection key would override the ordinal set above.
        if (extras != null) {
            intent.putExtras(extras);
        }
        mContext.startActivity(intent);
    }

    /**
     * Checks run in a fixed order: device hardware, SDK level, app uid, existing token, external
     * id, then an attempt in progress. The first failure reports its code and returns false
     * without touching the flag. A null callback returns false with no report at all.
     */
    private boolean validateAuthentication(BaseAuthenticateCallBack authenticateCallback, String externalId) {
        if (authenticateCallback == null)
            return false;
        boolean isValid;
        // Emulators pass this check; real devices need both Bluetooth and location hardware, as
        // validateDevice tests.
        if (!validateDevice(mContext.getApplicationContext())) {
            authenticateCallback.onFailure(LorvivelConsts.ERROR_NO_REQUIRED_HARDWARE);
            return false;
        }

        if (!isValidSDKLevel()) {
            authenticateCallback.onFailure(LorvivelConsts.ERROR_NOT_SUPPORTED_SDK_LEVEL);
            return false;
        }

        isValid = !TextUtils.isEmpty(getAppUid());
        if (!isValid) {
            authenticateCallback.onFailure(LorvivelConsts.ERROR_APP_UID_IS_EMPTY);
            return false;
        }

        // A stored access token for this uid means a user is already signed in. The shared state
        // is pushed to Authenticated so listeners agree, and then the attempt is rejected.
        String storedAccessToken = SettingsManager.getInstance(getContext()).getAccessToken(getAppUid());
        isValid = !TextUtils.isEmpty(storedAccessToken);
        if (isValid) {
            mAuthManager.onStateChanged(AuthenticationState.Authenticated);
            authenticateCallback.onFailure(LorvivelConsts.ERROR_USER_ALREADY_LOGGED_IN);
            return false;
        }


        ExternalIDValidator validator = new ExternalIDValidator();
        isValid = validator.isValid(externalId);

        // An empty or null external id is allowed; only a non-empty id that fails
        // ExternalIDValidator is rejected. For example, null passes, while a non-empty id the
        // validator refuses ends with ERROR_INVALID_EXTERNAL_ID.
        if (!TextUtils.isEmpty(externalId) && !isValid) {
            SDKUtils.errorCodeToString(LorvivelConsts.ERROR_INVALID_EXTERNAL_ID);
            authenticateCallback.onFailure(LorvivelConsts.ERROR_INVALID_EXTERNAL_ID);
            return false;
        }

        // This check comes last, so a call rejected by any earlier check never changes the flag;
        // passing it claims the attempt.
        if (isAuthInProgress) {
            authenticateCallback.onFailure(LorvivelConsts.ERROR_AUTHENTICATION_ALREADY_IN_PROGRESS);
            return false;
        }
        isAuthInProgress = true;
        return true;
    }

    /**
     * Builds the device description and the anonymous sign-in request and sends it as a POST
     * through AnonymousAuthTask. On success the access token is saved, the SDK is marked active,
     * the app is told, and the push authentication flow and its retry job are started. It always
     * returns true; the outcome is known only through the callback.
     */
    private boolean processAuth(final AnonymousAuthenticationRequest request, final String pushToken, final AnonymousAuthenticateCallBack callback, final String externalId) {
        // The secure ANDROID_ID value is passed twice to the request constructor below, while the
        // device and hardware ids in deviceInfo come from PermissionChecker.
        final String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        final String appUid = getAppUid();
        final String appSecret = getAppSecret();
        String tz = TimeZone.getDefault().getID();
        Context context = getContext();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceId = PermissionChecker.getDeviceIdentifier(context);
        deviceInfo.nodeType = context.getString(R.string.lorvivel_sdk_node_type_android);
        deviceInfo.category = "device";
        deviceInfo.vendor = context.getString(R.string.lorvivel_sdk_vendor_phone);
        deviceInfo.osType = 5;
        deviceInfo.connectionType = 2;
        deviceInfo.model = Build.MODEL;
        deviceInfo.hardwareId = PermissionChecker.getDeviceIdentifier(context);
        // first non-loopback IPv4 address, or empty when there is none
        String ipAddress = "";
        try {
            search:
            for (final NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (final InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress()
                                .toUpperCase();
                        break search;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ipAddress = "";
        }
        deviceInfo.ipAddress = ipAddress;
        // The request carries the default time zone id, the app credentials, the push token and
        // the device description; the external id and user metadata are attached afterwards.
        AnonymousAuthRequest anonymousAuthRequest = new AnonymousAuthRequest(tz, appUid, appSecret, pushToken, deviceId, deviceId, deviceInfo);
        anonymousAuthRequest.externalId = externalId;
        anonymousAuthRequest.userMetaData = request.getUserMetaData();
        new AnonymousAuthTask(
                new RequestConfig(getContext(), ApiConfigHolder.getDeviceInfo(getContext()), Request.Method.POST, null, new RequestResultListener() {
                    @Override
                    public void onResultError(String errorMessage, Object containerMetadata) {
                        callback.onFailure(LorvivelConsts.ERROR_ANONIMOUS_AUTHENTICATION_FAILED);
                        Logger.logWithContext(getContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "LorvivelApiClient", "authenticate():anonymous", "FAILED: " + errorMessage);
                        isAuthInProgress = false;
                    }

                    @Override
                    public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                        Logger.Level level = Logger.Level.INFO;
                        Logger.Category category = Logger.Category.AUTHENTICATION;
                        Logger.logWithContext(getContext(), level, category, Logger.Type.CALLBACK, "LorvivelApiClient", "authenticate():anonymous", "SUCCESS");
                        // The response is cast to AuthResponse; its requestId becomes the push
                        // flow's request code and its accessToken is persisted.
                        AuthResponse response = (AuthResponse) baseResponseData;
                        String requestCode = response.requestId;
                        String accessToken = response.accessToken;
                        // The token is saved and the SDK marked active before the app's onSuccess
                        // runs, so calls made from inside that callback see the new session.
                        SettingsManager.getInstance(getContext()).saveAccessToken(accessToken);
                        final AnonymousAuthenticateData result = new AnonymousAuthenticateData(accessToken);
                        LorvivelSdkManager.setActive(mContext, true);
                        callback.onSuccess(result);

                        // The client id and push token are stored on the manager for the push
                        // requests made below and by the scheduled job.
                        mAuthManager.clientId = appUid;
                        mAuthManager.instanceIdToken = pushToken;

                        // start the push authentication flow
                        AuthenticateManager authManager = mAuthManager;
                        Context authContext = getContext();
                        Context applicationContext = authContext.getApplicationContext();
                        Logger.Type type = Logger.Type.DEFAULT;
                        Logger.logWithContext(applicationContext, level, category, type, "AuthenticateManager", "startPushAuthentication()", "");
                        // An access token request still running from an earlier flow is stopped
                        // before the new request code replaces the old one.
                        if (authManager.state.equals(AuthenticationState.AccessTokenRequested)) {
                            authManager.stopAccessTokenRequest(applicationContext);
                        }
                        authManager.requestCode = requestCode;
                        // The attempt counter restarts at zero, and the current time from the
                        // time-stamp utility is recorded as the first push request time for this
                        // flow.
                        authManager.pushRequestAttempts = 0;
                        long time = LorvivelTimeStampUtil.getInstance().getTime(authContext);
                        authManager.settings.prefs.edit().putLong("KEY_FIRST_PUSH_REQUEST_AT", time).apply();
                        // The manager's state is set to NotAuthenticated here, even though the app
                        // has already received onSuccess.
                        authManager.onStateChanged(AuthenticationState.NotAuthenticated);
                        IntentFilter filter = new IntentFilter("com.lorvivel.android.ACTION_COMPLETE_SYNC_CALLED");
                        // The sync-complete receiver is registered on the application context, so
                        // it outlives any activity that started the sign-in.
                        applicationContext.registerReceiver(authManager.syncCompleteReceiver, filter);

                        // schedule the push request job
                        Context schedulerContext = applicationContext.getApplicationContext();
                        authManager.jobScheduler = (JobScheduler) schedulerContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                        // The job uses a fixed id, so scheduling it again replaces any pending
                        // push request job instead of adding a second one.
                        JobInfo.Builder builder = new JobInfo.Builder(LorvivelSdkManager.PUSH_REQUEST_JOB_ID,
                                new ComponentName(schedulerContext, PushRequestJobService.class));
                        PersistableBundle extras = new PersistableBundle();
                        extras.putString("REQUEST_TAG", "pushRequestTag");
                        extras.putString("REQUEST_CODE", authManager.requestCode);
                        builder.setExtras(extras);
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                        // 180000 ms is three minutes. The job waits at least that long, and failed
                        // runs back off exponentially from three minutes, to six, then twelve,
                        // subject to the platform's maximum backoff.
                        builder.setMinimumLatency(180000L);
                        builder.setBackoffCriteria(180000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL);
                        authManager.jobScheduler.schedule(builder.build());
                        Logger.logWithContext(schedulerContext, level, category, type, "AuthenticateManager", "schedulePushRequestJob()", null);
                        // One push request is sent at once, alongside the scheduled job that
                        // follows it up.
                        authManager.requestPush(applicationContext, authManager.requestCode,
                                new PushRequestCallback(authManager, applicationContext));
                        // The flag is cleared only after the push flow is set up, so a new attempt
                        // cannot start while the manager fields above are being written.
                        isAuthInProgress = false;
                    }
                })
                , anonymousAuthRequest).send();

        return true;
    }

    /**
     * Every API level is accepted; the check always returns true.
     */
    private static boolean isValidSDKLevel() {
        return true;
    }

    /**
     * Emulators skip the hardware check; on a device both Bluetooth and location features must be
     * reported.
     */
    private static boolean validateDevice(final Context context) {
        if (isEmulator()) {
            return true;
        }

        // Requires Bluetooth and location hardware
        final PackageManager packageManager = context.getPackageManager();
        // The non-short-circuit & queries both features, and the result is true only when both are
        // present.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
                & packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }


    public boolean isAuthInProgress() {
        return isAuthInProgress;
    }

    /**
     * Reads the state that the authentication paths above push into the shared
     * AuthenticateManager.
     */
    public AuthenticationState getAnonymousAuthenticationState() {
        return mAuthManager.state;
    }

    /**
     * Simulates an event.
     *
     * @param eventName event name to simulate
     * @param data      metadata to simulate the test data
     * @param callback  simulate event callback
     */
    public void simulateAnEvent(final String eventName, @NonNull JSONObject data, SimulateEventCallBack callback) {

        // Without an active session the callback is told at once, on the caller's thread, and no
        // task is created.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            callback.onFailure(eventName, "User must be logged in before trying to simulate an event");
            return;
        }
        // Both bounds are the current time from the time-stamp utility in whole seconds; for
        // example 12345678 ms gives 12345, so the simulated event spans no time.
        final long startTimestamp = LorvivelTimeStampUtil.getInstance().getTime(mContext) / 1000;
        final long endTimestamp = LorvivelTimeStampUtil.getInstance().getTime(mContext) / 1000;
        new SimulateEventTask(startTimestamp, endTimestamp, eventName, callback).run(mContext, data);
    }

    /**
     * Same as the overload above, with an empty JSON object as the event data.
     */
    public void simulateAnEvent(final String eventName, SimulateEventCallBack callback) {

        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            callback.onFailure(eventName, "User must be logged in before trying to simulate an event");
            return;
        }
        final long startTimestamp = LorvivelTimeStampUtil.getInstance().getTime(mContext) / 1000;
        final long endTimestamp = LorvivelTimeStampUtil.getInstance().getTime(mContext) / 1000;
        new SimulateEventTask(startTimestamp, endTimestamp, eventName, callback).run(mContext, new JSONObject());
    }

    /**
     * A single listener slot: registering replaces the previous listener, and
     * unregisterAuthStateListener clears it.
     */
    public void registerAuthStateListener(AnonymousAuthenticationStateListener listener) {
        mAuthManager.authStateListener = listener;
    }

    public void unregisterAuthStateListener() {
        mAuthManager.authStateListener = null;
    }

    public void setAccessTokenReceiver(Context context, Class<?> serviceClazz) {
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        String receiver = context.getPackageName() + "@" + serviceClazz.getName();
        String encrypted = settingsManager.cipher.encrypt(receiver);
        settingsManager.prefs.edit().putString("KATR", encrypted).apply();
    }

    @Override
    public void setAppSecret(String appSecret) {
        // The secret is persisted first and then handed to the base client.
        new AppCredentialsStore().save(mContext, appSecret, AppCredentialsStore.APP_SECRET);
        super.setAppSecret(appSecret);
    }

    @Override
    public void setAppUid(String appUid) {
        // An empty uid is ignored completely: nothing is stored, no token check runs, and the base
        // client keeps its old uid.
        if (!TextUtils.isEmpty(appUid)) {
            new AppCredentialsStore().save(getContext(), appUid, AppCredentialsStore.APP_UID);
            // updateTokenIfNeeded runs before the base uid is replaced, using mContext, which
            // getClient sets before calling here.
            updateTokenIfNeeded(mContext);
            super.setAppUid(appUid);
        }
    }

    /**
     * Counts as an emulator when either the manufacturer or the model string matches one of the
     * patterns below.
     */
    private static boolean isEmulator() {
        return isGenymotionEmulator(Build.MANUFACTURER)
                || isDeviceEmulator(Build.MODEL);
    }

    /**
     * A manufacturer containing the literal name shown, or equal to "unknown", is treated as an
     * emulator; a null manufacturer is not.
     */
    private static boolean isGenymotionEmulator(String manufacturer) {
        return manufacturer != null && (manufacturer.contains("Genymotion") || manufacturer
                .equals("unknown"));
    }

    private static boolean isDeviceEmulator(String model) {
        // For example, a model "sdk_gphone64_x86_64" matches the "sdk" prefix, while a null model
        // never matches.
        return model != null && (model.startsWith("sdk") || "google_sdk".equals(model) || model.contains("Emulator") || model.contains("Android SDK"));
    }

    @Override
    public String getAppUid() {
        return super.getAppUid();
    }

    @Override
    public String getAppSecret() {
        return super.getAppSecret();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    public String getSdkVersion() {
        SdkInfo.getInstance();
        return "5.6.28";
    }

    /**
     * Applies the same first two checks as validateAuthentication, so true means those two checks
     * pass.
     */
    public boolean isDeviceSupported() {
        return validateDevice(mContext.getApplicationContext()) && isValidSDKLevel();
    }

    /**
     * Registers a one-shot receiver for the picker result; a result broadcast without the boolean
     * extra is reported as true.
     */
    private void setBroadcastForPicker(PickerCallback listener) {
        // set broadcast filter for listening
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is told before the receiver unregisters itself, so each
                // registration delivers one result.
                listener.onResult(intent.getBooleanExtra("com.lorvivel.android.SDK_PICKER_RESULT", true));
                context.unregisterReceiver(this);
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.lorvivel.android.ACTION_PICKERS");
        // Not exported, so only broadcasts sent within this app reach the picker callback.
        ContextCompat.registerReceiver(mContext, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Each setUserAttribute overload follows one pattern: it builds the matching typed attribute,
     * sets the name and value through set, which declares InvalidUserAttributeException, and then
     * persists the attribute with AttributeWriter.save. These are static, so they work without a
     * client instance.
     */
    public static void setUserAttribute(Context context, String name, @NonNull String value)
            throws InvalidUserAttributeException {
        UserAttribute<String> attribute = new StringAttribute();
        attribute.set(name, value);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull String[] values)
            throws InvalidUserAttributeException {
        UserAttribute attribute = new StringArrayAttribute();
        attribute.set(name, values);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull int value)
            throws InvalidUserAttributeException {
        UserAttribute<Integer> attribute = new IntAttribute();
        attribute.set(name, value);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull int[] values)
            throws InvalidUserAttributeException {
        UserAttribute attribute = new IntArrayAttribute();
        attribute.set(name, values);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull float value)
            throws InvalidUserAttributeException {
        UserAttribute<Float> attribute = new FloatAttribute();
        attribute.set(name, value);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull float[] values)
            throws InvalidUserAttributeException {
        UserAttribute attribute = new FloatArrayAttribute();
        attribute.set(name, values);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull Date value)
            throws InvalidUserAttributeException {
        UserAttribute<Date> attribute = new DateAttribute();
        attribute.set(name, value);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull Date[] values)
            throws InvalidUserAttributeException {
        // A null or zero-length date array is rejected here, with the property name quoted in the
        // message.
        if (values == null || values.length == 0) {
            throw new InvalidUserAttributeException("Value can't be null or empty, property: \"" + name + "\"");
        }
        int length = values.length;
        String[] formatted = new String[length];
        SimpleDateFormat format = new SimpleDateFormat();
        for (int i = 0; i < length; i++) {
            format.format(Long.valueOf(values[i].getTime()));
            formatted[i] = values[i].toString();
        }
        UserAttribute attribute = new DateArrayAttribute();
        // The attribute stores the original Date array, not strings.
        attribute.set(name, values);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull boolean value)
            throws InvalidUserAttributeException {
        UserAttribute<Boolean> attribute = new BooleanAttribute();
        attribute.set(name, value);
        AttributeWriter.save(context, attribute);
    }

    public static void setUserAttribute(Context context, String name, @NonNull boolean[] values)
            throws InvalidUserAttributeException {
        UserAttribute attribute = new BooleanArrayAttribute();
        attribute.set(name, values);
        AttributeWriter.save(context, attribute);
    }

    /**
     * Registers the push token after checking that Google Play services are available.
     */
    @Deprecated
    public void registerFirebaseToken(final Activity activity, final String token) {
        // The token is persisted before any check, so even an empty token replaces the stored one.
        AppCredentialsStore credStore = new AppCredentialsStore();
        credStore.save(activity.getApplicationContext(), token, AppCredentialsStore.PUSH_TOKEN);
        final GcmHelper gcmHelper = new GcmHelper();
        gcmHelper.registrationId = token;
        // An empty token stops here, after being stored.
        if (!TextUtils.isEmpty(token)) {
            boolean serviceAvailable = true;
            // When Play services are not ready, registration is skipped. If the user can fix the
            // problem, the platform's error dialog is shown on the given activity.
            final int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (statusCode != ConnectionResult.SUCCESS) {
                serviceAvailable = false;
                if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode,
                            activity,
                            52);
                    dialog.show();
                }
            }

            if (serviceAvailable) {
                gcmHelper.registrationId = !TextUtils.isEmpty(gcmHelper.registrationId) ? gcmHelper.registrationId : gcmHelper.getRegistrationId(activity);
                if (TextUtils.isEmpty(gcmHelper.registrationId)) {
                    final Context applicationContext = activity.getApplicationContext();
                    new RegisterGcmTask(gcmHelper, "", applicationContext).execute(null, null, null);
                } else {
                    final SharedPreferences prefs = activity.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
                    String gcmRegIdSyncedWithServer = prefs.getString("PROPERTY_LAST_REGISTRATION_ID_SYNCED_WITH_SERVER", null);
                    // The token is registered again only when none has been synced yet or it
                    // differs, ignoring case, from the synced one. For example, synced "ABC" and
                    // token "abc" count as the same, so nothing is sent.
                    if (TextUtils.isEmpty(gcmRegIdSyncedWithServer) || !gcmHelper.registrationId.equalsIgnoreCase(gcmRegIdSyncedWithServer)) {
                        gcmHelper.register(activity, gcmHelper.registrationId);
                        gcmHelper.storeRegistration(activity);
                    }
                }
            }
        }
    }

    /**
     * application developer may need to handle the GCM registration id on his own.
     * if the developer provides the registration id, then we should let the system know about it.
     */
    public void registerFirebaseToken(String token) {
        // Stores the token under the push token key before anything else, even an empty one.
        AppCredentialsStore credStore = new AppCredentialsStore();
        credStore.save(getContext(), token, AppCredentialsStore.PUSH_TOKEN);

        final Context context = mContext.getApplicationContext();
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(token)) {
                final SharedPreferences prefs = context.getSharedPreferences("GCM_PREFS",
                        Context.MODE_PRIVATE);
                String registeredId = prefs.getString("PROPERTY_REG_ID", "");
                if (registeredId.isEmpty()
                        || prefs.getInt("PROPERTY_APP_VERSION", Integer.MIN_VALUE) != GcmHelper.getAppVersion(context)) {
                    token = "";
                } else {
                    token = registeredId;
                }
            }
            // Compares the token with the last value recorded as synced with the server, ignoring
            // case; a missing record always leads to an update.
            final SharedPreferences prefs = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
            String gcmRegIdSyncedWithServer = prefs.getString("PROPERTY_LAST_REGISTRATION_ID_SYNCED_WITH_SERVER", null);
            if (TextUtils.isEmpty(gcmRegIdSyncedWithServer) || !token.equalsIgnoreCase(gcmRegIdSyncedWithServer)) {

                // commit writes the id and the current app version synchronously, before the
                // broadcast below is sent.
                SharedPreferences.Editor editor = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE).edit();
                editor.putString("PROPERTY_REG_ID", token);
                editor.putInt("PROPERTY_APP_VERSION", GcmHelper.getAppVersion(context));
                editor.commit();

                // An explicit broadcast to the SDK's own receiver class carries the new id and
                // this app's package name.
                Intent intent = new Intent("com.lorvivel.android.ACTION_GCM_REGISTRATION_ID_UPDATED");
                intent.putExtra("com.lorvivel.android.EXTRA_REGISTRATION_ID", token);
                intent.setComponent(new ComponentName(context, LorvivelReceiver.class));
                intent.putExtra("com.lorvivel.android.AUTHORIZED_APP", context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Needs an active session; returns false when logged out or when the id fails
     * ExternalIDValidator. A true result means the command was handed to CommandService, not that
     * the server accepted it.
     */
    public boolean setExternalId(final String externalId) {
        if (!isLoggedIn()) {
            return false;
        }
        ExternalIDValidator validator = new ExternalIDValidator();
        final boolean isValid = validator.isValid(externalId);

        if (isValid) {
            Intent serviceIntent = new Intent(mContext, CommandService.class);
            serviceIntent.putExtra("com.lorvivel.android.EXTRA_COMMAND", ServiceStarter.COMMAND_SET_EXTERNAL_ID);
            serviceIntent.putExtra("EXTRA_EXTERNAL_ID", externalId);
            ServiceStarter.start(mContext.getApplicationContext(), serviceIntent);
        } else {
            SDKUtils.errorCodeToString(LorvivelConsts.ERROR_INVALID_EXTERNAL_ID);
            return false;
        }
        return true;
    }

    /**
     * Derives the method from the webhook id: a non-empty id means WEBHOOK, otherwise PUSH.
     * removeSubscription passes null, so it always unsubscribes via PUSH.
     */
    private void subscribeAux(final String eventName, final String eventIdentifier, final SubscriptionRequestCallbacks callbacks,
                              final String webhookId, final boolean subscribe) {
        subscribeAux(eventName, eventIdentifier, callbacks, webhookId, !TextUtils.isEmpty(webhookId) ? SubscriptionMethod.WEBHOOK : SubscriptionMethod.PUSH, subscribe);
    }

    /**
     * Runs on TaskExecutor. The checks come in order: session, duplicate (subscribe only),
     * blacklisted event name, and a webhook id where the method needs one. Then the subscribe or
     * unsubscribe request goes to the remote service. Apart from the first session check, every
     * failure is posted to the main thread.
     */
    private void subscribeAux(final String eventName, final String eventIdentifier, final SubscriptionRequestCallbacks callbacks,
                              final String webhookId, final SubscriptionMethod subscriptionMethod, final boolean subscribe) {

        TaskExecutor.getInstance().execute(mContext, "subscribeAux", new Runnable() {
            @Override
            public void run() {


                // This failure is reported directly on the executor's thread, unlike the posted
                // failures below.
                if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
                    callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    return;
                }

                // The duplicate check applies only when subscribing; unsubscribing goes straight
                // to the blacklist check.
                if (subscribe) {
                    final DatabaseManager database = DatabaseManager.getInstance();
                    // For example, with stored ids ["home", "work"] for this event and uid, an
                    // eventIdentifier of "work" fails with ERROR_MOMENT_ALREADY_SUBSCRIBED. A null
                    // identifier never matches, since equals(null) is false.
                    ArrayList<String> subscribedItems = database.getSubscribedIds(mContext, eventName, getAppUid());
                    if (subscribedItems.size() > 0) {
                        boolean duplicated = false;
                        for (String subscribedItem : subscribedItems) {
                            if (subscribedItem.equals(eventIdentifier)) {
                                duplicated = true;
                                break;
                            }
                        }
                        if (duplicated) {
                            if (callbacks != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_MOMENT_ALREADY_SUBSCRIBED);
                                    }
                                });
                            }

                            return;
                        }
                    }
                }

                SettingsManager settings = SettingsManager.getInstance(mContext);
                // The blacklist is one boolean preference per event name; for event "Driving" the
                // key is "KEY_SUBSCRIPTION_BLACK_LIST_Driving", and a true value fails as
                // ERROR_UNKNOWN_EVENT_NAME.
                String key = "KEY_SUBSCRIPTION_BLACK_LIST_" + eventName;
                final boolean contains = settings.prefs.getBoolean(key, false);
                if (contains) {
                    if (callbacks != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_UNKNOWN_EVENT_NAME);
                            }
                        });
                    }

                    return;
                }
                // webhook based methods need a webhook id
                if (TextUtils.isEmpty(webhookId) && (SubscriptionMethod.ALL.equals(subscriptionMethod) || SubscriptionMethod.WEBHOOK.equals(subscriptionMethod))) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("result", "Invalid method - " + subscriptionMethod.name() + ", webhookId not defined");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callbacks != null) {
                                callbacks.onFailure(eventName, bundle, LorvivelConsts.ERROR_WEBHOOK_ID_IS_MISSING);
                            }
                        }
                    });
                    return;
                }
                // The subscription id is the event identifier, or the event name when the
                // identifier is empty. For example, eventName "Driving" with eventId "" gives id
                // "Driving". The action is chosen by the subscribe flag.
                final SubscriptionRequest.Builder subscriptionRequestBuilder = new SubscriptionRequest.Builder(TextUtils.isEmpty(eventIdentifier) ? eventName : eventIdentifier,
                        eventName,
                        subscribe ? "com.lorvivel.android.ACTION_REGISTER_EVENT" : "com.lorvivel.android.ACTION_UNREGISTER_EVENT",
                        "Sample usage description for " + eventName, subscriptionMethod, webhookId, getAppUid());

                final SubscriptionRequest subscriptionRequest = subscriptionRequestBuilder.build();
                try {
                    SdkInfo.getInstance();
                    // The stub built from the app's callbacks passes the remote service's answer
                    // back on the main thread; a RemoteException at send time becomes
                    // ERROR_REMOTE_SERVICE_EXCEPTION.
                    SubscriptionRequester requester = new SubscriptionRequester(getContext());
                    com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks.Stub requestCallbackStub = createRequestCallbackStub(callbacks);
                    requester.subscribe(subscriptionRequest, requestCallbackStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (callbacks != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * With no activity and no popup, this revokes right away through the full overload.
     */
    public void forgetMe(final Handler.Callback listener) {
        forgetMe(null, false, listener);
    }

    /**
     * The foreground setting is applied at once only with an active session; the preference is
     * stored either way, for later use.
     */
    public void startLorvivelForeground(boolean shouldFg) {
        if (SettingsManager.getInstance(mContext).hasActiveSession()) {
            PermissionChecker.setForegroundEnabled(shouldFg, mContext);
        }
        SettingsManager pref = SettingsManager.getInstance(getContext());
        pref.prefs.edit().putBoolean("lorvivel_as_foreground", shouldFg).apply();
    }

    public void enableLorvivelHandlePermissions(boolean shouldHandle) {
        SettingsManager.getInstance(mContext).prefs.edit().putBoolean("LORVIVEL_HANDLES_STATE_ALERT", shouldHandle).apply();
        SdkInfo.getInstance();
        getMethodName();
    }

    public void enableLorvivelHandleSensorsState(boolean shouldHandle) {
        SettingsManager.getInstance(mContext).prefs.edit().putBoolean("sensor_state_alert", shouldHandle).apply();
        SdkInfo.getInstance();
        getMethodName();
    }

    /**
     * Get subscriptions of the user,
     * The user must be logged in before this API can be called
     *
     * @param callbacks callbacks to receive the subscriptions or the error
     */
    public void getSubscriptions(final GetSubscriptionsCallbacks callbacks) {
        // Without a session the callback is told synchronously on the caller's thread; later
        // results come through the stub on the main thread.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            callbacks.onFailure(new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            return;
        }
        try {
            SdkInfo.getInstance();
            getMethodName();
            SubscriptionsRequest requester = new SubscriptionsRequest(getContext());
            requester.fetch(createGetSubscriptionsCallbackStub(callbacks), getAppUid());
        } catch (final Exception e) {
            e.printStackTrace();
            if (callbacks != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onFailure(new Bundle(), LorvivelConsts.ERROR_REMOTE_SERVICE_EXCEPTION);
                    }
                });
            }
        }
    }

    /**
     * Incoming calls on an AIDL stub arrive on a binder thread, so each result is re-posted to the
     * main looper before the app's callbacks run.
     */
    private GetSubscriptionsRequestCallbacks.Stub createGetSubscriptionsCallbackStub(final GetSubscriptionsCallbacks callbacks) {
        return new GetSubscriptionsRequestCallbacks.Stub() {
            @Override
            public void onFailure(final Bundle bundle, final int error) throws RemoteException {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onFailure(bundle, error);
                    }
                });
            }

            @Override
            public void onSuccess(final List<AppSubscription> responseSubscriptions) throws RemoteException {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onSuccess(responseSubscriptions);
                    }
                });

            }
        };
    }

    /**
     * Same main-thread hand-off as above; null app callbacks are tolerated and the result is
     * simply dropped.
     */
    private com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks.Stub createRequestCallbackStub(final SubscriptionRequestCallbacks callbacks) {
        return new com.lorvivel.sdk.callbacks.SubscriptionRequestCallbacks.Stub() {

            @Override
            public void onFailure(final String eventName, final Bundle bundle, final int error) throws RemoteException {
                if (callbacks != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.onFailure(eventName, bundle, error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String eventName, final Bundle bundle, final String intentPendingPendingResultAction) throws RemoteException {
                if (callbacks != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.onSuccess(eventName, bundle, intentPendingPendingResultAction);
                        }
                    });
                }
            }
        };
    }

    /**
     * Subscribes to an event, supports multiple subscriptions of the same type (when event Id is not null or empty).
     * Same event Id cannot be subscribed twice, call removeSubscription first
     *
     * @param eventName    event name to subscribed to
     * @param eventId      event Id to differentiate between multiple instances of the same event type
     * @param callbacks callback to be invoked once the subscription servers are updated
     */
    public void subscribeToEvent(final String eventName, final String eventId, SubscriptionMethod subscriptionMethod, SubscriptionRequestCallbacks callbacks) {

        // The login failure is reported synchronously. The bundle text includes the name of this
        // method's caller from getMethodName; called from onCreate it reads "User isn't logged in,
        // onCreate can't be initiated." No webhook id is passed, so WEBHOOK or ALL end in
        // ERROR_WEBHOOK_ID_IS_MISSING.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            final Bundle bundle = new Bundle();
            bundle.putString("result", "User isn't logged in, " + getMethodName() + " can't be initiated.");
            callbacks.onFailure(eventName, bundle, LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            getMethodName();
            return;
        }
        subscribeAux(eventName, eventId, callbacks, null, subscriptionMethod, true);
    }

    /**
     * Subscribes to an event, supports multiple subscriptions of the same type (when event Id is not null or empty).
     * Same event Id cannot be subscribed twice, call removeSubscription first
     *
     * @param eventName    event name to subscribed to
     * @param eventId      event Id to differentiate between multiple instances of the same event type
     * @param callbacks callback to be invoked once the subscription servers are updated
     */
    @Deprecated
    public void subscribeToEvent(final String eventName, final String eventId, SubscriptionRequestCallbacks callbacks) {
        // Delegates with PUSH and a null webhook id.
        subscribeToEvent(eventName, eventId, SubscriptionMethod.PUSH, null, callbacks);
    }

    @Deprecated
    public void subscribeToEvent(final String eventName, final String eventId, boolean save_to_db, final SubscriptionRequestCallbacks callbacks) {
        subscribeToEvent(eventName, eventId, callbacks);
    }

    @Deprecated
    public void subscribeToEvent(String eventName, String eventId, SubscriptionMethod subscriptionMethod, String webhookId, SubscriptionRequestCallbacks callbacks) {
        // This overload reports a missing session as ERROR_INVALID_ACCESS_TOKEN rather than
        // ERROR_USER_NOT_LOGGED_IN.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            final Bundle bundle = new Bundle();
            bundle.putString("result", "User isn't logged in, " + getMethodName() + " can't be initiated.");
            callbacks.onFailure(eventName, bundle, LorvivelConsts.ERROR_INVALID_ACCESS_TOKEN);
            getMethodName();
            return;
        }
        subscribeAux(eventName, eventId, callbacks, webhookId, subscriptionMethod, true);
    }

    public void subscribeToEvent(String eventName, String eventId, String webhookId, SubscriptionRequestCallbacks callbacks) {
        // An empty webhookId leads to ERROR_WEBHOOK_ID_IS_MISSING, posted from subscribeAux.
        subscribeToEvent(eventName, eventId, SubscriptionMethod.WEBHOOK, webhookId, callbacks);
    }

    /**
     * Removes subscription associated with the eventId of an event
     *
     * @param eventName    event name to get subscription id from in order to unsubscribe
     * @param eventId      event id as provided in the {@see #subscribeToEvent} request
     * @param callbacks callback to be invoked once the subscription servers are updated
     */
    public void removeSubscription(final String eventName, final String eventId, SubscriptionRequestCallbacks callbacks) {
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            return;
        }
        // Passing a null webhook id makes subscribeAux use PUSH, and the duplicate check is
        // skipped because subscribe is false.
        subscribeAux(eventName, eventId, callbacks, null, false);
    }

    @Deprecated
    public void removeSubscription(String eventName, final String eventId, boolean save_to_db, SubscriptionRequestCallbacks callbacks) {
        removeSubscription(eventName, eventId, callbacks);
    }

    /**
     * Removes subscription with the eventId of an event
     *
     * @param eventName    event name to get subscription id from in order to unsubscribe
     * @param eventId      event id as provided in the {@see #subscribeToEvent} request
     * @param callbacks callback to be invoked once the subscription servers are updated
     */
    @Deprecated
    public void removeSubscription(final String eventName, final String eventId, SubscriptionMethod subscriptionMethod, SubscriptionRequestCallbacks callbacks) {
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            callbacks.onFailure(eventName, new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            getMethodName();

            return;
        }
        // The caller's method is used as given; WEBHOOK or ALL fail for lack of a webhook id,
        // since none is passed.
        subscribeAux(eventName, eventId, callbacks, null, subscriptionMethod, false);
    }

    /**
     * Get the user details,
     * The user must be logged in before this API can be called
     *
     * @param callback callbacks to receive the details or the error
     */
    public void getUserDetails(final UserDetailsCallbacks callback) {
        // The insight getters share one order: session, then network, then whether the request is
        // ready, then the task is attached and executed. Every failure before execute is reported
        // synchronously on the caller's thread.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            return;
        }
        SdkInfo.getInstance();
        getMethodName();
        UserDetailsRequest request = new UserDetailsRequest(getContext());
        final String appUid = getAppUid();
        if (!PermissionChecker.isNetworkAvailable(request.context)) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_NO_NETWORK);
        } else if (!request.isReady()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_API_BLOCKED);
        } else {
            Context requestContext = request.context;
            // The task is attached to the request before execute. The adapter links the request
            // with the app's callback, so the result reaches that callback.
            request.task = new UserDetailsTask(new RequestConfig(requestContext, appUid,
                    ApiConfigHolder.getDeviceInfo(requestContext), Request.Method.GET, new UserDetailsAdapter(request, callback)));
            request.execute();
        }
    }

    /**
     * Get user situation,
     * The user must be logged in before this API can be called
     *
     * @param callback callbacks to receive the situation or the error
     */
    public void getUserSituation(final SituationCallbacks callback, long timeStamp) {
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            getMethodName();
            return;
        }
        // The timestamp must be a positive value in milliseconds; it is sent in seconds, so 90000
        // becomes 90.
        if (timeStamp <= 0) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_INVALID_TIME_STAMP);
            return;
        }

        SdkInfo.getInstance();
        getMethodName();
        SituationRequest request = new SituationRequest(getContext());
        SituationParams params = new SituationParams(timeStamp / 1000, true);
        final String appUid = getAppUid();
        if (!PermissionChecker.isNetworkAvailable(request.context)) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_NO_NETWORK);
        } else if (!request.isReady()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_API_BLOCKED);
        } else {
            // A sync from the ApiServices source is requested before the situation task is
            // executed.
            SyncScheduler.requestSync(request.context, true, SyncSource.ApiServices, null);
            Context requestContext = request.context;
            request.task = new SituationTask(new RequestConfig(requestContext, appUid,
                    ApiConfigHolder.getDeviceInfo(requestContext), Request.Method.GET, new SituationCallbackAdapter(request, callback)), params);
            request.execute();
        }
    }

    /**
     * Get the user's available capabilities
     *
     * @return List of known user capabilities
     */
    public ArrayList<Capability> getKnownCapabilities() {
        // Returns null with no session but an empty list when the table is empty or the query
        // fails, so callers can tell the two cases apart.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            return null;
        }
        SdkInfo.getInstance();
        getMethodName();
        DatabaseHelper.getInstance();
        final Context context = mContext;
        ArrayList<Capability> capabilities = new ArrayList<>();
        Cursor cursor = null;
        if (TextUtils.isEmpty("capabilities")) {
            Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.DATABASE, Logger.Type.DEFAULT, "DBProviderHelper",
                    "query()", "Params or table name cannot be empty, query is ignored");
        } else {
            // The table URI comes from EventLogger. An IllegalArgumentException from the query is
            // logged, leaving the cursor null and the result empty.
            Uri uri = EventLogger.getTableUri(context, "capabilities", null, null, null);
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
            } catch (IllegalArgumentException e) {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.DATABASE, "DBProviderHelper", "query", e);
            }
        }
        if (cursor != null) {
            try {
                // A missing column gives index -1 and getString throws. The exception is caught
                // and printed, so rows read before it are kept; if the third row fails, two
                // capabilities are returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    capabilities.add(new Capability(cursor.getString(cursor.getColumnIndex("lorvivel_id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("column_display_name")),
                            cursor.getString(cursor.getColumnIndex("column_description")),
                            cursor.getString(cursor.getColumnIndex("image_ur"))));
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in every case once the query has returned one.
                cursor.close();
            }
        }
        return capabilities;
    }

    /**
     * Gets the user's access token.
     *
     * @return the user's access token string
     */
    public String getUserAccessToken() {
        // Returns null with no session or an empty uid; otherwise the token stored for this app
        // uid.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();
            return null;
        }
        final String appUid = getAppUid();
        if (!TextUtils.isEmpty(appUid)) {
            final SettingsManager settingsManager = SettingsManager.getInstance(mContext);
            return settingsManager.getAccessToken(appUid);
        }
        return null;
    }

    /**
     * Get sleep profile,
     * The user must be logged in before this API can be called
     *
     * @param startDate the start date of the request
     * @param endDate   the end date of the request
     * @param callback  SleepProfileCallbacks
     */
    public void getSleepProfile(long startDate, long endDate, SleepProfileCallbacks callback) {
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            getMethodName();
            return;
        }

        SdkInfo.getInstance();
        getMethodName();
        SleepProfileRequest request = new SleepProfileRequest(getContext());
        final String appUid = getAppUid();
        if (!PermissionChecker.isNetworkAvailable(request.context)) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_NO_NETWORK);
        } else if (!request.isReady()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_API_BLOCKED);
        } else {
            // As with the situation request, a sync is requested before the fetch.
            SyncScheduler.requestSync(request.context, true, SyncSource.ApiServices, null);
            Context requestContext = request.context;
            // Both bounds are sent as "yyyy-MM-dd" day strings, so the time of day in startDate
            // and endDate is dropped.
            request.task = new SleepProfileTask(new RequestConfig(requestContext, appUid,
                    ApiConfigHolder.getDeviceInfo(requestContext), Request.Method.GET, new SleepProfileCallbackAdapter(request, callback)),
                    DateFormatter.format(startDate, "yyyy-MM-dd"), DateFormatter.format(endDate, "yyyy-MM-dd"));
            request.execute();
        }
    }

    /**
     * Get daily summary with details about the events of a particular day,
     * The user must be logged in before this API can be called
     *
     * @param timestamp user's timestamp
     * @param callback  DailySummaryCallbacks
     */
    public void getDailySummary(long timestamp, DailySummaryCallbacks callback) {
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_USER_NOT_LOGGED_IN);
            getMethodName();
            return;
        }

        SdkInfo.getInstance();
        getMethodName();
        DailySummaryRequest request = new DailySummaryRequest(getContext());
        final String appUid = getAppUid();
        if (!PermissionChecker.isNetworkAvailable(request.context)) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_NO_NETWORK);
        } else if (!request.isReady()) {
            callback.onFailure(new Bundle(), LorvivelConsts.ERROR_API_BLOCKED);
        } else {
            SyncScheduler.requestSync(request.context, true, SyncSource.ApiServices, null);
            Context requestContext = request.context;
            // The single timestamp becomes one "yyyy-MM-dd" day, and the summary covers that day.
            request.task = new DailySummaryTask(new RequestConfig(requestContext, appUid,
                    ApiConfigHolder.getDeviceInfo(requestContext), Request.Method.GET, new DailySummaryCallbackAdapter(request, callback)),
                    DateFormatter.format(timestamp, "yyyy-MM-dd"));
            request.execute();
        }
    }

    /**
     * Sends feedback on a received event to the servers
     *
     * @param lorvivelId identifier of the event to send feedback for
     * @param feedback the feedback value
     */
    public void sendFeedbackOnEvent(String lorvivelId, boolean feedback) {
        // An empty id or a missing session returns silently. The outcome of the send is only
        // logged, so the caller never learns whether it worked.
        if (TextUtils.isEmpty(lorvivelId)) {
            getMethodName();
            return;
        }
        if (!SettingsManager.getInstance(this.mContext).hasActiveSession()) {
            getMethodName();
            return;
        }

        SdkInfo.getInstance();
        getMethodName();
        Context context = mContext;
        RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, null, new RequestResultListener() {
            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                Logger.logWithContext(mContext, Logger.Level.ERROR, Logger.Category.DEFAULT, Logger.Type.CALLBACK, "LorvivelApiClient", "sendFeedbackOnEvent()", "FAILED: " + errorMessage);
            }

            @Override
            public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                Logger.logWithContext(mContext, Logger.Level.INFO, Logger.Category.DEFAULT, Logger.Type.CALLBACK, "LorvivelApiClient", "sendFeedbackOnEvent()", "SUCCESS");
            }
        });
        new FeedbackSender(config, lorvivelId, feedback).send();
    }

    /**
     * Static, so it works without a client instance; it applies the same silent checks and sends
     * no feedback value.
     */
    public static void sendFeedbackOnEvent(final Context context, String lorvivelId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(lorvivelId)) {
            return;
        }
        if (!SettingsManager.getInstance(context).hasActiveSession()) {
            return;
        }
        RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, null, new RequestResultListener() {
            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.DEFAULT, Logger.Type.CALLBACK, "LorvivelApiClient", "sendFeedbackOnEvent()", "FAILED: " + errorMessage);
            }

            @Override
            public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                Logger.logWithContext(context, Logger.Level.INFO, Logger.Category.DEFAULT, Logger.Type.CALLBACK, "LorvivelApiClient", "sendFeedbackOnEvent()", "SUCCESS");
            }
        });
        new FeedbackSender(config, lorvivelId).send();
    }

    /**
     * Deletes the user's data from the device and the servers
     *
     * @param activity activity to show dialog on
     * @param showPopup whether to show a confirmation ({@link AlertDialog}) regarding the action
     * @param listener receives the result in {@link Message#arg1}
     */
    public void forgetMe(Activity activity, boolean showPopup, final Handler.Callback listener) {
        // With no session the listener gets arg1 = 0 at once, on the caller's thread; a null
        // listener here throws NullPointerException.
        if (!SettingsManager.getInstance(mContext).hasActiveSession()) {
            getMethodName();

            Message message = new Message();
            message.arg1 = 0; // 0 - error, 1 - success
            listener.handleMessage(message);

            return;
        }

        // A popup requested without an activity returns without calling the listener at all.
        if (showPopup && activity == null) {
            return;
        }

        SdkInfo.getInstance();
        getMethodName();

        // Without a popup the data is wiped right away; the listener later gets the server reset
        // result.
        if (!showPopup) {
            revokePermissions(listener);
            try {
                Class.forName("com.placer.core.Placer");
            } catch (ClassNotFoundException ignored) {
            }
            return;
        }

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        // Back presses and outside taps cancel the dialog, which, like the negative button, ends
        // in the cancel listener with arg1 = 0.
        dlgAlert.setCancelable(true);
        dlgAlert.setTitle(mContext.getString(R.string.lorvivel_sdk_forget_me_title));
        dlgAlert.setMessage(mContext.getString(R.string.lorvivel_sdk_forget_me_text));
        dlgAlert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                SdkInfo.getInstance();
                // After confirmation the data is wiped, CommandService is stopped and the shared
                // state becomes NotAuthenticated, so registered auth listeners are told.
                revokePermissions(listener);
                // stop CommandService
                final Intent intent = new Intent(mContext, CommandService.class);
                mContext.stopService(intent);
                if (mAuthManager != null) {
                    mAuthManager.onStateChanged(AuthenticationState.NotAuthenticated);
                }
                try {
                    Class.forName("com.placer.client.Placer");
                }
                // silently fail
                catch (ClassNotFoundException ignored) {
                }
            }
        });

        dlgAlert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() fires the OnCancelListener below, so declining reports arg1 = 0 to the
                // listener.
                dialog.cancel();
            }
        });
        dlgAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    Message message = new Message();
                    message.arg1 = 0; // 0 - error, 1 - success
                    listener.handleMessage(message);
                }
            }
        });
        dlgAlert.create().show();
    }

    /**
     * Starts the data service when a logged in user has an app access token
     * and the "KRTEA" preference is not set.
     */
    private void updateTokenIfNeeded(final Context context) {

        SettingsManager settingsManager = SettingsManager.getInstance(context);
        // All three must hold: no KRTEA entry, a non-empty app access token, and an active
        // session. The data service is then started only if it is not already running.
        if (!settingsManager.prefs.contains("KRTEA") && !TextUtils.isEmpty(settingsManager.getAppAccessToken())
                && SettingsManager.getInstance(context).hasActiveSession()) {
            DataServiceWrapper serviceWrapper = DataServiceHolder.getInstance(context.getApplicationContext());
            if (!serviceWrapper.dataService.isRunning()) {
                serviceWrapper.dataService.start();
            }
        }
    }

    /**
     * Clears the user's data on the device, cancels scheduled work and requests a reset on the server,
     * the listener receives arg1 = 1 when the reset request succeeds, 0 when it fails
     */
    private void revokePermissions(final Handler.Callback listener) {
        // The user id is read before the preferences are cleared below, because the reset request
        // at the end needs it.
        SettingsManager settingsManager = SettingsManager.getInstance(getContext());
        final String myUid = settingsManager.getStoredUserId();
        LorvivelSdkManager manager = LorvivelSdkManager.getInstance();
        final Context context = getContext();
        SettingsManager settings = SettingsManager.getInstance(context);

        // The foreground flag is read and the service stopped before the preferences that hold the
        // flag are wiped.
        if (settings.isForegroundEnabled()) {
            Intent intent = new Intent(context, ForegroundService.class);
            intent.setAction("com.lorvivel.START_FOREGROUND");
            intent.putExtra("activate_foreground", false);
            context.stopService(intent);
        }
        // clear the preferences but keep the permission and sensor alert choices
        synchronized (SettingsManager.LOCK) {
            boolean showLocationDialog = settings.prefs.getBoolean("SHOULD_DISPLAY_PERMISSION_LOCATION_DIALOG", true);
            boolean permissionHandled = settings.prefs.getBoolean("permission_handled", true);
            boolean sensorStateAlert = settings.prefs.getBoolean("sensor_state_alert", false);
            settings.context.getSharedPreferences("lorvivel_preferences", Context.MODE_PRIVATE).edit().clear().commit();
            settings.cachedAppAccessToken = null;
            settings.cachedUserId = null;
            settings.cachedAccessToken = null;
            settings.prefs.edit().putBoolean("permission_handled", permissionHandled).apply();
            settings.prefs.edit().putBoolean("sensor_state_alert", sensorStateAlert).apply();
            settings.prefs.edit().putBoolean("SHOULD_DISPLAY_PERMISSION_LOCATION_DIALOG", showLocationDialog).apply();
        }
        // The SDK is marked inactive before pending requests are cancelled.
        LorvivelSdkManager.setActive(context, false);
        RequestQueueManager queueManager = RequestQueueManager.getInstance(context);
        // Every queued network request is cancelled through the filter; after the manager is
        // cleared, the response cache is emptied too.
        queueManager.requestQueue.cancelAll(new CancelAllFilter(queueManager));

        manager.clear(context);

        queueManager.requestQueue.getCache().clear();

        // Clearing the push preferences removes the last synced id, so the next token registration
        // is sent to the server again.
        final SharedPreferences prefs = context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        // An explicit broadcast tells the SDK's own receiver class that this app's user logged
        // out.
        Intent permissionIntent = new Intent("com.lorvivel.android.ACTION_USER_LOGGED_OUT");
        permissionIntent.setComponent(new ComponentName(context, LorvivelReceiver.class));
        permissionIntent.putExtra("com.lorvivel.android.AUTHORIZED_APP", context.getPackageName());
        context.sendBroadcast(permissionIntent);

        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            int flags;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is used
            // there. Cancelling matches alarms by action or component and request code 0; extras
            // are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            alarmManager.cancel(PendingIntent.getBroadcast(appContext, 0, new Intent("com.lorvivel.android.ACTION_SYNC_RAW_DATA_POST_AUTHENTICATION"), flags));
            alarmManager.cancel(PendingIntent.getBroadcast(appContext, 0, new Intent("com.lorvivel.android.ACTION_DATA_COLLECTION_ACTIVATION_NEEDED"), flags));
            alarmManager.cancel(PendingIntent.getService(appContext, 0, new Intent(appContext, SyncSecondaryCollectionsIntentService.class), flags));
            alarmManager.cancel(PendingIntent.getService(appContext, 0, new Intent(appContext, SyncRawDataService.class), flags));
            alarmManager.cancel(PendingIntent.getService(appContext, 0, new Intent(appContext, ScanVisibleAccessPointIntentService.class), flags));
        }


        // The data service is stopped before the database is closed and deleted.
        DataServiceHolder.getInstance(context.getApplicationContext()).dataService.stop();

        // The database file is deleted only when the provider confirms in its CLOSE_DB reply that
        // it closed the database.
        Bundle closeResponse = context.getContentResolver().call(EventLogger.getContentUri(context), "CLOSE_DB", null, null);
        boolean isClosed = closeResponse.getBoolean("CLOSE_DB");
        if (isClosed) {
            context.deleteDatabase("lorvivel_db.db");
        }

        // The listener gets arg1 = 1 when the server reset succeeds and 0 otherwise; a null
        // listener is skipped.
        ResetCompleteListener callback = new ResetCompleteListener() {
            @Override
            public void onResult(boolean status) {
                if (listener != null) {
                    Message message = new Message();
                    message.arg1 = status ? 1 : 0; // 0 - error, 1 - success
                    listener.handleMessage(message);
                }
            }
        };
        ResetRequest request = new ResetRequest(getContext());
        final String appUid = getAppUid();
        Context requestContext = request.context;
        // A DELETE request for the user id captured at the top of this method, sent after the
        // local data is gone.
        request.task = new ResetTask(new RequestConfig(requestContext, appUid,
                ApiConfigHolder.getDeviceInfo(requestContext), Request.Method.DELETE, new ResetResultHandler(request, callback)), myUid);
        request.execute();
    }

    /**
     * The same session check that gates nearly every public method above.
     */
    public boolean isLoggedIn() {
        return SettingsManager.getInstance(getContext()).hasActiveSession();
    }
}
