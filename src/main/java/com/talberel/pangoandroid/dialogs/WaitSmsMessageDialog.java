/*
 * Notice shown while waiting for an SMS after registration, with its text taken from the
 * StringsProvider server strings. It builds a plain, title-less Dialog with a transparent window
 * background around the dialog_wait_sms layout. The OK button and the back key act the same way:
 * they notify the IWaitSmsMessageDialogListener, if one is set, and then cancel the dialog.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class WaitSmsMessageDialog extends PangoDialog {

    IWaitSmsMessageDialogListener mListener;
    private ViewGroup mRoot;

    /**
     * No arguments Bundle is used; the listener is the only state and it lives in a field.
     */
    public static WaitSmsMessageDialog newInstance(IWaitSmsMessageDialogListener l) {
        WaitSmsMessageDialog f = new WaitSmsMessageDialog();

        f.setListener(l);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_wait_sms, null);

        // A plain Dialog rather than an AlertDialog, so the inflated layout supplies all the
        // visuals, and the transparent background keeps the default window frame from showing
        // behind it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mRoot);
        // Outside touches and default cancelling are switched off; the back key is handled by the
        // key listener below, which notifies the listener before cancelling.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        ((TextView)mRoot.findViewById(R.id.wait_sms_text)).setText(StringsProvider.getInstance().getServerString("RegistrationFinishedWaitingSmsPopup"));
        mRoot.findViewById(R.id.wait_sms_alert_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before cancel, so it runs while the dialog is still
                // showing.
                if (mListener != null) {
                    mListener.onPositiveAction();
                }
                dialog.cancel();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        boolean isConsumed = false;
                                        // Returning true for back stops the default back handling;
                                        // other keys return false.
                                        if (keyCode == KeyEvent.KEYCODE_BACK)
                                        {
                                            if (mListener != null) {
                                                mListener.onPositiveAction();
                                            }
                                            dialog.cancel();
                                            isConsumed = true;
                                        }

                                        return isConsumed;
                                    }
                                }
        );

        return dialog;
    }

    public void setListener(IWaitSmsMessageDialogListener l) {
        mListener = l;
    }

    /**
     * Called when the user acknowledges the notice, by either the OK button or the back key.
     */
    public interface IWaitSmsMessageDialogListener {
        public void onPositiveAction();
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_please_wait;
    }


}
