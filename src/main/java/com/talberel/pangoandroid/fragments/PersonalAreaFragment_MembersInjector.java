/*
 * Injects nothing: injectMembers leaves the given PersonalAreaFragment instance unchanged.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PersonalAreaFragment_MembersInjector
    implements MembersInjector<PersonalAreaFragment> {

  @Override
  public void injectMembers(PersonalAreaFragment instance) {
  }

}
