/*
 * Base class for the app's dialog fragments. onCreate caches the application object and its
 * DataManager for subclasses, and onStart reports a view to Track only when the subclass's
 * analytics id is positive. onResume adds a call icon to AlertDialog buttons whose text matches
 * one of three phone-related strings. The show overloads add the fragment through a transaction
 * committed with state loss allowed, and return silently when the manager is null or destroyed. A
 * listener set through setOnDismissListener runs before the framework's own dismissal handling.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.Button;

import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.data.DataManager;

public abstract class PangoDialog extends DialogFragment {

	protected PangoApp mApp;
	protected DataManager mDataManager;
	public interface IOnDismissListener {
		public void onDismiss();
	}
	protected IOnDismissListener mOnDismissListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From here on mApp is set, so getStringSafely uses the application's resources rather
		// than the fragment's.
		mApp = (PangoApp) getActivity().getApplication();
		mDataManager = mApp.getDataManager(getActivity());
	}

		public String getName() {
		return this.getClass().getName();
	}

@Override
	public void onStart() {
		super.onStart();
		int s = this.getGoogleAnalyticsName();

		// Zero and negative ids both skip tracking, so a subclass returns -1 to opt out.
		if (s > 0) {
		Track.View(this);
		}
	}

	/**
	 * Call this instead of DialogFragment.show() so you don't need to worry about activity lifetime.
	 */
	public void showSafely(Activity activity, FragmentManager fragMang, String fragmentDialogsName) {
		if (activity == null || activity.isFinishing()) {
			PangoLogger.i("Pango", "activity is null or isFinishing.. not showing dialog");
		} else {
			PangoLogger.i("Pango", "activity is not null and not finishing.. showing dialog");
			show(fragMang, fragmentDialogsName);
		}
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		if (fm == null) {
			return;
		}

		if (fm.isDestroyed()) {
			return;
		}

		FragmentTransaction ft = fm.beginTransaction();
		ft.add(this, tag);
		// commitAllowingStateLoss lets the dialog be added even after the host has saved its
		// state, where commit() would throw an IllegalStateException.
		ft.commitAllowingStateLoss();
	}
public void show(PangoFragment fragment, FragmentManager fm, String tag) {
	// This overload also requires the calling fragment to be added to its activity before the
	// dialog is added.
	if (fragment == null || !fragment.isAdded()) {
		return;
	}

	if (fm == null) {
		return;
	}
	if (fm.isDestroyed()) {
		return;
	}

	FragmentTransaction ft = fm.beginTransaction();
	ft.add(this, tag);
	ft.commitAllowingStateLoss();
}

	@Override
	public void onResume() {
		super.onResume();

		// Only AlertDialog instances are handled, because addPhoneIconToButtons casts to
		// AlertDialog and uses its getButton.
		if (getDialog() instanceof AlertDialog) {
			addPhoneIconToButtons();
		}
	}

	private void addPhoneIconToButtons() {
		AlertDialog dialog = (AlertDialog) getDialog();

		Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

		if (showPhoneIcon(btn)) {
			setButtonPhoneIcon(btn);
		}

		btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		if (showPhoneIcon(btn)) {
			setButtonPhoneIcon(btn);
		}
	}

	private boolean showPhoneIcon(Button button) {
		String pangoPhone = getStringSafely(R.string.pango_phone_num);
		String callCenter = getStringSafely(R.string.pango_call_center);
		String callUsToRequestApproval = getStringSafely(R.string.pango_operate_by_call);

		return (button.getText().equals(pangoPhone) || button.getText().equals(callCenter) || button.getText().equals(callUsToRequestApproval));
	}

	private void setButtonPhoneIcon(Button button) {
		Drawable d = getResources().getDrawable(R.drawable.ic_call);
		// The width is read before the drawable is set and restored afterwards, so the button
		// keeps its measured width once the icon sits at its start.
		int w = button.getWidth();
		button.setIncludeFontPadding(false);
		button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		button.setWidth(w);
	}

	public abstract int getGoogleAnalyticsName();

	/**
	 * Returns a string, and in case of a NPE, returns an empty string.
	 */
	public String getStringSafely(int resId) {
		// With no cached app and no attachment, this returns an empty string instead of throwing.
		if(mApp != null) {
			return mApp.getString(resId);
		}
		else if(isAdded()) {
			return getString(resId);
		}

		return "";
	}

	protected void setOnDismissListener(IOnDismissListener l) {
		mOnDismissListener = l;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mOnDismissListener != null)
			mOnDismissListener.onDismiss();

		super.onDismiss(dialog);
	}
}
