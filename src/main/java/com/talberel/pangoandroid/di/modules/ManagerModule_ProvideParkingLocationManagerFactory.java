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

  public ManagerModule_ProvideParkingLocationManagerFactory(
      ManagerModule module, Provider<IUtils> utilsProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public ParkingLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideParkingLocationManager(utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideParkingLocationManagerFactory create(
      ManagerModule module, Provider<IUtils> utilsProvider) {
    return new ManagerModule_ProvideParkingLocationManagerFactory(module, utilsProvider);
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
