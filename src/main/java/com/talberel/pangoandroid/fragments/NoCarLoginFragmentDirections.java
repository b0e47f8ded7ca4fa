/*
 * Holds no navigation actions and cannot be instantiated.
 */
package com.talberel.pangoandroid.fragments;

public class NoCarLoginFragmentDirections {
  private NoCarLoginFragmentDirections() {
  }
}
