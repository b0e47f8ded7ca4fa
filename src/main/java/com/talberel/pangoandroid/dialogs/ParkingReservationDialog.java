package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.text.MessageFormat;

/**
 * The pre-ordered parking's sheet (the server's first reservation stage): when the parking will
 * start, in which city and zone, marked with the zone's colour on the map.
 */
public class ParkingReservationDialog extends PBottomSheetBaseDialog<ParkingVM> {

    public static final String TAG = ParkingReservationDialog.class.getSimpleName();

    /** The older parking host's form: it hears whether the user took the reservation. */
    public interface IParkingReservation {
        void onParkingReservationApproved();

        void onParkingReservationCancelled();
    }

    private IParkingReservation reservationListener;
    private boolean approved;

    public static ParkingReservationDialog newInstance(String preOrderTime, String cityName, String parkingZoneName,
                                                       int polygonColor, com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
        ParkingReservationDialog dialog = newInstance(preOrderTime, cityName, parkingZoneName, polygonColor);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public void setListener(IParkingReservation listener) {
        reservationListener = listener;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (reservationListener != null && !approved) {
            reservationListener.onParkingReservationCancelled();
        }
    }

    public static ParkingReservationDialog newInstance(String preOrderTime, String cityName, String parkingZoneName,
                                                       int polygonColor) {
        ParkingReservationDialog dialog = new ParkingReservationDialog();
        Bundle args = new Bundle();
        args.putString("preOrderTime", preOrderTime);
        args.putString("cityName", cityName);
        args.putString("parkingZoneName", parkingZoneName);
        args.putInt("polygonColor", polygonColor);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Class<ParkingVM> getViewModelClass() {
        return ParkingVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bs_parking_reservation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ParkingReservationDialogArgs args = ParkingReservationDialogArgs.fromBundle(requireArguments());
        String title = stringsProvider.getServerString("ParkingScreen_ParkingWillStart");
        ((TextView) view.findViewById(R.id.tv_reservation_title)).setText(title != null && title.contains("{0}")
                ? MessageFormat.format(title, args.getPreOrderTime()) : args.getPreOrderTime());
        ((TextView) view.findViewById(R.id.tv_reservation_text)).setText(args.getCityName() + ", " + args.getParkingZoneName());
        View zoneColor = view.findViewById(R.id.v_reservation_zone_color);
        if (args.getPolygonColor() != 0) {
            zoneColor.setBackgroundColor(args.getPolygonColor());
        } else {
            zoneColor.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_reservation_ok).setOnClickListener(v -> {
            if (reservationListener != null) {
                approved = true;
                reservationListener.onParkingReservationApproved();
            }
            dismiss();
        });
    }
}
