/*
 * Dagger MembersInjector type for HunterFragment; it holds no providers and injects nothing.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class HunterFragment_MembersInjector implements MembersInjector<HunterFragment> {

  @Override
  public void injectMembers(HunterFragment instance) {
  }
}
