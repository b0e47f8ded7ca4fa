/*
 * Offers to end parking automatically, with an optional checkbox to make that choice permanent,
 * and reports the answer through IBinaryAlertDialogListener. newInstance puts the permanentEnabled
 * flag into the fragment arguments and keeps the listeners as plain fields. onCreateDialog reads
 * the flag back, shows or hides the permanent-option layout, and wires the accept and reject
 * buttons to onOK and onCancel. The checkbox writes mIsPermanentAutoEndParking, which onOK passes
 * to onPositiveAction at the moment accept is pressed.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class AutoParkingEndOfferParkingDialog extends PangoDialog implements DialogUtils.InputDialogListener
{
	IBinaryAlertDialogListener mAlertDialogListener;

	/**
	 * This field follows the checkbox only through its change events; it stays false when the
	 * permanent option is hidden or the box is never toggled. For example, with the option shown,
	 * ticking the box and then pressing accept gives onPositiveAction(true); with the option
	 * hidden, accept gives onPositiveAction(false).
	 */
	boolean mIsPermanentAutoEndParking = false;

	public static AutoParkingEndOfferParkingDialog newInstance(boolean permanentAutoEndEnabled,
	                                                           IBinaryAlertDialogListener alertDialogListener,
	                                                           PangoDialog.IOnDismissListener dismissListener)
	{
		AutoParkingEndOfferParkingDialog frag = new AutoParkingEndOfferParkingDialog();

		Bundle args = new Bundle();

		// The flag is stored in the arguments bundle under the key permanentEnabled, which
		// onCreateDialog reads with the same key and a default of false.
		args.putBoolean("permanentEnabled", permanentAutoEndEnabled);

		frag.setArguments(args);

		frag.setAlertDialogListener(alertDialogListener);

		frag.setOnDismissListener(dismissListener);

		return frag;
	}


	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// This is a plain Dialog with no key listener or onBackPressed override, so the back key
		// keeps the Dialog's default behaviour and is not routed to onCancel by this code.
		Dialog dialog = new Dialog(getActivity());

		dialog.setCanceledOnTouchOutside(false);

		// to allow the dialog to have window background empty/transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This read requires the arguments set by newInstance; the default false applies only when
		// the bundle lacks the key.
		boolean permanentAutoEndEnabled = getArguments().getBoolean("permanentEnabled", false);

		LayoutInflater layoutInflater = null;

		if (getActivity() != null)
		{
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (layoutInflater != null)
		{
			ViewGroup customContentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_auto_end_parking_offer_parking,
                                                                             null);

			TextView titleTextView = (TextView) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_title);
			titleTextView.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferTitle"));

			TextView descriptionTextView = (TextView) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_description);
			descriptionTextView.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiNoteText"));

			ViewGroup permanentOfferLayout = (ViewGroup) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_permanent_layout);

			// The checkbox listener is attached only when the option is enabled; with the layout
			// GONE, the field can never change from false.
			if (permanentAutoEndEnabled)
			{
				permanentOfferLayout.setVisibility(View.VISIBLE);

				CheckBox permanentOfferCheckBox = (CheckBox) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_permanent_checkbox);

				permanentOfferCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						mIsPermanentAutoEndParking = isChecked;
					}
				});

				TextView permanentOfferTextView = (TextView) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_permanent_textview);
				permanentOfferTextView.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferPermanentOption"));
			}
			else
			{
				permanentOfferLayout.setVisibility(View.GONE);
			}

			Button confirmBtn = (Button) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_accept_btn);
			confirmBtn.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferAccept"));
			confirmBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onOK();
				}
			});

			Button cancelBtn = (Button) customContentView.findViewById(R.id.dialog_auto_end_parking_offer_reject_btn);
			cancelBtn.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferReject"));
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onCancel();
				}
			});

			dialog.setContentView(customContentView);
		}

		return dialog;
	}


	public void setAlertDialogListener(IBinaryAlertDialogListener l)
	{
		mAlertDialogListener = l;
	}


	/**
	 * Passes the current checkbox value, and the listener runs before dismiss.
	 */
	@Override
	public void onOK()
	{
		if (mAlertDialogListener != null)
		{
			mAlertDialogListener.onPositiveAction(mIsPermanentAutoEndParking);
		}

		dismiss();
	}


	/**
	 * Reject ignores the checkbox, because onNegativeAction takes no argument.
	 */
	@Override
	public void onCancel()
	{
		if (mAlertDialogListener != null)
		{
			mAlertDialogListener.onNegativeAction();
		}

		dismiss();
	}


	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_binary_alert;
	}

	public interface IBinaryAlertDialogListener
	{
		void onPositiveAction(boolean isPermanentCheckboxChecked);

		void onNegativeAction();
	}
}
