/*
 * Supplies a ParkingManager, which ManagerModule.provideParkingManager builds from a
 * SharedPrefManager. The get method pulls that manager from its provider, create wraps the
 * constructor, and the static proxy accepts a ready SharedPrefManager. Both building paths throw
 * NullPointerException on a null result.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideParkingManagerFactory
    implements Factory<ParkingManager> {
  private ManagerModule module;

  /**
   * The SharedPrefManager factory in this package makes it from a SharedPrefHelper, a
   * ParamsProvider and a Gson.
   */
  private Provider<SharedPrefManager> sharedPrefManagerProvider;

  public ManagerModule_ProvideParkingManagerFactory(
      ManagerModule module, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public ParkingManager get() {
    return Preconditions.checkNotNull(
        module.provideParkingManager(sharedPrefManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds the provider without calling it, so no SharedPrefManager is built when the factory is
   * created.
   */
  public static ManagerModule_ProvideParkingManagerFactory create(
      ManagerModule module, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new ManagerModule_ProvideParkingManagerFactory(module, sharedPrefManagerProvider);
  }

  /**
   * Proxies {@link ManagerModule#provideParkingManager(SharedPrefManager)}.
   */
  public static ParkingManager proxyProvideParkingManager(
      ManagerModule instance, SharedPrefManager sharedPrefManager) {
    return Preconditions.checkNotNull(
        instance.provideParkingManager(sharedPrefManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
