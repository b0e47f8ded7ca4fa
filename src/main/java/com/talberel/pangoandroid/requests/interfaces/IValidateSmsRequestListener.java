package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.SmsValidationResult;

public interface IValidateSmsRequestListener extends IRequestListenerError {
	void onSmsValidationResponse(SmsValidationResult result);
}
