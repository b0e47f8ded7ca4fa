/*
 * Shows a list of prices to choose from and an order button that opens an approval dialog. The
 * list is built in code and handed to a PinkParkPriceAdapter, and the button asks that adapter for
 * the selected price.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.PinkParkPriceAdapter;
import com.talberel.pangoandroid.dialogs.PinkParkApproveDialog;
import com.talberel.pangoandroid.entities.PinkParkPrice;

import java.util.ArrayList;

public class PinkParkOrderFrag extends PangoFragment {
	private PinkParkPriceAdapter mAdapter;
	private ViewGroup mRoot;

	public static PinkParkOrderFrag newInstance() {
		PinkParkOrderFrag f = new PinkParkOrderFrag();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getArguments();

		mRoot = (ViewGroup) inflater.inflate(
				R.layout.fragment_pink_park_order, null);

		// The fragment is the button's click listener, and onClick routes by view id.
		Button orderButton = (Button) mRoot.findViewById(R.id.fragment_pink_park_order_order);
		orderButton.setOnClickListener(this);
		setListView();
		return mRoot;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.fragment_pink_park_order_order:
		{
			showPinkParkApproveDialog(mAdapter.getSelectedPrice());
		}
		break;
		}
	}
	
	private void showPinkParkApproveDialog(PinkParkPrice selectedPrice) {
		// Nothing happens when no price is selected. When one is, the dialog opens without being
		// given the price, on the activity's fragment manager rather than this fragment's child
		// manager.
		if (selectedPrice != null) {
			PinkParkApproveDialog dialog = PinkParkApproveDialog.newInstance();
			dialog.show(getActivity().getSupportFragmentManager(), "orderPP");
		}
	}

	private void setListView() {
		ListView listview = (ListView)mRoot.findViewById(R.id.fragment_pink_park_order_price_list);
		
		// Hard-coded price list
		ArrayList<PinkParkPrice> priceList = new ArrayList<PinkParkPrice>();
		// Each entry takes two numbers. The list repeats some pairs, such as (240, 1.0) and (145,
		// 35.0), and all entries go to the adapter in this order.
		priceList.add(new PinkParkPrice(40, 19.5));
		priceList.add(new PinkParkPrice(86, 1.5));
		priceList.add(new PinkParkPrice(200, 5.0));
		priceList.add(new PinkParkPrice(240, 1.0));
		priceList.add(new PinkParkPrice(145, 35.0));
		priceList.add(new PinkParkPrice(100, 8.0));
		priceList.add(new PinkParkPrice(200, 9.0));
		priceList.add(new PinkParkPrice(240, 1.0));
		priceList.add(new PinkParkPrice(145, 35.0));
		priceList.add(new PinkParkPrice(200, 8.0));
		priceList.add(new PinkParkPrice(100, 9.0));
		
		// Kept in a field so onClick can read the current selection.
		mAdapter = new PinkParkPriceAdapter(getActivity(), priceList);
		listview.setAdapter(mAdapter);
	}

	@Override
	public int getGoogleAnalyticsName() {
		return -1;
	}

	@Override
	protected int[] getClickableElements() {
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

}
