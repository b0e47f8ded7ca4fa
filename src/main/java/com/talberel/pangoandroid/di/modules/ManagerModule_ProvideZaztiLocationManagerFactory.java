/*
 * Supplies a ZaztiLocationManager that ManagerModule.provideZaztiLocationManager builds from the
 * Application and a Utils. The get method resolves both through providers, Application first, and
 * the static proxy takes them from the caller. Both throw NullPointerException if the module
 * returns null. The inputs match those of the PLocationManager factory.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.ZaztiLocationManager;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideZaztiLocationManagerFactory
    implements Factory<ZaztiLocationManager> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  private Provider<Utils> utilsProvider;

  public ManagerModule_ProvideZaztiLocationManagerFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<Utils> utilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Each call reads both providers again and calls the module again; whether instances are shared
   * is not decided in this class.
   */
  @Override
  public ZaztiLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideZaztiLocationManager(applicationProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideZaztiLocationManager(Application, Utils)}.
   */
  public static ZaztiLocationManager proxyProvideZaztiLocationManager(
      ManagerModule instance, Application application, Utils utils) {
    return Preconditions.checkNotNull(
        instance.provideZaztiLocationManager(application, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
