package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.GeneralAnswer;

public interface INoCarLoginStageTwo extends IRequestListenerError {
	void onNoCarLoginStageTwoSuccess(GeneralAnswer answer);

	void onNoCarLoginStageTwoFailure();
}
