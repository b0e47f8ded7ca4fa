/*
 * Binds GasBenefit items to rows showing a logo loaded with Picasso and the benefit name. Rows are
 * reused through a view holder stored as the view's tag, so child views are looked up only once
 * per inflated row. There is a single view type, and the position is copied into the row's id
 * before the item is read.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.R;

import java.util.ArrayList;
import java.util.List;

public class GasBenefitsAdapter extends ArrayAdapter<GasBenefit> {
	private List<GasBenefit> items;
	private Context mContext;
	/**
	 * The only view type, returned for every position; getViewTypeCount reports one type to match.
	 */
	private static final int DEFAULT_TYPE = 1;

	public GasBenefitsAdapter(Context context, int ViewResourceId,
							  ArrayList<GasBenefit> items) {
		super(context, ViewResourceId, items);
		this.items = items;
		this.mContext = context;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return DEFAULT_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		int viewType = getItemViewType(position);
		GasBenefitsViewHolder viewHolder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_gas_benefit, null);
			viewHolder = new GasBenefitsViewHolder();
			viewHolder.bizLogo = (ImageView) v
					.findViewById(R.id.row_gas_benefit_business_logo);
			viewHolder.desc = (TextView) v
					.findViewById(R.id.row_gas_benefit_benefit);
			viewHolder.anArrow = (ImageView) v
					.findViewById(R.id.row_gas_benefit_left_arrow);
			v.setTag(viewHolder);
		} else {
			viewHolder = (GasBenefitsViewHolder) v.getTag();
		}

		// The row id carries the position, and the item is then read back through getId, so the
		// two must stay in step.
		v.setId(position);

		switch (viewType) {
			case DEFAULT_TYPE:
				GasBenefit bb = items.get(v.getId());

				if (bb != null) {
					String theLogoUrl = bb.getBenefitLogo();
					// The logo URL is stored as the image view's tag alongside the load request.
					viewHolder.bizLogo.setTag(theLogoUrl);

					// Picasso shows the placeholder drawable until the image at the URL has loaded
					// into the logo view.
					Picasso.with(getContext())
							.load(theLogoUrl)
							.placeholder(R.drawable.ic_mycheck_logo)
							.into(viewHolder.bizLogo);

					String benefitName = bb.getBenefitName();

					viewHolder.desc.setText(benefitName);
				}
				break;
			default:
				break;
		}
		return v;
	}

	static class GasBenefitsViewHolder {
		ImageView bizLogo;
		TextView desc;
		ImageView anArrow;
	}

}
