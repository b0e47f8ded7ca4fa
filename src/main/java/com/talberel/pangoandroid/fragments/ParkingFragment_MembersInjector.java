/*
 * Dagger members injector for ParkingFragment; injectMembers does nothing, so no fields are set on
 * the instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class ParkingFragment_MembersInjector implements MembersInjector<ParkingFragment> {
    public ParkingFragment_MembersInjector() {
    }

    @Override
    public void injectMembers(ParkingFragment instance) {
    }
}
