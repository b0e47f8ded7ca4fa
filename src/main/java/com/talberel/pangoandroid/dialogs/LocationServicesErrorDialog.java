package com.talberel.pangoandroid.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.vm.ParkingVM;

/**
 * Shown by the main parking screen when the device's location services are off, so the city and
 * zone can't be found: the settings button opens the system's location settings, close leaves it.
 */
public class LocationServicesErrorDialog extends PBaseDialog<ParkingVM> implements View.OnClickListener {

    public static final String TAG = LocationServicesErrorDialog.class.getSimpleName();

    public static LocationServicesErrorDialog newInstance() {
        return new LocationServicesErrorDialog();
    }

    /** The older parking host's form: it opens the location settings itself. */
    public interface ILocationServicesErrorDialog {
        void onLocationServiceErrorDialogButtonClicked();
    }

    private ILocationServicesErrorDialog settingsListener;

    public static LocationServicesErrorDialog newInstance(ILocationServicesErrorDialog listener,
                                                          com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
        LocationServicesErrorDialog dialog = new LocationServicesErrorDialog();
        dialog.settingsListener = listener;
        dialog.setOnDismissListener(onDismissListener);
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
        return inflater.inflate(R.layout.dlg_location_services_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_location_error_settings).setOnClickListener(this);
        view.findViewById(R.id.tv_location_error_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_location_error_settings && settingsListener != null) {
            settingsListener.onLocationServiceErrorDialogButtonClicked();
        } else if (v.getId() == R.id.tv_location_error_settings) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        dismiss();
    }
}
