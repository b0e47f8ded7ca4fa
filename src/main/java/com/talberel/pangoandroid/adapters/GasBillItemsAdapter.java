/*
 * Binds the order items of a bill to rows showing name, quantity, unit cost and line total. Rows
 * reuse a view holder kept in the view's tag, and there is one view type. Money strings are built
 * by using the shekel_symbol string resource as a String.format pattern, with the amount text as
 * its argument.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.MyCheck.objects.OrderItem;
import com.talberel.pangoandroid.R;

import java.util.ArrayList;
import java.util.List;

public class GasBillItemsAdapter extends ArrayAdapter<OrderItem> {
	private List<OrderItem> items;
	private Context mContext;
	private static final int DEFAULT_TYPE = 1;
	/**
	 * Read once in the constructor and used only as a format pattern taking one string argument.
	 */
	private String mShekelSymbol;

	public GasBillItemsAdapter(Context context, int ViewResourceId,
							   ArrayList<OrderItem> items) {
		super(context, ViewResourceId, items);
		this.mContext = context;
		this.items = items;
		mShekelSymbol = mContext.getString(R.string.shekel_symbol);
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
		GasBillItemsViewHolder viewHolder;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_gas_bill, null);
			viewHolder = new GasBillItemsViewHolder();

			viewHolder.itemName = (TextView) v
					.findViewById(R.id.row_gas_bill_item_name_label);
			viewHolder.quantity = (TextView) v
					.findViewById(R.id.row_gas_bill_item_numberofitems_label);
			viewHolder.cost1 = (TextView) v
					.findViewById(R.id.row_gas_bill_item_cost_label);
			viewHolder.costAll = (TextView) v
					.findViewById(R.id.row_gas_bill_item_cost_labela);
			v.setTag(viewHolder);
		} else {
			viewHolder = (GasBillItemsViewHolder) v.getTag();
		}

		// The position is stored as the row id; the item itself is read by position directly.
		v.setId(position);

		switch (viewType) {
			case DEFAULT_TYPE:
				OrderItem item = items.get(position);

				viewHolder.itemName.setText(item.getName());

				Double quantity = item.getQuantity();
				String quantityString = quantity.toString();
				String quantityText;
				// a quantity ending in 0 is shown with a single decimal
				if (quantityString.charAt(quantityString.length() - 1) == '0') {
					quantityText = String.format("%.1f", quantity);

				} else {
					quantityText = quantity.toString();
				}
				viewHolder.quantity.setText(quantityText);
				Double amount = item.getCost().doubleValue();
				// The unit cost is shown as Double.toString of the value, so 12.5 appears as
				// "12.5" rather than with two decimals.
				String costText = String.format(mShekelSymbol, amount.toString());
				viewHolder.cost1.setText(costText);

				// The line total is cost times quantity, rounded to two decimals before the
				// pattern is applied. For cost 4.5 and quantity 2.0 the amount text is "9.00".
				amount = item.getCost() * item.getQuantity();
				costText = String.format("%.2f", amount);
				costText = String.format(mShekelSymbol, costText);
				viewHolder.costAll.setText(costText);

				break;
			default:
				break;
		}
		return v;
	}

	static class GasBillItemsViewHolder {
		TextView itemName;
		TextView quantity;
		TextView cost1;
		TextView costAll;
	}

}
