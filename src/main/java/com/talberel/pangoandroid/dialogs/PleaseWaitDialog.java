/*
 * Shows a blocking wait indicator whose text is read from the server string store under the
 * PleaseWaitDialogText key. The dialog is transparent and untitled, ignores outside touches and is
 * marked not cancelable. Its key listener still calls cancel on back, which closes it regardless
 * of that flag.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class PleaseWaitDialog extends PangoDialog {

	private TextView mTitleTextView;
	private ViewGroup mRoot;

	public static PleaseWaitDialog newInstance() {
		PleaseWaitDialog f = new PleaseWaitDialog();

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(
				R.layout.dialog_please_wait, null);

		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// requestWindowFeature must come before setContentView; the platform throws if it is
		// called after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(mRoot);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				}
				return false;
			}
		});

		// initViews looks up views inside mRoot, so it must run after the layout is inflated.
		initViews();

		return dialog;
	}

	private void initViews() {
		mTitleTextView = (TextView) mRoot.findViewById(R.id.please_wait_text);

		String pleaseWaitText = StringsProvider.getInstance()
				.getServerString("PleaseWaitDialogText");
		mTitleTextView.setText(pleaseWaitText);
	}

	@Override public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_please_wait;
	}
}
