package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheckRegStage1;
import com.talberel.pangoandroid.entities.MyCheckRegStage2;

public interface IMyCheckRegistrationRequestListener extends IRequestListenerError {
	void onRegStage1Resp(MyCheckRegStage1 regStage1Response);

	void onRegStage2Resp(MyCheckRegStage2 regStage2Response);
}
