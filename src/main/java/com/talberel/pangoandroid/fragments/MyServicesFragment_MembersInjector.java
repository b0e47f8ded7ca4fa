/*
 * Injects nothing into a MyServicesFragment: injectMembers leaves the instance as it is.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class MyServicesFragment_MembersInjector implements MembersInjector<MyServicesFragment> {

  @Override
  public void injectMembers(MyServicesFragment instance) {
  }
}
