package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.events.RestResult;

public interface IParamsListener extends IRequestListenerError {
	void onParamsSuccess();

	void onParamsFailure(RestResult result);
}
