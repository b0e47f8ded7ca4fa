/*
 * Backs a navigation drawer list holding three kinds of IDrawerItem: section headers, clickable
 * items with icon and title, and picture rows. setItems copies the caller's list and redraws.
 * getItemViewType maps each entry to one of three view types, so ListView only recycles rows of
 * the same kind. getView inflates or reuses a row and caches its child views in a ViewHolder tag.
 * setSelectedPosition marks one position whose title is drawn in a different font, and isEnabled
 * lets only non-section rows be clicked.
 */
package com.talberel.pangoandroid.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.DrawerItem;
import com.talberel.pangoandroid.entities.DrawerPicture;
import com.talberel.pangoandroid.entities.DrawerSection;
import com.talberel.pangoandroid.entities.IDrawerItem;
import com.talberel.pangoandroid.managers.IconUrlManager;

import java.util.ArrayList;

public class ListDrawerAdapter extends BaseAdapter {
	/**
	 * Private copy of the entries; setItems replaces its contents, so later changes to the
	 * caller's list do not reach the adapter.
	 */
	private ArrayList<IDrawerItem> items = new ArrayList<IDrawerItem>();
	private Context context;

	/**
	 * Defaults to 0, so before any call the first row's title gets the selected font. It is read
	 * only in getView, so a new value shows once rows are bound again.
	 */
	private int selectedPosition;
	
	public ListDrawerAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<IDrawerItem> items) {
		this.items.clear();
		this.items.addAll(items);

		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Sections fall to 0, items to 1 and pictures to 2; every value must stay below
		// getViewTypeCount's 3, because ListView indexes its recycle bins by them.
		if (getItem(position) instanceof DrawerItem) {
			return 1;
		} else if (getItem(position) instanceof DrawerPicture) {
			return 2;
		} else {
			return 0;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		IDrawerItem item = (IDrawerItem) getItem(position);

		ViewHolder holder;
		// A recycled convertView always comes from a row of the same view type, so its tag holds a
		// ViewHolder whose fields suit this item kind.
		if (convertView == null) {
			holder = new ViewHolder();
			
			if (item instanceof DrawerSection) {					
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_drawer_section, parent, false);
				
				holder.titleView = (TextView) convertView.findViewById(R.id.viewDrawerSection_title);
			} else if (item instanceof DrawerItem) {				
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_drawer_item, parent, false);
				
				holder.iconView = (ImageView) convertView.findViewById(R.id.viewDrawerItem_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.viewDrawerItem_title);
			} else if (item instanceof DrawerPicture) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_drawer_item_picture, parent, false);
				
				holder.iconView = (ImageView) convertView.findViewById(R.id.viewDrawerItemPicture_icon);
				holder.pictureView = (ImageView) convertView.findViewById(R.id.viewDrawerItemPicture_picture);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picture rows get two image loads and no title, while items and sections set the title. A
		// title at selectedPosition gets the first font and all others the second: with
		// selectedPosition 3, row 3 uses the first font and row 4 the second.
		if (item instanceof DrawerPicture) {
			IconUrlManager.loadImage(((DrawerPicture) item).getPictureUrl(), 0, holder.pictureView, 0);
			IconUrlManager.loadImage(item.getIconUrl(), 0, holder.iconView, 0);
		} else if (item instanceof DrawerItem){
			holder.titleView.setText(item.getTitle());

			IconUrlManager.loadImage(item.getIconUrl(), 0, holder.iconView, 0);
			holder.titleView.setTypeface(ResourcesCompat.getFont(context, selectedPosition == position ? 2131230720 : 2131230727));
		} else if (item instanceof DrawerSection) {
			holder.titleView.setText(item.getTitle());
			
			holder.titleView.setTypeface(ResourcesCompat.getFont(context, selectedPosition == position ? 2131230720 : 2131230727));
		}
	
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section headers return false, so taps on them are ignored; because areAllItemsEnabled
		// returns false, ListView consults this check for each row.
		return getItem(position) instanceof DrawerItem || getItem(position) instanceof DrawerPicture;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private static class ViewHolder {
		private ImageView iconView, pictureView;
		private TextView titleView;
	}
}
