/*
 * Injects nothing: injectMembers leaves the PTTermsFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTTermsFragment_MembersInjector implements MembersInjector<PTTermsFragment> {

  @Override
  public void injectMembers(PTTermsFragment instance) {
  }

}
