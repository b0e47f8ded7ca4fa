package com.fenronor.spotter;

import com.google.android.gms.maps.model.LatLng;

/**
 * Called by the map when a layer needs its items (re)fetched around a center.
 * The handler answers through {@link MainFragment#updateItems(int, java.util.List)}.
 */
public interface ItemsFetchHandler
{
	public void fetchItems(int ID, LatLng mapCenter, int radius, MainFragment fragment);
}
