package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Dagger MembersInjector for DriverListFragment; injectMembers leaves the instance untouched.
 */
public final class DriverListFragment_MembersInjector implements MembersInjector<DriverListFragment> {
  @Override
  public void injectMembers(DriverListFragment instance) {
  }
}
