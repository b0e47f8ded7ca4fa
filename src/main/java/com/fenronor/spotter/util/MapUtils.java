/*
 * Computes map geometry: the min and max corners of a polyline's points, and the largest whole
 * zoom level at which a northeast/southwest box fits a viewport of a given pixel size, measured
 * against a 256-pixel Mercator world. getBounds returns the southwest and northeast corners that
 * getBoundsZoomLevel takes.
 */
package com.fenronor.spotter.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
	
	public static List<LatLng> getBounds(PolylineOptions line) {
		// The sentinels lie outside any valid latitude or longitude, so the first point replaces
		// all four; with no points they reach LatLng unchanged.
		double miX = 300, miY = 300, maX = -300, maY = -300;
			
		List<LatLng> _return = new ArrayList<LatLng>();
		List<LatLng> points = line.getPoints();
		for (LatLng point : points) {
			double x = point.latitude;
			double y = point.longitude;
			if (x > maX) {
				maX = x;
			}
			if (y > maY) {
				maY = y;
			}
			if (x < miX) {
				miX = x;
			}
			if (y < miY) {
				miY = y;
			}
		}
		LatLng maxCoord = new LatLng(maX, maY);
		LatLng mincoord = new LatLng(miX, miY);
		_return.add(mincoord);
		_return.add(maxCoord);
		return _return;
	}
	
	public static int getBoundsZoomLevel(LatLng northeast, LatLng southwest, int width, int height) {
	    double latFraction = (latRad(northeast.latitude) - latRad(southwest.latitude)) / Math.PI;

	    double lngDiff = northeast.longitude - southwest.longitude;
	    // Handles a box crossing the antimeridian: southwest 170 and northeast -170 give -340 +
	    // 360 = 20 degrees, a fraction of 20/360.
	    double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;

	    double latZoom = zoom(height, 256, latFraction);
	    double lngZoom = zoom(width, 256, lngFraction);

	    double result = Math.min(latZoom, lngZoom);

	    result = Math.min(result, 21);
	    return (int)result;
	}

	private static double latRad(double lat) {
	    double sin = Math.sin(lat * Math.PI / 180);
	    double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
	    // Mercator y is clamped to ±π and halved, so the latitude fraction stays between 0 and 1.
	    return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
	}

	private static double zoom(double mapPx, double worldPx, double fraction) {
	    // Base-2 log of how many world widths fit: 512 px at fraction 0.5 gives log2(512/256/0.5)
	    // = 2.
	    return (Math.log(mapPx / worldPx / fraction) / Math.log(2));
	}
}
