package com.fenronor.spotter;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows an empty info window: the marker's click is handled by the map screen itself.
 */
public class EmptyWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final Activity activity;

	public EmptyWindowAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return new View(activity);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
