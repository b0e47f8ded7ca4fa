/*
 * Declares a Dagger MembersInjector for RegistrationCCFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class RegistrationCCFragment_MembersInjector implements MembersInjector<RegistrationCCFragment> {
  @Override
  public void injectMembers(RegistrationCCFragment instance) {
  }
}
