package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuellingFragment as a dagger members-injection target with nothing to inject.
 */
public final class FuellingFragment_MembersInjector implements MembersInjector<FuellingFragment> {
  @Override
  public void injectMembers(FuellingFragment instance) {
  }
}
