/*
 * Declares a Dagger MembersInjector for RatesDetailsFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RatesDetailsFragment_MembersInjector
    implements MembersInjector<RatesDetailsFragment> {
  @Override
  public void injectMembers(RatesDetailsFragment instance) {
  }
}
