/*
 * Builds the navigation bar from icon-menu items filtered by menu rules, showing each item as a
 * Glide-loaded icon with a title and with side margins that depend on its place in the row.
 * updateItems pairs each NavBarItem with each matching visible rule into NavBarItemNew entries
 * kept in items. The inner holder reads that same list both to find the row's edges and to look up
 * the item and rule it passes to NavBarOnClickListener. Taps go through setSafeOnClickListener.
 */
package com.talberel.pangoandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talberel.pangoandroid.IUtils
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.entities.MenuItemRule
import com.talberel.pangoandroid.entities.MenuItemVisibility
import com.talberel.pangoandroid.entities.NavBarItemNew
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse
import com.talberel.pangoandroid.setSafeOnClickListener

class NavBarAdapter(val listener: NavBarOnClickListener, private val utils: IUtils) : RecyclerView.Adapter<NavBarAdapter.NavBarHolder>() {
    private val items = mutableListOf<NavBarItemNew>()

    interface NavBarOnClickListener {
        fun onItemClick(navBarItem: GetIconsMenuResponse.NavBarItem?, menuItemRule: MenuItemRule?)
    }

    inner class NavBarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(navBarItem: NavBarItemNew) {
            val menuIcon = itemView.findViewById<ImageView>(R.id.iv_nav_bar_icon)
            val menuTitle = itemView.findViewById<TextView>(R.id.tv_nav_bar_title)

            Glide.with(itemView.context).load(navBarItem.navBarItem.iconUrl).into(menuIcon)

            menuTitle.text = navBarItem.navBarItem.title

            // The margin params are edited on the object the icon already holds, so each bind sets
            // both sides to overwrite values left over from a recycled row.
            val imageViewParams = menuIcon.layoutParams as ViewGroup.MarginLayoutParams
            val twelveDpInPx = utils.convertDpToPixels(itemView.context, 12)
            val sevenDpInPx = utils.convertDpToPixels(itemView.context, 7)

            // The last position is checked first, so a bar with one item gets the last-item
            // margins (7 dp left, 12 dp right) and not the first-item ones. Middle items get 12 dp
            // on both sides.
            if (adapterPosition == items.size - 1) {
                imageViewParams.leftMargin = sevenDpInPx
                imageViewParams.rightMargin = twelveDpInPx

            } else if (adapterPosition == 0) {

                imageViewParams.leftMargin = twelveDpInPx
                imageViewParams.rightMargin = sevenDpInPx
            } else {

                imageViewParams.leftMargin = twelveDpInPx
                imageViewParams.rightMargin = twelveDpInPx
            }

            // The item and its rule are looked up in items at tap time by adapterPosition, not
            // captured at bind, so the tap follows the current list contents.
            itemView.setSafeOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items[position].navBarItem, items[position].menuItemRule)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: NavBarHolder, position: Int) {
        holder.bind(items[position]);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavBarHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nav_bar_icon, parent, false)
        return NavBarHolder(view)
    }

    fun updateItems(newItems: List<GetIconsMenuResponse.NavBarItem>, navBarItemsRules: List<MenuItemRule?>) {
        // items is cleared first and then refilled only from tempItems, so each call replaces the
        // old list instead of adding to it.
        items.clear()

        val tempItems = mutableListOf<NavBarItemNew>()

        // Every item is checked against every rule, so an item that matches two qualifying rules
        // is added twice, once per rule. An item with no qualifying rule is dropped, and the order
        // follows newItems.
        newItems.forEach { navBarItem ->
            navBarItemsRules.forEach { rule ->
                if (rule != null) {
                    if (rule.itemType == MenuItemRule.MenuItemType.NavBarItem && rule.itemCode == navBarItem.itemCode && (rule.visibility == MenuItemVisibility.Show || rule.visibility == MenuItemVisibility.ShowWithError)) {
                        // Items whose iconUrl has 3 or fewer characters are left out even when a
                        // rule matches.
                        if (navBarItem.iconUrl.length > 3) {
                            tempItems.add(NavBarItemNew(navBarItem, rule))
                        }
                    }
                }
            }
        }

        this.items.addAll(tempItems)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
