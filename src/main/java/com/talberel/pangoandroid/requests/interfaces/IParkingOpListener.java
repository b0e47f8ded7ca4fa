package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ParkingOpResponse;

public interface IParkingOpListener extends IRequestListenerError {
	void onParkingOpResponse(ParkingOpResponse parkingOpResponse);
}
