/*
 * Declares the Dagger members-injector type for CarWashMapFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashMapFragment_MembersInjector implements MembersInjector<CarWashMapFragment> {
  @Override
  public void injectMembers(CarWashMapFragment instance) {}
}
