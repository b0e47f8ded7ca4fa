/*
 * Dagger members injector for FuelingXSummaryFragment; it has a no-argument constructor, and
 * injectMembers sets no fields on the fragment.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class FuelingXSummaryFragment_MembersInjector
    implements MembersInjector<FuelingXSummaryFragment> {

  public FuelingXSummaryFragment_MembersInjector() {}

  @Override
  public void injectMembers(FuelingXSummaryFragment instance) {
  }
}
