package com.talberel.pangoandroid.requests.interfaces;

import android.location.Location;

public interface IGetMyLocationListener extends IRequestListenerError {
	/** Tells one registered listener from another. */
	String getListenerId();

	void onGetLocationResponse(Location location);

	void onGpsStatusChanged(boolean isGpsEnabled);
}
