/*
 * Asks for a parking lot code, prefilled with a previously saved code, and passes a non-empty
 * entry to the listener. Both the OK button and the keyboard Done action lead to onOk, which calls
 * the listener and dismisses; an empty entry is only logged and the dialog stays open. The
 * listener is set on the fragment object by newInstance rather than stored in the arguments, so
 * only an instance built through newInstance has one; otherwise onOk just logs.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;

public class ParkinglotCodeDialog extends PangoDialog implements TextView.OnEditorActionListener
{
    private IParkinglotCodeDialogListener mListener;
    private EditText mEditText;

    public interface IParkinglotCodeDialogListener
    {
        public void onSendCode(String code);
    }

    /**
     * The only valid way to put a parking lot code dialog on screen
     */
    public static ParkinglotCodeDialog newInstance(String savedCode, IParkinglotCodeDialogListener l)
    {
        ParkinglotCodeDialog frag = new ParkinglotCodeDialog();
        Bundle args = new Bundle();
        args.putString("code", savedCode);
        frag.setArguments(args);
        frag.setListener(l);
        return frag;
    }

    private void setListener(IParkinglotCodeDialogListener l)
    {
        mListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_parkinglot_code, null);

        mEditText = (EditText) root.findViewById(R.id.dialog_parkinglot_code_input);

        String savedCode = getArguments().getString("code");
        mEditText.setText(savedCode);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            mEditText.setTextColor(Color.WHITE);

        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(this);

        // The button is fetched in onShow because getButton returns it only once the dialog is
        // shown. A View click listener set there replaces the default button handling, so the
        // dialog stays open when the code is empty.
        AlertDialog d = new AlertDialog.Builder(getActivity()).setView(root).setTitle(R.string.enter_parkinglot_code_title).setPositiveButton(R.string.ok_action, new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface d, int which)
            {
                //if you don't override the positive listener when the dialog is created
                //the dialog will automatically be dismissed on click!
            }
        }).setNegativeButton(R.string.cancel_action, null).create();

        d.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        String text = mEditText.getText().toString();
                        if(text!=null && text.length() > 0) {
                            onOk();
                        }
                        else
                        {
                            PangoLogger.e("parking lot code is empty, not sending to server");
                        }
                    }
                });
            }
        });

        return d;
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Done with an empty field is consumed but only logged; any other action returns false so
        // the default editor handling runs.
        if( EditorInfo.IME_ACTION_DONE == actionId)
        {
            if(mEditText.getText().length() > 0)
                onOk();
            else
                PangoLogger.e("parking lot code is empty, not sending to server");
            return true;
        }
        return false;
    }

    /**
     * Reads the field text again when it is called and dismisses whether or not a listener is set.
     */
    private void onOk()
    {
        if(mListener!=null)
        {
            mListener.onSendCode(mEditText.getText().toString());
        }
        else
        {
            PangoLogger.e("Parkinglot code dialog listener is null!");
        }
        dismiss();
    }

    @Override public int getGoogleAnalyticsName()
    {
        // No analytics name resource exists for this dialog; -1 is returned instead.
        return -1;
    }
}
