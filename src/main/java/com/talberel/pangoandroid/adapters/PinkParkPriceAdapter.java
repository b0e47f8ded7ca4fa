/*
 * Lists paid parking durations with prices and lets the user tick at most one of them. Tapping a
 * row toggles that item's selected flag, clears the previously selected item, and redraws the
 * list, where selected rows get a checked box and pink text. getSelectedPrice returns the chosen
 * item, or null when none is ticked.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.PinkParkPrice;

import java.util.List;

public class PinkParkPriceAdapter extends ArrayAdapter<PinkParkPrice> {
	
	/**
	 * The one item currently selected, or null; kept in step with the items' own selected flags by
	 * selectItem.
	 */
	private PinkParkPrice mSelectedPriceItem;
	private View mSelectedView;
	private ViewHolder mSelectedHolder;
	private List<PinkParkPrice> mItems;
	private String mShekelSymbol;
	private int mPinkTextColor;
	
	
	public PinkParkPriceAdapter(Context context, List<PinkParkPrice> items) {
	     super(context, R.layout.row_pink_park_price, items);
	     mItems = items;
	     // Prices are shown as this symbol, a space, then getPrice().
	     mShekelSymbol = context.getString(R.string.view_pango_extra_price_shekel_icon);
	     mPinkTextColor = context.getResources().getColor(R.color.pink_park_price_text);
	    }
	 
	 /** class for caching the views in our list */
	 static class ViewHolder {
	  protected TextView price;
	  protected CheckBox checkbox;
	  protected TextView duration;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View view = null;
	  
	  if (convertView == null) {
	   //get the layout
	   LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   view = inflator.inflate(R.layout.row_pink_park_price, null);
	   //cache the views
	   final ViewHolder viewHolder = new ViewHolder();
	   viewHolder.price = (TextView) view.findViewById(R.id.row_pink_park_duration_price);
	   viewHolder.duration = (TextView) view.findViewById(R.id.row_pink_park_duration_title);
	   viewHolder.checkbox = (CheckBox) view.findViewById(R.id.row_pink_park_price_checkbox);
	   
	   //link the cached views to the convertview
	   view.setTag(viewHolder);
	   // The checkbox tag carries the item for this position, and it is reset on every bind
	   // because recycled rows move between positions; selectItem reads it back.
	   viewHolder.checkbox.setTag(mItems.get(position));
	  } else {
	   view = convertView;
	   ((ViewHolder) view.getTag()).checkbox.setTag(mItems.get(position));

	  }

	  final ViewHolder holder = (ViewHolder) view.getTag();
	  // The listener is set on the whole row, and it reads the holder from the row's tag at click
	  // time, so it always acts on the item bound last.
	  view.setOnClickListener(new View.OnClickListener() {
		  
		  	@Override
		  	public void onClick(View v) {
		  		ViewHolder holder = (ViewHolder) v.getTag();
		  		selectItem(holder);
		  	}
		  });
	  
	  PinkParkPrice priceItem = mItems.get(position);
	  if (priceItem != null) {
		  holder.price.setText(mShekelSymbol + " " + priceItem.getPrice());
		  holder.duration.setText(priceItem.getDurationString());
		  holder.checkbox.setChecked(priceItem.isSelected());
		  // Both text colours are set on every bind, so a recycled row never keeps pink text from
		  // a previously selected item.
		  if (priceItem.isSelected()) {
			  holder.duration.setTextColor(mPinkTextColor);
			  holder.price.setTextColor(mPinkTextColor);
		  } else {
	          holder.duration.setTextColor(Color.BLACK);
	          holder.price.setTextColor(Color.BLACK);
		  }
	  }
	  
	  return view;
	 }
	 
	 private void selectItem(ViewHolder holder) {
		 
		 PinkParkPrice priceItem = (PinkParkPrice) holder.checkbox.getTag();
		 // Example: A is selected and B is tapped, so A is cleared, B becomes selected and
		 // mSelectedPriceItem is B; tapping B again clears it and mSelectedPriceItem becomes null.
		 if (mSelectedPriceItem != null && mSelectedPriceItem != priceItem) {
			 mSelectedPriceItem.setSelected(false);
			 
		 }

		 priceItem.setSelected(!priceItem.isSelected());
		 mSelectedPriceItem = priceItem.isSelected() ? priceItem : null;
		 
		 notifyDataSetChanged();
	 }
	 
	 public PinkParkPrice getSelectedPrice() {
	   return mSelectedPriceItem;
	 }
	 
	 @Override
	 public int getCount() {
	   return mItems.size();
	 }
}
