/*
 * Dagger members injector for FuelingXWelcomeFragment; it has a no-argument constructor, and
 * injectMembers leaves the fragment unchanged.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class FuelingXWelcomeFragment_MembersInjector
    implements MembersInjector<FuelingXWelcomeFragment> {

  public FuelingXWelcomeFragment_MembersInjector() {}

  @Override
  public void injectMembers(FuelingXWelcomeFragment instance) {
  }
}
