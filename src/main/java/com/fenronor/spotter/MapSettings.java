/*
 * Map display settings a fragment exposes: map type, traffic overlay on or off, zoom level, and a
 * map-wide info window adapter.
 */
package com.fenronor.spotter;

import com.google.android.gms.maps.GoogleMap;

public interface MapSettings {
	public void setMapType(int mapType);
	public int getMapType();
	public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter);
	public void setTraffic(boolean enabled);
	public float getZoomLevel();
	public void setZoomLevel(float zoomLevel);
	public boolean isTrafficEnabled();
}
