/*
 * Inflates the parking layout for this section and defines a two-page fragment pager adapter: page
 * 0 is the price order screen and page 1 a map. setPager looks up the ViewPager's private scroller
 * field by reflection and makes it accessible.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;

import java.lang.reflect.Field;

public class PinkParkParkingFrag extends PangoFragment {
	private ScreenSlidePagerAdapter mPagerAdapter;
	
	/**
	 * Page indexes that getItem compares positions against.
	 */
	public static final int ORDER_PARKING_PAGE = 0;
	public static final int ACTIVE_PARKING_PAGE = 1;
	
	private ViewGroup mRoot;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRoot = (ViewGroup) inflater.inflate(
				R.layout.fragment_pink_park_parking, null);
		setPager();
		return mRoot;
	}

	private void setPager() {
		try {

			Field mScroller;

			// If the library ViewPager has no field of this name, NoSuchFieldException is caught
			// and the method returns quietly.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * FragmentStatePagerAdapter creates pages through getItem and may destroy and later recreate
	 * off-screen pages, so getItem returns a new fragment on each call.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);

			
			
			return obj;
		}

		@Override
		public Fragment getItem(int position) {
			// Index 0 gives the order screen; 1 and any other index give a map fragment. getCount
			// limits positions to 0 and 1.
			return position == ORDER_PARKING_PAGE ? PinkParkOrderFrag.newInstance() : 
					position == ACTIVE_PARKING_PAGE ? MapFragment.newInstance() : MapFragment.newInstance();
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	public int getGoogleAnalyticsName() {
		return 0;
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
