/*
 * Names ParkingTicketPaymentFragment as its dagger MembersInjector target and injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class ParkingTicketPaymentFragment_MembersInjector implements MembersInjector<ParkingTicketPaymentFragment> {
    @Override
    public void injectMembers(ParkingTicketPaymentFragment instance) {
    }
}
