package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * One city's rates (the graph's city_id): the city's name and each zone's rate per hour and per
 * day, as the older rates dialog showed them.
 */
public class RatesDetailsFragment extends PBaseFragment<RateDetailsVM> implements PToolbar.ToolbarBackClickListener {

    private TextView cityName;
    private ListView zonesList;
    private int cityId;

    @Override
    public Class<RateDetailsVM> getViewModelClass() {
        return RateDetailsVM.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = getArguments() == null ? 0 : getArguments().getInt("city_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rates_details, container, false);
        setupToolbar(root.findViewById(R.id.toolbar));
        cityName = root.findViewById(R.id.rates_details_city);
        zonesList = root.findViewById(R.id.rates_details_zones_list);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getRates().observe(getViewLifecycleOwner(), rates -> {
            List<String> rows = new ArrayList<>();
            for (CityZoneRateInfo zone : RateDetailsVM.ratesOfCity(rates, cityId)) {
                cityName.setText(zone.getCityName());
                rows.add(zone.getZoneName() + ": " + zone.getTaarifPerHour() + " " + stringsProvider.getServerString("Rates_PerHour")
                        + ", " + zone.getTaarifPerDay() + " " + stringsProvider.getServerString("Rates_PerDay"));
            }
            zonesList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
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
