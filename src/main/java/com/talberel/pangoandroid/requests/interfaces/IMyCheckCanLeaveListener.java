package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.MyCheck;

public interface IMyCheckCanLeaveListener extends IRequestListenerError {
	void onCanLeaveResponse(MyCheck canLeaveOrderResponse);
}
