/*
 * Declares no actions from the boot activity; the private constructor blocks instances.
 */
package com.talberel.pangoandroid.activities;

public class BootActivityDirections {
  private BootActivityDirections() {
  }
}
