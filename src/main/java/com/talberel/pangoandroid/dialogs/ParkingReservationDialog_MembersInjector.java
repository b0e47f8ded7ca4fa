/*
 * Dagger members injector for ParkingReservationDialog; injectMembers leaves the instance
 * unchanged.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class ParkingReservationDialog_MembersInjector implements MembersInjector<ParkingReservationDialog> {

  @Override
  public void injectMembers(ParkingReservationDialog instance) {
  }
}
