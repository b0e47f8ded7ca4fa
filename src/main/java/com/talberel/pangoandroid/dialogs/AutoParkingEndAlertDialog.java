/*
 * Shows a confirm dialog for the automatic parking end, with title, description and button text
 * read from the server string table. newInstance keeps one IAlertDialogListener with two
 * callbacks: the confirm button runs onOK, which calls onPositiveAction, and the back key calls
 * onCancelAction directly. Each path checks the listener for null and then dismisses. The window
 * is transparent and title-less and ignores outside touches, so within this class these two paths
 * are the only ones that close it.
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
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class AutoParkingEndAlertDialog extends PangoDialog implements DialogUtils.InputDialogListener
{
	IAlertDialogListener mListener;

	public static AutoParkingEndAlertDialog newInstance(IAlertDialogListener l)
	{
		AutoParkingEndAlertDialog frag = new AutoParkingEndAlertDialog();

		frag.setListener(l);

		return frag;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity())
		{
			@Override
			public void onBackPressed()
			{
				// The back key does the same as onCancel: it notifies onCancelAction and then
				// dismisses.
				if (mListener != null)
				{
					mListener.onCancelAction();
				}

				dismiss();
			}
		};

		dialog.setCanceledOnTouchOutside(false);

		// to allow the dialog to have window background empty/transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = null;

		if (getActivity() != null)
		{
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (layoutInflater != null)
		{
			// Views are filled only when an inflater was found; with no activity the dialog is
			// returned empty.
			ViewGroup customContentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_auto_end_parking_alert, null);

			TextView titleTextView = (TextView) customContentView.findViewById(R.id.auto_end_parking_alert_title);
			titleTextView.setText(StringsProvider.getInstance().getServerString("AutoEndParkingAlertTitle"));

			TextView descriptionTextView = (TextView) customContentView.findViewById(R.id.auto_end_parking_alert_description);
			descriptionTextView.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiNoteText"));

			Button confirmBtn = (Button) customContentView.findViewById(R.id.auto_end_parking_alert_ok_btn);
			confirmBtn.setText(StringsProvider.getInstance().getServerString("AutoEndParkingAlertOkBtn"));
			confirmBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onOK();
				}
			});

			dialog.setContentView(customContentView);
		}

		return dialog;
	}


	/**
	 * This setter is public, so a caller can replace the listener after newInstance; the field is
	 * not saved in the arguments.
	 */
	public void setListener(IAlertDialogListener l)
	{
		mListener = l;
	}


	@Override
	public void onOK()
	{
		if (mListener != null)
		{
			mListener.onPositiveAction();
		}

		dismiss();
	}

	/**
	 * No control in this layout calls onCancel; it is reachable only through the
	 * InputDialogListener interface from outside this class.
	 */
	@Override
	public void onCancel()
	{
		if (mListener != null)
		{
			mListener.onCancelAction();
		}

		dismiss();
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_simple_alert;
	}

	public interface IAlertDialogListener
	{
		void onPositiveAction();

		void onCancelAction();
	}
}
