/*
 * Shows gas stations on the store map. Once the host activity exists, it asks the data manager for
 * stations near the current location. The response or error callback then hands the cached list to
 * setMapStoresArray. A pin tap turns a list position into a station ID, records the matching
 * station, and pushes a details fragment onto the child back stack. That fragment's login callback
 * leads to myCheckLoginOrRegister.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.fragments.base.StoreMapFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;

import java.util.ArrayList;
import java.util.List;

public class GasStationsMapFragment extends StoreMapFragment implements IGetGasStationsRequestListener {

    /**
     * Cached stations, in the same order as the positions onStoreClicked receives. The list is
     * created in onActivityCreated, so the callbacks and pin taps rely on that having run first.
     */
    private List<GasStation> mItems = null;
    private String GAS_STATION_CATEGORY = null;
    /**
     * Version of the list now held in mItems. A response carrying the same version leaves mItems
     * untouched, and the map is redrawn from the cache.
     */
    private long mListVersion = 33;

    public static GasStationsMapFragment newInstance() {
        GasStationsMapFragment f = new GasStationsMapFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mItems = new ArrayList<GasStation>();
        final Location location = getLocation();
        if (location != null) {
            // The fragment is the listener, so the result arrives in onGetGasStationsResponse or
            // onError.
            mDataManager.getGasStations(location, 120000, GasStationsMapFragment.this);

        } else {
            PangoLogger.i("gas stations map frag - location is null!");
            // With no location, no request is made and the map gets the empty list.
            setMapStoresArray(mItems);
        }

    }

    @Override
    public boolean showMyCheckFooter() {
        return false;
    }

    @Override
    public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
        return GasStationDetailsFragment.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_map;
    }

    @Override
    public int getStorePinIconResource() {
        return R.drawable.pin_gas_station;
    }

    @Override
    public int getMapContainerLayoutResource() {
        return R.id.fragment_store_map_map_container;
    }

    @Override
    public int getLayoutRootLayoutId() {
        return R.id.fragment_store_map_layout;
    }


    @Override
    public void onGetGasStationsResponse(List<GasStation> result, long version) {


        // The cache is replaced only when the version differs. For example, a stored 33 and an
        // incoming 40 swap in the new stations and store 40, while a second response with version
        // 40 keeps the cache as it is.
        if (mListVersion != version) {
            mItems.clear();
            mListVersion = version;
            mItems.addAll(result);
        }
        setMapStoresArray(mItems);
    }


    @Override
    public void onError(CommError err, Object data) {
        PangoLogger.i("gas stations map frag - request failed: " + err);
        // On failure the map still gets whatever is cached, which may be empty.
        setMapStoresArray(mItems);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onStoreClicked(int storeId) {
        // storeId is a list position here, not a station ID; a position at or past the list size
        // is only logged.
        if (mItems.size() > storeId) {
            launchDetailsFragment(mItems.get(storeId).getID());
        } else {
            PangoLogger.temp("gas station position is out of bounds. items array size: " + mItems.size() + " requested position: " + storeId);
        }


    }

    protected void launchDetailsFragment(String storeId) {

        //get the user selected gas station object from the ID
        for (GasStation gs : mItems) {
            // The loop does not stop at the first hit, so if IDs repeat, the last match becomes
            // the selection; with no match, the previous selection stays.
            if (gs.getID().equals(storeId)) {
                mSelectedMyCheckGasStation = gs;
            }
        }

        GasStationDetailsFragment detailFrag = GasStationDetailsFragment.newInstance(storeId, new GasStationDetailsFragment.IGasStationDetailsLoginListener() {
            @Override
            public void onDetailsGasClick() {
                myCheckLoginOrRegister();
            }
        });
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
            ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        }

        // Replacing the root layout and adding the transaction to the back stack lets Back pop the
        // details view and bring the map back.
        ft.replace(getLayoutRootLayoutId(), detailFrag);
        ft.addToBackStack("details");
        ft.commit();

    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_gas_stations_map;
    }
}
