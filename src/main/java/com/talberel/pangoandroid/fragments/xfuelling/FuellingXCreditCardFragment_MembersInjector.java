/*
 * Dagger members injector for FuellingXCreditCardFragment; it is built with no arguments, and
 * injectMembers sets nothing on the given fragment.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class FuellingXCreditCardFragment_MembersInjector
    implements MembersInjector<FuellingXCreditCardFragment> {

  public FuellingXCreditCardFragment_MembersInjector() {}

  @Override
  public void injectMembers(FuellingXCreditCardFragment instance) {
  }
}
