/*
 * Prompts for an SMS code and checks it with the server before reporting back. newInstance puts
 * the analytics name, phone number and car number in the arguments and keeps the
 * ISmsValidationDialogListener in a field. The OK button or the keyboard's Done action leads to
 * onOK, which sends the typed code with both numbers through mDataManager.validateSms and shows a
 * progress bar. The answer arrives on onSmsValidationResponse or onError: a rejected code or a
 * request error shows the error text and keeps the dialog open, a valid code calls onSMSValid, and
 * Cancel calls onSmsValidationCancel.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.SmsValidationResult;
import com.talberel.pangoandroid.requests.interfaces.IValidateSmsRequestListener;

public class SmsValidationDialog extends PangoDialog implements
        TextView.OnEditorActionListener, DialogUtils.InputDialogListener, IValidateSmsRequestListener {

    public interface ISmsValidationDialogListener {
        public void onSMSValid();
        void onSmsValidationCancel();
    }

    private ISmsValidationDialogListener mTextLineDialogListener = null;

    private EditText mEditText;

    /**
     * Analytics label read from the arguments and sent with each OK click; the empty initial value
     * is replaced in onCreateDialog.
     */
    private String mGoogleAnalyticsName = "";

    private TextView mErrorText;
    private ProgressBar mProgressBar;

    /**
     * Both numbers are sent with the code in every validateSms call and are filled from the
     * arguments in onCreateDialog.
     */
    private String mPhoneNumber = "";
    private String mCarNumber = "";

    public static SmsValidationDialog newInstance(String googleAnalyticsName, String phoneNumber, String carNumber, ISmsValidationDialogListener l) {
        SmsValidationDialog frag = new SmsValidationDialog();
        frag.setListener(l);
        Bundle args = new Bundle();
        args.putString("googleAnalyticsName", googleAnalyticsName);
        args.putString("phoneNumber", phoneNumber);
        args.putString("carNumber", carNumber);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(ISmsValidationDialogListener listener) {
        mTextLineDialogListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mGoogleAnalyticsName = getArguments().getString("googleAnalyticsName");
        mPhoneNumber = getArguments().getString("phoneNumber");
        mCarNumber = getArguments().getString("carNumber");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_textline, null);

        mEditText = (EditText) view.findViewById(R.id.dialog_smsvalidation_input);
        mErrorText = (TextView)view.findViewById(R.id.dialog_smsvalidation_error_tv);
        mProgressBar = (ProgressBar)view.findViewById(R.id.dialog_smsvalidation_progressbar);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mEditText.setTextColor(Color.WHITE);
        }

        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(this);
        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.enter_sms_code_title)
                .setPositiveButton(R.string.ok_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {

                    }
                }
                )
                .setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmsValidationDialog.this.onCancel();
                    }
                }
                )
                .create();

        // the positive button is rebound so that clicking it does not close the dialog
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog has been shown, which is why
                // the rebinding is done in onShow.
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SmsValidationDialog.this.onOK();
                        // Tracking runs after the request has been started, so it records the
                        // click, not the validation outcome.
                        Track.connection(getActivity(), getStringSafely(R.string.ga_SMS_Validation), mGoogleAnalyticsName);
                    }
                });
            }
        });
        return d;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ok = false;
        // Done is consumed even when no listener is set, but in that case the code is not sent.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            if (mTextLineDialogListener != null)
            {
                onOK();
            }
            ok = true;
        }
        return ok;
    }

    @Override
    public void onOK() {
        // send the code for validation; the result arrives in onSmsValidationResponse
        mErrorText.setVisibility(View.GONE);
        // The text is sent exactly as typed; empty input still makes a request.
        String inputText = mEditText.getText().toString();
        mDataManager.validateSms(inputText, mPhoneNumber, mCarNumber, this);
        // The progress bar stays visible until onSmsValidationResponse or onError hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        if (mTextLineDialogListener != null)
        {
            mTextLineDialogListener.onSmsValidationCancel();
        }
    }

    @Override
    public void onSmsValidationResponse(SmsValidationResult retCode) {
        mProgressBar.setVisibility(View.GONE);
        // Only FAIL and OK change the UI; any other result just hides the progress bar. On OK the
        // dialog is not dismissed here, so closing it is left to the listener.
        switch (retCode) {
            case FAIL:
                mErrorText.setVisibility(View.VISIBLE);
                break;

            case OK:
                if (mTextLineDialogListener != null)
                {
                    mTextLineDialogListener.onSMSValid();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(CommError err, Object data) {
        mProgressBar.setVisibility(View.GONE);
        mErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getGoogleAnalyticsName() {
        return -1;
    }

}
