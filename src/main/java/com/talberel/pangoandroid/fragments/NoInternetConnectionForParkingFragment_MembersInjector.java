/*
 * Injects nothing: injectMembers returns without setting any field on the
 * NoInternetConnectionForParkingFragment instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class NoInternetConnectionForParkingFragment_MembersInjector
    implements MembersInjector<NoInternetConnectionForParkingFragment> {

  @Override
  public void injectMembers(NoInternetConnectionForParkingFragment instance) {
  }

}
