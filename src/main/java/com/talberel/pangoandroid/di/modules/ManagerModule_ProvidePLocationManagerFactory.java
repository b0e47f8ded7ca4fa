/*
 * Supplies a PLocationManager that ManagerModule.providePLocationManager builds from an
 * Application and a Utils. The get method resolves both through providers, Application first,
 * while the static proxy takes them directly. Both refuse a null result.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePLocationManagerFactory implements Factory<PLocationManager> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  /**
   * The concrete Utils class, the same type the Zazti and parking location factories ask for.
   */
  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvidePLocationManagerFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<Utils> utilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public PLocationManager get() {
    return Preconditions.checkNotNull(
        module.providePLocationManager(applicationProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#providePLocationManager(Application, Utils)}.
   */
  public static PLocationManager proxyProvidePLocationManager(
      ManagerModule instance, Application application, Utils utils) {
    // Throws NullPointerException if providePLocationManager returns null; otherwise returns its
    // result unchanged.
    return Preconditions.checkNotNull(
        instance.providePLocationManager(application, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
