/*
 * The driver form, reached from the drivers list (actionToDriverForm) and the AddDriver link. Adding
 * a driver opens it empty; editing one (the list sets EDIT_DRIVER and the driver on DriversCarsVM)
 * fills it from the view model's driver. Save sends the fields to saveDriverDetails, which checks
 * them and calls the server; the answer comes back as the view model's dialog event, a refused
 * field as its error.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.Driver;
import com.talberel.pangoandroid.enums.EditTextViewFieldType;
import com.talberel.pangoandroid.vm.DriversCarsVM;

public class DriverDetailsFragment extends PBaseFragment<DriversCarsVM> {

    private EditText phone, firstName, lastName, idNumber;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_details, container, false);
        phone = view.findViewById(R.id.driver_phone);
        firstName = view.findViewById(R.id.driver_first_name);
        lastName = view.findViewById(R.id.driver_last_name);
        idNumber = view.findViewById(R.id.driver_id_number);
        Driver driver = viewModel.getDetailsMode() == DriversCarsVM.DetailsMode.EDIT_DRIVER ? viewModel.getDriver() : null;
        if (driver != null) {
            phone.setText(driver.getPhoneNumber());
            firstName.setText(driver.getFirstName());
            lastName.setText(driver.getLastName());
            idNumber.setText(driver.getDriverIdNumber());
        }
        view.findViewById(R.id.driver_save).setOnClickListener(v -> viewModel.saveDriverDetails(
                phone.getText().toString(), firstName.getText().toString(),
                lastName.getText().toString(), idNumber.getText().toString()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getDialogEvent().observe(getViewLifecycleOwner(), this::onDialog);
        // a refused field shows the view model's message; the first refused one takes the focus
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), error -> {
            if (error != null && field(error.getType()) != null) {
                field(error.getType()).setError(error.getError());
            }
        });
        viewModel.getFieldTypeErrorLiveData().observe(getViewLifecycleOwner(), type -> {
            if (type != null && field(type) != null) {
                field(type).requestFocus();
            }
        });
    }

    private EditText field(EditTextViewFieldType type) {
        switch (type) {
            case PHONE: return phone;
            case FIRST_NAME: return firstName;
            case LAST_NAME: return lastName;
            case ID: return idNumber;
            default: return null;
        }
    }

    /** The server's answer: its message is shown; once the driver was saved the form closes. */
    private void onDialog(DialogData data) {
        if (data == null) {
            return;
        }
        messageHelper.showMessage(data.getMessage());
        if (!"none".equals(data.getDialogKey())) {
            navigateBack();
        }
    }

    @Override
    public Class<DriversCarsVM> getViewModelClass() {
        return DriversCarsVM.class;
    }
}
