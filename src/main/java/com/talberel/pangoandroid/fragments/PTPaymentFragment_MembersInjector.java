/*
 * Injects nothing: injectMembers leaves the given PTPaymentFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTPaymentFragment_MembersInjector
    implements MembersInjector<PTPaymentFragment> {

  @Override
  public void injectMembers(PTPaymentFragment instance) {
  }

}
