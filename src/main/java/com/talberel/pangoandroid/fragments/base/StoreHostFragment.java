/*
 * Builds a two-tab screen whose map and list tabs are fragments of classes supplied by the
 * subclass. The screen starts on the list tab. Each tab change is reported to Track with event
 * strings chosen by the concrete subclass. Back presses are handed to whichever tab fragment is
 * current. Nested details fragments call switchToTab to jump to the map. mTabHost exists only
 * between onCreateView and onDestroyView, and switchToTab needs it.
 */
package com.talberel.pangoandroid.fragments.base;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.fragments.CarWashHostFragment;
import com.talberel.pangoandroid.fragments.GasStationsHostFragment;
import com.talberel.pangoandroid.fragments.ParkingStationsHostFragment;

public abstract class StoreHostFragment extends PangoFragment {

	private ViewGroup mRoot;

	private FragmentTabHost mTabHost;

	public static final String STORE_TAB_TYPE_MAP = "map";

	public static final String STORE_TAB_TYPE_LIST = "list";
	
	/**
	 * Bundle key constant; nothing shown here reads it.
	 */
	public static final String BUNDLE_KEY_ITEM_INDEX = "ItemIndex";

	public abstract Class<? extends StoreMapFragment> getStoreMapFragmentClass();

	public abstract Class<? extends StoreListFragment> getStoreListFragmentClass();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_store_tabs, null);

		mTabHost = (FragmentTabHost) mRoot.findViewById(android.R.id.tabhost);
		// setup must come before addTab. Passing the child fragment manager nests the tab
		// fragments under this one, which the getParentFragment chains in the tab fragments rely
		// on.
		mTabHost.setup(this.getActivity(), this.getChildFragmentManager(),
				R.id.realtabcontent);

		Resources res = this.getResources();
		// Above API 10 the tab indicators are plain text. On API 10 and below each indicator is a
		// custom view inflated from store_tab_layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			mTabHost.addTab(
					mTabHost.newTabSpec(STORE_TAB_TYPE_MAP).setIndicator(
							res.getText(R.string.tabs_button_map)),
					getStoreMapFragmentClass(), null);
			mTabHost.addTab(
					mTabHost.newTabSpec(STORE_TAB_TYPE_LIST).setIndicator(
							res.getText(R.string.tabs_button_list)),
					getStoreListFragmentClass(), null);
		} else {
			View mapTabView = createTabView(inflater, res.getText(
					R.string.tabs_button_map).toString());
			View listTabView = createTabView(inflater, res.getText(
					R.string.tabs_button_list).toString());
			mTabHost.addTab(
					mTabHost.newTabSpec(STORE_TAB_TYPE_MAP).setIndicator(
							mapTabView), getStoreMapFragmentClass(), null);
			mTabHost.addTab(
					mTabHost.newTabSpec(STORE_TAB_TYPE_LIST).setIndicator(
							listTabView), getStoreListFragmentClass(), null);
		}

		// The listener is registered after the tabs are added, so the automatic selection of the
		// first tab is not tracked. The switch to the list tab just below is tracked.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(final String tabId) {
				StoreHostFragment.this.trackTabChanges(tabId);
			}
		});

		mTabHost.setCurrentTabByTag(STORE_TAB_TYPE_LIST);

		// Above API 12, once attached, the tab host is removed from the view tree's touch-mode
		// listeners. This runs after the tab host's own attach handling has registered it, so it
		// stops reacting to touch-mode changes.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View v) {
				}

				@Override
				public void onViewAttachedToWindow(View v) {
					mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(
							mTabHost);
				}
			});
		}

		return mRoot;
	}

	/**
	 * Builds a custom tab indicator whose label is the given text.
	 */
	private View createTabView(final LayoutInflater inflater,
			final String tabText) {
		View view = inflater.inflate(R.layout.store_tab_layout, null);
		TextView iv = (TextView) view.findViewById(R.id.store_tab_label);
		iv.setText(tabText);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, onBackPressed takes the logging branch, and switchToTab cannot be used until
		// the view is created again.
		mTabHost = null;
	}

	public void switchToTab(String tabType) {
		mTabHost.setCurrentTabByTag(tabType);
	}

	private void trackTabChanges(String tabId) {

		// Ids are compared by reference, so only the same constant instances given to newTabSpec
		// match. Selecting the map tab sends the "show on map" event with the list screen name;
		// gas stations send nothing. The car wash host is the main version's screen now, no store
		// host, so its branches are only reached through an Object view of this.
		if (tabId == STORE_TAB_TYPE_MAP) {
			if ((Object) this instanceof CarWashHostFragment) {
				Track.userAction(this.getActivity(),
						R.string.ga_Show_Shtifomat_stations_on_map,
						R.string.ga_fragment_carwash_list);
			} else if (this instanceof ParkingStationsHostFragment) {
				Track.userAction(this.getActivity(),
						R.string.ga_Show_parking_lots_on_map,
						R.string.ga_fragment_parking_lots_list);
			} else if (this instanceof GasStationsHostFragment) {
			}
		} else if (tabId == STORE_TAB_TYPE_LIST) {
			if ((Object) this instanceof CarWashHostFragment) {
				Track.userAction(this.getActivity(),
						R.string.ga_Show_Shtifomat_stations_list,
						R.string.ga_fragment_carwash_map);
			} else if (this instanceof ParkingStationsHostFragment) {
				Track.userAction(this.getActivity(),
						R.string.ga_Show_Parkinglots_stations_list,
						R.string.ga_fragment_parking_lots_map);
			} else if (this instanceof GasStationsHostFragment) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		// no clickable elements here
	}

	@Override
	protected int[] getClickableElements() {
		// none
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		// none
		return null;
	}

	/**
	 * Returns the current tab fragment's answer, or false when the tab host is gone or the current
	 * tag is neither constant.
	 */
	@Override
	public boolean onBackPressed() {
		FragmentManager childFM = getChildFragmentManager();
		if (mTabHost != null) {
			String currentTab = mTabHost.getCurrentTabTag();
			if (currentTab == STORE_TAB_TYPE_LIST) {
				// FragmentTabHost tags each tab fragment with its tab tag. The current tab's
				// fragment has therefore been created and can be found by that tag.
				StoreListFragment listFrag = (StoreListFragment) childFM
						.findFragmentByTag(STORE_TAB_TYPE_LIST);
				return listFrag.onBackPressed();
			} else if (currentTab == STORE_TAB_TYPE_MAP) {
				StoreMapFragment mapFrag = (StoreMapFragment) childFM
						.findFragmentByTag(STORE_TAB_TYPE_MAP);
				return mapFrag.onBackPressed();
			}
		} else {
			PangoLogger.e("tabhost is null");
		}
		return false;
	}
}
