package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * The zones of the geo zone the user stands in (or picked on the map), titled with its name; the
 * zone chosen before is listed first. A tap chooses the zone and closes the list.
 */
public class ParkingZonesDialog extends PBaseDialog<ParkingVM> {

    public static final String TAG = ParkingZonesDialog.class.getSimpleName();

    private static final String ARG_GEO_ZONE = "geo_zone";
    private static final String ARG_SELECTED_ZONE = "selected_zone";

    /** The older parking host's form: it hears the chosen zone, or that none was chosen, itself. */
    public interface IDynamicParkingZoneSelected {
        void onDynamicParkingZoneSelected(ParkingZone zone);

        void onDynamicParkingZoneCancelled();
    }

    private IDynamicParkingZoneSelected zoneListener;
    private boolean zoneChosen;

    public static ParkingZonesDialog newInstance(@Nullable GeoZone geoZone, com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
        ParkingZonesDialog dialog = newInstance(geoZone, (ParkingZone) null);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public void setListener(IDynamicParkingZoneSelected listener) {
        zoneListener = listener;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (zoneListener != null && !zoneChosen) {
            zoneListener.onDynamicParkingZoneCancelled();
        }
    }

    public static ParkingZonesDialog newInstance(@Nullable GeoZone geoZone, @Nullable ParkingZone selectedZone) {
        ParkingZonesDialog dialog = new ParkingZonesDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GEO_ZONE, geoZone);
        args.putSerializable(ARG_SELECTED_ZONE, selectedZone);
        dialog.setArguments(args);
        return dialog;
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
        GeoZone geoZone = (GeoZone) requireArguments().getSerializable(ARG_GEO_ZONE);
        ParkingZone selected = (ParkingZone) requireArguments().getSerializable(ARG_SELECTED_ZONE);
        List<ParkingZone> zones = new ArrayList<>();
        if (geoZone != null && geoZone.getParkingZone() != null) {
            zones.addAll(geoZone.getParkingZone());
        } else {
            zones.addAll(viewModel.getCityZones());
        }
        if (selected != null) {
            for (int i = 0; i < zones.size(); i++) {
                if (zones.get(i).getId() == selected.getId()) {
                    zones.add(0, zones.remove(i));
                    break;
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_parking_list_title)).setText(geoZone != null ? geoZone.getName()
                : stringsProvider.getServerString("ParkingScreen_DialogCityZoneSelectionTitle"));
        StaticZoneSelectionDialog.bindZones(view, zones, zone -> {
            zoneChosen = true;
            if (zoneListener != null) {
                zoneListener.onDynamicParkingZoneSelected(zone);
            } else {
                viewModel.onZoneSelected(zone);
            }
            dismiss();
        });
    }
}
