package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWashPrice;
import com.talberel.pangoandroid.entities.CarWashPriceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a car's wash type (private or commercial), each shown with its price from
 * the car wash price list. The choice goes back to the registration screen as the broadcast
 * "car_type_selected_action" holding the type's ordinal under "car_type_selected_receivers".
 */
public class CarTypeSelectionDialog extends PBaseDialog<ViewModel> implements AdapterView.OnItemClickListener {

    public static final String TAG = CarTypeSelectionDialog.class.getSimpleName();

    private final List<Car.CarWashType> types = new ArrayList<>();

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            cancelable = getArguments().getBoolean("canCancel", true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_car_type_selection, container, false);
        List<String> rows = new ArrayList<>();
        CarWashPriceList priceList = getArguments() != null
                ? (CarWashPriceList) getArguments().getSerializable("carWashPriceList") : null;
        if (priceList != null && priceList.getCarWashPriceList() != null) {
            for (CarWashPrice price : priceList.getCarWashPriceList()) {
                if (price.getType() == Car.CarWashType.PRIVATE || price.getType() == Car.CarWashType.COMMERCIAL) {
                    types.add(price.getType());
                    rows.add(price.getCar_desc() + "  " + price.getPrice());
                }
            }
        }
        ListView list = view.findViewById(R.id.car_type_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventManager.getInstance().createEvent("car_type_selected_action")
                .putExtra("car_type_selected_receivers", types.get(position).ordinal())
                .build().send(requireContext());
        closeDialog();
    }
}
