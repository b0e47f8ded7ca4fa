/*
 * Shows a one-button notice whose title comes from the server string table under the key
 * ZaztiAutomatiAppNotification. newInstance stores an OK listener and a cancel listener on the
 * fragment before it is shown. onCreateDialog builds a plain Dialog with a transparent, title-less
 * window and fills it through attachViews with the inflated dialog_auto_end_alert layout. The OK
 * button calls onOkClicked and the back key calls onCancel, each only when its listener is
 * non-null, and both paths then dismiss the fragment; touches outside the window are ignored.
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

public class AutoEndAlertDialog extends PangoDialog
{
	/**
	 * Both listeners are held only as fields set by newInstance and are not put in the arguments
	 * bundle; either may be null, and every call site checks for that.
	 */
	IAutoEndAlertDialogListener mListener;
	IOnCancelListener mOnCancelListener;

	public static AutoEndAlertDialog newInstance(IAutoEndAlertDialogListener l,
	                                             IOnCancelListener cancelListener)
	{
		AutoEndAlertDialog frag = new AutoEndAlertDialog();

		frag.setListener(l);

		frag.setOnCancelListener(cancelListener);

		return frag;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Overriding onBackPressed replaces the Dialog's own cancel, so the back key reaches the
		// cancel listener and then dismisses through the fragment.
		Dialog dialog = new Dialog(getActivity())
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

		dialog.setCanceledOnTouchOutside(false);

		// to allow the dialog to have window background empty/transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = null;

		// If no activity is attached, no inflater is obtained and the dialog is returned with no
		// content view.
		if (getActivity() != null)
		{
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (layoutInflater != null)
		{
			//Inflate custom view
			ViewGroup customContentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_auto_end_alert, null);

			attachViews(customContentView);

			dialog.setContentView(customContentView);
		}

		return dialog;
	}


	private void attachViews(ViewGroup root)
	{
		TextView titleTextView = (TextView) root.findViewById(R.id.auto_end_alert_title);
		titleTextView.setText(StringsProvider.getInstance().getServerString("ZaztiAutomatiAppNotification"));

		Button okBtn = (Button) root.findViewById(R.id.auto_end_alert_ok_btn);
		okBtn.setText(R.string.ok_action);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onOkClicked();
				}

				dismiss();
			}
		});
	}


	public void setListener(IAutoEndAlertDialogListener l)
	{
		mListener = l;
	}


	private void setOnCancelListener(IOnCancelListener cancelListener)
	{
		mOnCancelListener = cancelListener;
	}


	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_binary_alert;
	}


	public interface IOnCancelListener
	{
		void onCancel();
	}

	public interface IAutoEndAlertDialogListener
	{
		void onOkClicked();
	}
}
