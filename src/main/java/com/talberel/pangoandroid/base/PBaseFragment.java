package com.talberel.pangoandroid.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.events.IMainActivityListener;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base of the app's screens: injected on attach, it gets its view model (getViewModelClass) from
 * the injected factory, shared with the other screens of the same activity. progressHandler shows
 * and hides the host's loading overlay and analyticsTracker reports events.
 */
public abstract class PBaseFragment<VM extends ViewModel> extends Fragment {

    @Inject
    protected ViewModelProvider.Factory viewModelFactory;

    @Inject
    protected PFirebaseAnalytics firebaseAnalytics;

    @Inject
    protected ParamsProvider paramsProvider;

    @Inject
    protected StringsProvider stringsProvider;

    @Inject
    protected Utils utils;

    protected VM viewModel;

    /**
     * Set by a screen that colours the window itself (before super.onCreate); the others get the
     * app's bar colours back when they resume.
     */
    protected boolean hasCustomWindow;

    /** The screen handles the back button itself (its own OnBackPressedCallback). */
    protected boolean handlesBackPress;

    protected final ProgressHandler progressHandler = new ProgressHandler();

    protected final AnalyticsTracker analyticsTracker = new AnalyticsTracker();

    /** The view model class of this screen, or null for a screen without one. */
    public abstract Class<VM> getViewModelClass();

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        keyboardUtils = utils;
        strings = stringsProvider;
        params = paramsProvider;
        analytics = firebaseAnalytics;
        remoteConfig = new com.talberel.pangoandroid.firebase.RemoteConfigValues(firebaseRemoteConfig);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (retainInstance) {
            setRetainInstance(true);
        }
        if (getViewModelClass() != null) {
            viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(getViewModelClass());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasCustomWindow && getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.talberel.pangoandroid.R.color.status_bar_color));
            getActivity().getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.talberel.pangoandroid.R.color.navigation_bar_color));
        }
    }

    /** Starts observing the view model; screens add their own observers after calling super. */
    public void initObservers() {
    }

    /**
     * Gives the screen's toolbar the app's accessibility descriptions of its buttons; screens set
     * its title, buttons and listeners after calling super.
     */
    protected void setupToolbar(com.talberel.pangoandroid.views.PToolbar toolbar) {
        toolbar.setAccessibilityModel(new com.talberel.pangoandroid.views.PToolbarAccessibilityModel.Builder(stringsProvider).build());
    }

    /** Shows and hides the host activity's loading overlay, each request under its caller's tag. */
    public class ProgressHandler {
        public void showProgress(String tag) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivityListener) {
                ((IMainActivityListener) activity).showSnackbar(tag);
            }
        }

        public void hideProgress(String tag) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivityListener) {
                ((IMainActivityListener) activity).openUrl(tag);
            }
        }
    }

    /** Reports the screen's analytics events. */
    public class AnalyticsTracker {
        public void sendEvent(String event) {
            firebaseAnalytics.logEvent(event);
        }

        public void sendEventWithValue(String event, String value) {
            Bundle params = new Bundle();
            params.putString("value", value);
            firebaseAnalytics.logEventWithParams(event, params);
        }
    }

    /** Set before super.onCreate by a screen drawn under the status bar. */
    protected boolean fullScreen;

    /** Set before super.onCreate by a screen whose input outlives its view (a pager's page). */
    protected boolean retainState;

    /** Set before super.onCreate: the host's bottom bar shows while this screen is up. */
    protected boolean IS_BOTTOM_TOOL_BAR_VISIBLE;

    protected final ActivityCallback activityCallback = new ActivityCallback();

    protected final MessageUtils messageUtils = new MessageUtils();

    protected final MessageUtils messageHelper = messageUtils;

    /** Starts observing the view model (screens add their observers after calling super). */
    protected void observeViewModel() {
        initObservers();
    }

    /** Drops the toolbar's listeners when the view goes; screens release their own toolbar after super. */
    protected void releaseToolbar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fullScreen && getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Opens the app's page in the system settings (for a permission denied for good). */
    protected void openAppSettings(int requestCode) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", requireContext().getPackageName(), null));
        if (requestCode < 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /** Shows a server text (by key) about a service, under the given title. */
    protected void showInfoDialog(String infoKey, String title, String linkText) {
        com.talberel.pangoandroid.entities.DialogData data = new com.talberel.pangoandroid.entities.DialogData(
                "dialog_info_" + infoKey, stringsProvider.getString(infoKey), title,
                stringsProvider.getString("AppGeneral_OK"), "", true, true, false, false, 0, 0, 0, linkText);
        com.talberel.pangoandroid.dialogs.PSimpleDialog.newInstance(data)
                .show(getChildFragmentManager(), com.talberel.pangoandroid.dialogs.PSimpleDialog.TAG);
    }

    /**
     * Asks for the permissions; when they were refused for good before, shows the settings dialog
     * (text and buttons given) instead, whose positive answer opens the app's settings. The answer
     * comes to onPermissionResult with the request code and the screen's name.
     */
    protected void requestPermissionsWithSettingsDialog(String[] permissions, String settingsText, int requestCode,
                                                        String positiveText, String negativeText, String screenName,
                                                        int imageRes, boolean cancelable) {
        permissionScreenName = screenName;
        boolean refusedForGood = false;
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permission) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    && permissionsAsked && !shouldShowRequestPermissionRationale(permission)) {
                refusedForGood = true;
            }
        }
        if (refusedForGood) {
            com.talberel.pangoandroid.entities.DialogData data = new com.talberel.pangoandroid.entities.DialogData(
                    "dialog_settings_permission", settingsText, "", positiveText, negativeText, cancelable, true, false,
                    imageRes != 0, imageRes, 0, 0, "");
            com.talberel.pangoandroid.dialogs.PSimpleDialog.newInstance(data)
                    .show(getChildFragmentManager(), com.talberel.pangoandroid.dialogs.PSimpleDialog.TAG);
        } else {
            permissionsAsked = true;
            requestPermissions(permissions, requestCode);
        }
    }

    private boolean permissionsAsked;
    private String permissionScreenName;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean accepted = grantResults.length > 0;
        for (int result : grantResults) {
            accepted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(accepted, requestCode, permissionScreenName);
    }

    /** A permission request's answer. */
    public void onPermissionResult(boolean accepted, int requestCode, String screenName) {
    }

    /** A dialog's answer: OK from the settings dialog opens the app's settings. */
    protected void onDialogResult(int result) {
        if (result == android.app.Activity.RESULT_OK) {
            openAppSettings(-1);
        }
    }

    /** Calls the number (the phone's dialer opens with it). */
    protected void dial(String phoneNumber) {
        utils.makePhoneCall(requireContext(), phoneNumber);
    }

    /** Back to the previous screen of the graph. */
    protected void navigateUp() {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
    }

    protected final AppLinkNavigator appLinkNavigator = new AppLinkNavigator();

    /** Opens an app link through the host (MainActivity routes it to its screen). */
    public class AppLinkNavigator {
        public void navigate(com.talberel.pangoandroid.entities.AppLink appLink) {
            if (appLink != null && getActivity() instanceof IMainActivityListener) {
                ((IMainActivityListener) getActivity()).handleAppLink(appLink);
            }
        }

        /** Opens the link through the host, reported with its source (and the link's bundle). */
        public void openAppLink(com.talberel.pangoandroid.entities.AppLink appLink,
                                com.talberel.pangoandroid.entities.SourceEnum source, Bundle bundle) {
            deepLinkHandler.openAppLink(appLink, source, appLink != null ? appLink.getDescription() : null, bundle);
        }
    }

    /** Hooks for a screen's error and message, shown on the given activity. */
    public void showErrorDialog(FragmentActivity activity) {
    }

    public void showMessage(FragmentActivity activity) {
    }

    /** Tells the host about the screen: its view is up, and the app link it stands for. */
    public class ActivityCallback {
        private com.talberel.pangoandroid.entities.AppLink appLink;

        public void onFragmentViewCreated() {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivityListener) {
                ((IMainActivityListener) activity).setBottomBarVisible(IS_BOTTOM_TOOL_BAR_VISIBLE);
            }
        }

        public void setAppLink(com.talberel.pangoandroid.entities.AppLink appLink) {
            this.appLink = appLink;
        }

        public com.talberel.pangoandroid.entities.AppLink getAppLink() {
            return appLink;
        }
    }

    /** Short messages over the screen. */
    public class MessageUtils {
        public void show(android.app.Activity activity, String message) {
            if (activity != null && message != null) {
                android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        }

        public void reportScreen(android.app.Activity activity, String message) {
            show(activity, message);
        }

        public void showMessage(String message) {
            show(getActivity(), message);
        }

        /** Reports a user action to analytics. */
        public void logEvent(String event) {
            firebaseAnalytics.logEvent(event);
        }
    }

    /** Shows a message with an OK button; a message that is not cancelable closes only through OK. */
    protected void showMessage(String message, boolean cancelable) {
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the phone's dialer at the number. */
    protected void callNumber(String number) {
        startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number)));
    }

    /** Goes back to the screen before this one. */
    protected void navigateBack() {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
    }

    // What the cars and drivers screens use of their base.

    /** Set (before super.onCreate) by a screen shown inside another screen, e.g. a tab. */
    protected boolean isChildFragment;

    /** Set (before super.onCreate) by a screen kept across configuration changes. */
    protected boolean retainInstance;

    /** Observes the view model's data; screens call it once their views exist. */
    protected void observeData() {
    }

    // What the main parking screen uses of its base.

    /** Set before super.onCreate by a screen that was created anew (not restored from a saved state). */
    protected boolean fragmentCreated;

    /** The helpers for times, car numbers, image paths and the keyboard: the injected Utils, by the name the screens use. */
    protected Utils keyboardUtils;

    @Inject
    protected com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig;

    /** The remote settings, each read with the screen's default; set once the screen is injected. */
    protected com.talberel.pangoandroid.firebase.RemoteConfigValues remoteConfig;

    protected final DeepLinkHandler deepLinkHandler = new DeepLinkHandler();

    /** Shows the app's simple dialog with the data's texts and buttons (its answer goes out as the simple_dialog event). */
    protected void showDialog(com.talberel.pangoandroid.entities.DialogData data) {
        com.talberel.pangoandroid.dialogs.PSimpleDialog.newInstance(data)
                .show(getChildFragmentManager(), com.talberel.pangoandroid.dialogs.PSimpleDialog.TAG);
    }

    /** Opens the app's page in the system settings, where the user can grant what was refused. */
    protected void openPermissionsSettings(int requestCode) {
        openAppSettings(requestCode);
    }

    /** Asks for the permissions a request code stands for: 248 is the app's location request. */
    protected void requestPermissionsForCode(int requestCode) {
        if (requestCode == 248) {
            requestPermissionsWithSettingsDialog(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    stringsProvider.getString("Permissions_SettingsDialog_Text"), requestCode,
                    stringsProvider.getString("Permissions_SettingsDialog_Positive"),
                    stringsProvider.getString("Permissions_SettingsDialog_Negative"),
                    getClass().getSimpleName(), 0, true);
        }
    }

    /**
     * Routes a screen's links through its host: app links and deep links go to the host activity
     * (IMainActivityListener), the drawer is the host's drawer_layout. It remembers which screen
     * is attached, the link the screen stands for and whether handling has started.
     */
    public class DeepLinkHandler {
        private String attachedTag;
        private com.talberel.pangoandroid.entities.AppLink currentLink;
        private boolean started;

        private IMainActivityListener host() {
            FragmentActivity activity = getActivity();
            return activity instanceof IMainActivityListener ? (IMainActivityListener) activity : null;
        }

        private androidx.drawerlayout.widget.DrawerLayout drawer() {
            FragmentActivity activity = getActivity();
            return activity == null ? null : activity.findViewById(com.talberel.pangoandroid.R.id.drawer_layout);
        }

        public void openAppLink(com.talberel.pangoandroid.entities.AppLink link,
                                com.talberel.pangoandroid.entities.SourceEnum source, String description, Bundle bundle) {
            IMainActivityListener host = host();
            if (link != null && host != null) {
                host.openAppLink(link, source, description, bundle);
            }
        }

        /** A link chosen elsewhere, with its own campaign (reported as its description) and source name. */
        public void openAppLink(com.talberel.pangoandroid.entities.AppLink link, String campaignName, String source,
                                Bundle bundle) {
            com.talberel.pangoandroid.entities.SourceEnum sourceEnum = com.talberel.pangoandroid.entities.SourceEnum.NONE;
            for (com.talberel.pangoandroid.entities.SourceEnum value : com.talberel.pangoandroid.entities.SourceEnum.values()) {
                if (value.name().equalsIgnoreCase(source)) {
                    sourceEnum = value;
                }
            }
            openAppLink(link, sourceEnum, campaignName, bundle);
        }

        public void openDeepLink(String destination, com.talberel.pangoandroid.entities.SourceEnum source, Bundle bundle) {
            IMainActivityListener host = host();
            if (host != null) {
                host.navigateTo(destination, source, bundle);
            }
        }

        public void openDrawerMenu() {
            androidx.drawerlayout.widget.DrawerLayout drawer = drawer();
            if (drawer != null) {
                drawer.openDrawer(androidx.core.view.GravityCompat.START);
            }
        }

        /** The logo opens the menu. */
        public void onLogoClicked() {
            openDrawerMenu();
        }

        public void setDrawerEnabled(boolean enabled) {
            androidx.drawerlayout.widget.DrawerLayout drawer = drawer();
            if (drawer != null) {
                drawer.setDrawerLockMode(enabled ? androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
                        : androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }

        public void attach(String tag) {
            attachedTag = tag;
        }

        public void detach(String tag) {
            if (tag != null && tag.equals(attachedTag)) {
                attachedTag = null;
            }
        }

        public void start() {
            started = true;
        }

        /** Forgets the screen's link and state (the screen's views are built anew). */
        public void reset() {
            started = false;
            currentLink = null;
        }

        /** The link the screen stands for; the host reports it as the screen shown. */
        public void setCurrentLink(com.talberel.pangoandroid.entities.AppLink link) {
            currentLink = link;
            activityCallback.setAppLink(link);
        }
    }

    // What the settings screen uses of its base.

    /** The injected strings, params and analytics, by the names the settings screen uses. */
    protected StringsProvider strings;
    protected ParamsProvider params;
    protected PFirebaseAnalytics analytics;

    /** Set before super.onCreate by a screen whose views read the view model from onCreateView on (made in onCreate). */
    protected boolean initOnCreate;

    protected final TrackingManager trackingManager = new TrackingManager();

    /** Follows the user through the app's states (the screen's key) while the user's tracking is on. */
    public class TrackingManager {
        public void startTracking(String key) {
            com.leanplum.Leanplum.advanceTo(key);
        }

        public void stopTracking(String key) {
            com.leanplum.Leanplum.pauseState();
        }
    }

    /** Shows an information message with an OK button; cancelable or not. */
    protected void showInfoMessage(String message, boolean cancelable) {
        showMessage(message, cancelable);
    }

    /** Opens a page in the app's web view under the title: a URL (type "URL") or a link key the page is found by. */
    protected void openLink(String link, String title, String type) {
        androidx.navigation.fragment.NavHostFragment.findNavController(this)
                .navigate(com.talberel.pangoandroid.MainGraphDirections.actionGlobalWebView(link, title, type));
    }
    // Flags the car screens set before super.onCreate.

    /** The screen draws itself with Compose (a ComposeView as its view). */
    protected boolean mIsComposeFragment;

    /** The screen stands as the first of its flow: back leaves the flow. */
    protected boolean isThisTheHomeScreen;
}
