/*
 * Injects nothing: injectMembers leaves the PTNameFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTNameFragment_MembersInjector implements MembersInjector<PTNameFragment> {

  @Override
  public void injectMembers(PTNameFragment instance) {
  }

}
