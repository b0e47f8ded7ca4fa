/*
 * Lets the user pick a rating on a RatingBar prefilled from the arguments, and reports it when the
 * positive button is pressed. That button's handler is attached in onShow, once the button exists.
 * onOK picks the receiver: the listener given to newInstance, otherwise a target fragment that
 * implements the interface, otherwise the activity. With none of these the rating is dropped, and
 * the dialog is dismissed either way.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.talberel.pangoandroid.R;

/**
 * Allows user to rate a car wash.
 */
public class RateCarWashDialog extends PangoDialog
{
    public interface IRateCarWashDialogListener
    {
        public void onCarWashRated(float rating);
    }

    private RatingBar mRatingBar;
    /**
     * Held only on the fragment object, not in the arguments; when it is null, onOK falls back to
     * the target fragment and then the activity.
     */
    private IRateCarWashDialogListener mListener = null;

    /**
     * The only valid way to put a rate car wash dialog on screen
     */
    public static RateCarWashDialog newInstance(float currentRating, IRateCarWashDialogListener l)
    {
        Bundle args = new Bundle();
        args.putFloat("rating", currentRating);
        RateCarWashDialog frag = new RateCarWashDialog();
        frag.setListener(l);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(IRateCarWashDialogListener listener)
    {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_carwash_rate, null);

        mRatingBar = (RatingBar) view.findViewById(R.id.dialog_rate_carwash_ratingbar);

        Bundle args = getArguments();
        // A missing rating key reads as 0.
        mRatingBar.setRating(args.getFloat("rating"));

        AlertDialog d = new AlertDialog.Builder(getActivity()).setView(view).setTitle(R.string.fragment_carwash_details_rate_station).setPositiveButton(R.string.rate, new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface d, int which)
            {
                // Overridden in onShowListener
            }
        }).setNegativeButton(R.string.cancel_action, null).create();

        d.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // A View click listener here replaces the default button handling; onOK does its
                // own dismiss.
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        onOK();
                    }
                });
            }
        });

        return d;
    }

    public void onOK() {
        IRateCarWashDialogListener listener = mListener;
        // The explicit listener wins. The target fragment is checked before the activity, and only
        // the first match receives the rating.
        if (listener == null && getTargetFragment() instanceof IRateCarWashDialogListener) {
            listener = (IRateCarWashDialogListener) getTargetFragment();
        } else if (listener == null && getActivity() instanceof IRateCarWashDialogListener) {
            listener = (IRateCarWashDialogListener) getActivity();
        }
        if (listener != null){
            listener.onCarWashRated(mRatingBar.getRating());
        }

        dismiss();
    }


    @Override public int getGoogleAnalyticsName()
    {
        return R.string.ga_dialog_rate_carwash;
    }
}
