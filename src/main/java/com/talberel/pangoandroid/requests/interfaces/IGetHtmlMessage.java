package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CommError;

public interface IGetHtmlMessage extends IRequestListenerError {
	void onHtmlMessageSuccess(String html);

	void onHtmlMessageFailure(CommError err, String result);
}
