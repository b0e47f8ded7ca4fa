/*
 * Hosts a Cordova web view inside an Android activity and shows call-control buttons while a phone
 * call is active. onCreate inflates the layout, builds and attaches the web view, asks for missing
 * runtime permissions, then registers a JavaScript bridge object and loads the URL from the
 * launching intent. All of this is skipped when the controller reports a stopped state, and the
 * lifecycle methods repeat that check. As the CordovaInterface, the activity routes activity
 * results and permission results back to the plugin that asked for them. The result of the bulk
 * permission request can trigger a one-time jump to the profile of the most recent known caller.
 */
package org.fenberex.dialmyapp.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoveryManager;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.BloomerManager;
import org.fenberex.dialmyapp.company.CompanyPhone;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.GCMManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.UtilsHuawei;

public class WebViewActivity extends AppAwareActivity implements CordovaInterface {

    /**
     * Intent extra keys: the "url" extra is the page loaded once setup ends, and the "push_data"
     * extra is a JSON string handed, parsed, to the bridge object.
     */
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_PUSH_DATA = "push_data";
    protected CordovaWebView webView;
    /**
     * Visible to page JavaScript under LUCY_CONNECTOR; it stays null until onCreate runs in a
     * non-stopped state.
     */
    public PlatformConnector platformConnector;
    /**
     * Plugin that receives every later onActivityResult; it is replaced by
     * setActivityResultCallback or startActivityForResult and is not cleared after a result is
     * delivered.
     */
    private CordovaPlugin activityResultCallback;
    /**
     * Holds the value keepRunning had when a plugin last started an activity for a result.
     */
    private boolean activityResultKeepRunning;
    private boolean keepRunning;

    /**
     * The bulk request in checkAllPermissions uses this code, and onRequestPermissionsResult takes
     * its own branch for it. A plugin asking with 124 would therefore never get its callback.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Name of the bridge object in page JavaScript; onDestroy removes the interface by the same
     * name.
     */
    public static final String LUCY_CONNECTOR = "__LucyConnector__";
    private DiscoveryManager discoveryManager;
    /**
     * Request code mapped to the plugin awaiting that result. A second request with the same code
     * replaces the earlier plugin, and the entry is removed when its result arrives.
     */
    Map<Integer, CordovaPlugin> pluginsAskedPermissions = new HashMap<Integer, CordovaPlugin>();
    private GCMManager gcmManager;

    public CordovaWebView getWebView() {
        return webView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass saves view state first, then the WebView adds its back/forward history to
        // the same bundle.
        super.onSaveInstanceState(outState);
        if (webView != null) {
            ((WebView) webView.getView()).saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // webView is null when onCreate skipped setup in the stopped state, so there is no history
        // to restore then.
        if (webView != null) {
            ((WebView) webView.getView()).restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When stopped, no layout, web view, permission request or bridge is set up. webView stays
        // null, which is why later methods test the same state.
        if (!DMAController.getStoppedState(getApplicationContext())) {
            // Order matters: beforeWebViewCreated sets the content view that holds the "webview"
            // container initiateWebView looks up, and the bridge step needs the created webView.
            beforeWebViewCreated();
            initiateWebView();
            // Missing permissions are requested, but initialization goes on regardless
            checkAllPermissions();
            initializedOnPermissionsGranted();

            // The static flag limits the alert to the first qualifying onCreate in each process,
            // even across activity recreation.
            if (application.getConfiguration().shouldShowHuaweiDialog()) {
                if (!dontShowHuaweiDialogAgainInThisRun) {
                    dontShowHuaweiDialogAgainInThisRun = true;
                    UtilsHuawei.handleProtectedAppsAlert(this, getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_title")), getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_message")), getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_ok_button")), getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_dont_show_again")));
                }
            }
        }
    }

    /**
     * Static, so it is shared by every instance and only resets when the process restarts.
     */
    public static boolean dontShowHuaweiDialogAgainInThisRun = false;

    // -------------------------------------------------------------------------------------------------------------------------------
    // Life cycle
    // -------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        BaseApplication.i("handleResume");
        super.onResume();
        if (!DMAController.getStoppedState(getApplicationContext())) {
            // Call-state events are received only between onResume and onPause; the listener
            // updates the button panel as the call state changes.
            telephonyManager.listen(callStateReceiver, PhoneStateListener.LISTEN_CALL_STATE);

            if (this.webView != null) {
                BaseApplication.i("handleResume for webview");
                // Passes true as the keep-running flag to the Cordova web view's resume handling.
                this.webView.handleResume(true);
            }
        }
    }

    @Override
    protected void onPause() {
        if (!DMAController.getStoppedState(getApplicationContext())) {
            // Unregisters the call-state listener, so the panel no longer follows calls while the
            // activity is in the background.
            telephonyManager.listen(callStateReceiver, PhoneStateListener.LISTEN_NONE);

            if (!DMAController.getStoppedState(getApplicationContext())) {
                super.onPause();
                if (this.webView != null) {
                    BaseApplication.i("handlePause for webview");
                    this.webView.handlePause(true);
                }
            }
        } else {
            super.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            pluginsAskedPermissions = null;
            // The web view exists only if onCreate ran in a non-stopped state, so teardown is
            // skipped otherwise.
            if (!DMAController.getStoppedState(getApplicationContext())) {
                beforeWebViewDestroyed();
                // removeJavascriptInterface exists only from API 11, hence the version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ((WebView) webView.getView()).removeJavascriptInterface(LUCY_CONNECTOR);
                }
                // The web view is detached from its container and emptied of child views before
                // Cordova destroys it in afterWebViewDestroyed.
                LinearLayout webViewLayout = (LinearLayout) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "webview"));
                webViewLayout.removeView(webView.getView());
                ((WebView) webView.getView()).removeAllViews();
                afterWebViewDestroyed();
            }
        } catch (Throwable e) {
            i("exception in onDestroy:" + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

// -------------------------------------------------------------------------------------------------------------------------------
// Main
// -------------------------------------------------------------------------------------------------------------------------------

    protected void beforeWebViewDestroyed() {
    }

    /**
     * Overrides must keep this handleDestroy call or call super, or the Cordova web view is never
     * destroyed.
     */
    protected void afterWebViewDestroyed() {
        this.webView.handleDestroy();
    }

    private LinearLayout panel;
    private Button reject;
    private Button answer;
    private TelephonyManager telephonyManager;


    /**
     * IDLE hides the panel. OFFHOOK shows it with only reject visible. RINGING shows both reject
     * and answer. Any other state value leaves the views as they are.
     */
    private PhoneStateListener callStateReceiver = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            i("onCallStateChanged, state=" + state + " , incomingNumber=" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    panel.setVisibility(View.GONE);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    panel.setVisibility(View.VISIBLE);
                    reject.setVisibility(View.VISIBLE);
                    answer.setVisibility(View.GONE);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    panel.setVisibility(View.VISIBLE);
                    reject.setVisibility(View.VISIBLE);
                    answer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Used by the answer and reject handlers and by the caller-recency lookup; it is not assigned
     * in this class.
     */
    protected PhoneManager phoneManager;

    /**
     * Resources are looked up by name at runtime through LibraryResourcesIdentifierUtil. The
     * layout must be set here, before initiateWebView looks up its container.
     */
    protected void beforeWebViewCreated() {
        // Enable logs
        LOG.setLogLevel(LOG.VERBOSE);
        setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(WebViewActivity.this, "dma_webview"));
        panel = (LinearLayout) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "button_panel"));
        reject = (Button) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "reject"));
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden at once instead of waiting for the call-state listener to
                // report IDLE.
                phoneManager.endCall();
                panel.setVisibility(View.GONE);

            }
        });

        answer = (Button) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "answer"));
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneManager.answerCall();
                panel.setVisibility(View.GONE);
            }
        });
        ImageView phone = (ImageView) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "phone"));
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the phone image simply closes the activity.
                finish();
            }
        });
    }
    // -------------------------------------------------------------------------------------------------------------------------------
    // WebView private methods
    // -------------------------------------------------------------------------------------------------------------------------------

    protected void afterWebViewCreated() {
        // url is null if the launching intent has no "url" extra; settings are applied again right
        // before loading.
        String url = getIntent().getStringExtra(EXTRA_URL);
        setWebViewSettings();

        webView.loadUrl(url);
    }

    protected void initiateWebView() {
        // Reads Cordova's config.xml for preferences and plugin entries. The launching intent's
        // extras are then laid over the preferences, so an extra can override a config value.
        LinearLayout webViewLayout = (LinearLayout) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "webview"));
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());

        List<PluginEntry> pluginEntries = parser.getPluginEntries();
        // The web view client owns the engine; the chrome client and the CordovaWebViewImpl are
        // both built on that same engine.
        PlatformWebViewClient client = createWebViewClient(this, preferences);
        PlatformWebChromeClient webChromeClient = createWebChromeClient(this, preferences, client.getViewEngine());

        webView = new CordovaWebViewImpl(client.getViewEngine());

        // init runs first, then the chrome client is set on the underlying WebView, so this chrome
        // client is the one in use after Cordova's setup.
        webView.init(WebViewActivity.this, pluginEntries, preferences);
        ((WebView) webView.getView()).setWebChromeClient(webChromeClient);
        // The view fills its LinearLayout container in both directions.
        webView.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webViewLayout.addView(webView.getView());

        // CookieSyncManager.createInstance must be called before cookie syncing is used on older
        // API levels; cookies are accepted for every page.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        setWebViewSettings();
    }

    /**
     * Protected factory, so subclasses can supply their own client; the chrome client factory is
     * private and cannot be replaced.
     */
    protected PlatformWebViewClient createWebViewClient(WebViewActivity wwv, CordovaPreferences preferences) {
        return new PlatformWebViewClient(wwv, preferences);
    }

    private PlatformWebChromeClient createWebChromeClient(WebViewActivity wwv, CordovaPreferences preferences, SystemWebViewEngine viewEngine) {
        return new PlatformWebChromeClient(wwv, getString(LibraryResourcesIdentifierUtil.getStringIdentifier(wwv, "dialmyapp_name")), preferences, viewEngine);
    }

    protected void setWebViewSettings() {
        // Called at the end of initiateWebView and again in afterWebViewCreated, so every setting
        // here must be safe to apply twice.
        WebSettings webViewSettings = ((WebView) webView.getView()).getSettings();

        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String userAgentAdditional = "";

        IConfiguration configuration = application.getConfiguration();
        if (configuration != null) {
            // A configuration prefix is joined to the rest with a dot; without a configuration the
            // agent starts directly with "DMA/".
            userAgentAdditional = configuration.getUserAgentStringPrefix(application) + ".";
        }

        // With prefix P, version V, version number N, release R, model M and build id B, the agent
        // reads "P.DMA/V:N (Linux; U; Android R; M Build/B) " followed by the device id, ";
        // dmaPackage " and the package name.
        String userAgent = userAgentAdditional + "DMA/" + discoveryManager.getAppVersion() + ":" + discoveryManager.getAppVersionNumber() + " (Linux; U; " + "Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + " Build/" + android.os.Build.ID + ")" + " " + application.getDeviceId_2() + "; " + "dmaPackage " + application.getPackageName();

        webViewSettings.setUserAgentString(userAgent);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webViewSettings.setAllowUniversalAccessFromFileURLs(false);
            webViewSettings.setAllowFileAccessFromFileURLs(false);
            webViewSettings.setAllowFileAccess(false);
            webViewSettings.setAllowContentAccess(true);
        }
        // A cached copy is used even when expired, and the network is used only when nothing is
        // cached.
        webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void onBackPressed() {
        // In the stopped state webView is null, so back goes straight to the default handling.
        if (DMAController.getStoppedState(getApplicationContext()))
            onFinalBack();
        else {
            // Back walks the page history first and leaves the activity only when there is no
            // earlier page.
            if (this.webView.canGoBack()) {
                ((WebView) this.webView.getView()).goBack();
            } else {
                onFinalBack();
            }
        }
    }

    /**
     * Hook for subclasses to change what happens once the web history is exhausted.
     */
    protected void onFinalBack() {
        super.onBackPressed();
    }

    // -------------------------------------------------------------------------------------------------------------------------------
    // CordovaInterface implementation
    // -------------------------------------------------------------------------------------------------------------------------------

    /**
     * Sets the plugin as the activity result callback for the activity.
     *
     * The plugin's onActivityResult() method will be called when the system actitity
     * returns with a result.
     *
     * @param plugin
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command the command object
     * @param intent the intent to start
     * @param requestCode   the request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        // The current keepRunning value is kept in activityResultKeepRunning. keepRunning is
        // cleared only when a plugin is waiting, and a null command still replaces the stored
        // callback.
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // No request-code filtering: the stored plugin receives every result, including results
        // for activities it did not start.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        // No messages are handled; every id gets null.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Plugins run their background work on the application's shared executor.
        return application.getSharedExecutor().getExecutor();
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // The plugin is recorded before the system dialog so onRequestPermissionsResult can find
        // it by request code.
        pluginsAskedPermissions.put(requestCode, plugin);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        pluginsAskedPermissions.put(requestCode, plugin);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Checks the permission against the application context.
        return PermissionUtils.checkPermissionGranted(application.getApplicationContext(), permission);
    }

    private void initializedOnPermissionsGranted() {
        // A malformed push_data string is logged and the connector gets null, the same as when the
        // extra is missing.
        String push_data = getIntent().getStringExtra(EXTRA_PUSH_DATA);
        JSONObject jsonObjectPushData = null;
        if (push_data != null) {
            try {
                jsonObjectPushData = new JSONObject(push_data);
            } catch (JSONException e) {
                BaseApplication.e(e.getMessage());
            }
        }
        platformConnector = new PlatformConnector(application, jsonObjectPushData);
        // Every key of the optional "sharedProps" bundle is copied, with its value, into the
        // connector.
        Bundle sharedProps = getIntent().getBundleExtra("sharedProps");
        if (sharedProps != null)
            for (String s : sharedProps.keySet()) {
                platformConnector.setSharedProp(s, sharedProps.get(s));
            }
        ((WebView) webView.getView()).addJavascriptInterface(platformConnector, LUCY_CONNECTOR);
        afterWebViewCreated();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        i("onRequestPermissionsResult called");
        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

                i("requestCode=REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS. permissions=" + permissions + " grantResults=" + grantResults);
                // index walks grantResults in step with permissions, since Android returns the
                // results in the order the permissions were requested.
                int index = 0;
                for (String permission : permissions) {
                    // Reports each result as the short name plus its code; a granted
                    // READ_PHONE_STATE becomes "READ_PHONE_STATE:0", and a denied one ends in
                    // ":-1".
                    GAManager.sendPermissionsStatic(application, "permissions_result", permission.replace("android.permission.", "") + ":" + grantResults[index]);
                    // This branch runs whether READ_PHONE_STATE was granted or denied.
                    if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("force", true);
                        // let's force send the data
                        final UserDataManager udm = InjectingRef.getManager(getApplicationContext()).get(UserDataManager.class);
                        // The user-data update runs SCHEDULE_WAKEUP_USERDATA_DELAY seconds later
                        // on the manager's scheduler.
                        udm.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                udm.trySendUpdate(false);
                            }
                        }, SCHEDULE_WAKEUP_USERDATA_DELAY, TimeUnit.SECONDS);
                        gcmManager.forceReportLater(2);
                    }
                    index++;
                }

                // Runs after the bulk request's result, whatever was granted; it is not reached if
                // checkAllPermissions had nothing to ask.
                runFirstTimeStart();

                break;

            default:
                // Plugin requests land here. The entry is removed before the callback, so a plugin
                // that asks again with the same code inside the callback registers afresh.
                if (pluginsAskedPermissions.containsKey(requestCode)) {
                    CordovaPlugin cordovaPlugin = pluginsAskedPermissions.get(requestCode);
                    try {
                        pluginsAskedPermissions.remove(requestCode);
                        // A JSONException from the plugin is printed and not rethrown.
                        cordovaPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * The first-launch flag is cleared at once, so this runs only once even if the bloomer never
     * updates. The listener removes itself on the first update it sees.
     */
    protected void runFirstTimeStart() {
        final CompanyProfileManager profileManager = InjectingRef.getManager(application).get(CompanyProfileManager.class);
        boolean firstLaunch = profileManager.isFirstLaunch();
        BaseApplication.i("firstLaunch=" + firstLaunch);
        if (firstLaunch) {
            profileManager.setFirstLaunch(false);
            InboxActivity.shouldLoadOnResume = true;
            BaseApplication.i("firstLaunch inside");
            final BloomerManager bloomerManager = InjectingRef.getManager(application).get(BloomerManager.class);
            bloomerManager.addListener(new BloomerManager.BloomerUpdateListener() {
                @Override
                public void onBloomerUpdate() {

                    BaseApplication.i("bloomer updated");
                    bloomerManager.removeListener(this);
                    try {
                        // The lookup waits on profile results, so it runs on the listener's
                        // thread. Only stopLoading is posted to the UI thread.
                        final String profileToShow = getMostRecentProfileFromSmsCallLogs();
                        BaseApplication.i("profileToShow=" + profileToShow);
                        // An empty name, or one equal to the literal compared here, opens no
                        // profile.
                        if (!TextUtils.isEmpty(profileToShow) && !"DialMyApp".equals(profileToShow)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loading is stopped so the web page does not keep loading
                                    // while the profile is shown.
                                    webView.stopLoading();
                                }
                            });

                            ViewProfileActivity.show(profileManager, profileToShow);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private String getMostRecentProfileFromSmsCallLogs() {
        String mostRecentProfile = null;
        CompanyProfileManager profileManager = InjectingRef.getManager(application).get(CompanyProfileManager.class);
        // The map is copied into a descending TreeMap so the largest key comes first; with the
        // time keys returned by getCallingNumbersByRecency, that means the newest entry first.
        SortedMap<Long, String> callers = phoneManager.getCallingNumbersByRecency();
        SortedMap<Long, String> combinedNumbers = new TreeMap<>(Collections.reverseOrder());
        combinedNumbers.putAll(callers);
        Set<String> seen = new HashSet<String>();
        // Keeps only the first, newest occurrence of each number. For {100:A, 200:B, 300:A} the
        // order is 300:A, 200:B, 100:A, and 100:A is removed.
        Iterator<Map.Entry<Long, String>> itr = combinedNumbers.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Long, String> entry = itr.next();
            String number = entry.getValue();
            if (seen.contains(number)) {
                itr.remove();
            } else {
                seen.add(number);
            }
        }
        // Ordered list of company phone for all numbers
        LinkedList<ITypedCallback.Await<CompanyPhone>> awaits = new LinkedList<>();
        // Every lookup is started before any is awaited, so they can run together. awaits keeps
        // the same order as the map.
        for (Map.Entry<Long, String> e : combinedNumbers.entrySet()) {
            String phoneNumber = e.getValue();
            ITypedCallback.Await<CompanyPhone> await = new ITypedCallback.Await<>();
            awaits.add(await);
            profileManager.getPhone(phoneNumber, await);
        }

        // Entries are sorted in desc order
        for (Map.Entry<Long, String> e : combinedNumbers.entrySet()) {
            boolean isFromCallLog = callers.containsKey(e.getKey());

            // removeFirst pairs each entry with its lookup by position, which holds because both
            // loops iterate the same unchanged map.
            ITypedCallback.Await<CompanyPhone> await = awaits.removeFirst();
            CompanyPhone cp = await.await(null);

            // The first match with a non-empty name ends the loop. If matches only give empty
            // names, the last one assigned is returned, and null is returned when nothing matches.
            if (cp != null && (cp.isSmsSender() || isFromCallLog)) {
                mostRecentProfile = cp.companyProfile.getName();
                if (!TextUtils.isEmpty(mostRecentProfile)) {
                    break;
                }
            }
        }
        return mostRecentProfile;
    }

    /**
     * Seconds, as used with TimeUnit.SECONDS in onRequestPermissionsResult.
     */
    private static final int SCHEDULE_WAKEUP_USERDATA_DELAY = 30;

    /**
     * Only permissions that are both declared in the manifest and not yet granted are requested.
     * It returns true when nothing needs asking, in which case no dialog is shown and no result
     * callback follows.
     */
    private boolean checkAllPermissions() {
        boolean result = true;
        List<String> permissionsList = new ArrayList<String>();
        List<String> permissionListFromManifest = PermissionUtils.permissionsFromManifest(getApplicationContext());
        // The contacts group needs both the runtime configuration switch and the build flag.
        if (application.getConfiguration().allowContactPermission() && BuildConfig.ASK_CONTACTS_PERMISSIONS) {
            addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS, permissionListFromManifest);
            addPermission(permissionsList, Manifest.permission.READ_CONTACTS, permissionListFromManifest);
            addPermission(permissionsList, Manifest.permission.GET_ACCOUNTS, permissionListFromManifest);
        }
        addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE, permissionListFromManifest);

        addPermission(permissionsList, Manifest.permission.CALL_PHONE, permissionListFromManifest);
        addPermission(permissionsList, Manifest.permission.PROCESS_OUTGOING_CALLS, permissionListFromManifest);
        addPermission(permissionsList, Manifest.permission.READ_CALL_LOG, permissionListFromManifest);
        if (BuildConfig.ASK_SMS_PERMISSIONS)
            addPermission(permissionsList, Manifest.permission.READ_SMS, permissionListFromManifest);
        // For example, if only CALL_PHONE and READ_SMS are missing and declared, one dialog asks
        // for both under code 124.
        if (permissionsList.size() > 0) {
            result = false;
            GAManager.sendPermissionsStatic(application, "request_permission", permissionsList.toString());
            ActivityCompat.requestPermissions(this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
        return result;
    }

    private boolean addPermission(List<String> permissionsList, String permission, List permissionListFromManifest) {
        boolean result = true;
        // Returns false only when the permission was added to the list. A permission that is
        // already granted, undeclared, or checked against a null manifest list is skipped and
        // returns true.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (permissionListFromManifest != null && permissionListFromManifest.contains(permission)) {
                permissionsList.add(permission);
                result = false;
            }
        }
        return result;
    }
}
