package com.talberel.pangoandroid.requests.interfaces;

public interface ICityRecognitionListener extends IRequestListenerError {
	void onCityRecognitionResponse(boolean recognized);
}
