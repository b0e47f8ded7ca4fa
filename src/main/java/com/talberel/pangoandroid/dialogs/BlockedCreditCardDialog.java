package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.MainActivity;

/**
 * Tells that the account's credit card is blocked. "Update card" opens the card update page (when the
 * server gave one) and tells the listener; on closing, the app can go back to its main screen.
 */
public class BlockedCreditCardDialog extends DialogFragment {

	/** Told when the user went on to update the card. */
	public interface ICreditCardSentListener {
		void onCreditCardSent();
	}

	private static final String ARG_UPDATE_URL = "updateUrl";
	private static final String ARG_ROUTE_TO_MAIN = "routeToMainActivityOnFinish";
	private static final String ARG_SCREEN_NAME = "screenName";

	private ICreditCardSentListener mListener;

	public static BlockedCreditCardDialog newInstance(String updateUrl, boolean routeToMainActivityOnFinish, String screenName) {
		BlockedCreditCardDialog dialog = new BlockedCreditCardDialog();
		Bundle args = new Bundle();
		args.putString(ARG_UPDATE_URL, updateUrl);
		args.putBoolean(ARG_ROUTE_TO_MAIN, routeToMainActivityOnFinish);
		args.putString(ARG_SCREEN_NAME, screenName);
		dialog.setArguments(args);
		return dialog;
	}

	public static BlockedCreditCardDialog newInstance(String updateUrl, boolean routeToMainActivityOnFinish, String screenName,
			ICreditCardSentListener listener) {
		BlockedCreditCardDialog dialog = newInstance(updateUrl, routeToMainActivityOnFinish, screenName);
		dialog.mListener = listener;
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String updateUrl = requireArguments().getString(ARG_UPDATE_URL);
		return new AlertDialog.Builder(requireActivity())
				.setMessage(R.string.blocked_credit_card_message)
				.setPositiveButton(R.string.blocked_credit_card_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (updateUrl != null) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
						}
						if (mListener != null) {
							mListener.onCreditCardSent();
						}
					}
				})
				.setNegativeButton(R.string.blocked_credit_card_close, null)
				.create();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		if (requireArguments().getBoolean(ARG_ROUTE_TO_MAIN) && getActivity() != null
				&& !(getActivity() instanceof MainActivity)) {
			startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
}
