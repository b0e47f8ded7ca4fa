/*
 * Declares a Dagger MembersInjector for RegistrationFragment with one static method that sets its
 * DataManager.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.managers.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public RegistrationFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns the field directly, so RegistrationFragment.dataManager must be visible within this
   * package.
   */
  public static void injectDataManager(RegistrationFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
