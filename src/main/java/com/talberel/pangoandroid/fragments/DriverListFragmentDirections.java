/*
 * Holds no actions; the private constructor stops instances from being created.
 */
package com.talberel.pangoandroid.fragments;

public class DriverListFragmentDirections {
  private DriverListFragmentDirections() {
  }
}
