/*
 * Gson target for the main-screen bar: a version string and a list of items, each with a priority,
 * type, visibility, name, icons and links. sortItemsByPriority reorders that list in place with
 * NavBarItemCompare, so callers holding the list from getNavBarItems see the new order. Visibility
 * ids become MenuItemVisibility values on each getter call.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FullNavBar
{
	/**
	 * Stays "0" when the answer lacks MainScreenMenuVersion, since the public no-argument
	 * constructor runs the initializers.
	 */
	@SerializedName("MainScreenMenuVersion")
	private String mNavBarVersion = "0";
	/**
	 * Starts empty and is the very list that getNavBarItems returns and sortItemsByPriority sorts.
	 */
	@SerializedName("ItemsArray")
	private List<NavBarItem> mNavBarItems = new ArrayList<NavBarItem>();
	
	public FullNavBar() {}
	
	public String getVersion()
	{
		return mNavBarVersion;
	}
	
	public List<NavBarItem> getNavBarItems()
	{
		return mNavBarItems;
	}
	
	public void sortItemsByPriority()
	{
  		// Collections.sort is stable, so items of equal priority keep their order from the answer,
  		// and smaller priority numbers come first.
  		Collections.sort(mNavBarItems, new NavBarItemCompare());
	}
	
	public class NavBarItem
	{
		@SerializedName("MainScreenMenuItemId")
		private int mId;
		@SerializedName("MainScreenMenuItemPriority")
		private int mPriority;
		@SerializedName("ItemTypeId")
		private int mTypeId;
		@SerializedName("MainScreenMenuVisibilityId")
		private int mVisibilityTypeId;
		@SerializedName("MainScreenMenuItemMsg")
		private String mErrorMsg;
		@SerializedName("MainScreenMenuItemName")
		private String mName;
		@SerializedName("MainScreenMenuItemIconUrl")
		private String mIcon = "";
		@SerializedName("MainScreenMenuItemIconUrlNotUsedService")
		private String mSelectedIcon;
		@SerializedName("MainScreenMenuLinkCode")
		private int mLinkCode;
		@SerializedName("LinkUrl")
		private String mLink;
		@SerializedName("AppInternalUrl")
		private String mInternalLink;
		
		public NavBarItem() {}
		
		public int getId()
		{
			return mId;
		}
		
		public int getPriority()
		{
			return mPriority;
		}
		
		public boolean isNativeScreen()
		{
			// True only for type id 1; any other value, including 0 when ItemTypeId is absent,
			// gives false.
			return mTypeId == 1;
		}
		
		public MenuItemVisibility getItemVisibilityType()
		{
			MenuItemVisibility menuItemVisibility = MenuItemVisibility.getVisibilityTypeForCode(mVisibilityTypeId);
			return menuItemVisibility;
		}
		
		public String getErrorMsg()
		{
			return mErrorMsg;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public String getIcon()
		{
			return mIcon;
		}
		
		public String getSelectedIcon()
		{
			return mSelectedIcon;
		}
		
		public int getLinkCode()
		{
			return mLinkCode;
		}
		
		public String getLinkUrl()
		{
			return mLink;
		}
		
		public String getInternalLinkUrl()
		{
			return mInternalLink;
		}
	}
	
	//Sorting by priority
	class NavBarItemCompare implements Comparator<NavBarItem>
	{
		@Override
		public int compare(NavBarItem lhs, NavBarItem rhs)
		{
			// Subtracts the priorities, so priority 1 against priority 3 gives -2 and the
			// priority-1 item sorts first; equal priorities give 0.
			int diff = lhs.getPriority() - rhs.getPriority();
			return (diff);
		}
	}
}
