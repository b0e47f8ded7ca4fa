/*
 * Shows a store's details screen with a static map image and hides the activity's tab bar while
 * the screen is visible. onCreateView inflates the subclass layout and finds the map image through
 * getMapImageResource. setMap must run after onCreateView because it writes into that image.
 * setMap builds an image URL from two string resources, the subclass pin icon URL, the coordinates
 * and a size, then loads it with Picasso. Clicking the image either asks the grandparent
 * StoreHostFragment to show its map tab or removes this fragment. The choice depends on whether
 * the parent fragment is a StoreListFragment.
 */
package com.talberel.pangoandroid.fragments.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.entities.StoreItem;
import com.talberel.pangoandroid.events.RefreshActionBarEvent;
import com.talberel.pangoandroid.fragments.CarWashDetailsFragment;
import com.talberel.pangoandroid.fragments.ParkingLotsDetailsFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class StoreDetailsFragment extends StoreBaseFragment {

	private ViewGroup mRoot;
	private ImageView mMapImage;
	private Drawable mEmpty;

	private FragmentTabHost mTabHost;

	private EventBus mBus;

	public static interface IStoreDetails {
		public void onMapImageClick();
	}

	private List<? extends StoreItem> mItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus = EventBus.getDefault();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Searches the whole activity view hierarchy for the framework tabhost id. If none is
		// found, onResume and onStop leave the tab bar untouched as well.
		mTabHost = (FragmentTabHost) getActivity().findViewById(
				android.R.id.tabhost);
		if (mTabHost != null) {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		}

		mRoot = (ViewGroup) inflater.inflate(this.getLayoutId(), null);

		mMapImage = (ImageView) mRoot.findViewById(getMapImageResource());

		mEmpty = getResources().getDrawable(android.R.color.transparent);

		// Touches that no child handles are consumed by the root, so they do not fall through to
		// views drawn behind this screen.
		mRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // consume all touch events
			}
		});

		return mRoot;
	}

	public abstract int getMapImageResource();

	public abstract String getStorePinIconUrl();

	public void setMap(final double latitude, final double longitude,
			final String imageSize, final IStoreDetails listener) {
		// For example, latitude 32.5 and longitude 34.9 give "32.5,34.9".
		String coords = String.valueOf(latitude) + ","
				+ String.valueOf(longitude);
		// The URL-encoded vertical bar separates the icon URL from the coordinates that follow it.
		// A full URL is prefix + icon + "%7C" + "32.5,34.9" + postfix + "size=300x300".
		String iconUrl = getStorePinIconUrl() + "%7C";
		String url = getStringSafely(R.string.fragment_details_google_maps_prefix)
				+ iconUrl
				+ coords
				+ getStringSafely(R.string.fragment_details_google_maps_postfix)
				+ "size=" + imageSize;

		PangoLogger.i(this.getTag(), url);

		// Only non-default sizes replace the image's layout params, making it wrap its content and
		// centre horizontally. These are LinearLayout params, so the image's parent is expected to
		// be a LinearLayout.
		if (!imageSize.equals("300x300")) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			mMapImage.setLayoutParams(layoutParams);
		}

		// The transparent placeholder shows nothing until the download finishes.
		Picasso.with(getActivity()).load(url)
				.placeholder(android.R.color.transparent).into(mMapImage);

		// Each setMap call replaces the click listener, and the new one captures that call's
		// coordinates and listener.
		mMapImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.onMapImageClick();
				}

				Fragment fragment = StoreDetailsFragment.this
						.getParentFragment();

				// Nested inside a list, the click switches the host to its map tab. In any other
				// parent, the details fragment removes itself instead.
				if (fragment instanceof StoreListFragment) {

					if (StoreDetailsFragment.this instanceof CarWashDetailsFragment) {
						Track.userAction(
								StoreDetailsFragment.this.getActivity(),
								R.string.ga_Shtifomat___Map_Clicked,
								R.string.ga_fragment_carwash_details);
					}

					switchToMapTab(latitude, longitude);

				} else {
					StoreDetailsFragment.this.removeFragment();
					// Only the parking-lots subclass posts an event asking the action bar to
					// refresh.
					if (StoreDetailsFragment.this instanceof ParkingLotsDetailsFragment) {
						RefreshActionBarEvent event = new RefreshActionBarEvent();
						mBus.post(event);
					}
				}

			}
		});
	}

	/**
	 * Same as the four-argument form with the default "300x300" size.
	 */
	public void setMap(double latitude, double longitude,
			IStoreDetails listener) {
		setMap(latitude, longitude, "300x300", listener);
	}

	public void setMap(double latitude, double longitude) {
		setMap(latitude, longitude, "300x300", null);
	}

	/**
	 * Walks two parent levels, this to StoreListFragment to StoreHostFragment. Both casts fail
	 * unless that nesting holds, which the click handler checks for the first level.
	 */
	protected void switchToMapTab(double latitude, double longitude) {
		StoreListFragment listFrag = (StoreListFragment) this
				.getParentFragment();
		StoreHostFragment hostFrag = (StoreHostFragment) listFrag
				.getParentFragment();
		hostFrag.switchToTab(StoreHostFragment.STORE_TAB_TYPE_MAP);

	}

	public void removeFragment() {
		this.getFragmentManager().beginTransaction().remove(this)
				.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Shows the tab bar again when leaving, undoing the hiding done in onCreateView and
		// onResume.
		if (mTabHost != null) {
			mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		// Hides the tab bar again when returning, because onStop made it visible.
		if (mTabHost != null) {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		}
		super.onResume();
	}

	public void setMapStoresArray(List<? extends StoreItem> mapStoresArray) {
		mItems = mapStoresArray;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * No clickable elements and no root view are reported to the base class.
	 */
	@Override
	protected int[] getClickableElements() {
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

}
