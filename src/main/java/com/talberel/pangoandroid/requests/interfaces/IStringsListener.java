package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.events.RestResult;

public interface IStringsListener extends IRequestListenerError {
	void onStringsSuccess();

	void onStringsFailure(RestResult result);
}
