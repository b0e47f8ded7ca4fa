package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ValidationToken;

public interface INoCarLoginStageOne extends IRequestListenerError {
	void onNoCarLoginStageOneSuccess(ValidationToken token);

	void onNoCarLoginStageOneFailure();
}
