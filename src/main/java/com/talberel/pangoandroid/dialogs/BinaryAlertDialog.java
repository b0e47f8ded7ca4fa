/*
 * Builds a general two-button alert from resource ids or a message string, packing title, message
 * and button labels into arguments through DialogUtils.getBasicBundle. onCreateDialog gets a
 * builder from DialogUtils and lets createStandardOkCancel set it up from those arguments, passing
 * this dialog as its InputDialogListener. It then adds back-key handling and creates the
 * AlertDialog. onOK and onCancel only forward to IBinaryAlertDialogListener, while the back key
 * instead notifies IDialogOnBackPressedListener and cancels the dialog.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talberel.pangoandroid.R;

/**
 * general dialog used for showing two buttons
 */
public class BinaryAlertDialog extends PangoDialog implements DialogUtils.InputDialogListener
{
	/**
	 * This listener is set only after construction and is not stored in the arguments; when it is
	 * null, the button callbacks do nothing.
	 */
	IBinaryAlertDialogListener mListner;

	IDialogOnBackPressedListener mOnBackPressedListener;

	public static BinaryAlertDialog newInstance(int title, int message, int positiveButtonText, int negativeButtonText, IBinaryAlertDialogListener l)
	{
		BinaryAlertDialog frag = new BinaryAlertDialog();

		// Any title id of zero or below becomes -1 before it goes into the bundle; for example, 0
		// or -5 gives -1, while a positive id passes unchanged.
		Bundle args = DialogUtils.getBasicBundle(false, (title <= 0) ? -1 : title, message, positiveButtonText, negativeButtonText);

		frag.setArguments(args);

		frag.setListener(l);

		return frag;
	}

	public static BinaryAlertDialog newInstance(int title, String message, int positiveButtonText, int negativeButtonText, IBinaryAlertDialogListener l)
	{
		int titleOrDefault = (title <= 0) ? -1 : title;

		BinaryAlertDialog frag = new BinaryAlertDialog();

		Bundle args = DialogUtils.getBasicBundle(false, titleOrDefault, message, positiveButtonText, negativeButtonText);

		frag.setArguments(args);

		frag.setListener(l);

		return frag;
	}

	/**
	 * Same as the five-argument variant, additionally notifying the given listener when the back key is pressed.
	 */
	public static BinaryAlertDialog newInstance(int title, String message, int positiveButtonText, int negativeButtonText, IBinaryAlertDialogListener l, IDialogOnBackPressedListener onBackPressedListener)
	{
		// This overload delegates to the String overload, so the same title rule applies, and then
		// adds the back listener.
		BinaryAlertDialog frag = newInstance(title, message, positiveButtonText, negativeButtonText, l);

		frag.setDialogOnBackPressedListener(onBackPressedListener);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = DialogUtils.getDialogBuilder(getActivity());

		Bundle arguments = getArguments();

		DialogUtils.createStandardOkCancel(getActivity(), arguments, builder , this);

		builder.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// the back key notifies the back listener and cancels the dialog

				boolean handled = false;
				// Only the back key is consumed. cancel() runs after the back listener, and the
				// binary listener is not called on this path.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (mOnBackPressedListener!= null)
					{
						mOnBackPressedListener.onBackPressed();
					}

					dialog.cancel();

					handled = true;
				}

				return handled;
			}
		});

		AlertDialog dialog = builder.create();

		// This is set on the created AlertDialog because it is a Dialog method, not a builder
		// option.
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	public void setListener(IBinaryAlertDialogListener l)
	{
		mListner = l;
	}

	public void setDialogOnBackPressedListener(IDialogOnBackPressedListener onBackPressedListener)
	{
		mOnBackPressedListener = onBackPressedListener;
	}

	@Override
	public void onOK()
	{
		if (mListner != null)
		{
			mListner.onPositiveAction();
		}
	}

	@Override
	public void onCancel()
	{
		if (mListner != null)
		{
			mListner.onNegativeAction();
		}
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_binary_alert;
	}

	public interface IBinaryAlertDialogListener
	{
		void onPositiveAction();

		void onNegativeAction();
	}

	public interface IDialogOnBackPressedListener
	{
		void onBackPressed();
	}
}
