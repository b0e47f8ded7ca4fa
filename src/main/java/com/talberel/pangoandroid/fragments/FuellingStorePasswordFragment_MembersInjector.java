/*
 * Implements Dagger's MembersInjector for FuellingStorePasswordFragment; injectMembers sets
 * nothing on the given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingStorePasswordFragment_MembersInjector implements MembersInjector<FuellingStorePasswordFragment> {
  @Override
  public void injectMembers(FuellingStorePasswordFragment instance) {
  }
}
