package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Dagger MembersInjector for CouponDialogFragment; injectMembers leaves the instance untouched.
 */
public final class CouponDialogFragment_MembersInjector implements MembersInjector<CouponDialogFragment> {
  @Override
  public void injectMembers(CouponDialogFragment instance) {
  }
}
