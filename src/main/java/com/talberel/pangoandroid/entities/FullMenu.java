/*
 * Gson target for the server's menu answer: a version string, a list of sections, and each
 * section's list of items. Section and item visibility arrive as ints and are turned into
 * MenuItemVisibility values by getVisibilityTypeForCode on every getter call. When the server
 * sends no menu, the answer code is read through mResults.tblAnswer.answerCode instead. Sections
 * and items are inner classes, so each instance belongs to a FullMenu instance.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FullMenu
{
	/**
	 * Starts at "0" and stays so when the answer has no MenuVersion key, since the public
	 * no-argument constructor runs the field initializers.
	 */
	@SerializedName("MenuVersion")
	private String mMenuVersion = "0";
	/**
	 * Starts empty, so getMenuSections gives an empty list rather than null when SectionsArray is
	 * missing; the getter hands out this same list.
	 */
	@SerializedName("SectionsArray")
	private List<FullMenuSection> mMenuSections = new ArrayList<FullMenuSection>();
	/** The server's answer when it sends no menu (answer 101: no menu for the account). */
	@SerializedName("Results")
	public Results mResults;

	public class Results
	{
		@SerializedName("tblAnswer")
		public TblAnswer tblAnswer;
	}

	public class TblAnswer
	{
		/**
		 * Read from p_OutIntAnswer nested under Results and then tblAnswer; mResults stays null
		 * when the answer has no Results key.
		 */
		@SerializedName("p_OutIntAnswer")
		public int answerCode;
	}
	
	public FullMenu() {}
	
	public String getMenuVersion()
	{
		return mMenuVersion;
	}
	
	public List<FullMenuSection> getMenuSections()
	{
		return mMenuSections;
	}
	
	/**
	 * One menu entry; ItemName becomes the title, and LinkCode and LinkId are kept as two separate
	 * ints.
	 */
	public class FullMenuItem
	{
		@SerializedName("ItemName")
		private String mTitle;
		@SerializedName("LinkCode")
		private int mItemCode;
		@SerializedName("TitleImageUrl")
		private String mTitleImageUrl;
		@SerializedName("IconUrl")
		private String mIconUrl;
		@SerializedName("AppInternalUrl")
		private String mInternalLink;
		@SerializedName("VisibilityId")
		private int mVisibilityType;
		@SerializedName("IconPressedUrl")
		private String mIconSelectedUrl;
		@SerializedName("MenuItemMsg")
		private String mErrorText;
		@SerializedName("ItemTypeId")
		private int mItemTypeId;
		@SerializedName("LinkUrl")
		private String mLink;
		@SerializedName("LinkId")
		private int mLinkId = -1;
		
		public FullMenuItem() {}
		
		public int getItemCode()
		{
			return mItemCode;
		}
		
		/**
		 * Maps the stored VisibilityId on each call; which number means which visibility is
		 * decided in MenuItemVisibility.
		 */
		public MenuItemVisibility getItemVisibility()
		{
			MenuItemVisibility menuItemVisibility = MenuItemVisibility.getVisibilityTypeForCode(mVisibilityType);
			return menuItemVisibility;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public String getIconUrl()
		{
			return mIconUrl;
		}
		
		public String getTitleImageUrl()
		{
			return mTitleImageUrl;
		}
		
		public String getInternalLink()
		{
			return mInternalLink;
		}
		
		public String getErrorText()
		{
			return mErrorText;
		}
		
		/**
		 * Returns the LinkUrl value, while getInternalLink returns AppInternalUrl.
		 */
		public String getHTML5Link()
		{
			return mLink;
		}
		
		public String getIconSelectedUrl()
		{
			return mIconSelectedUrl;
		}

		/**
		 * Returns true for every item, whatever the server sent.
		 */
		public boolean isShowBanner()
		{
			return true;
		}
		
		public int getLinkId()
		{
			return mLinkId;
		}
		
		/**
		 * True only when ItemTypeId is 1; any other number, including 0 when the key is absent,
		 * gives false.
		 */
		public boolean isNativeScreen()
		{
			return mItemTypeId == 1;
		}
	}
	
	/**
	 * One titled group of items, with its own SectionCode and visibility.
	 */
	public class FullMenuSection
	{
		@SerializedName("SectionCode")
		private int mSectionCode;
		@SerializedName("SectionTitle")
		private String mSectionTitle;
		@SerializedName("VisibilityId")
		private int mSectionVisibilityType;
		@SerializedName("ItemsArray")
		private List<FullMenuItem> mSectionItems = new ArrayList<FullMenu.FullMenuItem>();
		
		public FullMenuSection() {}
		
		public int getSectionCode()
		{
			return mSectionCode;
		}
		
		public String getSectionTitle()
		{
			return mSectionTitle;
		}
		
		public MenuItemVisibility getSectionVisibilityType()
		{
			MenuItemVisibility menuItemVisibility = MenuItemVisibility.getVisibilityTypeForCode(mSectionVisibilityType);
			return menuItemVisibility;
		}
		
		public List<FullMenuItem> getSectionItems()
		{
			return mSectionItems;
		}
	}
}
