package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.ParkingOpResponse;

public interface IParkingOpListener extends IRequestListenerError {
	void onParkingOpResponse(ParkingOpResponse parkingOpResponse);

	/** The request could not be made (no city or zone to park in); by default reported as an error. */
	default void onParkingOperationFailure() {
		onError(CommError.OTHER, null);
	}
}
