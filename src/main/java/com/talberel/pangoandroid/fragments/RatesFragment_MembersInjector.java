/*
 * Declares a Dagger MembersInjector for RatesFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RatesFragment_MembersInjector implements MembersInjector<RatesFragment> {
  @Override
  public void injectMembers(RatesFragment instance) {
  }
}
