/*
 * Declares no navigation actions. The private constructor prevents creating instances.
 */
package com.talberel.pangoandroid.fragments;

public class CarWashDetailsDialogDirections {
  private CarWashDetailsDialogDirections() {
  }
}
