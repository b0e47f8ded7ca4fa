/*
 * Non-instantiable holder with no members; the private constructor blocks creation.
 */
package com.talberel.pangoandroid.dialogs;

public class ParkingReservationDialogDirections {
  private ParkingReservationDialogDirections() {
  }
}
