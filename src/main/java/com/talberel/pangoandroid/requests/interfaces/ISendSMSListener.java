package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.SendSMSResponse;

public interface ISendSMSListener extends IRequestListenerError {
	void onSendSmsResponse(SendSMSResponse sendSMSResponse);
}
