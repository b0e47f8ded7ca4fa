/*
 * Dagger members injector that assigns the given DataManager directly to the dataManager field of
 * a PowerModeToggleReceiver.
 */
package com.talberel.pangoandroid.zazti;

import com.talberel.pangoandroid.managers.DataManager;

import dagger.MembersInjector;

public final class PowerModeToggleReceiver_MembersInjector implements MembersInjector<PowerModeToggleReceiver> {
  public static void injectDataManager(PowerModeToggleReceiver instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
