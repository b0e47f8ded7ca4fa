package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.RateDetailsVM;

import java.util.ArrayList;
import java.util.List;

/** The rates (the Rates link): the cities the server has rates for; a city opens its zones' rates. */
public class RatesFragment extends PBaseFragment<RateDetailsVM> implements PToolbar.ToolbarBackClickListener {

    public static final String TAG = RatesFragment.class.getSimpleName();

    private ListView citiesList;
    private final List<CityZoneRateInfo> cities = new ArrayList<>();

    @Override
    public Class<RateDetailsVM> getViewModelClass() {
        return RateDetailsVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rates, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        citiesList = root.findViewById(R.id.rates_list);
        citiesList.setOnItemClickListener((parent, view, position, id) -> {
            Bundle args = new Bundle();
            args.putInt("city_id", cities.get(position).getCityId());
            NavHostFragment.findNavController(this).navigate(R.id.action_rates_to_details, args);
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        viewModel.loadRates();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getRates().observe(getViewLifecycleOwner(), rates -> {
            cities.clear();
            List<String> names = new ArrayList<>();
            for (CityZoneRateInfo city : RateDetailsVM.cities(rates)) {
                cities.add(city);
                names.add(city.getCityName());
            }
            citiesList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        });
        viewModel.getLoadingEvent().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null) {
                if (loading) {
                    progressHandler.showProgress(TAG);
                } else {
                    progressHandler.hideProgress(TAG);
                }
            }
        });
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("Rates_Title"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
    }
}
