/*
 * Injects nothing: injectMembers sets no field on the ParkingLotPaymentFragment instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class ParkingLotPaymentFragment_MembersInjector
    implements MembersInjector<ParkingLotPaymentFragment> {

  @Override
  public void injectMembers(ParkingLotPaymentFragment instance) {
  }

}
