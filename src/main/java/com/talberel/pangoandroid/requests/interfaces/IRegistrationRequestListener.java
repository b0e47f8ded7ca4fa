package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.RegStage1;
import com.talberel.pangoandroid.entities.RegStage2;

public interface IRegistrationRequestListener extends IRequestListenerError {
	void onRegistrationResponse(RegStage1 registrationResult);

	void onStage2Success(RegStage2 registrationStage2Result);
}
