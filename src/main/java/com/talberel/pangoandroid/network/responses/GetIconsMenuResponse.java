/*
 * Gson model of the main screen icon menu: a version string defaulting to "0" and a list of items
 * carrying only a priority. A comparator orders items by that priority.
 */
package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GetIconsMenuResponse {

    public class NavBarItem {

        @SerializedName("MainScreenMenuItemPriority")
        private int priority;

        public int getPriority() {
            return priority;
        }

        // What the main screen's icon bar (adapters/NavBarAdapter) shows of an item.
        @SerializedName("MainScreenMenuItemId")
        private int id;

        @SerializedName("MainScreenMenuItemName")
        private String title;

        @SerializedName("MainScreenMenuItemIconUrl")
        private String iconUrl = "";

        @SerializedName("MainScreenMenuLinkCode")
        private int itemCode;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getItemCode() {
            return itemCode;
        }
    }

    class NavBarItemCompare implements Comparator<NavBarItem> {
        @Override
        public int compare(NavBarItem lhs, NavBarItem rhs) {
            // Ascending by priority: priorities 1 and 5 give 1 - 5 = -4, so the item with 1 sorts
            // first.
            return lhs.getPriority() - rhs.getPriority();
        }
    }

    @SerializedName("MainScreenMenuVersion")
    private String mainScreenMenuVersion  = "0";

    /**
     * Starts empty, so a reply without ItemsArray gives an empty list.
     */
    @SerializedName("ItemsArray")
    private List<NavBarItem> items = new ArrayList<>();

    /**
     * There is no SerializedName and no setter, so it can only come from a JSON key named
     * menuTitle.
     */
    private String menuTitle;

    public String getMenuTitle() {
        return menuTitle;
    }

    public List<NavBarItem> getItems() {
        return items;
    }

    public List<NavBarItem> getNavBarItems() {
        return items;
    }

}
