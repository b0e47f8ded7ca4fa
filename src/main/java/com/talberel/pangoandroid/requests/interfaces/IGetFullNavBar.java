package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.FullNavBar;

public interface IGetFullNavBar extends IRequestListenerError {
	void onGetFullNavBar(FullNavBar fullNavBar, boolean isNewVersion);
}
