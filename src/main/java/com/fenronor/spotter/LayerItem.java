package com.fenronor.spotter;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

/**
 * One item (marker) of a map layer, given by the host through
 * {@link MapLayers#updateItems(int, java.util.List)}. Its icon comes from a resource
 * ({@link #getIconResourceID()}), or else from the selected / unselected resource or image.
 */
public class LayerItem
{
	private int ID;
	private int layerID = -1;
	private LatLng location;
	private String title = null;
	private String snippet = null;
	private PointF anchor = null;
	private int iconResourceID = -1;
	private int selectedIconResource = -1;
	private int unSelectedIconResource = -1;
	private Bitmap selectedImage = null;
	private Bitmap unSelectedImage = null;
	private boolean selected = false;
	private LayerItemClickEvent clickEventHandler = null;

	public LayerItem(int ID, LatLng location)
	{
		this.ID = ID;
		this.location = location;
	}

	public int getID()
	{
		return ID;
	}

	public LatLng getLocation()
	{
		return location;
	}

	public int getLayerID()
	{
		return layerID;
	}

	public void setLayerID(int layerID)
	{
		this.layerID = layerID;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSnippet()
	{
		return snippet;
	}

	public void setSnippet(String snippet)
	{
		this.snippet = snippet;
	}

	public PointF getAnchor()
	{
		return anchor;
	}

	public void setAnchor(float u, float v)
	{
		this.anchor = new PointF(u, v);
	}

	public int getIconResourceID()
	{
		return iconResourceID;
	}

	public void setIconResourceID(int iconResourceID)
	{
		this.iconResourceID = iconResourceID;
	}

	public int getSelectedIconResource()
	{
		return selectedIconResource;
	}

	public void setSelectedIconResource(int selectedIconResource)
	{
		this.selectedIconResource = selectedIconResource;
	}

	public int getUnSelectedIconResource()
	{
		return unSelectedIconResource;
	}

	public void setUnSelectedIconResource(int unSelectedIconResource)
	{
		this.unSelectedIconResource = unSelectedIconResource;
	}

	public Bitmap getSelectedImage()
	{
		return selectedImage;
	}

	public void setSelectedImage(Bitmap selectedImage)
	{
		this.selectedImage = selectedImage;
	}

	public Bitmap getUnSelectedImage()
	{
		return unSelectedImage;
	}

	public void setUnSelectedImage(Bitmap unSelectedImage)
	{
		this.unSelectedImage = unSelectedImage;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public LayerItemClickEvent getClickEventHandler()
	{
		return clickEventHandler;
	}

	public void setClickEventHandler(LayerItemClickEvent clickEventHandler)
	{
		this.clickEventHandler = clickEventHandler;
	}
}
