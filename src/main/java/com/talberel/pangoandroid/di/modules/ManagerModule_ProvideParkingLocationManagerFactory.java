package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.ParkingLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideParkingLocationManagerFactory
    implements Factory<ParkingLocationManager> {
  private ManagerModule module;

  private Provider<IUtils> utilsProvider;

  @Override
  public ParkingLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideParkingLocationManager(utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideParkingLocationManager(IUtils)}.
   */
  public static ParkingLocationManager proxyProvideParkingLocationManager(
      ManagerModule instance, IUtils utils) {
    return Preconditions.checkNotNull(
        instance.provideParkingLocationManager(utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
