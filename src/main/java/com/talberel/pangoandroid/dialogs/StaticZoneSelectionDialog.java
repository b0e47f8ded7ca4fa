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
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The zone list of the chosen city (main parking screen), in zone-code order; a tap chooses the
 * zone, which lets a start that waited for it go on, and closes the list.
 */
public class StaticZoneSelectionDialog extends PBaseDialog<ParkingVM> {

    public static final String TAG = StaticZoneSelectionDialog.class.getSimpleName();

    public static StaticZoneSelectionDialog newInstance() {
        return new StaticZoneSelectionDialog();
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
                .setText(stringsProvider.getServerString("ParkingScreen_DialogCityZoneSelectionTitle"));
        List<ParkingZone> zones = new ArrayList<>(viewModel.getCityZones());
        Collections.sort(zones, ParkingZone.sortByCode);
        bindZones(view, zones, this::onZoneChosen);
    }

    private void onZoneChosen(ParkingZone zone) {
        viewModel.onZoneSelected(zone);
        dismiss();
    }

    interface OnZoneChosen {
        void onZoneChosen(ParkingZone zone);
    }

    /** Lists the zones by name in the dialog's list; a tap hands the zone on. */
    static void bindZones(View view, List<ParkingZone> zones, OnZoneChosen listener) {
        List<String> names = new ArrayList<>();
        for (ParkingZone zone : zones) {
            names.add(zone.getName());
        }
        ListView list = view.findViewById(R.id.lv_parking_list);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> listener.onZoneChosen(zones.get(position)));
    }
}
