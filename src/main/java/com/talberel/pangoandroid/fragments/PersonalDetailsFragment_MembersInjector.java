/*
 * Injects nothing: injectMembers returns without setting any field on the PersonalDetailsFragment
 * instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class PersonalDetailsFragment_MembersInjector
    implements MembersInjector<PersonalDetailsFragment> {

  @Override
  public void injectMembers(PersonalDetailsFragment instance) {
  }

}
