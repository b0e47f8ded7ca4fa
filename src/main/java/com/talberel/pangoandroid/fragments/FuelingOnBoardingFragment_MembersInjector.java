package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FuelingOnBoardingFragment as a dagger members-injection target and injects nothing.
 */
public final class FuelingOnBoardingFragment_MembersInjector implements MembersInjector<FuelingOnBoardingFragment> {
  @Override
  public void injectMembers(FuelingOnBoardingFragment instance) {
  }
}
