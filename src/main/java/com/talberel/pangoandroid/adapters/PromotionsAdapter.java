/*
 * Shows promotions as list rows with place name, discount percentage, description, distance and an
 * image loaded by Picasso. Each row's button reports its position to an optional listener supplied
 * at construction. Row views are recycled, with their child views cached in a ViewHolder stored in
 * the view's tag.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Promotion;

import java.util.List;

public class PromotionsAdapter extends ArrayAdapter<Promotion> {
	
	private Context mContext;
	private List<Promotion> mItems;
	/**
	 * May be null, in which case button taps do nothing.
	 */
	private IPromotionAdapterListener mListener;
	
	public interface IPromotionAdapterListener {
		void onPromotionClick(int position);
	}

	public PromotionsAdapter(Context context, List<Promotion> promotions, IPromotionAdapterListener listener) {
		super(context, R.layout.row_promotion, promotions);
		mContext = context;
		mItems = promotions;
		setListener(listener);
	}
	
	private void setListener(IPromotionAdapterListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.row_promotion, null);
		}
		Promotion prom = mItems.get(position);
		if (prom != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// Only a freshly inflated view lacks a holder; recycled views reuse the one stored in
			// their tag.
			if (null == holder) {
				holder = new ViewHolder();
				holder.placeName = ((TextView) v.findViewById(R.id.row_promotion_place_name));
				holder.discountNum = ((TextView) v.findViewById(R.id.row_promotion_discount_percentage_symbol));
				holder.longDesc = ((TextView) v.findViewById(R.id.row_promotion_long_desc));
				holder.distance = ((TextView) v.findViewById(R.id.row_promotion_place_distance));
				holder.promImage = ((ImageView) v.findViewById(R.id.row_promotion_image));
				holder.promotionGetButton = (Button) v.findViewById(R.id.row_promotion_get_benefit);
				
				v.setTag(holder);

			}
			// rebound on every call so recycled rows report their current position
			holder.promotionGetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onPromotionClick(position);
				}
			});
			holder.placeName.setText(prom.getName());
			// Example: a discount amount of 15 shows as "15%".
			holder.discountNum.setText(prom.getDiscountAmount()+"%");
			holder.longDesc.setText(prom.getLongDescription());
			String distance = prom.getDistance();
			String distanceString = "";
			if (distance != null) {
				// The distance string is cut at its first dot, so "123.78" shows as "123" followed
				// by the meter label, without rounding; a value without a dot is shown whole.
				int dotIndex = distance.indexOf(".");
				distanceString = (dotIndex >= 0 ? distance.substring(0, dotIndex) : distance)+" "+mContext.getResources().getString(R.string.meter);
			}
			holder.distance.setText(distanceString);
			// Loading into the same ImageView makes Picasso replace any pending load from the
			// row's earlier position.
			Picasso.with(getContext()).load(prom.getImage()).into(holder.promImage);
		}
		return v;
	}

	public class ViewHolder {
		TextView placeName;
		TextView discountNum;
		TextView longDesc;
		TextView distance;
		ImageView promImage;
		Button promotionGetButton;
	}

	@Override
	public int getCount() {
		// Counts the list given to the constructor, which this adapter reads directly instead of
		// ArrayAdapter's own storage.
		return mItems.size();
	}
}
