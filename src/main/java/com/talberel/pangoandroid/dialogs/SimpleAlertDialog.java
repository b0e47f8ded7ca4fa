/*
 * One-button alert whose title, message and button text travel in the fragment arguments built by
 * DialogUtils.getBasicBundle. onCreateDialog passes those arguments, an AlertDialog.Builder and
 * this object, as the InputDialogListener, to DialogUtils.createStandardOk. onOK then forwards to
 * the ISimpleAlertDialogListener, if one was set.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.talberel.pangoandroid.R;

public class SimpleAlertDialog extends PangoDialog implements DialogUtils.InputDialogListener {
    ISimpleAlertDialogListener mListener;
    IOnDismissListener mOnDismissListener;

    /**
     * Takes the message as a string resource id; the next overload takes the message text itself.
     * Both pass false as the first getBasicBundle argument.
     */
    public static SimpleAlertDialog newInstance(int title, int message,
                                                int positiveButtonText, ISimpleAlertDialogListener l) {
        SimpleAlertDialog frag = new SimpleAlertDialog();

        Bundle args = DialogUtils.getBasicBundle(false, title, message, positiveButtonText);
        frag.setArguments(args);

        // The listener is kept only in a field, not in the arguments Bundle, and while it is null
        // onOK does nothing.
        if (l != null)
        {
            frag.setListener(l);
        }
        return frag;
    }

    public static SimpleAlertDialog newInstance(int title, String message,
                                                int positiveButtonText, ISimpleAlertDialogListener l) {
        SimpleAlertDialog frag = new SimpleAlertDialog();

        Bundle args = DialogUtils.getBasicBundle(false, title, message, positiveButtonText);
        frag.setArguments(args);

        if (l != null)
        {
            frag.setListener(l);
        }
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = DialogUtils.getDialogBuilder(getActivity());

        Bundle b = getArguments();

        DialogUtils.createStandardOk(getActivity(), b, builder, this);

        return builder.create();
    }

    public void setListener(ISimpleAlertDialogListener l) {
        mListener = l;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setOnDismissListener(IOnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onOK() {
        if (mListener != null)
        {
            mListener.onPositiveAction(this);
        }
    }

    /**
     * Callback for the single button; it receives the dialog that raised it.
     */
    public interface ISimpleAlertDialogListener
    {
        public void onPositiveAction(PangoDialog dialog);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_simple_alert;
    }
}
