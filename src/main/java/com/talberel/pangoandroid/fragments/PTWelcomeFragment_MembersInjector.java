/*
 * Injects nothing: injectMembers leaves the given PTWelcomeFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTWelcomeFragment_MembersInjector
    implements MembersInjector<PTWelcomeFragment> {

  @Override
  public void injectMembers(PTWelcomeFragment instance) {
  }

}
