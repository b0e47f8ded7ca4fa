/*
 * Injects nothing: injectMembers sets no field on the PTIdentificationFragment instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PTIdentificationFragment_MembersInjector
    implements MembersInjector<PTIdentificationFragment> {

  @Override
  public void injectMembers(PTIdentificationFragment instance) {
  }

}
