/*
 * Dagger MembersInjector type for FuellingSubmitUserFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingSubmitUserFragment_MembersInjector implements MembersInjector<FuellingSubmitUserFragment> {
  @Override
  public void injectMembers(FuellingSubmitUserFragment instance) {
  }
}
