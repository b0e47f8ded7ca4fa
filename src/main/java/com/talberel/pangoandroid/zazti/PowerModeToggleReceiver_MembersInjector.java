/*
 * Dagger members injector that assigns the given DataManager directly to the dataManager field of
 * a PowerModeToggleReceiver.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.managers.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowerModeToggleReceiver_MembersInjector implements MembersInjector<PowerModeToggleReceiver> {
  private final Provider<DataManager> dataManagerProvider;

  public PowerModeToggleReceiver_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(PowerModeToggleReceiver instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(PowerModeToggleReceiver instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
