/*
 * Injects nothing: injectMembers leaves the NoCarLoginFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class NoCarLoginFragment_MembersInjector
    implements MembersInjector<NoCarLoginFragment> {

  @Override
  public void injectMembers(NoCarLoginFragment instance) {
  }

}
