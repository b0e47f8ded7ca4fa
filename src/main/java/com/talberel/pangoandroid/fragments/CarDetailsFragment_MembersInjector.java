/*
 * Dagger MembersInjector for CarDetailsFragment; its injectMembers sets nothing on the instance.
 */
package com.talberel.pangoandroid.fragments;

import dagger.MembersInjector;

public final class CarDetailsFragment_MembersInjector implements MembersInjector<CarDetailsFragment> {
  @Override
  public void injectMembers(CarDetailsFragment instance) {
  }
}
