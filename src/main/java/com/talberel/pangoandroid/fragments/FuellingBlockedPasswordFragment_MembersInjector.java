/*
 * Implements Dagger's MembersInjector for FuellingBlockedPasswordFragment; injectMembers sets
 * nothing on the given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingBlockedPasswordFragment_MembersInjector implements MembersInjector<FuellingBlockedPasswordFragment> {
  @Override
  public void injectMembers(FuellingBlockedPasswordFragment instance) {
  }
}
