package com.fenronor.spotter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * This class represents a single map layer
 *
 */
public class MapLayer
{

	private List<Marker> markers = null;
	private List<LayerItem> items = null;
	private int ID;
	private ItemsFetchHandler handler;
	private boolean activated;
	private float percentRadiusFetchSize = 1; //what percentage out of screen size should we refetch data?
	private float percentZoomRefecth; //if zoom changes above this threshold - we refetch
	private float percentPanRefetch; //if pan changes more than this percentage out of screen size - we refetch
	private double latestRadiusSize; // these two attributes represent the radius associated with our last fetch
	private LatLng latestCenter; //latestCenter means the center of the bounds we asked data from when we last fetched it	
	
	public MapLayer(int ID, ItemsFetchHandler handler, float percentRadiusFetchSize, float percentZoomRefetch, float percentPanRefetch)
	{
		this.ID = ID;
		this.handler = handler;
		this.activated = false;
		this.percentRadiusFetchSize = percentRadiusFetchSize;
		this.percentZoomRefecth = percentZoomRefetch;
		this.percentPanRefetch = percentPanRefetch;
		
	}
	
	/**
	 * This method will return the status of the layer - activated or not
	 * @return
	 */
	
	public boolean isActivated()
	{
		return activated;
	}
	/**
	 * This method will set the status of the layer as activated or not
	 * @param activated
	 */
	
	public void setActivated(boolean activated) {
		this.activated = activated;
	}
	
	
	/**
	 * This method will return this layer's id
	 * @return id
	 */
	public int getID()
	{
		return ID;
	}
	/**
	 * This method will return this layer's handler
	 * @return
	 */
	public ItemsFetchHandler getHandler()
	{
		return handler;
	}
	/**
	 * This method will return a percent (out of one) that if screen changed more than this - we will refetch data
	 * @return
	 */
	public float getPercentRadiusFetchSize()
	{
		return percentRadiusFetchSize;
	}
	/**
	 * This method will return the percentage out of one of the map zoom change after which we will refetch data
	 * @return
	 */
	public float getPercentZoomRefecth()
	{
		return percentZoomRefecth;
	}
	/**
	 * This method will return the percentage out of one of the map pan change after which we will refetch data
	 * @return
	 */
	public float getPercentPanRefetch()
	{
		return percentPanRefetch;
	}
	/**
	 * This method will set a percent (out of one) that if screen changed more than this - we will refetch data
	 * @param percentRadiusFetchSize
	 */
	public void setPercentRadiusFetchSize(float percentRadiusFetchSize)
	{
		this.percentRadiusFetchSize = percentRadiusFetchSize;
	}
	/**
	 * This method will set the percentage out of one of the map zoom change after which we will refetch data
	 * @param percentZoomRefecth
	 */
	public void setPercentZoomRefecth(float percentZoomRefecth)
	{
		this.percentZoomRefecth = percentZoomRefecth;
	}
	/**
	 * This method will set the percentage out of one of the map pan change after which we will refetch data
	 * @param PercentPanRefetch
	 */
	public void setPercentPanRefetch(float PercentPanRefetch)
	{
		this.percentPanRefetch = PercentPanRefetch;
	}
	/**
	 * This method will return the radius size to be refetched data of
	 * @return
	 */
	public double getLatestRadiusSize()
	{
		return latestRadiusSize;
	}
	/**
	 * This method will set the radius size to be refetched data of
	 * @param latestRadiusSize
	 */
	public void setLatestRadiusSize(double latestRadiusSize)
	{
		this.latestRadiusSize = latestRadiusSize;
	}
	/**
	 * This method will return the center location to be refetched data around
	 * @return
	 */
	public LatLng getLatestCenter()
	{
		return latestCenter;
	}
	/**
	 * This method will set the center location to be refetched data around 
	 * @param latestCenter
	 */
	public void setLatestCenter(LatLng latestCenter)
	{
		this.latestCenter = latestCenter;
	}
	
	/**
	 * Gets the collection of the items of this layer
	 * @return items
	 */
	public List<LayerItem> getItems()
	{
		return items;
	}

	/**
	 * This method will set the collection of the items of this layer
	 * @param items
	 */
	public void setItems(List<LayerItem> items) 
	{
		this.items = items;
	}
	/**
	 * Gets the collection of the markers of this layer
	 * @return markers
	 */
	public List<Marker> getMarkers() 
	{
		return markers;
	}

	/**
	 * This method will set the collection of the markers of this layer
	 * @param markers
	 */
	public void setMarkers(List<Marker> markers)
	{
		this.markers = markers;
	}

	/**
	 * This method will find an item matching a location, and return it - null if no such item exists in the layer
	 * @param location
	 * @return item
	 */
	public LayerItem findItem(LatLng location)
	{
		LayerItem foundItem = null;
		LayerItem item;
		LatLng itemLocation;
		
		if(items == null)
		{
			return foundItem;
		}
		for (int i = 0 ; i<items.size(); i++)
		{
			item = items.get(i);
			itemLocation = item.getLocation();
			if(itemLocation.latitude == location.latitude && itemLocation.longitude == location.longitude)
			{
				foundItem = item;
				break;
			}
		}
		
		return foundItem;
		
	}
	
	/**
	 * This method will find an index of the item matching a location, and return it - -1 if no such item exists in the layer
	 * @param location
	 * @return item
	 */
	public int findItemIndex(LatLng location)
	{
		int foundItemIndex = -1;
		LayerItem item;
		LatLng itemLocation;
		
		if(items == null)
		{
			return foundItemIndex;
		}
		for (int i = 0 ; i<items.size(); i++)
		{
			item = items.get(i);
			itemLocation = item.getLocation();
			if(itemLocation.latitude == location.latitude && itemLocation.longitude == location.longitude)
			{
				foundItemIndex = i;
				break;
			}
		}
		
		return foundItemIndex;
		
	}
	
	@Override
	public String toString()
	{
		String out = "";
		
		if (latestCenter!= null)
		{
			out+=ID + ";" + activated + ";" + percentRadiusFetchSize+ ";"+ percentZoomRefecth+ ";" + percentPanRefetch+ ";" + latestRadiusSize + ";" + latestCenter.latitude+ "," + latestCenter.longitude;
		} 
		else
		{	
			out+=ID + ";" + activated + ";" + percentRadiusFetchSize+ ";"+ percentZoomRefecth+ ";" + percentPanRefetch+ ";" + latestRadiusSize + ";0,0";
		}
			
		return out;		
	}
	
	public void getFromString(String layerState)
	{	
		String[] params = layerState.split(";");
		
		activated = Boolean.valueOf(params[1]);
		percentRadiusFetchSize = (Float.valueOf(params[2])).floatValue();
		percentZoomRefecth = (Float.valueOf(params[3])).floatValue();
		percentPanRefetch = (Float.valueOf(params[4])).floatValue();
		latestRadiusSize = (Double.valueOf(params[5])).doubleValue();
		String[] points = params[6].split(",");
		if(!points[0].equals("0") && !points[1].equals("0"))
		{
			latestCenter = new LatLng((Double.valueOf(points[0])).doubleValue(),(Double.valueOf(points[1])).doubleValue());
		}
	}
}
