/*
 * Injects nothing: injectMembers leaves the given PTSuccessFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTSuccessFragment_MembersInjector implements MembersInjector<PTSuccessFragment> {

  @Override
  public void injectMembers(PTSuccessFragment instance) {
  }

}
