package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

/**
 * Dagger MembersInjector for ContactFragment; injectMembers leaves the instance untouched.
 */
public final class ContactFragment_MembersInjector implements MembersInjector<ContactFragment> {
  @Override
  public void injectMembers(ContactFragment instance) {
  }
}
