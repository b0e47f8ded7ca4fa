package com.talberel.pangoandroid.requests.interfaces;

public interface IGetParkingStatusListener extends IRequestListenerError {
	void onGetParkingStatus(boolean isParking);
}
