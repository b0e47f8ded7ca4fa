/*
 * Builds the typed navigation action from car-wash registration to the car-type selection dialog.
 * It forwards the price list and the fromRegistration and canCancel flags unchanged to
 * MainGraphDirections, so both produce the same action.
 */
package com.talberel.pangoandroid.fragments;

import androidx.annotation.NonNull;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.entities.CarWashPriceList;

public class CarWashRegFragmentDirections {
    private CarWashRegFragmentDirections() {
    }

    @NonNull
    public static MainGraphDirections.ActionToCarTypeSelectionDialog toCarTypeSelectionDialog(@NonNull CarWashPriceList carWashPriceList, boolean fromRegistration, boolean canCancel) {
        return MainGraphDirections.actionToCarTypeSelectionDialog(carWashPriceList, fromRegistration, canCancel);
    }

}
