package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CarWashReg;

public interface IRegisterToCarWash extends IRequestListenerError {
	void onRegisteredToCarWash(CarWashReg carWashReg);
}
