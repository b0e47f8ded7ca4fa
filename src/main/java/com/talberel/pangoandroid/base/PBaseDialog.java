package com.talberel.pangoandroid.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base of the app's dialogs: injected on attach, with the view model of getViewModelClass shared
 * with the activity's screens. A dialog sets fullScreen and cancelable before super.onCreate.
 */
public abstract class PBaseDialog<VM extends ViewModel> extends AppCompatDialogFragment {

    @Inject
    protected ViewModelProvider.Factory viewModelFactory;

    @Inject
    protected PFirebaseAnalytics firebaseAnalytics;

    @Inject
    protected LanguageManager languageManager;

    @Inject
    protected ParamsProvider paramsProvider;

    @Inject
    protected StringsProvider stringsProvider;

    @Inject
    protected Utils utils;

    protected VM viewModel;

    protected boolean fullScreen;

    protected boolean cancelable = true;

    private boolean slideAnimation;

    /** The view model class of this dialog, or null for a dialog without one. */
    public abstract Class<VM> getViewModelClass();

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        remoteConfig = new com.talberel.pangoandroid.firebase.RemoteConfigValues(firebaseRemoteConfig);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        }
        setCancelable(cancelable);
        if (getViewModelClass() != null) {
            viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(getViewModelClass());
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Starts observing the view model; dialogs add their own observers after calling super. */
    protected void setupObservers() {
    }

    /** Closes the dialog, also when its state was already saved. */
    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    /** Whether the dialog's window keeps its title bar; a dialog drawing its own title answers false. */
    protected boolean shouldShowTitle() {
        return true;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (!shouldShowTitle()) {
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == android.view.KeyEvent.KEYCODE_BACK
                && event.getAction() == android.view.KeyEvent.ACTION_UP && (onBackPressed() || keepOnBack));
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        if (slideAnimation && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        return dialog;
    }

    private com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener olderDismissListener;

    /** The older parking host's dismiss listener, told when the dialog goes. */
    public void setOnDismissListener(com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener listener) {
        olderDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (olderDismissListener != null) {
            olderDismissListener.onDismiss();
        }
    }

    /** The older parking host's choice: the dialog slides in from the bottom instead of the default animation. */
    public void setSlideAnimation(boolean slide) {
        slideAnimation = slide;
    }

    /** The back key on the dialog: true when the dialog handled it (a dialog that may not be cancelled). */
    public boolean onBackPressed() {
        return false;
    }

    // What the car dialogs use of their base.

    @Override
    public void onResume() {
        super.onResume();
        reportScreen(requireActivity());
    }

    /** Reports the dialog as the current screen; dialogs that have a screen name override it. */
    protected void reportScreen(androidx.fragment.app.FragmentActivity activity) {
    }

    /** Shows and hides the host activity's loading overlay, each request under its caller's tag. */
    protected void showProgress(String tag) {
        if (getActivity() instanceof com.talberel.pangoandroid.events.IMainActivityListener) {
            ((com.talberel.pangoandroid.events.IMainActivityListener) getActivity()).showProgress();
        }
    }

    protected void hideProgress(String tag) {
        if (getActivity() instanceof com.talberel.pangoandroid.events.IMainActivityListener) {
            ((com.talberel.pangoandroid.events.IMainActivityListener) getActivity()).hideProgress();
        }
    }

    // The permission requests of a dialog (as PBaseFragment asks them).

    /** The permissions this dialog asked the system for: one of them refused again without a rationale is refused for good. */
    private final java.util.Set<String> permissionsAsked = new java.util.HashSet<>();

    /**
     * Asks for the permissions; when they were refused for good before, shows the settings dialog
     * (text and buttons given) instead. A grant is passed to the view model (PBaseVM.onPermissionResult).
     */
    protected void requestPermissionsWithSettingsDialog(String[] permissions, String settingsText, int requestCode,
                                                        String positiveText, String negativeText, String screenName,
                                                        int imageRes, boolean cancelable) {
        boolean refusedForGood = false;
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permission) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    && permissionsAsked.contains(permission) && !shouldShowRequestPermissionRationale(permission)) {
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
            permissionsAsked.addAll(java.util.Arrays.asList(permissions));
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        if (viewModel instanceof PBaseVM) {
            ((PBaseVM) viewModel).onPermissionResult(granted, requestCode);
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

    // What the parking screen's zone dialogs use of their base.

    @Inject
    protected com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig;

    /** The remote settings, each read with the dialog's default; set once the dialog is injected. */
    protected com.talberel.pangoandroid.firebase.RemoteConfigValues remoteConfig;

    /** Set before super.onCreate: whether a tap outside the dialog closes it. */
    protected boolean cancelableOutside = true;

    /** Set before super.onCreate: the dialog stays up on back (the key only reaches onBackPressed). */
    protected boolean keepOnBack;

    protected final DialogHelper dialogHelper = new DialogHelper();

    /** Reports the dialog to analytics as the screen shown, under the given name. */
    public class DialogHelper {
        public void show(androidx.fragment.app.FragmentActivity activity, String screenName) {
            if (activity != null) {
                firebaseAnalytics.setCurrentScreen(activity, screenName);
            }
        }
    }
}
