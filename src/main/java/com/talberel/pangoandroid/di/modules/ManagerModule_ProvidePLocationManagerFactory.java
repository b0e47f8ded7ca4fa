package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.managers.PLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePLocationManagerFactory implements Factory<PLocationManager> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  private Provider<IUtils> utilsProvider;

  public ManagerModule_ProvidePLocationManagerFactory(
      ManagerModule module,
      Provider<Application> applicationProvider,
      Provider<IUtils> utilsProvider) {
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
   * Proxies {@link ManagerModule#providePLocationManager(Application, IUtils)}.
   */
  public static PLocationManager proxyProvidePLocationManager(
      ManagerModule instance, Application application, IUtils utils) {
    return Preconditions.checkNotNull(
        instance.providePLocationManager(application, utils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
