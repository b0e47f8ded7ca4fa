/*
 * Builds a three-tab screen on a FragmentTabHost. setTabs binds the host to the support fragment
 * manager and the realtabcontent container, then adds image, map and parking tabs, each with an
 * inflated icon indicator, and opens on the parking tab. The image and parking tabs both host
 * PinkParkParkingFrag, and the map tab hosts MapFragment.
 */
package com.talberel.pangoandroid.pinkpark;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.PangoActivity;
import com.talberel.pangoandroid.dialogs.PangoSimpleDialog;
import com.talberel.pangoandroid.fragments.MapFragment;

public class PinkParkActivity extends PangoActivity{

	// ================================ Members ================================
	private FragmentTabHost mTabHost;
	// ================================ Constants ================================
	public static final String PINK_PARK_TAB_TYPE_IMAGE = "image_tab";
	public static final String PINK_PARK_TAB_TYPE_MAP = "map_tab";
	public static final String PINK_PARK_TAB_TYPE_PARKING = "parking_tab";

	// ================================ Override methods ================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pink_park);

		// Must run after setContentView, because setTabs finds the tab host in the inflated
		// layout.
		setTabs();
	}

	@SuppressLint("NewApi")
	private void setTabs() {

		mTabHost = (FragmentTabHost)findViewById(R.id.activity_pink_park_tab_host);
		// setup has to come before any addTab call, since the host creates each tab's fragment
		// inside realtabcontent through this fragment manager.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		LayoutInflater inflater = LayoutInflater.from(this);

		View parkingTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_park_selector);
		View imageTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_picture_selector);
		View mapTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_map_selector);

		// Tabs appear in the order they are added: image, then map, then parking.
		// setCurrentTabByTag matches against these tag strings.
		mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_IMAGE)
				.setIndicator(imageTabView), 
				PinkParkParkingFrag.class, null);

		mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_MAP)
				.setIndicator(mapTabView), 
				MapFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_PARKING)
				.setIndicator(parkingTabView), 
				PinkParkParkingFrag.class, null);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});

		// Opens on the parking tab, the third one added, instead of the default first tab.
		mTabHost.setCurrentTabByTag(PINK_PARK_TAB_TYPE_PARKING);

		// The attach-state listener API exists from API level 12, and this block runs only on
		// versions above 12.
		if(Build.VERSION.SDK_INT > 12) {
			mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View v) {

				}

				@SuppressWarnings("deprecation")
				@Override
				public void onViewAttachedToWindow(View v) {
					// TabHost registers itself as a touch-mode listener in its own attach
					// handling, which runs before attach listeners are notified. Removing it here
					// stops touch-mode changes from reaching the tab host.
					mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
				}
			});
		}

	}

	private View createTabView(LayoutInflater inflater, int imageResource){
		// Inflated without a parent, so each call returns a new detached view that becomes the
		// indicator for exactly one tab.
		View view = inflater.inflate(R.layout.tab_pink_park, null);
		//set image
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_pink_park_image);
		imageView.setImageResource(imageResource);
		return view;
	}

	@Override
	public int getFragmentContainerLayout() {
		return 0;
	}

	/**
	 * Never check report for this activity.
	 */
	@Override
	public boolean shouldCheckReportToPolice() {
		return false;
	}

	@Override
	public void showLoadingIndicator(String string) {}

	@Override
	public void dismissLoadingIndicator(String string) {}

	@Override
	public void onSimpleDialogDismiss(PangoSimpleDialog dialog) {

	}
}
