/*
 * Injects nothing: injectMembers leaves the PTEmailFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTEmailFragment_MembersInjector implements MembersInjector<PTEmailFragment> {

  @Override
  public void injectMembers(PTEmailFragment instance) {
  }

}
