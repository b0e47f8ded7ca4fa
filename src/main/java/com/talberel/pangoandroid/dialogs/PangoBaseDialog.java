package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the older parking host's full dialogs: the screen comes from onCreateView in a dialog
 * without a title, the Back key asks onDialogBackPressed first (the dialog closes when that does
 * not consume it), and the dismiss listener is told when the dialog goes.
 */
public abstract class PangoBaseDialog extends DialogFragment {

    private PangoDialog.IOnDismissListener mOnDismissListener;
    private boolean mSlideAnimation;

    public abstract int getGoogleAnalyticsName();

    /** True when the dialog handled the Back key itself. */
    public abstract boolean onDialogBackPressed();

    public void setOnDismissListener(PangoDialog.IOnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** The dialog slides in from the bottom instead of the default animation. */
    public void setSlideAnimation(boolean slide) {
        mSlideAnimation = slide;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!onDialogBackPressed()) {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mSlideAnimation && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
}
