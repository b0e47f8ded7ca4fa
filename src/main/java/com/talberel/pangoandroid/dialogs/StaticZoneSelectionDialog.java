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

    /** The older parking host's form: the zones of the city it names, the choice (null for none) heard by it. */
    public interface OnStaticZoneSelectionListener {
        void onStaticZoneSelected(ParkingZone parkingZone);
    }

    private OnStaticZoneSelectionListener zoneListener;
    private List<ParkingZone> shownZones = new ArrayList<>();
    private boolean zoneChosen;

    public static StaticZoneSelectionDialog newInstance(int cityId, String cityName,
                                                        com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
        StaticZoneSelectionDialog dialog = new StaticZoneSelectionDialog();
        Bundle args = new Bundle();
        args.putInt("city_id", cityId);
        args.putString("city_name", cityName);
        dialog.setArguments(args);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public void setListener(OnStaticZoneSelectionListener listener) {
        zoneListener = listener;
    }

    /** The zone at this place of the list (a voice command names it by its place); null outside the list. */
    public ParkingZone getZoneOnPosition(int position) {
        return position >= 0 && position < shownZones.size() ? shownZones.get(position) : null;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (zoneListener != null && !zoneChosen) {
            zoneListener.onStaticZoneSelected(null);
        }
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
        if (getArguments() != null && getArguments().containsKey("city_id")) {
            City city = com.talberel.pangoandroid.data.DataManager.INSTANCE.getStaticCity(getArguments().getInt("city_id"));
            zones = city == null || city.getParkingZonesMap() == null ? new ArrayList<>() : new ArrayList<>(city.getParkingZonesMap().values());
            ((TextView) view.findViewById(R.id.tv_parking_list_title)).setText(getArguments().getString("city_name"));
        }
        Collections.sort(zones, ParkingZone.sortByCode);
        shownZones = zones;
        bindZones(view, zones, this::onZoneChosen);
    }

    private void onZoneChosen(ParkingZone zone) {
        zoneChosen = true;
        if (zoneListener != null) {
            zoneListener.onStaticZoneSelected(zone);
        } else {
            viewModel.onZoneSelected(zone);
        }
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
