package com.fenronor.spotter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fenronor.spotter.com.R;

/**
 * Info window of the highlighted street parking spot marker: its title and snippet.
 */
public class StreetParkingWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final Activity activity;

	public StreetParkingWindowAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View v = activity.getLayoutInflater().inflate(R.layout.spotter_info_window, null);
		((TextView) v.findViewById(R.id.info_title)).setText(marker.getTitle());
		((TextView) v.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
		return v;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
