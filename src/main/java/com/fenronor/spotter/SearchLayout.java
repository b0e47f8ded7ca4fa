package com.fenronor.spotter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Root layout of the search screen: the back key, even while the keyboard is up, closes the
 * search ({@link SearchActivity#returnClose()}).
 */
public class SearchLayout extends LinearLayout {

	private static SearchActivity sSearchActivity;

	public SearchLayout(Context context) {
		super(context);
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setSearchActivity(SearchActivity activity) {
		sSearchActivity = activity;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (sSearchActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			sSearchActivity.returnClose();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
