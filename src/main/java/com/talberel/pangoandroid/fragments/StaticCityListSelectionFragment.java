/*
 * Lists the static cities held by DataManager and filters them by the text typed into a search
 * bar. Tapping a row logs a tracking event and passes the city to the listener, along with whether
 * the search text was ever changed. mUsedSearchView becomes true on the first text change and is
 * never reset, so it stays true even after the search is erased. The erase icon is shown only
 * while the search text is non-empty. The listener is dropped in onDestroy, so selections after
 * that are not reported.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.adapters.StaticCitiesAdapter;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.data.DataManager;

import java.util.ArrayList;

/**
 * Fragment for picking a city from the static city list, with a search filter
 *
 */

public class StaticCityListSelectionFragment extends PangoFragment implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {

    public static final String TAG = StaticCityListSelectionFragment.class.getSimpleName();

    /**
     * Optional; onItemClick checks it for null, so selections are silently ignored when none is
     * set.
     */
    private OnStaticCitySelectionListener mListener;

    private StaticCitiesAdapter mAdapter;
    private EditText mSearchBar;
    private ImageView mSearchBarErase;

    /**
     * Sticky flag; once any text change happens it stays true for the fragment's lifetime.
     */
    private boolean mUsedSearchView;


    /**
     * Arguments are an empty Bundle; nothing is read from them.
     */
    public static StaticCityListSelectionFragment newInstance() {
        StaticCityListSelectionFragment f = new StaticCityListSelectionFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_selection, container, false);
        initViews(view);
        new Utils().hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the listener keeps the fragment from holding its host after destruction.
        mListener = null;
    }

    /**
     * initializes the filter panel and the view's fields
     *
     * @param view the inflated view to init
     */
    private void initViews(View view) {
        final ListView listView = (ListView) view.findViewById(R.id.lv_parking_manually_selection_list);
        mAdapter = new StaticCitiesAdapter();
        // The cities are copied into a new list, so the adapter's data is a separate list from the
        // one DataManager returned.
        final ArrayList<City> cities = new ArrayList<>();
        // If DataManager has no cities, the list gets no adapter and no click listener. Typing
        // still filters mAdapter, but nothing is shown and nothing can be chosen.
        if (DataManager.INSTANCE.getStaticCities() != null) {
            cities.addAll(DataManager.INSTANCE.getStaticCities());
            mAdapter.setFilteredData(cities);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
        }
        LinearLayout searchBarContainer = (LinearLayout) view.findViewById(R.id.ll_search_bar_container);
        searchBarContainer.setOnClickListener(this);
        mSearchBar = (EditText) view.findViewById(R.id.et_search_bar);
        mSearchBar.setHint(StringsProvider.getInstance().getServerString("StaticCityList_CitySearch"));
        mSearchBar.addTextChangedListener(this);
        // Clearing focus keeps the search field from starting active; tapping the container gives
        // it focus again.
        mSearchBar.clearFocus();

        mSearchBarErase = (ImageView) view.findViewById(R.id.iv_search_bar_erase);
        mSearchBarErase.setOnClickListener(this);

        String eraseAccessibility = StringsProvider.getInstance().getServerString("Accessibility_General_Erase");
        mSearchBarErase.setContentDescription(eraseAccessibility);
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_zone_selection;
    }

    @Override
    public boolean shouldReportGAScreenName() {
        return true;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The city is looked up through the adapter, not the local cities list, so the lookup goes
        // through the adapter's filtered data.
        City city = (City) mAdapter.getItem(position);
        // The event label is the selected-city prefix string followed directly by the city name,
        // for example prefix + "Haifa".
        Track.userAction(getString(R.string.ga_Parking_City_selected) + city.getCityName(), getString(R.string.ga_fragment_parking));

        if (mListener != null)
            mListener.onStaticCitySelected(city, mUsedSearchView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(s)) {
            mSearchBarErase.setVisibility(View.GONE);
        } else {
            mSearchBarErase.setVisibility(View.VISIBLE);
        }

        // Set even when the text becomes empty, so typing and then erasing still reports
        // usedSearchView as true.
        mUsedSearchView = true;

        // Each change refilters using the whole current text, so an empty string applies an empty
        // filter.
        mAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setListener(OnStaticCitySelectionListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_search_bar_container:
                mSearchBar.requestFocus();
                break;
            case R.id.iv_search_bar_erase:
                // Setting empty text fires onTextChanged, which hides the erase icon, refilters
                // with an empty query and marks the search as used.
                mSearchBar.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by the host to receive the tapped city and whether the search field was used
     * before the tap.
     */
    public interface OnStaticCitySelectionListener {
        void onStaticCitySelected(City city, boolean usedSearchView);
    }
}
