/*
 * Hosts the gas station list and map screens, supplying their fragment classes to the base host
 * and showing an info button. A message passed to newInstance is held in static fields and shown
 * once as an OK dialog when the next instance is created, after which onCreate clears the flag.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.fragments.base.StoreHostFragment;
import com.talberel.pangoandroid.fragments.base.StoreListFragment;
import com.talberel.pangoandroid.fragments.base.StoreMapFragment;

public class GasStationsHostFragment extends StoreHostFragment {

    //region Members
    private static String mMessegeToDisplayInCaseOfTwo;
    /**
     * Static, so the flag and message are shared by every instance rather than tied to the one
     * newInstance built.
     */
    private static boolean mDisplayMessege;
    //endregion

    //region Factory
    public static GasStationsHostFragment newInstance(boolean displayMessege,String messegeToDisplay) {
        GasStationsHostFragment fragment = new GasStationsHostFragment();
        mMessegeToDisplayInCaseOfTwo=messegeToDisplay;
        mDisplayMessege =displayMessege;
        return fragment;
    }
    //endregion

    public GasStationsHostFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Clearing the flag before showing means later onCreate calls, including for a recreated
        // fragment, don't show the message again.
        if(mDisplayMessege){
            mDisplayMessege = false;
            DialogUtils.getOkDialog(mMessegeToDisplayInCaseOfTwo, null).show(getFragmentManager(), "error");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mInfoBtn comes from the base host and is made visible after the base builds the menu.
        mInfoBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOptionsItemSelected(int btnResId) {
        // Both the menu item and the action bar button open the gas info page; the ID is then
        // passed to the base class in every case.
        if (btnResId == R.id.store_info_item || btnResId == R.id.view_actionbar_info_btn) {
            showInfoDialog("/delek.html", getStringSafely(R.string.fragment_gas_info_title), "");
        }
        super.onOptionsItemSelected(btnResId);
    }

    @Override
    public Class<? extends StoreListFragment> getStoreListFragmentClass() {
        return GasStationsListFragment.class;
    }

    @Override
    public Class<? extends StoreMapFragment> getStoreMapFragmentClass() {
        return GasStationsMapFragment.class;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_gas_stations_host;
    }
}
