package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.events.RestResult;

public interface IStaticLocationsListener extends IRequestListenerError {
	void onStaticLocationsSuccess();

	void onStaticLocationsFailure(RestResult result);
}
