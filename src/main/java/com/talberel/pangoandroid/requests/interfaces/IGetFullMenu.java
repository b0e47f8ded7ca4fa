package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.events.RestResult;

public interface IGetFullMenu extends IRequestListenerError {
	// The older screens take the menu through onGetFullMenu, the later ones through
	// onFullMenuSuccess/Failure; each form hands on to the other, so a listener implements one of them.
	default void onGetFullMenu(FullMenu fullMenu, boolean isNewVersion) {
		onFullMenuSuccess(fullMenu, isNewVersion);
	}

	default void onFullMenuSuccess(FullMenu fullMenu, boolean isNewVersion) {
		onGetFullMenu(fullMenu, isNewVersion);
	}

	default void onFullMenuFailure(RestResult result) {
	}
}
