package com.talberel.pangoandroid.requests.interfaces;

public interface IGetHtmlListener extends IRequestListenerError {
	void onHtmlReceived(String html);
}
