/*
 * Names ParkingTicketPaymentFragment as its dagger MembersInjector target and declares no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class ParkingTicketPaymentFragment_MembersInjector implements MembersInjector<ParkingTicketPaymentFragment> {
}
