/*
 * Lists gas stations near the device's location and lets the user open a station's details or go
 * straight to the MyCheck login or registration flow. onActivityCreated needs a location: without
 * one it only shows a GPS error; with one it requests stations, after first downloading MyCheck
 * strings when the gas category name is empty, and installs the adapter over mItems. The station
 * response refills mItems and mOrigItems together when its version is new and refreshes the list.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.GasStationsAdapter;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.fragments.base.StoreListFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckDownloadStringsListener;

import java.util.ArrayList;
import java.util.List;

public class GasStationsListFragment extends StoreListFragment  implements IGetGasStationsRequestListener {

    //region Members
    private List<GasStation> mItems = new ArrayList<GasStation>();
    /**
     * Holds its own copy of the same result; selections index into this list using the position
     * returned by onGasListItemClick.
     */
    private List<GasStation> mOrigItems = new ArrayList<GasStation>();
    /**
     * Version of the last applied station response; a response carrying the same version is
     * skipped.
     */
    private long mListVersion=11;
    private ListView mListView;
    private Location mLocation;
    //endregion

    //region Factory
    public static GasStationsListFragment newInstance() {
        GasStationsListFragment fragment = new GasStationsListFragment();
        return fragment;
    }

    public GasStationsListFragment() {
    }
    //endregion

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mLocation = getLocation();
        // Without a location no request is made and no adapter is set; super.onActivityCreated
        // still runs on both branches.
        if(mLocation == null){
            showNoLocationDialog();
            super.onActivityCreated(savedInstanceState);
        }else{
            MyCheckPrefs myCheckPrefs = mDataManager.getMyCheckPrefs();
            // When the gas category name is empty the strings are downloaded first and the station
            // request waits for that; the download's onError handler is empty, so no stations are
            // requested in that case.
            if(myCheckPrefs.getGasCategoryName().equals("")){
                mDataManager.downloadMyCheckStrings(new IMyCheckDownloadStringsListener() {
                    @Override
                    public void onError(CommError err, Object data) {

                    }
                    @Override
                    public void onStringsDownloadFinished(MyCheckPrefs myCheckStrings) {
                        // 2 * 60 * 1000 is 120000, the same value the details fragment passes.
                        mDataManager.getGasStations(mLocation, 2 * 60 * 1000, GasStationsListFragment.this);
                    }
                });
            } else{
                mDataManager.getGasStations(mLocation, 2 * 60 * 1000, GasStationsListFragment.this);
            }
            // Installed at once over the still-empty mItems; the response fills that list in place
            // and notifyDataSetChanged redraws it.
            setListAdapter(new GasStationsAdapter(getActivity(), mItems, new GasStationsAdapter.IGasStationDetailsListener() {
                @Override
                public void onGasStationDetails(int position) {
                    // The row's details control opens the details fragment for that station.
                    int selectedPos=onGasListItemClick(position);
                    mSelectedMyCheckGasStation = mOrigItems.get(selectedPos);
                    PangoLogger.i("selected station with name = " + mSelectedMyCheckGasStation.getName());
                    launchDetailsFragment(mSelectedMyCheckGasStation.getID());
                }
            }

            ),mItems);
            mListView = getListView();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the row itself skips the details screen and goes straight to login
                    // or registration for the chosen station.
                    int selectedPos=onGasListItemClick(position);
                    mSelectedMyCheckGasStation = mOrigItems.get(selectedPos);
                    PangoLogger.i("selected station with name = " + mSelectedMyCheckGasStation.getName());
                    myCheckLoginOrRegister();
                }
            });
            super.onActivityCreated(savedInstanceState);
        }

    }

    private void showNoLocationDialog() {
        DialogUtils.getOkDialog(R.string.mycheck_gps_error, new SimpleAlertDialog.ISimpleAlertDialogListener() {
            @Override
            public void onPositiveAction(PangoDialog dialog) {

            }
        }).show(getFragmentManager(), "");
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
    @Override
    public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
        return GasStationDetailsFragment.class;
    }

    /**
     * The details fragment replaces this fragment's root layout content and goes on the back stack
     * under "details", so Back returns to the list; its fast-gas callback leads to the same login
     * or registration as a row tap.
     */
    protected void launchDetailsFragment(String id){
        GasStationDetailsFragment detailFrag = GasStationDetailsFragment.newInstance(id, new GasStationDetailsFragment.IGasStationDetailsLoginListener() {
            @Override
            public void onDetailsGasClick() {
                myCheckLoginOrRegister();
            }
        });
        FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
        // Fade animations apply only when the global animation level is On.
        if (Defines.ANIMATION_LEVEL == AnimationLevel.On)
            transaction.setCustomAnimations(R.anim.fragment_fade_in,R.anim.fragment_fade_out);
        transaction.replace(getLayoutRootLayoutId(),detailFrag);
        transaction.addToBackStack("details");
        transaction.commit();
    }

    @Override
    public void onError(CommError err, Object data) {

    }

    @Override
    public void showOkDialog(String msg) {
        // Empty messages are skipped, so nothing appears for a response without text.
        if(msg.length()>0)
            DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
                @Override
                public void onPositiveAction(PangoDialog dialog) {

                }
            }).show(getChildFragmentManager(), null);
    }



    @Override
    public void onGetGasStationsResponse(List<GasStation> result, long version) {
        // Both lists are cleared and refilled together so positions in mOrigItems line up with the
        // full result.
        if(mListVersion!=version){
            mItems.clear();
            mOrigItems.clear();
            mListVersion =version;
            mItems.addAll(result);
            mOrigItems.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gas_list;
    }

    @Override
    public int getListSearchViewId() {
        return R.id.fragment_gas_list_searchview;
    }

    @Override
    public int getLayoutRootLayoutId() {
        return R.id.fragment_gas_list_layout;
    }

    @Override
    public String getHintForSearch() {
       return getStringSafely(R.string.fragment_gas_search_hint);
    }

    @Override
    public void handleSearchStateChanged(boolean state) {

    }

     @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_gas_stations_list;
    }
}
