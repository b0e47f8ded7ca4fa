/*
 * Base adapter that keeps its items in the public field mItems, which subclasses read and replace;
 * getItemAtPosition also reads it.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talberel.pangoandroid.entities.StoreItem;

import java.util.List;

public class StoreItemAdapter extends ArrayAdapter<StoreItem>{
	public List<? extends StoreItem> mItems;
	public StoreItemAdapter(Context context, int textViewResourceId, List<? extends StoreItem> items) {
	     // ArrayAdapter's own list starts empty here, so subclasses override getCount and read
	     // mItems.
	     super(context, textViewResourceId);
	     mItems = items;
	}
	 
	public StoreItem getItemAtPosition(int position){
		return mItems.get(position);
	}
}
