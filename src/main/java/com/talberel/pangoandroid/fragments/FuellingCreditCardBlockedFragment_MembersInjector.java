/*
 * Implements Dagger's MembersInjector for FuellingCreditCardBlockedFragment; injectMembers sets
 * nothing on the given instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingCreditCardBlockedFragment_MembersInjector implements MembersInjector<FuellingCreditCardBlockedFragment> {
  @Override
  public void injectMembers(FuellingCreditCardBlockedFragment instance) {
  }
}
