/*
 * Supplies SharedPrefUtilsOldVersion, which ManagerModule.provideSharedPrefUtilsOldVersion builds
 * from the Application alone. It mirrors the SharedPrefUtils factory but also offers create, a
 * static equivalent of the constructor. Both get and the static proxy reject a null result. The
 * type is one of the three storage helpers passed to provideSharedPrefHelper.
 */
package com.talberel.pangoandroid.di.modules;

import android.app.Application;

import com.talberel.pangoandroid.managers.SharedPrefUtilsOldVersion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideSharedPrefUtilsOldVersionFactory
    implements Factory<SharedPrefUtilsOldVersion> {
  private ManagerModule module;

  private Provider<Application> applicationProvider;

  public ManagerModule_ProvideSharedPrefUtilsOldVersionFactory(
      ManagerModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Stores the provider only; the Application is not resolved until get.
   */
  public static ManagerModule_ProvideSharedPrefUtilsOldVersionFactory create(
      ManagerModule module, Provider<Application> applicationProvider) {
    return new ManagerModule_ProvideSharedPrefUtilsOldVersionFactory(module, applicationProvider);
  }

  @Override
  public SharedPrefUtilsOldVersion get() {
    return Preconditions.checkNotNull(
        module.provideSharedPrefUtilsOldVersion(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link ManagerModule#provideSharedPrefUtilsOldVersion(Application)}.
   */
  public static SharedPrefUtilsOldVersion proxyProvideSharedPrefUtilsOldVersion(
      ManagerModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideSharedPrefUtilsOldVersion(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
