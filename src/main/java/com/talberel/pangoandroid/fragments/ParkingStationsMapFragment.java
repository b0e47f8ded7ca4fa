/*
 * Shows the parking stations as pins on a map, using the store map base class. When the activity
 * is created, it requests the station list with itself as listener. A response replaces the cached
 * list only when its version is new, but the map is redrawn from the cache after every response
 * and after errors. Tapping a pin opens the parking lot details fragment.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.talberel.pangoandroid.R;
import androidx.appcompat.app.AppCompatActivity;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.fragments.base.StoreMapFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;

import java.util.ArrayList;
import java.util.List;

public class ParkingStationsMapFragment extends StoreMapFragment implements IGetParkingLotsRequestListener {
	private List<ParkingStation> mItems = new ArrayList<ParkingStation>();
	/**
	 * Starts at 0, so a first response with version 0 keeps the empty list.
	 */
	private long mMapListVersion;
	
	public static ParkingStationsMapFragment newInstance() {
		ParkingStationsMapFragment f = new ParkingStationsMapFragment();
		
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        mDataManager.getParkingLots(1200000,this);
	}	

	@Override
	public boolean onBackPressed() {
		FragmentManager childFM = getChildFragmentManager();
		
		// When a child fragment is on the back stack, the custom action bar view is reset before
		// the base class handles the press.
		if (childFM.getBackStackEntryCount() > 0) {
			((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.view_action_bar);
		}
		return super.onBackPressed();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_store_map;
	}

	@Override
	public int getStorePinIconResource() {
		return R.drawable.pin_parkinglot;
	}

	@Override
	public int getMapContainerLayoutResource() {
		return R.id.fragment_store_map_map_container;
	}

	@Override
	public void onGetParkingLotsResponse(List<ParkingStation> result,
			long version) {
		if ( mMapListVersion != version ) {
			mItems.clear();
			mMapListVersion = version;
			mItems.addAll(result);
		}
		// Called on every response, including a repeated version, so the map is refilled from the
		// cache each time.
		setMapStoresArray(mItems);
	}

	@Override
	public void onError(CommError err, Object data) {
		// On error the map shows whatever was loaded before, which is an empty list until a
		// response has arrived. No error dialog is shown.
		setMapStoresArray(mItems);
	}
	
	@Override
	public int getLayoutRootLayoutId() {
		return R.id.fragment_store_map_layout;
	}
	@Override
	public boolean showMyCheckFooter() {
		return false;
	}

	@Override
	public void onStoreClicked(int position) {
		showDetailsFragment(position);
		
	}

	@Override
	public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
		return ParkingLotsDetailsFragment.class;
	}

	@Override
	public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> parkingSpots) {
		
	}
	
	@Override
	public int getGoogleAnalyticsName() {
		return R.string.ga_fragment_parking_lots_map;
	}
}
