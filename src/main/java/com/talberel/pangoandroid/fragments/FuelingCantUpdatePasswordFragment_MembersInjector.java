/*
 * Implements Dagger's MembersInjector for FuelingCantUpdatePasswordFragment; injectMembers sets
 * nothing on the given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuelingCantUpdatePasswordFragment_MembersInjector implements MembersInjector<FuelingCantUpdatePasswordFragment> {
  @Override
  public void injectMembers(FuelingCantUpdatePasswordFragment instance) {
  }
}
