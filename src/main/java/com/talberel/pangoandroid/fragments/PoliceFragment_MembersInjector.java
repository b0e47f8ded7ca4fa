/*
 * Declares a Dagger MembersInjector for PoliceFragment that injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PoliceFragment_MembersInjector implements MembersInjector<PoliceFragment> {
  @Override
  public void injectMembers(PoliceFragment instance) {
  }
}
