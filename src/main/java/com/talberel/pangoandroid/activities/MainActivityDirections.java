/*
 * Declares no actions from the main activity; the private constructor blocks instances.
 */
package com.talberel.pangoandroid.activities;

public class MainActivityDirections {
  private MainActivityDirections() {
  }
}
