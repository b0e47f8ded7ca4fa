/*
 * Injects nothing into a MyAccountFragment: injectMembers leaves the instance as it is.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {

  @Override
  public void injectMembers(MyAccountFragment instance) {
  }
}
