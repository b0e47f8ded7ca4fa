package com.talberel.pangoandroid.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base of the app's bottom sheets: injected on attach, with the view model of getViewModelClass
 * shared with the activity's screens.
 */
public abstract class PBottomSheetBaseDialog<VM extends ViewModel> extends BottomSheetDialogFragment {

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

    /** The states a sheet can open in (BottomSheetBehavior's). */
    public static final class Behavior {
        public static final int STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED;
        public static final int STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED;

        private Behavior() {
        }
    }

    /** The state the sheet opens in; set before super.onCreate. */
    protected int defaultBehavior = BottomSheetBehavior.STATE_COLLAPSED;

    /** The view model class of this sheet, or null for a sheet without one. */
    public abstract Class<VM> getViewModelClass();

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getViewModelClass() != null) {
            viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(getViewModelClass());
        }
    }

    /** Set before super.onCreate: the sheet opens at the screen's full height. */
    protected boolean mIsFullHeight;

    /** Starts observing the view model; sheets add their own observers after calling super. */
    protected void observeViewModel() {
    }

    @Override
    public void onResume() {
        super.onResume();
        reportScreen(requireActivity());
    }

    /** Reports the sheet as the current screen when it shows; sheets that have a screen name override it. */
    protected void reportScreen(androidx.fragment.app.FragmentActivity activity) {
    }

    private boolean slideAnimation;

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

    /** Whether the user may drag the sheet up and down. */
    protected boolean isDraggable() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (slideAnimation && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setState(defaultBehavior);
            behavior.setDraggable(isDraggable());
            android.view.View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (mIsFullHeight && sheet != null) {
                sheet.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                sheet.requestLayout();
            }
        }
    }

    /** Closes the sheet, also when its state was already saved. */
    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
