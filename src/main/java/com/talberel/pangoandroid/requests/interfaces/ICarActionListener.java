package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CarAction;

public interface ICarActionListener extends IRequestListenerError {
	void onCarActionResponse(CarAction carAction);
}
