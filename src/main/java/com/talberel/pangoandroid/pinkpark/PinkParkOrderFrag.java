/*
 * Shows a hard-coded list of parking price options and an order button. The list is backed by
 * PinkParkPriceAdapter, which tracks a single selected price. Pressing the button reads that
 * selection and opens PinkParkApproveDialog only when something is selected.
 */
package com.talberel.pangoandroid.pinkpark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PinkParkOrderFrag extends PangoFragment implements View.OnClickListener{

	// ================================ Members ================================
	private ViewGroup mRoot;
	/**
	 * Assigned in setListView during onCreateView, so onClick depends on the view having been
	 * created first.
	 */
	private PinkParkPriceAdapter mAdapter;

	public static PinkParkOrderFrag newInstance(){

		PinkParkOrderFrag frag = new PinkParkOrderFrag();

		Bundle args = new Bundle();
		frag.setArguments(args);

		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getArguments();

		// setListView reads mRoot, so the root must be stored before that call.
		mRoot = (ViewGroup)inflater.inflate(R.layout.fragment_pink_park_order, null);
		Button orderButton = (Button)mRoot.findViewById(R.id.fragment_pink_park_order_order);
		orderButton.setOnClickListener(this);

		setListView();

		return mRoot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_pink_park_order_order:
			PinkParkPrice price = mAdapter.getSelectedPrice();
			showPinkParkApproveDialog(price);
			break;
		}

	}

	private void showPinkParkApproveDialog(PinkParkPrice price){

		// When no price is selected, the button press does nothing. The dialog is built with empty
		// arguments, so the chosen price is not passed to it.
		if(price != null){
			PinkParkApproveDialog dialog = PinkParkApproveDialog.newInstance();
			dialog.show(getActivity().getSupportFragmentManager(), "orderPP");
		}
	}
	
	@Override
	public int getGoogleAnalyticsName() {
		return -1;
	}

	@Override
	public void initToolBar() {}

	private void setListView() {

		ListView listview= (ListView)mRoot.findViewById(R.id.fragment_pink_park_order_price_list);

		// Each entry is its own object, so repeated value pairs, such as the two (240, 1) items,
		// are separate rows. The adapter compares the selection by reference, so selecting one of
		// them never marks the other.
		List<PinkParkPrice> priceList = new ArrayList<PinkParkPrice>();
		priceList.add(new PinkParkPrice(40, 19.5));
		priceList.add(new PinkParkPrice(86, 1.5));
		priceList.add(new PinkParkPrice(200, 5));
		priceList.add(new PinkParkPrice(240, 1));
		priceList.add(new PinkParkPrice(145, 35));
		priceList.add(new PinkParkPrice(100, 8));
		priceList.add(new PinkParkPrice(200, 9));
		priceList.add(new PinkParkPrice(240, 1));
		priceList.add(new PinkParkPrice(145, 35));
		priceList.add(new PinkParkPrice(200, 8));
		priceList.add(new PinkParkPrice(100, 9));

		mAdapter = new PinkParkPriceAdapter(getActivity(), priceList);
		listview.setAdapter(mAdapter);
	}

	@Override
	public boolean shouldReportGAScreenName() {
		return true;
	}
}
