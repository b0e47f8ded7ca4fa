/*
 * Dagger MembersInjector type for OnlineFuellingFragment; it injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class OnlineFuellingFragment_MembersInjector implements MembersInjector<OnlineFuellingFragment> {
  @Override
  public void injectMembers(OnlineFuellingFragment instance) {
  }
}
