/*
 * Declares a Dagger MembersInjector for RegistrationFragment with one static method that sets its
 * DataManager.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.managers.DataManager;

import dagger.MembersInjector;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {

  /**
   * Assigns the field directly, so RegistrationFragment.dataManager must be visible within this
   * package.
   */
  public static void injectDataManager(RegistrationFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
