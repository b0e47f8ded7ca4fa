/*
 * Dagger members-injector type for CardNumberFragment, with no members to inject.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CardNumberFragment_MembersInjector implements MembersInjector<CardNumberFragment> {
  @Override
  public void injectMembers(CardNumberFragment instance) {
  }
}
