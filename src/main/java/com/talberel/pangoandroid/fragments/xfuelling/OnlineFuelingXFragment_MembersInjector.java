/*
 * Dagger members injector for OnlineFuelingXFragment; it has a no-argument constructor, and
 * injectMembers leaves the fragment unchanged.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class OnlineFuelingXFragment_MembersInjector
    implements MembersInjector<OnlineFuelingXFragment> {

  public OnlineFuelingXFragment_MembersInjector() {}

  @Override
  public void injectMembers(OnlineFuelingXFragment instance) {
  }
}
