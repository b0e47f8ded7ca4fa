/*
 * Shows store items on a map by adding a child MapFragment once Google Play services are present.
 * If they are missing, it shows a dialog that offers to install them. setMapStoresArray stores the
 * items and triggers displayMap with the current location. Only the first call that creates the
 * map fragment has any effect. The pin icon is read in onCreateView, so the map must be displayed
 * after the view is created. The map fragment is put on the child back stack, which is why back
 * handling keeps one entry.
 */
package com.talberel.pangoandroid.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.entities.StoreItem;
import com.talberel.pangoandroid.fragments.MapFragment;

import java.util.List;

public abstract class StoreMapFragment extends StoreBaseFragment implements
		MapFragment.IMapFragmentClickListener {

	private com.talberel.pangoandroid.fragments.MapFragment mMapFragment;
	private ViewGroup mRoot;
	private List<? extends StoreItem> mItems;
	private int mPinIcon;

	public abstract boolean showMyCheckFooter();

	public abstract int getStorePinIconResource();

	public abstract int getMapContainerLayoutResource();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(this.getLayoutId(), null);

		// Cached here and passed to MapFragment.newInstance. Before onCreateView it is still 0.
		mPinIcon = this.getStorePinIconResource();
		boolean shouldShow = this.showMyCheckFooter();
		// The footer is only ever made visible here; otherwise it keeps the layout's own
		// visibility.
		if (shouldShow) {
			((RelativeLayout) mRoot
					.findViewById(R.id.fragment_store_map_mycheck_footer))
					.setVisibility(View.VISIBLE);
		}

		return mRoot;
	}

	protected void displayMap(final double latitude, final double longitude) {
		// only load once.
		if (this.isGooglePlayServicesAvailable()) {
			// Creates and adds the map fragment only once. Later calls do nothing while
			// mMapFragment is set.
			if (mMapFragment == null) {
				mMapFragment = com.talberel.pangoandroid.fragments.MapFragment
						.newInstance(latitude, longitude, mPinIcon, this);
				mMapFragment.setItems(this.mItems);

				FragmentTransaction trans = this.getChildFragmentManager()
						.beginTransaction();
				// The map's own back-stack entry is the first entry, which is why onBackPressed
				// pops only when more than one exists.
				trans.addToBackStack("map");

				trans.add(getMapContainerLayoutResource(), mMapFragment, "map");
				// isAdded is checked first, so getActivity is not null when isFinishing is called.
				// If the commit is skipped, mMapFragment stays set, so no later call adds it.
				if (isAdded() && !getActivity().isFinishing() && MainActivity.sIsRunning) {
					trans.commit();
				}
			}
		} else {
			// The dialog cannot be cancelled and offers only the install button.
			if (this.getActivity() != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(R.string.install_google_services);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.install,
						getGooglePlayListener());
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Does nothing until the map fragment exists.
	 */
	public void moveMapCamera(double latitude, double longitude) {
		if (mMapFragment != null) {
			mMapFragment.moveMapCamera(latitude, longitude);
		}
	}

	/**
	 * Items and location are taken only before the map exists. Without a known location the map
	 * opens at latitude 0, longitude 0.
	 */
	public void setMapStoresArray(List<? extends StoreItem> items) {
		if (mMapFragment == null) {
			mItems = items;
			Location loc = mApp.getCurrentLocation();
			if (loc != null) {
				this.displayMap(loc.getLatitude(), loc.getLongitude());
			} else {
				// no known location yet
				this.displayMap(0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int[] getClickableElements() {
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		return mRoot;
	}

	@Override
	public boolean onBackPressed() {
		FragmentManager childFM = getChildFragmentManager();
		// Pops only entries above the map's own entry, so the map itself is never popped here.
		if (childFM.getBackStackEntryCount() > 1) {
			childFM.popBackStack();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false when detached, and otherwise true only when Play services report SUCCESS.
	 */
	public boolean isGooglePlayServicesAvailable() {
		if (this.getActivity() != null) {
			if (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
				return true;
			}
		}
		return false;
	}

	public DialogInterface.OnClickListener getGooglePlayListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Opens the app-store listing for the Play services package. startActivity throws
				// if no app handles market URIs.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.google.android.gms"));
				startActivity(intent);
			}
		};
	}

}
