/*
 * Approval dialog opened from the order screen. newInstance attaches an empty argument bundle, and
 * onCreateDialog inflates the dialog_pp_approve layout and wraps it in a CloseableDialog whose
 * back key cancels it.
 */
package com.talberel.pangoandroid.pinkpark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.dialogs.CloseableDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;

@SuppressWarnings("deprecation")
public class PinkParkApproveDialog extends PangoDialog {

	// ================================ OVERRIDEN METHODS ================================

	public static PinkParkApproveDialog newInstance() {
		PinkParkApproveDialog dialogFragment = new PinkParkApproveDialog ();

		Bundle bundle = new Bundle();
		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		getArguments();

		// Inflate view
		ViewGroup root = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_pp_approve, null);
		
		Button approveButton = (Button) root.findViewById(R.id.dialog_pp_approve_ok);
		approveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

		CloseableDialog dialog = new CloseableDialog(getActivity(), root, "dialog_pp_approve");
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key cancels the dialog and returns true so the event is consumed. Every
				// other key returns false, so normal key handling continues.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					// onKey receives both the key-down and the key-up events, so the first back
					// event, the key-down, already cancels the dialog.
					dialog.cancel();
					return true;
				}
				return false;
			}
		});

		return dialog;
	}

	@Override
	public int getGoogleAnalyticsName() {
		return -1;
	}
}
