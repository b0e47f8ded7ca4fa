package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingStation;
import java.util.ArrayList;
import java.util.List;

public interface IGetParkingLotsRequestListener extends IRequestListenerError {
	void onGetParkingLotsResponse(List<ParkingStation> result, long version);

	void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> parkingLots);
}
