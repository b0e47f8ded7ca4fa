/*
 * Shows car washes from CarWashVM as a searchable list, sorted by distance from the last known
 * location when one exists. When the view model reports that car washes are loaded, refreshList
 * rebuilds the carWashes field and hands it to the adapter. Typing in the search field filters the
 * adapter and toggles the clear button. Tapping a row opens a details dialog for that item.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.CarWashAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.vm.CarWashVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarWashListFragment extends PBaseFragment<CarWashVM> implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener
{
    public static final String TAG = CarWashListFragment.class.getSimpleName();
    /**
     * Backing list given to the adapter. It outlives the view, so onCreateView empties it and
     * refreshList refills it.
     */
    private ArrayList<CarWash> carWashes = new ArrayList<>();
    private CarWashAdapter adapter;
    private EditText searchField;
    private ListView listView;
    private ImageView clearButton;


    public static CarWashListFragment newInstance()
    {
        CarWashListFragment fragment = new CarWashListFragment();
        return fragment;
    }
    /**
     * Opens the details dialog with false as its second argument (the map page passes true),
     * through U with the child fragment manager and the dialog's TAG.
     */
    private void showDetailsDialog(CarWash wash)
    {
        CarWashDetailsDialog.newInstance(wash, false).show(getChildFragmentManager(), CarWashDetailsDialog.TAG);
    }
    @Override
    public Class<CarWashVM> getViewModelClass() {
        return CarWashVM.class;
    }

    @Override
    public void showMessage(FragmentActivity fragmentActivity) {
        // Called by the host fragment when this page's tab is selected. getString needs the
        // fragment to be attached, which is why the host checks isAdded first.
        messageUtils.show(fragmentActivity, getString(R.string.car_wash_list_message));
    }

    @Override
    protected void observeViewModel()
    {
        super.observeViewModel();
        // Only a non-null true value rebuilds the list.
        viewModel.getCarWashesLoaded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b != null &&  b == true)
                {
                    refreshList();
                }
            }
        });
    }

    /**
     * Worked example: with a location, washes 3 km, 1 km and 2 km away are listed in the order 1,
     * 2, 3. With no location, the view model's order is kept. The adapter is re-attached to
     * listView every time the list is rebuilt.
     */
    public void refreshList()
    {
        Location location = viewModel.getLastLocation();
        carWashes.clear();
        if (location != null)
        {
            // sortByDistance reorders the list that getCarWashes returns in place, and then its
            // elements are copied into carWashes.
            carWashes.addAll(sortByDistance(viewModel.getCarWashes() , location));
        }
        else
        {
            carWashes.addAll(viewModel.getCarWashes());
        }
        adapter.setWashes(carWashes);
        listView.setAdapter(adapter);
    }

    /**
     * Sorts the given list in place and returns that same list. Each comparison recomputes both
     * distances, scales them by 1000 and truncates the difference to int. So scaled distances of
     * 0.4 and 1.2 differ by -0.8, which becomes 0, and the two count as equal. A null location
     * makes every pair equal, and since Collections.sort is stable the order stays unchanged.
     */
    public List<CarWash> sortByDistance(List<CarWash> carWashes, final Location location)
    {
        Collections.sort(carWashes, new Comparator<CarWash>() {
            @Override
            public int compare(CarWash cw1, CarWash cw2) {
                int dist = 0;
                if (location != null)
                {
                    double dist1 = utils.distVincenty(cw1.getLatitude(), cw1.getLongitude(), location.getLatitude(), location.getLongitude()) * 1000D;
                    double dist2 = utils.distVincenty(cw2.getLatitude(), cw2.getLongitude(), location.getLatitude(), location.getLongitude()) * 1000D;
                    dist = (int)(dist1 - dist2);
                }
                return dist;
            }
        });
        return carWashes;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel();
        // Observers are registered first, so the loaded event from loadCarWashes reaches
        // refreshList.
        viewModel.loadCarWashes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        retainState = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout_ attributes have no container
        // to resolve against.
        View view  = inflater.inflate(R.layout.fragment_car_wash_list, null);

        listView= (ListView)view.findViewById(R.id.listview);
        LinearLayout searchButton = (LinearLayout)view.findViewById(R.id.linear_search);
        searchButton.setOnClickListener(this);
        searchField = (EditText) view.findViewById(R.id.edit_text_search);
        searchField.addTextChangedListener(this);
        searchField.setHint(stringsProvider.getString("CarWashScreen_ListSearch"));
        clearButton = (ImageView)view.findViewById(R.id.image_clear);
        clearButton.setOnClickListener(this);

        // The adapter receives the location known at view creation, the view model's adapter data,
        // and the shared helpers.
        adapter = new CarWashAdapter(requireContext(), viewModel.getLastLocation(), viewModel.getAdapterData(), stringsProvider, utils);
        String clearText = stringsProvider.getString("Accessibility_General_Erase");
        clearButton.setContentDescription(clearText);

        // The list is emptied with each new view until the loaded observer calls refreshList.
        carWashes.clear();

        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.linear_search:
            {
                searchField.requestFocus();
                break;
            }
            case R.id.image_clear:
            {
                // Setting empty text fires onTextChanged, which hides the clear button and clears
                // the filter.
                searchField.setText("");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        analyticsTracker.sendEvent(getString(R.string.car_wash_details_message));
        // The row is read back from the adapter by its position before the details dialog opens.
        showDetailsDialog(adapter.getItem(position));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        adapter.getFilter().filter(s);

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
