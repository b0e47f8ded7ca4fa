/*
 * Gson model of the app menu reply: a version string, a list of sections each holding items, and
 * an empty Results holder. Sections and items keep raw visibility codes and map them to
 * MenuItemVisibility on every read. Item image links stay as sent until resolveUrls rewrites them
 * in place with a language and base URL, so call it before the URL getters. menuTitle has no
 * SerializedName, so Gson matches it only by its field name, and setMenuTitle lets callers fill it
 * afterwards.
 */
package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.data.ResourceLinkProvider;
import com.talberel.pangoandroid.entities.MenuItemVisibility;

import java.util.ArrayList;
import java.util.List;

public class AppMenuResponse
{
    /**
     * Results has no fields, so a Results object in the reply is read without keeping any of its
     * content.
     */
    public class Results
    {
    }

    public class TblAnswer
    {
    }

    public static class FullMenuSection
    {
        @SerializedName("SectionCode")
        private int sectionCode;

        @SerializedName("SectionTitle")
        private String sectionTitle;

        @SerializedName("VisibilityId")
        private int visibilityId;

        /**
         * Starts as an empty list, so a section without ItemsArray returns an empty list rather
         * than null.
         */
        @SerializedName("ItemsArray")
        private List<FullMenuItem> items = new ArrayList<>();

        public int getSectionCode()
        {
            return sectionCode;
        }

        public List<FullMenuItem> getItems()
        {
            return items;
        }

        public String getSectionTitle()
        {
            return sectionTitle;
        }

        /**
         * Converted on each call; the code itself is what Gson stores.
         */
        public MenuItemVisibility getVisibility()
        {
            return MenuItemVisibility.getVisibilityTypeForCode(visibilityId);
        }
    }

    public class FullMenuItem
    {
        @SerializedName("ItemName")
        private String itemName;

        @SerializedName("IconUrl")
        private String iconUrl;

        @SerializedName("IconPressedUrl")
        private String iconPressedUrl;

        @SerializedName("TitleImageUrl")
        private String titleImageUrl;

        @SerializedName("LinkUrl")
        private String linkUrl;

        @SerializedName("LinkCode")
        private int linkCode;

        @SerializedName("VisibilityId")
        private int visibilityId;

        @SerializedName("MenuItemMsg")
        private String menuItemMsg;

        public boolean isAvailable()
        {
            return true;
        }

        private void resolveTitleImageUrl(String language, String baseResourcesUrl)
        {
            // Only a non-empty title image link is resolved, and a null or empty one is left as
            // is; the two icon links below are passed to resolveLink without that check.
            if ((titleImageUrl != null) && (titleImageUrl.length() > 0)) {
                titleImageUrl = ResourceLinkProvider.resolveLink(titleImageUrl, language, false, baseResourcesUrl);
            }
        }

        private void resolveIconUrl(String language, String baseResourcesUrl)
        {
            iconUrl = ResourceLinkProvider.resolveLink(iconUrl, language, false, baseResourcesUrl);
        }

        private void resolveIconPressedUrl(String language, String baseResourcesUrl)
        {
            iconPressedUrl = ResourceLinkProvider.resolveLink(iconPressedUrl, language, false, baseResourcesUrl);
        }

        //public wrapper
        public void resolveUrls(String language, String baseResourcesUrl)
        {
            // Each step overwrites its field with the resolved link, so calling resolveUrls twice
            // feeds already-resolved links back into resolveLink.
            resolveTitleImageUrl(language, baseResourcesUrl);
            resolveIconUrl(language, baseResourcesUrl);
            resolveIconPressedUrl(language, baseResourcesUrl);
        }

        public String getMenuItemMsg()
        {
            return menuItemMsg;
        }

        public String getLinkUrl()
        {
            return linkUrl;
        }

        public String getIconPressedUrl()
        {
            return iconPressedUrl;
        }

        public String getIconUrl()
        {
            return iconUrl;
        }

        public int getLinkCode()
        {
            return linkCode;
        }

        public MenuItemVisibility getVisibility()
        {
            // Like the section version, this maps the stored code on every call.
            return MenuItemVisibility.getVisibilityTypeForCode(visibilityId);

        }

        public String getItemName()
        {
            return itemName;
        }

        public String getTitleImageUrl()
        {
            return titleImageUrl;
        }
    }

    /**
     * A reply without MenuVersion leaves the default "0".
     */
    @SerializedName("MenuVersion")
    private String menuVersion = "0";

    /**
     * Starts empty, so a reply without SectionsArray gives an empty list.
     */
    @SerializedName("SectionsArray")
    private List<FullMenuSection> sections = new ArrayList<>();

    @SerializedName("Results")
    public Results results = null;

    /**
     * Not filled from any SerializedName key; setMenuTitle is the way to give it a value.
     */
    private String menuTitle;

    public String getMenuTitle()
    {
        return menuTitle;
    }

    public List<FullMenuSection> getSections()
    {
        return sections;
    }

    public String getMenuVersion()
    {
        return menuVersion;
    }

    public void setMenuTitle(String menuTitle)
    {
        this.menuTitle = menuTitle;
    }
}
