package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Names FindMyCarFragment as a dagger members-injection target, and it injects nothing.
 */
public final class FindMyCarFragment_MembersInjector implements MembersInjector<FindMyCarFragment> {
  @Override
  public void injectMembers(FindMyCarFragment instance) {
  }
}
