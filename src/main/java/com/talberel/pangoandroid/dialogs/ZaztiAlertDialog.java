/*
 * Asks whether to end parking, offering an end-parking button and a no-thanks button. There are
 * three exits, and each closes the dialog. The end-parking button calls onOK, which notifies
 * onEndParkingClicked; the no-thanks button calls onCancel, which notifies onNoThanksClicked; the
 * back key calls the separate IOnCancelListener instead. newInstance sets both listeners into
 * fields, and each may be null.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

public class ZaztiAlertDialog extends PangoDialog implements DialogUtils.InputDialogListener {
    IZaztiAlertDialogListener mListener;
    IOnCancelListener mOnCancelListener;

    public static ZaztiAlertDialog newInstance(IZaztiAlertDialogListener l, IOnCancelListener cancelListener) {
        ZaztiAlertDialog frag = new ZaztiAlertDialog();
        frag.setListener(l);
        frag.setOnCancelListener(cancelListener);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding onBackPressed routes the back key to mOnCancelListener instead of onCancel,
        // so back does not count as "no thanks". Inside this anonymous subclass, dismiss() is the
        // Dialog's own method.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                if (ZaztiAlertDialog.this.mOnCancelListener != null) {
                    ZaztiAlertDialog.this.mOnCancelListener.onCancel();
                }
                dismiss();
            }
        };

        // Touching outside does not close it, so the user has to pick a button or press back.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come before the setContentView call below, because window features have to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = null;
        if (getActivity() != null) {
            layoutInflater = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
        }
        if (layoutInflater != null) {
            ViewGroup customContentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_zazti_alert, null);
            attachViews(customContentView);

            dialog.setContentView(customContentView);
        }
        return dialog;
    }

    /**
     * Sets the title and both button labels from string resources and wires the two buttons to
     * onOK and onCancel.
     */
    private void attachViews(ViewGroup root) {
        ((TextView) root.findViewById(R.id.dialog_zazti_alert_title)).setText(R.string.zazti_notification_text);

        Button endParkingBtn = (Button) root.findViewById(R.id.dialog_zazti_alert_end_parking_btn);
        endParkingBtn.setText(R.string.end_parking);
        endParkingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOK();
            }
        });

        Button cancelBtn = (Button) root.findViewById(R.id.dialog_zazti_alert_no_thanks_btn);
        cancelBtn.setText(R.string.no_thanks);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZaztiAlertDialog.this.onCancel();
            }
        });
    }

    public void setListener(IZaztiAlertDialogListener l) {
        mListener = l;
    }

    /**
     * Private, so it is set only through newInstance.
     */
    private void setOnCancelListener(IOnCancelListener cancelListener) {
        mOnCancelListener = cancelListener;
    }

    @Override
    public void onOK() {
        if (mListener != null) {
            mListener.onEndParkingClicked();
        }

        // The listener runs before the dialog closes.
        dismiss();
    }

    public interface IZaztiAlertDialogListener {
        public void onEndParkingClicked();

        public void onNoThanksClicked();
    }

    /**
     * Back-key callback, kept separate from the no-thanks choice.
     */
    public interface IOnCancelListener {
        public void onCancel();
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_binary_alert;
    }

    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onNoThanksClicked();
        }

        dismiss();
    }
}
