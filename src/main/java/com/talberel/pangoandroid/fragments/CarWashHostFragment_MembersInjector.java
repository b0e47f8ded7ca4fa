/*
 * Declares the Dagger members-injector type for CarWashHostFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashHostFragment_MembersInjector implements MembersInjector<CarWashHostFragment> {
  @Override
  public void injectMembers(CarWashHostFragment instance) {}
}
