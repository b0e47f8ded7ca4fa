package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.DriverAct;

public interface IDriverActListener extends IRequestListenerError {
	void onDriverActResponse(DriverAct driverAct);
}
