/*
 * List adapter for price options that allows only one selection. getView binds recycled rows
 * through a ViewHolder and tags each row's checkbox with the PinkParkPrice it currently shows. A
 * row tap reads that tag in selectItem, which updates the selected flags and mSelectedPriceItem,
 * then redraws the list so checkboxes and text colours follow the flags.
 */
package com.talberel.pangoandroid.pinkpark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

import java.util.List;

public class PinkParkPriceAdapter extends ArrayAdapter<PinkParkPrice>{
	
	//////////// MEMBERS ////////////
	private List<PinkParkPrice> mItems;
	/**
	 * The single selected item, or null when none is selected. getSelectedPrice hands it to the
	 * order screen.
	 */
	private PinkParkPrice mSelectedPriceItem;
	private View mSelectedView;
	static class ViewHolder {
		protected TextView price;
		protected TextView duration;
		protected CheckBox checkbox;
	}
	private int mPinkTextColor;
	private String mShekelSymbol;
	private ViewHolder mSelectedHolder;

	public PinkParkPriceAdapter(Context context, List<PinkParkPrice> resource) {
		super(context, R.layout.row_pink_park_price, resource);
		mItems = resource;
		mShekelSymbol = getContext().getString(R.string.view_pango_extra_price_shekel_icon);
		mPinkTextColor = getContext().getResources().getColor(R.color.pink_park_price_text);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_pink_park_price, null);

			ViewHolder holder = new ViewHolder();

			holder.price = (TextView) row.findViewById(R.id.row_pink_park_duration_price);
			holder.duration = (TextView) row.findViewById(R.id.row_pink_park_duration_title);
			holder.checkbox = (CheckBox) row.findViewById(R.id.row_pink_park_price_checkbox);
			
			row.setTag(holder);
			// The checkbox tag is reset on every bind because a recycled row may now show a
			// different position. selectItem reads the item from this tag, not from the position.
			holder.checkbox.setTag(mItems.get(position));
		}
		else{
			ViewHolder holder = (ViewHolder) row.getTag();
			holder.checkbox.setTag(mItems.get(position));
		}

		final ViewHolder holder = (ViewHolder) row.getTag();
		
		// The listener is attached to the row itself, so v is the row and v.getTag() returns the
		// holder stored above.
		row.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {               
				ViewHolder holder = (ViewHolder) v.getTag();
				selectItem(holder);
			}  
		});

		PinkParkPrice dpe = mItems.get(position);

		if (dpe != null) {

			holder.price.setText(mShekelSymbol+" "+dpe.getPrice()); 
			holder.duration.setText(dpe.getDurationString()); 
			
			holder.checkbox.setChecked(dpe.isSelected());
			
			if(dpe.isSelected()){
				holder.duration.setTextColor(mPinkTextColor);
				holder.price.setTextColor(mPinkTextColor);
			}
			else{
				holder.duration.setTextColor(Color.BLACK);
				holder.price.setTextColor(Color.BLACK);
			}
		}

		return row;
	}
	

	private void selectItem(ViewHolder holder) {
			
		PinkParkPrice selectedPrice = (PinkParkPrice) holder.checkbox.getTag();
		// Clears the previous selection only when it is a different object. Tapping the already
		// selected row again is handled by the toggle below.
		if(mSelectedPriceItem != null && mSelectedPriceItem != selectedPrice){
			mSelectedPriceItem.setSelected(false);
		}
		selectedPrice.setSelected(!selectedPrice.isSelected() ? true : false);
		
		// Example: select A, then tap B, and A is cleared while B turns true and is stored.
		// Tapping B again flips it to false, and the stored selection becomes null.
		mSelectedPriceItem = selectedPrice.isSelected() ? selectedPrice : null;
		
		// Rebinds the visible rows so their checkboxes and colours match the new flags.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}
	
	public PinkParkPrice getSelectedPrice(){
		return mSelectedPriceItem;
	}
}
