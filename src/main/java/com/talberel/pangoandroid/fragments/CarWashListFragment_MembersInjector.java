/*
 * Declares the Dagger members-injector type for CarWashListFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarWashListFragment_MembersInjector implements MembersInjector<CarWashListFragment> {
  @Override
  public void injectMembers(CarWashListFragment instance) {}
}
