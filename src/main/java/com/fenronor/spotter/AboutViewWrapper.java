package com.fenronor.spotter;

import android.view.View;

/**
 * Holds the view of the about box.
 */
public class AboutViewWrapper {

	private final View view;

	public AboutViewWrapper(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
