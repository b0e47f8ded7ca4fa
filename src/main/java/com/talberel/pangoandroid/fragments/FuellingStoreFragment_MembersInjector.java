/*
 * Implements Dagger's MembersInjector for FuellingStoreFragment; injectMembers sets nothing on the
 * instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingStoreFragment_MembersInjector implements MembersInjector<FuellingStoreFragment> {
  @Override
  public void injectMembers(FuellingStoreFragment instance) {
  }
}
