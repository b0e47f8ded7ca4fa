/*
 * Meets dagger's MembersInjector contract for ParkingEndedDialog, but there are no fields to
 * inject.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class ParkingEndedDialog_MembersInjector implements MembersInjector<ParkingEndedDialog> {

    @Override
    public void injectMembers(ParkingEndedDialog instance) {
    }
}
