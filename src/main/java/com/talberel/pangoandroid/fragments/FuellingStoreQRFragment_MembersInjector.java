/*
 * Implements Dagger's MembersInjector for FuellingStoreQRFragment; injectMembers sets nothing on
 * the instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class FuellingStoreQRFragment_MembersInjector implements MembersInjector<FuellingStoreQRFragment> {
  @Override
  public void injectMembers(FuellingStoreQRFragment instance) {
  }
}
