package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.network.responses.GetLocationResponse;

public interface IGetParkingLocation {
	void onParkingLocationSuccess(GetLocationResponse locationResponse);

	void onParkingLocationFailure();
}
