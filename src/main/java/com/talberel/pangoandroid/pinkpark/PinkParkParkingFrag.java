/*
 * Fragment used as tab content. onCreateView inflates fragment_pink_park_parking and calls
 * setPager. The nested ScreenSlidePagerAdapter maps page positions to fragments, with the order
 * page first and a map page second.
 */
package com.talberel.pangoandroid.pinkpark;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.MapFragment;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class PinkParkParkingFrag extends PangoFragment{

	// ================================ Members ================================
	private ViewGroup mRoot;
	private ScreenSlidePagerAdapter mPagerAdapter;
	
	// ================================ Constants ================================
	public static final int ORDER_PARKING_PAGE = 0;
	/**
	 * Page indices used by ScreenSlidePagerAdapter.getItem. getCount returns 2, so these are the
	 * only positions a pager would request.
	 */
	public static final int ACTIVE_PARKING_PAGE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRoot = (ViewGroup)inflater.inflate(R.layout.fragment_pink_park_parking, null);

		setPager();

		return mRoot;
	}

	@SuppressWarnings("rawtypes")
	private void setPager() {
		Class viewpager = ViewPager.class;
        try {
            Field scroller = viewpager.getDeclaredField("mScroller"); //NoSuchFieldException
            scroller.setAccessible(true);
        } catch (NoSuchFieldException e) { }
        catch (IllegalArgumentException e) { }
		
	}

	@Override
	public int getGoogleAnalyticsName() {
		return 0;
	}

	/**
	 * FragmentStatePagerAdapter creates each page's fragment through getItem. It may destroy pages
	 * that go off-screen and recreate them later from their saved state.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = 
					super.instantiateItem(container, position);
			return obj;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			switch (position) {
			// Position 0 gets a fresh PinkParkOrderFrag. Position 1 and any other value fall
			// through to MapFragment, so an out-of-range position still produces a map page rather
			// than null.
			case ORDER_PARKING_PAGE:
				frag = PinkParkOrderFrag.newInstance();
				break;

			case ACTIVE_PARKING_PAGE:
			default:
				frag = MapFragment.newInstance();
				break;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public boolean shouldReportGAScreenName() {
		return true;
	}

	@Override
	public void initToolBar() {}
}
