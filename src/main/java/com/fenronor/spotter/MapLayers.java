/*
 * Layer IDs, OCCUPANCY 1, REAL_TIME 2 and PARKING_LOTS 3, and layer operations by ID. A layer is
 * added either with a fetch handler and refetch thresholds or with initial items; MainActivity
 * calls updateItems and activateLayer.
 */
package com.fenronor.spotter;

import java.util.List;

public interface MapLayers
{
	public static final int REAL_TIME = 2;
	public static final int PARKING_LOTS = 3;
	public static final int OCCUPANCY = 1;
	
	public void addNewLayer(int layerID,ItemsFetchHandler itemsFetchHandler, float percentRadiusFetchSize, float percentZoomRefecth, float percentPanRefetch);
	public void addNewLayer(int layerID, List<LayerItem> initialItems);
	public void updateItems(int layerID, List<LayerItem> itemsList);
	public void removeLayer(int layerID);
	public void activateLayer(int layerID);
	public void deactivateLayer(int layerID);
	public void registerParkingSpotClickedCallback(ParkingSpotClickedCallback callback);
}
