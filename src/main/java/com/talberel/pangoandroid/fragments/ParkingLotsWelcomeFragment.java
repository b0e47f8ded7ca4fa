/*
 * Shows the parking lots welcome screen: a web page plus a continue button, built on the store
 * welcome base fragment. The activity's tab bar is hidden while the screen is up. Pressing
 * continue records that the welcome was seen, removes the fragment and shows the tabs again.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.base.StoreBaseWelcomeFragment;

public class ParkingLotsWelcomeFragment extends StoreBaseWelcomeFragment
{
	private ViewGroup mRoot;

	public static ParkingLotsWelcomeFragment newInstance()
	{
		ParkingLotsWelcomeFragment fragment = new ParkingLotsWelcomeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The root view comes from the base class's onCreateView, and the continue button is
		// looked up inside it.
		mRoot = (ViewGroup) super.onCreateView(inflater, container,
				savedInstanceState);

		// set webview page
		setWebviewUrl("http://app-dev.example/parking.html");
		
		Button continueButton = (Button) mRoot
				.findViewById(R.id.fragment_parkinglot_welcome_continue_btn);
		
		// hide tabs
		final FragmentTabHost mTabHost = (FragmentTabHost)getActivity().findViewById(android.R.id.tabhost);
		mTabHost.getTabWidget().setVisibility(View.GONE);

		continueButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// mark welcome screen as seen
				mDataManager.setParkingLotsWelcomeSeen();
				// remove self from screen
				removeFragment();
				// show tabs again
				mTabHost.getTabWidget().setVisibility(View.VISIBLE);
			}
		});

		return mRoot;
	}
	
	@Override
    public boolean onBackPressed() 
    {
		// Delegates unchanged; unlike continue, it does not mark the welcome as seen or make the
		// tabs visible again.
		return super.onBackPressed();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_parkinglot_welcome;
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_fragment_parking_lots_welcome;
	}
}
