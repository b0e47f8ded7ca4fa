/*
 * Hosts the parking stations screen by giving the store host base its list and map fragment
 * classes. It can also show a message dialog once when it is created. newInstance stores the flag
 * and message in static fields, which onCreate reads; the flag is cleared after showing, so a
 * later onCreate does not repeat the dialog unless newInstance is called again.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.fragments.base.StoreHostFragment;
import com.talberel.pangoandroid.fragments.base.StoreListFragment;
import com.talberel.pangoandroid.fragments.base.StoreMapFragment;

public class ParkingStationsHostFragment extends StoreHostFragment 
{
	/**
	 * Static, so the values are shared by every instance and stay set between newInstance and
	 * onCreate.
	 */
	private static boolean mDisplayMessege;
	private static String mMessageToDisplayInCaseOfTwo;
	
	public static ParkingStationsHostFragment newInstance(boolean displayMessege, String messageToDisplay) 
	{
		ParkingStationsHostFragment fragment = new ParkingStationsHostFragment();
		mMessageToDisplayInCaseOfTwo = messageToDisplay;
		mDisplayMessege = displayMessege;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The dialog is shown with the parent fragment manager, under the tag "error", with no
		// listener.
		if(mDisplayMessege)
		{
			DialogUtils.getOkDialog(mMessageToDisplayInCaseOfTwo,null).show(getFragmentManager(),"error");			
			mDisplayMessege = false;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		mInfoBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onBackPressed() 
	{
		// Refreshes the options menu before the base class handles the back press.
		getActivity().supportInvalidateOptionsMenu();
		return super.onBackPressed();
	}
	
	@Override
	public void onOptionsItemSelected(int btnResId)
	{
		// Either info control opens the parking info page and tracks the action, and every
		// selection still reaches the superclass.
		if(btnResId == R.id.store_info_item || btnResId == R.id.view_actionbar_info_btn)
		{
			showInfoDialog("/parking.html",getStringSafely(R.string.fragment_parkinglot_info_title),"");
			Track.userAction(getActivity(), R.string.ga_Show_parking_lots_info, getGoogleAnalyticsName());
		}
		
		super.onOptionsItemSelected(btnResId);
	}

	@Override
	public Class<? extends StoreListFragment> getStoreListFragmentClass() 
	{
		return ParkingStationsListFragment.class;
	}

	@Override
	public Class<? extends StoreMapFragment> getStoreMapFragmentClass() 
	{
		return ParkingStationsMapFragment.class;
	}

	@Override
	public int getGoogleAnalyticsName() 
	{
		return R.string.ga_fragment_parking_lots_host;
	}

}
