/*
 * Operations a map fragment exposes: showing or hiding the search box and icons, stopping
 * progress, reading bounds, center, user location and destination, drawing a path or destination,
 * and registering analytics.
 */
package com.fenronor.spotter;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface MapInfo {
	public void hideSearchBox();
	public void showSearchBox();
	public void hideIcons();
	public void showIcons();
	public void stopProgressBar();
	public LatLngBounds getMapBounds();	
	public Location getLastKnownUserLocation();
	public LatLng getMapCenter();
	public LatLng getLastKnownDestination();
	public void showPath(List<LatLng> path);
	public void showDestination(LatLng dest);
    public void registerAnalyticsCallback(AnalyticsCallback callback);
}
