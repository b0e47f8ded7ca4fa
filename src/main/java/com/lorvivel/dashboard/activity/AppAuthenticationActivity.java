/*
 * Runs an SDK login flow for a calling app. It checks the launch extras, then stacks login screens
 * (permissions, phone login, phone confirmation) in one container and records the visible screen
 * in loginMode. Broadcasts arriving through authenticationReceiver move the flow forward, pass
 * tokens to the confirmation screen, or start authenticateUser. That request either succeeds
 * directly or falls through to approvePermissions; either success path stores the user id, saves
 * the authorized app and announces completion. The flow ends in sendSuccessAndFinish or
 * sendFailureAndFinish, and setAuthorizedApp must run before authentication because those paths
 * dereference authorizedApp.
 */
package com.lorvivel.dashboard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.android.volley.Request;
import com.lorvivel.android.database.AuthorizedAppsTable;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.android.statealert.SensorsManager;
import com.lorvivel.android.statealert.StateAlertManager;
import com.lorvivel.android.utils.Analytics;
import com.lorvivel.android.utils.AppInitializer;
import com.lorvivel.android.utils.LocationReporter;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.ProviderSetup;
import com.lorvivel.dashboard.fragment.login.BaseLoginFragment;
import com.lorvivel.dashboard.fragment.login.BaseLoginFragment.Mode;
import com.lorvivel.dashboard.fragment.login.ConfirmPhoneFragment;
import com.lorvivel.dashboard.fragment.login.LoginPhoneFragment;
import com.lorvivel.dashboard.fragment.login.PermissionsFragment;
import com.lorvivel.gms.BasePriority;
import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.networkproxy.data.response.AuthorizedAppData;
import com.lorvivel.resources.authentication.AuthenticateData;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.AuthenticationConfig;
import com.lorvivel.wtf.AuthenticationRequest;
import com.lorvivel.wtf.AuthenticationRequestRunner;
import com.lorvivel.wtf.AuthenticationTask;
import com.lorvivel.wtf.AuthorizedAppStore;
import com.lorvivel.wtf.PermissionApprovalRunner;
import com.lorvivel.wtf.ResponseCallback;
import com.lorvivel.wtf.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the AuthenticationView host for the login fragments, which receive it through
 * setLoginHost when they are shown.
 */
public class AppAuthenticationActivity extends AppCompatActivity implements AuthenticationView {

    /**
     * Every lookup uses the single container R.id.login_activity_fragments_container, and
     * onBackPressed decides what to do from this manager's back stack count.
     */
    protected FragmentManager fragmentManager;
    /**
     * Changed by showFragment, showFragmentWithArgs, setMode and revertMode; it stays Init until
     * the first fragment is shown.
     */
    protected Mode loginMode;
    /**
     * Set only by setAuthorizedApp and null until then; isThirdPartyApp treats null as not third
     * party.
     */
    private AuthorizedAppData authorizedApp;
    /**
     * Shares the list object taken from app.mPermissions in setAuthorizedApp; saveAuthorizedApp
     * writes it back and sendSuccessAndFinish serializes it.
     */
    private ArrayList<Permission> permissions;

    public AppAuthenticationActivity() {
        this.fragmentManager = getSupportFragmentManager();
        // Starting in Init makes showInitialFragment take the branch that validates the launch
        // extras.
        this.loginMode = Mode.Init;
    }

    /**
     * Registered in onCreate only when the launch intent is present and unregistered in onDestroy;
     * actions are matched ignoring case.
     */
    private BroadcastReceiver authenticationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE")) {
                authenticateUser();
            } else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_AUTHENTICATION_PHONE")) {
                // Hides the current screen's progress, then stacks a confirmation screen, passing
                // the phone identifying token through as the confirmation token argument.
                clearFragmentLoading();
                Bundle b = new Bundle();
                b.putString("com.lorvivel.android.EXTRA_PHONE_IDENTIFYING_TOKEN", intent.getStringExtra("com.lorvivel.android.EXTRA_PHONE_IDENTIFYING_TOKEN"));
                showConfirmPhone(intent.getStringExtra("com.lorvivel.android.EXTRA_PHONE_IDENTIFYING_TOKEN"));
            } else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_AUTHENTICATION_CONFIRMATION")) {
                Fragment frag = fragmentManager.findFragmentById(R.id.login_activity_fragments_container);
                // When the confirmation screen is already on top and the mode agrees, the token is
                // handed to it instead of stacking a second confirmation screen.
                if (frag instanceof ConfirmPhoneFragment && loginMode == Mode.ConfirmPhone) {
                    ((ConfirmPhoneFragment) frag).setConfirmationToken(intent.getStringExtra("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN"));
                } else {
                    clearFragmentLoading();
                    showConfirmPhone(intent.getStringExtra("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN"));
                }
            } else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_EVENT_DEFINITION_DONE")) {
                // Finishes only when the event names the package being authorized; before
                // setAuthorizedApp the event is ignored.
                if (authorizedApp != null && authorizedApp.mPackageName.equals(intent.getStringExtra("com.lorvivel.android.EXTRA_PACKAGE"))) {
                    finishSuccessfulLogin();
                }
            } else if (action.equalsIgnoreCase("com.lorvivel.android.ACTION_AUTHENTICATION_FAILED")) {
                // The failure intent is handed to whatever login screen is showing; the cast
                // assumes the container holds a BaseLoginFragment.
                BaseLoginFragment fragment = (BaseLoginFragment) fragmentManager.findFragmentById(R.id.login_activity_fragments_container);
                if (fragment != null) {
                    fragment.handleIntent(intent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorvivel_sdk_login_activity);
        if (this.getIntent() != null) {
            // Provider setup is shown when the initializer is not ready, but the flow still
            // continues below.
            if (!(AppInitializer.isReady(this))) {
                ProviderSetup.showProviderSetup(this);
            }
            IntentFilter filter = new IntentFilter("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE");
            filter.addAction("com.lorvivel.android.ACTION_AUTHENTICATION_FAILED");
            filter.addAction("com.lorvivel.android.ACTION_AUTHENTICATION_PHONE");
            filter.addAction("com.lorvivel.android.ACTION_AUTHENTICATION_CONFIRMATION");
            filter.addAction("com.lorvivel.android.ACTION_EVENT_DEFINITION_DONE");
            // Not exported, so other apps cannot deliver these actions to this receiver.
            ContextCompat.registerReceiver(this, authenticationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            showInitialFragment();
        } else {
            // Without a launch intent, the activity logs the error and closes without setting a
            // result.
            Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.EXCEPTION, "AppAuthenticationActivity", "onCreate()", "Malformed Intent");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Relies on onCreate having registered the receiver.
        unregisterReceiver(authenticationReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.login_activity_fragments_container);
        // While the current login screen reports valid input, back does nothing at all.
        if (!(currentFragment != null && currentFragment instanceof BaseLoginFragment && ((BaseLoginFragment) currentFragment).isInputValid())) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // With one entry the user is on the first screen, so going back cancels
                // authentication with ERROR_USER_CANCELED_AUTHENTICATION.
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    Analytics.getInstance().trackEvent(AppAuthenticationActivity.this, "Welcome Flow", "Login", "Failed to Login");
                    sendFailureAndFinish(LorvivelConsts.ERROR_USER_CANCELED_AUTHENTICATION);
                } else if (fragmentManager.getBackStackEntryCount() == 2 && loginMode == Mode.SDKChangePhone) {
                    // Pops the change-phone screen and stacks a fresh LoginPhoneFragment prefilled
                    // with the launch phone number, so the stack count stays at 2 and the mode
                    // becomes LoginPhone.
                    fragmentManager.popBackStackImmediate();
                    Bundle b = new Bundle();
                    b.putString("com.lorvivel.android.EXTRA_PHONE_NUMBER", getIntent().getExtras().getString("com.lorvivel.android.EXTRA_PHONE_NUMBER"));
                    showFragmentWithArgs(new LoginPhoneFragment(), Mode.LoginPhone, b);
                } else {
                    // Reverting before the pop keeps loginMode matched to the screen being
                    // revealed. For example, ConfirmPhone becomes LoginPhone, or CreateAccount
                    // when the login screen reports a new user.
                    revertMode();
                    fragmentManager.popBackStackImmediate();
                }
            } else {
                // An empty back stack falls back to the default behaviour.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onLoginFailed(int reason) {
        Analytics.getInstance().trackEvent(AppAuthenticationActivity.this, "Welcome Flow", "Login", "Failed to Login");
        sendFailureAndFinish(reason);
    }

    /**
     * Maps the current mode to the mode of the screen beneath it; Init, SDKPermissionsScreen and
     * any other unlisted mode are left unchanged.
     */
    protected void revertMode() {
        switch (loginMode) {
            case LoginPhone:
                loginMode = Mode.SDKPermissionsScreen;
                break;
            case ConfirmPhone:
                loginMode = isNewUser() ? Mode.CreateAccount : Mode.LoginPhone;
                break;
            case CreateAccount:
                loginMode = Mode.SDKPermissionsScreen;
                break;
            case SDKChangePhone:
                loginMode = Mode.LoginPhone;
                break;
        }
    }

    @Override
    public void showInitialFragment() {
        switch (loginMode) {
            case SDKPermissionsScreen:
                showFragment(new LoginPhoneFragment(), Mode.LoginPhone);
                break;

            case CreateAccount:
                clearFragmentLoading();
                showConfirmPhone(null);
                break;
            case Init:
                Bundle b = getIntent().getExtras();
                // Missing extras close the activity without logging or setting a result.
                if (b == null) {
                    finish();
                    break;
                }
                String appId = b.getString("com.lorvivel.android.EXTRA_APP_ID");
                String authKey = b.getString("com.lorvivel.android.EXTRA_APP_HASH_KEY");
                String appSecret = b.getString("com.lorvivel.android.EXTRA_APP_SECRET");
                String phoneNumber = b.getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
                // All four values must be non-empty. They are copied into a new Bundle, so the
                // permissions screen receives only these four keys.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(authKey)
                        && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(phoneNumber)) {
                    b = new Bundle();
                    b.putString("com.lorvivel.android.EXTRA_APP_ID", appId);
                    b.putString("com.lorvivel.android.EXTRA_APP_HASH_KEY", authKey);
                    b.putString("com.lorvivel.android.EXTRA_APP_SECRET", appSecret);
                    b.putString("com.lorvivel.android.EXTRA_PHONE_NUMBER", phoneNumber);
                    showFragmentWithArgs(new PermissionsFragment(), Mode.SDKPermissionsScreen, b);
                } else {
                    Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.EXCEPTION, "AppAuthenticationActivity", "onCreate()", "Malformed Intent");
                    finish();
                }
                break;
        }
    }

    /**
     * Uses add rather than replace, so earlier fragments stay in the manager, where
     * getCurrentPhoneNumber and isNewUser can still find them. commitAllowingStateLoss lets the
     * transaction run even after the activity state is saved.
     */
    protected void showFragment(BaseLoginFragment fragment, Mode modeOnShow) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragment.setLoginHost(this);
        ft.setCustomAnimations(R.anim.lorvivel_sdk_fade_in, R.anim.lorvivel_sdk_fade_out);
        ft.add(R.id.login_activity_fragments_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        // The mode is updated only after the commit is queued, so callers see the new screen's
        // mode straight away.
        loginMode = modeOnShow;
    }

    /**
     * Behaves like showFragment but also attaches the arguments the new screen reads.
     */
    protected void showFragmentWithArgs(BaseLoginFragment fragment, Mode modeOnShow, Bundle extras) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragment.setLoginHost(this);
        fragment.setArguments(extras);
        ft.setCustomAnimations(R.anim.lorvivel_sdk_fade_in, R.anim.lorvivel_sdk_fade_out);
        ft.add(R.id.login_activity_fragments_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        loginMode = modeOnShow;
    }

    /**
     * Scans every attached fragment, because shown screens are added and not replaced, and returns
     * the first non-empty number from a LoginPhoneFragment. It returns null when none is found.
     */
    public String getCurrentPhoneNumber() {
        List<Fragment> frags = fragmentManager.getFragments();
        if (frags != null && !frags.isEmpty()) {
            for (int i = 0; i < frags.size(); i++) {
                if (frags.get(i) instanceof LoginPhoneFragment) {
                    String result = ((LoginPhoneFragment) frags.get(i)).getPhoneNumber();
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the answer of the first LoginPhoneFragment found and returns false when none is
     * attached.
     */
    private boolean isNewUser() {
        List<Fragment> frags = fragmentManager.getFragments();
        if (frags != null && !frags.isEmpty()) {
            for (int i = 0; i < frags.size(); i++) {
                if (frags.get(i) instanceof LoginPhoneFragment) {
                    return ((LoginPhoneFragment) frags.get(i)).isNewUser();
                }
            }
        }
        return false;
    }

    @Override
    public boolean setMode(Mode mode) {
        if (loginMode != mode) {
            loginMode = mode;
            return true;
        }
        return false;
    }

    @Override
    public Mode getMode() {
        return loginMode;
    }

    /**
     * Builds the request from authorizedApp's id, the secret and hash key from the launch extras,
     * and the current permissions. A response with an empty access token falls through to
     * approvePermissions.
     */
    protected void authenticateUser() {
        Bundle extras = getIntent().getExtras();
        AuthenticationRequest authenticationRequest = new AuthenticationRequest(authorizedApp.mAppId, extras.getString("com.lorvivel.android.EXTRA_APP_SECRET"), extras.getString("com.lorvivel.android.EXTRA_APP_HASH_KEY"), "android", Permission.getPermissionArrayForAuthentication(permissions));
        new AuthenticationRequestRunner(new AuthenticationTask(this, AuthenticationConfig.DEFAULT, Request.Method.POST, new ResponseCallback() {
            @Override
            public void onResultSuccess(BaseResponseData response, Object containerMetadata) {
                Logger.log(getApplicationContext(), Logger.Level.INFO, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "AppAuthenticationActivity", "onUserLoggedIn()", "SUCCESS");
                if (response instanceof AuthenticationResponse) {
                    AuthenticationResponse authenticationResponse = (AuthenticationResponse) response;
                    // A response of another type or with null data does nothing, leaving the
                    // screen as it is.
                    if (authenticationResponse.data != null) {
                        if (TextUtils.isEmpty(authenticationResponse.data.getAccessToken())) {
                            approvePermissions(authorizedApp.mPermissions);
                        } else {
                            // Only this package's own login stores the access token globally. The
                            // user id is always stored, keyed by the app id.
                            if (!isThirdPartyApp()) {
                                AuthorizedAppStore.getInstance(getApplicationContext()).setAccessToken(authenticationResponse.data.getAccessToken());
                            }
                            AuthorizedAppStore.getInstance(getApplicationContext()).storeLorvivelUserId(authorizedApp.mAppId,
                                    authenticationResponse.data.getLorvivelUserId());
                            saveAuthorizedApp();
                            notifyAuthenticationComplete(authenticationResponse.data.getLorvivelUserId(), authenticationResponse.data.getAccessToken());
                        }
                    }
                }
            }

            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "AppAuthenticationActivity", "onUserLoggedIn()", "FAILED: " + errorMessage);
                // After an error, this package's own login retries through permission approval. A
                // third-party login clears the stored token and fails with ERROR_SERVER_ERROR.
                if (!isThirdPartyApp()) {
                    approvePermissions(authorizedApp.mPermissions);
                } else {
                    AuthorizedAppStore.getInstance(getApplicationContext()).setAccessToken(null);
                    onLoginFailed(LorvivelConsts.ERROR_SERVER_ERROR);
                }
            }
        }), authenticationRequest).execute();
    }

    @Override
    public void approvePermissions(ArrayList<Permission> permissions) {
        Bundle extras = getIntent().getExtras();
        AuthenticationRequest authenticationRequest = new AuthenticationRequest(extras.getString("com.lorvivel.android.EXTRA_APP_ID"), extras.getString("com.lorvivel.android.EXTRA_APP_SECRET"), extras.getString("com.lorvivel.android.EXTRA_APP_HASH_KEY"), "android", Permission.getPermissionArrayForAuthentication(permissions));
        new PermissionApprovalRunner(new AuthenticationTask(this, AuthenticationConfig.DEFAULT, Request.Method.POST, new ResponseCallback() {
            @Override
            public void onResultSuccess(BaseResponseData response, Object containerMetadata) {
                Logger.log(getApplicationContext(), Logger.Level.INFO, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "AppAuthenticationActivity", "onPermissionsApprovedByUser()", "SUCCESS");
                if (response instanceof AuthenticationResponse) {
                    AuthenticationResponse authenticationResponse = (AuthenticationResponse) response;
                    if (authenticationResponse.data != null) {
                        if (!isThirdPartyApp()) {
                            AuthorizedAppStore.getInstance(getApplicationContext()).setAccessToken(authenticationResponse.data.getAccessToken());
                        }
                        AuthorizedAppStore.getInstance(getApplicationContext()).storeLorvivelUserId(authorizedApp.mAppId,
                                authenticationResponse.data.getLorvivelUserId());
                        saveAuthorizedApp();
                        notifyAuthenticationComplete(authenticationResponse.data.getLorvivelUserId(), authenticationResponse.data.getAccessToken());
                    }
                }
            }

            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                Logger.log(getApplicationContext(), Logger.Level.ERROR, Logger.Category.AUTHENTICATION, Logger.Type.CALLBACK, "AppAuthenticationActivity", "onPermissionsApprovedByUser()", "FAILED: " + errorMessage);
                // Clears the stored user id for the app and, for this package's own login, the
                // global access token before deciding how to recover.
                AuthorizedAppStore.getInstance(getApplicationContext()).storeLorvivelUserId(authorizedApp.mAppId, null);
                if (!isThirdPartyApp()) {
                    AuthorizedAppStore.getInstance(getApplicationContext()).setAccessToken(null);
                }
                BaseLoginFragment fragment = (BaseLoginFragment) fragmentManager.findFragmentById(R.id.login_activity_fragments_container);
                // An access_token_missing error while the permissions screen is showing puts this
                // permission list back on that screen for another try. Any other error clears the
                // session and fails.
                if (errorMessage.equalsIgnoreCase("access_token_missing") && fragment instanceof PermissionsFragment) {
                    ((PermissionsFragment) fragment).setPermissions(permissions);
                } else {
                    SessionManager.getInstance().clearSession(AppAuthenticationActivity.this);
                    onLoginFailed(LorvivelConsts.ERROR_SERVER_ERROR);
                }
            }
        }), authenticationRequest).execute();
    }

    private void saveAuthorizedApp() {
        // Copies the current permissions onto the record before inserting it, then asks
        // CommandService to run command 51.
        authorizedApp.mPermissions = permissions;
        AuthorizedAppsTable.getInstance().insert(this, authorizedApp);
        Intent serviceIntent = new Intent(this, CommandService.class);
        serviceIntent.putExtra("com.lorvivel.android.EXTRA_COMMAND", 51);
        startService(serviceIntent);
    }

    /**
     * With the main app installed, the user id goes out as EXTRA_TOKEN and the access token as
     * EXTRA_SDK_TOKEN. The broadcast is limited to the authorized package.
     */
    private void notifyAuthenticationComplete(String lorvivelUserId, String accessToken) {
        if (AppInitializer.isLorvivelAppInstalled(this)) {
            Intent intent = new Intent("com.lorvivel.android.ACTION_AUTHENTICATION_COMPLETE_BY_LORVIVEL_APP");
            intent.putExtra("com.lorvivel.android.AUTHORIZED_APP", this.authorizedApp.mPackageName);
            intent.putExtra("com.lorvivel.android.EXTRA_TOKEN", lorvivelUserId);
            intent.putExtra("com.lorvivel.android.EXTRA_SDK_TOKEN", accessToken);
            intent.putExtra("com.lorvivel.android.EXTRA_APP_ID", this.authorizedApp.mAppId);
            intent.setPackage(this.authorizedApp.mPackageName);
            sendBroadcast(intent);
            // Only a third-party login finishes here; this package's own login waits for
            // ACTION_EVENT_DEFINITION_DONE naming its package.
            if (isThirdPartyApp()) {
                finishSuccessfulLogin();
            }
        } else if (!StateAlertManager.getInstance().openPermissionDialog(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            clearPendingPermissions();
        }
    }

    @Override
    public void setAuthorizedApp(AuthorizedAppData app) {
        this.authorizedApp = app;
        this.permissions = app.mPermissions;
    }

    @Override
    public AuthorizedAppData getAuthorizedApp() {
        return this.authorizedApp;
    }

    // True when authenticating on behalf of a package other than this one.
    public boolean isThirdPartyApp() {
        return this.authorizedApp != null && !this.authorizedApp.mPackageName.equals(getPackageName());
    }

    /**
     * Assumes the container currently holds a BaseLoginFragment.
     */
    protected void clearFragmentLoading() {
        ((BaseLoginFragment) fragmentManager.findFragmentById(R.id.login_activity_fragments_container)).setProgressVisible(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Only results for request code 1789 are examined. A granted fine-location result starts
        // high-accuracy reporting and removes the matching notification.
        if (requestCode == 1789) {
            for (int i = 0; i < permissions.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED && "android.permission.ACCESS_FINE_LOCATION".equals(permissions[i])) {
                    LocationReporter.getInstance().startReporting(this, BasePriority.PriorityLevel.PRIORITY_HIGH_ACCURACY);
                    StateAlertManager.getInstance().removeNotification(this, "android.permission.ACCESS_FINE_LOCATION");
                }
            }
        }
        // Runs for every request code, after any location handling.
        this.clearPendingPermissions();
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    public String getAuthenticationVersion() {
        return "Authentication Version1";
    }

    /**
     * For a third-party login, the sensors manager is asked to report disabled sensors before
     * success is sent.
     */
    private void finishSuccessfulLogin() {
        if (isThirdPartyApp()) {
            SensorsManager.getInstance().notifyDisabledSensors(this);
        }
        Analytics.getInstance().trackEvent(AppAuthenticationActivity.this, "Welcome Flow", "Login", "Login finished successfully");
        sendSuccessAndFinish();
    }

    /**
     * For this package's own login, removes the app's entry from the session by its app id.
     */
    private void clearPendingPermissions() {
        if (!isThirdPartyApp()) {
            SessionManager.getInstance().removeAuthorizedApp(getApplicationContext(), authorizedApp.mAppId);
        }
    }

    /**
     * Lets subclasses supply their own confirmation screen.
     */
    protected ConfirmPhoneFragment createConfirmPhoneFragment() {
        return new ConfirmPhoneFragment();
    }

    /**
     * Prefers the number typed into a LoginPhoneFragment and falls back to the launch extra. The
     * token argument is added only when it is non-empty, so a null token from CreateAccount adds
     * no key.
     */
    protected void showConfirmPhone(String token) {
        Bundle b = new Bundle();
        String phone = getCurrentPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phone = getIntent().getExtras().getString("com.lorvivel.android.EXTRA_PHONE_NUMBER");
        }
        b.putString("com.lorvivel.android.EXTRA_PHONE_NUMBER", phone);
        if (!TextUtils.isEmpty(token)) {
            b.putString("com.lorvivel.android.EXTRA_PHONE_CONFIRMATION_TOKEN", token);
        }
        showFragmentWithArgs(createConfirmPhoneFragment(), Mode.ConfirmPhone, b);
    }

    /**
     * Serializes each permission to a JSON string. The token for the app id and the stored user id
     * are broadcast to the authorized package only, and the same values go back in the activity
     * result.
     */
    public void sendSuccessAndFinish() {
        Analytics.getInstance().trackEvent(AppAuthenticationActivity.this, "Authentication success", getAuthenticationVersion());
        Context ctx = this;
        final ArrayList<String> perms = new ArrayList<>();

        int x = 0;
        while (x < permissions.size()) {
            perms.add(permissions.get(x).toJson().toString());
            x++;
        }
        AuthenticateData data = new AuthenticateData(AuthorizedAppStore.getInstance(ctx).getToken(authorizedApp.mAppId), AuthorizedAppStore.getInstance(ctx).getUserLorvivelId(), perms);
        Intent broadcast = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL");
        broadcast.putExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA", data);
        broadcast.setPackage(authorizedApp.mPackageName);
        sendBroadcast(broadcast);
        Intent intent = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_SUCCESSFUL");
        intent.putExtra("com.lorvivel.android.EXTRA_TOKEN", data.getAccessToken());
        intent.putExtra("com.lorvivel.android.EXTRA_USER_LORVIVEL_ID", data.getLorvivelUserId());
        // The last authentication time is recorded before the activity finishes.
        AuthorizedAppStore.getInstance(ctx).setLastAuthTime(System.currentTimeMillis());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The failure broadcast names no package, and the reason code itself becomes the activity
     * result code. For example, a user cancel returns ERROR_USER_CANCELED_AUTHENTICATION.
     */
    public void sendFailureAndFinish(int reason) {
        Analytics.getInstance().trackEvent(AppAuthenticationActivity.this, "Authentication failed", getAuthenticationVersion());
        Intent broadcast = new Intent("com.lorvivel.android.SDK_AUTHENTICATE_FAILED");
        broadcast.putExtra("com.lorvivel.android.SDK_AUTHENTICATE_DATA", reason);
        sendBroadcast(broadcast);
        setResult(reason);
        finish();
    }
}
