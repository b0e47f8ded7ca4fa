/*
 * Declares only a private constructor, so it cannot be instantiated.
 */
package com.talberel.pangoandroid.dialogs;

public class FuellingNotSignInDialogDirections {
  private FuellingNotSignInDialogDirections() {
  }
}
