/*
 * Lists a user's previous gas orders and opens a bill dialog for the one tapped. The history
 * object arrives serialized in the arguments set by newInstance. onCreateView reads its order
 * list, binds it to LastBillsAdapter, and wires item clicks to getAndShowPreviousOrder. That
 * method asks mDataManager for the order's details and shows either a GasBillDialog or an error
 * dialog. The activity's tab widget is hidden in onCreateView and onResume and shown again in
 * onPause, so all three methods share the tab host that onCreateView looks up.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MyCheck.objects.Order;
import com.MyCheck.objects.PreviousOrder;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.dialogs.GasBillDialog;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckGasHistory;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetPreviousOrderListener;

import java.util.ArrayList;
import java.util.List;

public class GasHistoryFragment extends PangoFragment
{

	private FragmentTabHost mTabHost;
	private ListView mListView;
	private LastBillsAdapter mAdapter;

	private static final int DEFAULT_TYPE = 1;

	/**
	 * Stores the history under the "history" key, which onCreateView reads back; putSerializable
	 * requires the object to be Serializable.
	 */
	public static GasHistoryFragment newInstance(MyCheckGasHistory gasHistory)
	{
		GasHistoryFragment f = new GasHistoryFragment();
		Bundle args = new Bundle();
		args.putSerializable("history", gasHistory);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected int[] getClickableElements()
	{
		return null;
	}

	@Override
	protected ViewGroup getRootView()
	{
		return null;
	}

	private ViewGroup mRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		MyCheckGasHistory gasHistory = ((MyCheckGasHistory) args.getSerializable("history"));

		// Kept final so the click listener below can index into it by the tapped position.
		final ArrayList<PreviousOrder> gasHistoryItems = gasHistory.getGasHistory();

		// The tab host belongs to the hosting activity, and onPause and onResume rely on this
		// field being set here.
		mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
		mTabHost.getTabWidget().setVisibility(View.GONE);

		mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_gas_history, null);

		mListView = (ListView) mRoot.findViewById(android.R.id.list);
		mAdapter = new LastBillsAdapter(getActivity(), R.layout.fragment_gas_history, gasHistory.getGasHistory());
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// A null list, or a null entry at the tapped position, is ignored and no details
				// are requested.
				if (gasHistoryItems != null)
				{
					PreviousOrder selectedOrder = gasHistoryItems.get(position);
					{
						if (selectedOrder != null)
						{
							Integer orderId = selectedOrder.getOrderId();
							getAndShowPreviousOrder(orderId);
						}
					}

				}

			}
		});

		// Consumes every touch that reaches the root, so it goes no further up the view tree.
		mRoot.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		return mRoot;

	}

	/**
	 * Details arrive asynchronously. Errors reported through onError are dropped, so a failed
	 * request shows nothing.
	 */
	protected void getAndShowPreviousOrder(int orderId)
	{
		mDataManager.getMyCheckPreviousOrderDetails(orderId, new IMyCheckGetPreviousOrderListener()
		{

			@Override
			public void onError(CommError err, Object data)
			{

			}

			@Override
			public void onMyCheckPrevOrderDetailsRecieved(Order orderItem)
			{
				// showing the dialog
				PangoLogger.i("order name:" + orderItem.getBizName());
				if (orderItem.getResponseType() == MyCheck.MyCheckResponseType.Success)
				{
					// A history entry has no code to show, so an empty string is passed where the
					// order review screen passes its code.
					GasBillDialog gasBillDialog = GasBillDialog.newInstance(orderItem, orderItem.getBizName(), "");
					gasBillDialog.show(getChildFragmentManager(), null);
				}
				else
				{
					showOkDialog(orderItem.getErrorMsg());
				}

			}
		});

	}

	@Override
	public void onPause()
	{
		// Restores the tabs hidden in onCreateView and onResume before the fragment leaves the
		// foreground.
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		mTabHost.getTabWidget().setVisibility(View.GONE);
		super.onResume();
	}

	static class DelekItemsViewHolder
	{
		TextView stationName;
		TextView stationAddress;
		TextView orderPrice;
	}

	/**
	 * Adapts the order list to rows of row_gas_history_item and reuses each row's views through a
	 * DelekItemsViewHolder stored as the row tag.
	 */
	private class LastBillsAdapter extends ArrayAdapter<PreviousOrder>
	{
		private List<PreviousOrder> items;
		private String mShekelSymbol;

		public LastBillsAdapter(Context context, int ViewResourceId, ArrayList<PreviousOrder> items)
		{
			super(context, ViewResourceId, items);
			this.items = items;
			mShekelSymbol = context.getString(R.string.shekel_symbol);
		}

		@Override
		public int getViewTypeCount()
		{
			return 1;
		}

		@Override
		public int getCount()
		{
			// The count comes from the list held here, which is the same list given to
			// ArrayAdapter.
			return items.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			return DEFAULT_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View v = convertView;
			int viewType = getItemViewType(position);

			DelekItemsViewHolder viewHolder;
			// A row is inflated and styled only when no recycled view is offered; a recycled row
			// keeps its styling and only gets fresh text below.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_gas_history_item, null);

				viewHolder = new DelekItemsViewHolder();
				viewHolder.stationName = (TextView) v.findViewById(R.id.name_text);
				viewHolder.stationName.setTextSize(15.0F);
				viewHolder.stationName.setTextColor(Color.BLUE);
				viewHolder.stationAddress = (TextView) v.findViewById(R.id.address_text);
				viewHolder.stationAddress.setTextSize(15.0F);
				viewHolder.orderPrice = (TextView) v.findViewById(R.id.item_cost_labela);
				viewHolder.orderPrice.setTextSize(15.0F);
				v.setTag(viewHolder);
			}
			else
			{
				viewHolder = (DelekItemsViewHolder) v.getTag();
			}
			// The row id is set to its position and then used as the index into items.
			v.setId(position);

			switch (viewType)
			{
			case DEFAULT_TYPE:
				PreviousOrder item = items.get(v.getId());
				if (item != null)
				{
					String businessName = item.getBusinessName();
					viewHolder.stationName.setText(businessName);
					String address = item.getBusinessAddress();
					viewHolder.stationAddress.setText(address);
					Float cost = item.getPayment();
					String priceText = prepareValue(cost.doubleValue());
					// The shekel_symbol string acts as the format pattern, with the trimmed price
					// as its argument.
					priceText = String.format(mShekelSymbol, priceText);
					viewHolder.orderPrice.setText(priceText);
				}
				break;
			default:
				break;
			}

			return v;
		}

	}

	/**
	 * Trims trailing zeros from a two-decimal price. 12.34 stays "12.34". 12.50 becomes "12.5"
	 * through the one-decimal form. 12.00 becomes "12" by rounding, because both checks see a
	 * final '0'.
	 */
	private String prepareValue(Double cost)
	{
		String value = String.format("%.2f", cost);
		char last = value.charAt(value.length() - 1);
		if (last == '0')
		{
			value = String.format("%.1f", cost);
			if (value.charAt(value.length() - 1) == '0')
			{
				Integer r = (int) Math.round(cost);
				value = r.toString();
			}
		}
		return value;
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_fragment_gas_history;
	}
}
