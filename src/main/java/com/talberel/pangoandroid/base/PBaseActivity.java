/*
 * Base for the app's activities: it wraps the context in the app language, colors the system bars
 * and exposes a fragment injector. onCreate injects dependencies before super.onCreate, and the
 * lifecycle methods then use them. onResume and onPause flip the DataManager foreground flag and
 * clear fixed notifications, while onStart registers a listener for simple-dialog broadcasts that
 * onDestroy unregisters. Permission requests go through requestPermissions, which records the
 * requesting callback by code, and onRequestPermissionsResult, which tells this activity and every
 * registered callback whether it originated the request. Every touch is also reported as an
 * overlay-detection event.
 */
package com.talberel.pangoandroid.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.OnRequestPermissionsResultCallback;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.data.PermissionsRequest;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.events.IPBaseListener;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.inject.Inject;

public abstract class PBaseActivity extends AppCompatActivity implements HasSupportFragmentInjector,
        OnRequestPermissionsResultCallback,
        ServerErrorDialog.IServerErrorMessage,
        IPBaseListener {
    private static final String TAG = PBaseActivity.class.getName();
    /**
     * Bundle key under which onSaveInstanceState stores permissionsRequestIds and onCreate reads
     * it back.
     */
    private static final String SAVED_INSTANCE_KEY_SELF_PEMISSIONS_REQUESTS_IDS = "saved_instance_key_self_permissions_requests_ids";

    @Inject
    DispatchingAndroidInjector<Fragment> androidInjector;

    @Inject
    SharedPrefManager sharedPrefManager;

    @Inject
    protected IUtils utils;

    @Inject
    DataManager dataManager;

    @Inject
    protected ParamsProvider paramsProvider;

    @Inject
    protected StringsProvider stringsProvider;

    @Inject
    protected PangoNotificationManager notificationManager;

    /**
     * Callbacks told about every permission result, whatever code it carries. The set ignores a
     * callback added twice and keeps registration order, which is also the order of notification.
     */
    private final LinkedHashSet<OnRequestPermissionsResultCallback> pendingCallbacks = new LinkedHashSet<>();
    /**
     * A id to identify the permissions request calls done by this activity.
     * In onRequestPermissionsResult() we will call the callbacks only for requestIds created
     * by this activity.
     */
    private final HashMap<Integer, PermissionsRequest> permissionRequests = new HashMap<Integer, PermissionsRequest>();

    /**
     * Created empty on a fresh start and restored from the Bundle after recreation;
     * clearPermissionRequestId removes a code only when this activity originated that request.
     */
    private HashMap<Integer, Integer> permissionsRequestIds;
    /**
     * Returned by EventManager in onStart and needed in onDestroy to unregister the same listener;
     * it stays null if onStart never ran.
     */
    private String broadcastListenerId;

    public abstract void showSnackbar(String message);

    public abstract void openUrl(String url);

    @Override
    protected void attachBaseContext(Context context) {
        // Applying the locale here, before the activity loads any resource, makes layouts and
        // strings resolve in the language from App.getLanguage().
        super.attachBaseContext(applyLocale(context));
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return androidInjector;
    }

    /**
     * Applies the app language as default locale and to the given context.
     */
    private Context applyLocale(Context context) {
        String language = App.getLanguage();

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // From N on, a new configuration context carries the locale; earlier versions update the
        // shared Resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);

            return context.createConfigurationContext(configuration);
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            return context;
        }
    }

    /**
     * Sets the Android system colors for the current activity.
     */
    private void applyWindowColors() {
        // Status and navigation bar colors take effect only when the window draws the system bar
        // backgrounds and the status bar is not translucent, which is why the flags change before
        // the colors are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(ContextCompat.getColor(this, 2131034421));
            window.setNavigationBarColor(ContextCompat.getColor(this, 2131034415));
        }
    }

    /**
     * Force locale to specified language.
     * @param language the language to which you want resources to adapt.
     */
    public void openScreen(String language) {
        // Opens nothing: it sets the default locale and updates this activity's resources with the
        // given language and its layout direction, so only resources loaded afterwards use it.
        PLogger.info(TAG, "forceLocale() - language = " + language, null, null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        config.setLayoutDirection(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            createConfigurationContext(config);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Android sets FLAG_WINDOW_IS_OBSCURED when another visible window covered this one at the
        // touch. The event is sent either way, carrying the flag as a boolean, and the touch
        // always passes on to super.
        if( (ev.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED ) {
            EventManager
                    .getInstance()
                    .createEvent("overlay_detection")
                    .putExtra("is_obscured_touch", true) // true for when a view is covered.
                    .build()
                    .send(this);
        } else {
            EventManager
                    .getInstance()
                    .createEvent("overlay_detection")
                    .putExtra("is_obscured_touch", false) // false otherwise.
                    .build()
                    .send(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void openHelpDesk() {
        utils.callHelpDesk(this, stringsProvider);
    }

    public void addPermissionsCallback(OnRequestPermissionsResultCallback callback) {
        pendingCallbacks.add(callback);
    }

    /**
     * Entries are stored under requestCode, so a second request with the same code replaces the
     * first request's callback before its result arrives. The code is returned unchanged.
     */
    public int requestPermissions(OnRequestPermissionsResultCallback callback, String[] permissions, int requestCode) {
        permissionRequests.put(requestCode, new PermissionsRequest(callback, requestCode));

        ActivityCompat.requestPermissions(this, permissions, requestCode);

        return requestCode;
    }

    public void removePermissionsCallback(OnRequestPermissionsResultCallback callback) {
        pendingCallbacks.remove(callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the fields are already set when restored
        // fragments ask for supportFragmentInjector.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        applyWindowColors();

        // After recreation the map comes back from the Bundle, so codes still awaiting a result
        // survive configuration changes.
        if (savedInstanceState == null) {
            permissionsRequestIds = new HashMap<Integer, Integer>();
        } else {
            permissionsRequestIds = (HashMap<Integer, Integer>) savedInstanceState.getSerializable(SAVED_INSTANCE_KEY_SELF_PEMISSIONS_REQUESTS_IDS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped when onStart never registered, because EventManager needs the id it returned.
        if (broadcastListenerId != null) {
            EventManager.getInstance().unregisterListener(this, broadcastListenerId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        sharedPrefManager.onActivityPaused();

        // Paired with onResume, this keeps DataManager's foreground flag true only while an
        // activity of this type is resumed.
        dataManager.setAppInForeground(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Working on a snapshot lets callbacks add or remove themselves while they are being
        // notified.
        Object[] callbacksObjArrayRef = pendingCallbacks.toArray();

        OnRequestPermissionsResultCallback[] callbacksArray = Arrays.copyOf(callbacksObjArrayRef, callbacksObjArrayRef.length, OnRequestPermissionsResultCallback[].class);

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];

            // The entry is removed after every permission of the result is handled, so a result is
            // dispatched at most once for the stored request; codes never passed through
            // requestPermissions find null and notify no one.
            PermissionsRequest permissionsRequest = permissionRequests.get(Integer.valueOf(requestCode));
            if (permissionsRequest != null) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // The activity hears first, then each callback in registration order, and
                    // isOriginator is true only for the object stored with the request. Example:
                    // if fragment A requested code 5 and both A and B are registered, A gets true
                    // while B and the activity get false.
                    onPermissionGranted(permissionsRequest.getCallback() == this, requestCode, permission);

                    for (OnRequestPermissionsResultCallback callback : callbacksArray) {
                        callback.onPermissionGranted(permissionsRequest.getCallback() == callback, requestCode, permission);
                    }
                } else {
                    onPermissionDenied(permissionsRequest.getCallback() == this, requestCode, permission);

                    for (OnRequestPermissionsResultCallback callback : callbacksArray) {
                        callback.onPermissionDenied(permissionsRequest.getCallback() == callback, requestCode, permission);
                    }
                }
            }
        }
        permissionRequests.remove(Integer.valueOf(requestCode));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume of any activity of this type cancels these three notification ids.
        notificationManager.cancelNotification(getBaseContext(), 1002);
        notificationManager.cancelNotification(getBaseContext(), PangoNotificationManager.REMINDER_NOTIFICATION_ID);
        notificationManager.cancelNotification(getBaseContext(), 7337);

        dataManager.setAppInForeground(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(SAVED_INSTANCE_KEY_SELF_PEMISSIONS_REQUESTS_IDS, permissionsRequestIds);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (broadcastListenerId != null) {
            EventManager.getInstance().unregisterListener(this, broadcastListenerId);
        }
        // The listener is registered on the application for "simple_dialog" broadcasts and runs
        // help-desk actions chosen by the dialog's button and type.
        broadcastListenerId = EventManager.getInstance().registerListener(getApplication(), new BroadcastEvent.BroadcastListener() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // The action arrives as an enum ordinal, or -1 when absent. It must index
                    // SimpleDialogAction.values(), so senders have to keep to the enum's order.
                    final int simpleDialogAction = intent.getIntExtra("simple_dialog_action", -1);
                    final String simpleDialogType = intent.getStringExtra("simple_dialog_action_type");

                    if (simpleDialogAction >= 0 && simpleDialogType != null) {
                        PSimpleDialog.SimpleDialogAction action = PSimpleDialog.SimpleDialogAction.values()[simpleDialogAction];
                        switch (action) {
                            // Positive on the no-internet dialog and negative on the server-error
                            // dialog both call the help desk; any other type, and any dismiss,
                            // does nothing.
                            case POSITIVE:
                                switch (simpleDialogType) {
                                    case "dialog_no_internet_connection": {
                                        utils.callHelpDesk(PBaseActivity.this, stringsProvider);
                                    }
                                    break;
                                }
                                break;
                            case NEGATIVE:
                                switch (simpleDialogType) {
                                    case "dialog_server_error": {
                                        utils.callHelpDesk(PBaseActivity.this, stringsProvider);
                                    }
                                    break;
                                }
                                break;
                            case DISMISS:
                                switch (simpleDialogType) {
                                    case "dialog_no_internet_connection":
                                    case "dialog_server_error": {
                                    }
                                    break;
                                }
                                break;
                        }
                    }
                }
            }
        }, "simple_dialog");
    }

    @Override
    public void onPermissionGranted(boolean isOriginator, int requestId, String permission) {
        clearPermissionRequestId(isOriginator, requestId);
    }

    @Override
    public void onPermissionDenied(boolean isOriginator, int requestId, String permission) {
        clearPermissionRequestId(isOriginator, requestId);
    }

    /**
     * Only the originator drops the code, so a result seen by a callback that did not make the
     * request leaves permissionsRequestIds unchanged.
     */
    private void clearPermissionRequestId(boolean isOriginator, int requestId) {
        if (isOriginator) {
            permissionsRequestIds.remove(Integer.valueOf(requestId));
        }
    }

    public enum Animation {
        NONE,
        HORIZONTAL_SLIDE,
        VERTICAL_SLIDE
    }

    public enum TransactionMode {
        ADD,
        REPLACE
    }
}
