package com.talberel.pangoandroid.requests.interfaces;

import android.location.Location;

public interface IGotCarLocation {
	void handleGotCarLocation(Location location, int transactionId, int carId, String carNum, int activeParkingCityId,
			int activeParkingCityZoneId, boolean isPreOrderApproval);
}
