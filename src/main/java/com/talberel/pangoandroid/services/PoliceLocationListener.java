package com.talberel.pangoandroid.services;

import com.google.android.gms.location.LocationListener;

/** What the police report service is told: each new location, and when GPS is turned on or off. */
public interface PoliceLocationListener extends LocationListener {

	void onGpsStatusChanged(boolean isEnabled);
}
