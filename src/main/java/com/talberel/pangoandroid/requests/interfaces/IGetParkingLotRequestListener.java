package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ParkingLot;

public interface IGetParkingLotRequestListener extends IRequestListenerError {
	void onGetParkingLot(ParkingLot parkingLot);
}
