package com.fenronor.spotter.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A street segment: its path as "lon lat,lon lat,..." and its occupancy level (1-4) for each hour.
 */
public class Street {

	private String path;
	private int[] occ;

	public Street(String path, int[] occ) {
		this.path = path;
		this.occ = occ;
	}

	public String getPath() {
		return path;
	}

	public int[] getOcc() {
		return occ;
	}

	public List<LatLng> getPathLatLng() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (path.length() == 0) {
			return points;
		}
		for (String point : path.split(",")) {
			String[] lonLat = point.trim().split(" ");
			points.add(new LatLng(Double.valueOf(lonLat[1]), Double.valueOf(lonLat[0])));
		}
		return points;
	}
}
