/*
 * Supplies a ParkingLocationManager by handing the Utils from its provider to
 * ManagerModule.provideParkingLocationManager. The create method is a static equivalent of the
 * constructor, and the static proxy lets a caller pass a Utils directly. Every path that builds
 * the manager rejects null.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideParkingLocationManagerFactory
    implements Factory<ParkingLocationManager> {
  private ManagerModule module;

  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvideParkingLocationManagerFactory(
      ManagerModule module, Provider<Utils> utilsProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
  }

  /**
   * The Utils provider is read once per call, just before the module method runs.
   */
  @Override
  public ParkingLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideParkingLocationManager(utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the two arguments; nothing is resolved until get is called.
   */
  public static ManagerModule_ProvideParkingLocationManagerFactory create(
      ManagerModule module, Provider<Utils> utilsProvider) {
    return new ManagerModule_ProvideParkingLocationManagerFactory(module, utilsProvider);
  }

  /**
   * Proxies {@link ManagerModule#provideParkingLocationManager(Utils)}.
   */
  public static ParkingLocationManager proxyProvideParkingLocationManager(
      ManagerModule instance, Utils utils) {
    return Preconditions.checkNotNull(
        instance.provideParkingLocationManager(utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
