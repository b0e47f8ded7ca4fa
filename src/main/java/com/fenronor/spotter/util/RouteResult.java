package com.fenronor.spotter.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A route as a list of points with the status of its request ("OK" or the reason it failed).
 */
public class RouteResult {

	private List<LatLng> route;
	private String status;

	public RouteResult(List<LatLng> route, String status) {
		this.route = route;
		this.status = status;
	}

	public List<LatLng> getRoute() {
		return route;
	}

	public String getStatus() {
		return status;
	}
}
