package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list of the main parking screen: the cities the view model knows, by name; a tap
 * chooses the city to park in (its zone is asked next) and closes the list.
 */
public class CitySelectionDialog extends PBaseDialog<ParkingVM> {

    public static final String TAG = CitySelectionDialog.class.getSimpleName();

    public static CitySelectionDialog newInstance() {
        return new CitySelectionDialog();
    }

    @Override
    public Class<ParkingVM> getViewModelClass() {
        return ParkingVM.class;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dlg_parking_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_parking_list_title))
                .setText(stringsProvider.getServerString("ParkingScreen_CityDilogSelectionTitle"));
        List<City> cities = new ArrayList<>(viewModel.getCities());
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getCityName());
        }
        ListView list = view.findViewById(R.id.lv_parking_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            viewModel.onCitySelected(cities.get(position));
            dismiss();
        });
    }
}
