/*
 * Dagger members injector for FuelingXPasswordFragment; it is built with no arguments, and
 * injectMembers leaves the given fragment unchanged.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class FuelingXPasswordFragment_MembersInjector
    implements MembersInjector<FuelingXPasswordFragment> {

  public FuelingXPasswordFragment_MembersInjector() {}

  @Override
  public void injectMembers(FuelingXPasswordFragment instance) {
  }
}
