/*
 * Injects nothing: injectMembers returns without setting any field on the
 * ParkingLotConfirmationFragment instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class ParkingLotConfirmationFragment_MembersInjector
    implements MembersInjector<ParkingLotConfirmationFragment> {

  @Override
  public void injectMembers(ParkingLotConfirmationFragment instance) {
  }

}
