/*
 * Injects nothing into a LoginFragment: injectMembers leaves the instance as it is.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {

  @Override
  public void injectMembers(LoginFragment instance) {
  }
}
