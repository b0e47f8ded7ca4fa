/*
 * Names SummaryFuellingFragment as its dagger MembersInjector target and injects no members.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class SummaryFuellingFragment_MembersInjector implements MembersInjector<SummaryFuellingFragment> {
  @Override
  public void injectMembers(SummaryFuellingFragment instance) {
  }
}
