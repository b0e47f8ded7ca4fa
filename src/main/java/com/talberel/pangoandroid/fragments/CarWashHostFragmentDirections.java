/*
 * Holds no navigation actions, and its private constructor prevents instances.
 */
package com.talberel.pangoandroid.fragments;

public class CarWashHostFragmentDirections {
  private CarWashHostFragmentDirections() {
  }
}
