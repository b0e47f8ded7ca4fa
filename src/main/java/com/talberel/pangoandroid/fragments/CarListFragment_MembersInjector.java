package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Dagger MembersInjector for CarListFragment; injectMembers leaves the instance untouched.
 */
public final class CarListFragment_MembersInjector implements MembersInjector<CarListFragment> {
  @Override
  public void injectMembers(CarListFragment instance) {
  }
}
