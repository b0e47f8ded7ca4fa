/*
 * Dagger members injector for FuelingXOtpFragment; it has a public no-argument constructor, and
 * injectMembers sets nothing on the fragment.
 */
package com.talberel.pangoandroid.fragments.xfuelling;

import dagger.MembersInjector;

public final class FuelingXOtpFragment_MembersInjector implements MembersInjector<FuelingXOtpFragment> {

  public FuelingXOtpFragment_MembersInjector() {
  }

  @Override
  public void injectMembers(FuelingXOtpFragment instance) {
  }

}
