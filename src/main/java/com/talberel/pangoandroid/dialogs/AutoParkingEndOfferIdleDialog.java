/*
 * Offers the user two choices for automatic parking end, one wired to onEveryParkingClicked and
 * one to onNextParkingOnlyClicked, with all texts taken from the server string table.
 * onCreateDialog inflates dialog_auto_end_parking_offer_idle and wraps it in a CloseableDialog.
 * attachViews routes the accept button to onOK and the reject button to onCancel, which notify
 * mListener and dismiss. Leaving without choosing, through the back key or the X button, goes
 * instead to the separate IOnCancelListener. When no inflater is available, a bare themed Dialog
 * with the same back-key handling is returned.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class AutoParkingEndOfferIdleDialog extends PangoDialog implements DialogUtils.InputDialogListener
{
	/**
	 * There are two distinct listeners: mListener receives the choice from the two buttons, and
	 * mOnCancelListener is told when the user leaves without choosing. Either may be null.
	 */
	IAutoParkingEndOfferIdleDialogListener mListener;
	IOnCancelListener mOnCancelListener;


	public static AutoParkingEndOfferIdleDialog newInstance(IAutoParkingEndOfferIdleDialogListener l,
	                                                        IOnCancelListener cancelListener)
	{
		AutoParkingEndOfferIdleDialog frag = new AutoParkingEndOfferIdleDialog();

		frag.setListener(l);

		frag.setOnCancelListener(cancelListener);

		return frag;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater layoutInflater = null;
		Dialog dialog;

		if (getActivity() != null)
		{
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (layoutInflater != null)
		{
			ViewGroup customContentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_auto_end_parking_offer_idle, null);

			attachViews(customContentView);

			CloseableDialog closeableDialog = new CloseableDialog(getActivity(),
                                                                  customContentView,
                                                                  "auto_end_parking_offer_idle_dialog");

			// The key listener is consulted before the Dialog's own back handling. Returning true
			// for KEYCODE_BACK consumes the key, so the dialog is closed by dismiss here rather
			// than cancelled by default. Every other key returns false and keeps its normal
			// handling.
			closeableDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// in order to make the dialog closeable from both the X button and the 'back' key, we need to handle the action of back key here
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						if (mOnCancelListener != null)
						{
							mOnCancelListener.onCancel();
						}

						dismiss();

						handled = true;
					}

					return handled;
				}
			});

			closeableDialog.setOnCloseListener(new CloseableDialog.IOnCloseListener()
			{
				@Override
				public void onCloseClicked()
				{
					// x button notifies the cancel listener
					if (mOnCancelListener != null)
					{
						mOnCancelListener.onCancel();
					}
				}
			});

			closeableDialog.setCanceledOnTouchOutside(false);

			dialog = closeableDialog;
		}
		else
		{
			// This fallback has no content view; only back-key handling is set, mirroring the key
			// listener above.
			dialog = new Dialog(getActivity(), getTheme())
			{
				@Override
				public void onBackPressed()
				{
					if (mOnCancelListener != null)
					{
						mOnCancelListener.onCancel();
					}

					dismiss();
				}
			};
		}

		return dialog;
	}


	private void attachViews(ViewGroup root)
	{
		TextView titleTextView = (TextView) root.findViewById(R.id.dialog_auto_end_parking_offer_title);
		titleTextView.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferIdleTitle"));

		TextView descriptionTextView = (TextView) root.findViewById(R.id.dialog_auto_end_parking_offer_description);
		descriptionTextView.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiNoteText"));

		Button confirmBtn = (Button) root.findViewById(R.id.dialog_auto_end_parking_offer_accept_btn);
		confirmBtn.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferIdleAccept"));
		confirmBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onOK();
			}
		});

		Button cancelBtn = (Button) root.findViewById(R.id.dialog_auto_end_parking_offer_reject_btn);
		cancelBtn.setText(StringsProvider.getInstance().getServerString("AutoEndParkingOfferIdleReject"));
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCancel();
			}
		});
	}


	public void setListener(IAutoParkingEndOfferIdleDialogListener l)
	{
		mListener = l;
	}


	private void setOnCancelListener(IOnCancelListener cancelListener)
	{
		mOnCancelListener = cancelListener;
	}


	@Override
	public void onOK()
	{
		if (mListener != null)
		{
			mListener.onEveryParkingClicked();
		}

		dismiss();
	}

	/**
	 * The name comes from the interface, but this method reports the reject choice, not a cancel;
	 * it never reaches mOnCancelListener.
	 */
	@Override
	public void onCancel()
	{
		if (mListener != null)
		{
			mListener.onNextParkingOnlyClicked();
		}

		dismiss();
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_binary_alert;
	}

	public interface IAutoParkingEndOfferIdleDialogListener
	{
		void onEveryParkingClicked();

		void onNextParkingOnlyClicked();
	}

	/**
	 * This interface is separate from DialogUtils.InputDialogListener.onCancel despite the same
	 * method name; it signals closing the dialog without a choice.
	 */
	public interface IOnCancelListener
	{
		void onCancel();
	}
}
