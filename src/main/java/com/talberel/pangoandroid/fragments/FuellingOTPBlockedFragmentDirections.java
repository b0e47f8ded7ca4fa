/*
 * Holds no members, and its private constructor prevents any instance from being created.
 */
package com.talberel.pangoandroid.fragments;

public class FuellingOTPBlockedFragmentDirections {
  private FuellingOTPBlockedFragmentDirections() {
  }
}
