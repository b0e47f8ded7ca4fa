/*
 * Builds a modal from the dialog_pp_approve layout, wrapped in a CloseableDialog in which the back
 * key cancels the dialog; its analytics id of -1 keeps PangoDialog.onStart from recording a screen
 * view.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talberel.pangoandroid.R;

public class PPApproveDialog extends PangoDialog {

	private CloseableDialog mDialog;
	private ViewGroup mRoot;

	public static PPApproveDialog newInstance() {

		PPApproveDialog f = new PPApproveDialog();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		mRoot = (ViewGroup) inflater.inflate(R.layout.dialog_pp_approve, null);
		Button ok = (Button)mRoot.findViewById(R.id.dialog_pp_approve_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mDialog = new CloseableDialog(getActivity(), mRoot, "dialog_pp_approve");

		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = false;

				// Returning true consumes the back key. Every other key returns false, so the
				// dialog's default key handling still applies.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					ret = true;
				}

				return ret;
			}
		});





		return mDialog;
	}

	@Override
	public int getGoogleAnalyticsName() {
		// Any value of zero or below makes PangoDialog.onStart skip Track.View, so this dialog's
		// view is never tracked.
		return -1;
	}

}
