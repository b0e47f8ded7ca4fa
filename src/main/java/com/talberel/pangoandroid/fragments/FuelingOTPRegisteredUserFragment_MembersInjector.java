/*
 * Implements Dagger's MembersInjector for FuelingOTPRegisteredUserFragment; injectMembers sets
 * nothing on the given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuelingOTPRegisteredUserFragment_MembersInjector implements MembersInjector<FuelingOTPRegisteredUserFragment> {
  @Override
  public void injectMembers(FuelingOTPRegisteredUserFragment instance) {
  }
}
