/*
 * Builds the info window for the parked-car marker from the parked_car_info_window layout and
 * writes the given string into its parked_duration text. Because getInfoWindow always returns a
 * view, the map does not fall back to getInfoContents. The context must be an Activity, since it
 * is cast to one to get a layout inflater.
 */
package com.fenronor.spotter;

import fenronor.spotter.com.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ParkedCarWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Context context = null;
	private String duration; 
		
	public ParkedCarWindowAdapter(Context ctx, String duration) {
		context = ctx;
		this.duration = duration;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		
		View v = ((Activity) context).getLayoutInflater().inflate(R.layout.parked_car_info_window, null);
		TextView t = ((TextView)v.findViewById(R.id.parked_duration));
		t.setText(duration);
		return v;
	
	}

	@Override
	public View getInfoContents(Marker marker) {

		return null;
	}

}
