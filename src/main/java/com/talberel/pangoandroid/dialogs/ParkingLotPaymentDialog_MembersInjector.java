/*
 * Meets dagger's MembersInjector contract for ParkingLotPaymentDialog, but there are no fields to
 * inject.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class ParkingLotPaymentDialog_MembersInjector implements MembersInjector<ParkingLotPaymentDialog> {

    @Override
    public void injectMembers(ParkingLotPaymentDialog instance) {
    }
}
